// Stand-in for Crouton (de.keyboardsurfer.android.widget.crouton): makeText(...).show() shows the text
// as a short Toast; the style and the view group (where the library places its banner) are not used.
package de.keyboardsurfer.android.widget.crouton;

import android.app.Activity;
import android.widget.Toast;

public class Crouton {

    private final Activity mActivity;
    private final CharSequence mText;

    private Crouton(Activity activity, CharSequence text) {
        mActivity = activity;
        mText = text;
    }

    public static Crouton makeText(Activity activity, CharSequence text, Style style) {
        return new Crouton(activity, text);
    }

    public void show() {
        Toast.makeText(mActivity, mText, Toast.LENGTH_SHORT).show();
    }
}
