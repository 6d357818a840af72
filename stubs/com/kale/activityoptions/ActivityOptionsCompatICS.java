// Stand-in for ActivityOptionsICS (com.kale.activityoptions): scene transition options. The
// shared-element animation is left out, so the options carry nothing.
package com.kale.activityoptions;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

public class ActivityOptionsCompatICS {

    private ActivityOptionsCompatICS() {
    }

    public static ActivityOptionsCompatICS makeSceneTransitionAnimation(Activity activity, View sharedView, int sharedElementId) {
        return new ActivityOptionsCompatICS();
    }

    public Bundle toBundle() {
        return new Bundle();
    }
}
