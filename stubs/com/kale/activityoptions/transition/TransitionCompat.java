// Stand-in for ActivityOptionsICS (com.kale.activityoptions.transition): no transition animation;
// startTransition does nothing and finishAfterTransition finishes the activity.
package com.kale.activityoptions.transition;

import android.app.Activity;

public class TransitionCompat {

    private TransitionCompat() {
    }

    public static void startTransition(Activity activity, int layoutRes) {
    }

    public static void finishAfterTransition(Activity activity) {
        activity.finish();
    }
}
