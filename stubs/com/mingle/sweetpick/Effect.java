// Stand-in for SweetSheet (com.mingle.sweetpick.Effect): the background-effect interface that
// the app's BigBlurEffect implements.
package com.mingle.sweetpick;

import android.view.ViewGroup;
import android.widget.ImageView;

public interface Effect {
    float getValue();

    void effect(ViewGroup vp, ImageView view);
}
