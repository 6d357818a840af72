// Stand-in for SweetSheet (com.mingle.sweetpick.Effect): the background effect a SweetSheet applies to
// the image it lays over its parent while shown (the app's BigBlurEffect implements it).
package com.mingle.sweetpick;

import android.view.ViewGroup;
import android.widget.ImageView;

public interface Effect {
    float getValue();

    void effect(ViewGroup vp, ImageView view);
}
