// Stand-in for ActivityOptionsICS (com.kale.activityoptions): starts the activity without the
// shared-element animation.
package com.kale.activityoptions;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class ActivityCompatICS {

    private ActivityCompatICS() {
    }

    public static void startActivity(Activity activity, Intent intent, Bundle options) {
        activity.startActivity(intent);
    }
}
