// Stand-in for Crouton (de.keyboardsurfer.android.widget.crouton): the message styles the app uses.
package de.keyboardsurfer.android.widget.crouton;

public class Style {

    public static final Style ALERT = new Style();

    private Style() {
    }
}
