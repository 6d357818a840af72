// Stand-in for Chromium's log helper bundled with Crosswalk (org.chromium.base.Log): android.util.Log.
package org.chromium.base;

public class Log {
    public static void v(String tag, String msg) {
        android.util.Log.v(tag, msg);
    }
}
