// Stand-in for the Easemob IM SDK 2.x util: logging through android.util.Log.
package com.easemob.util;

import android.util.Log;

public class EMLog {
    public static void e(String tag, String message) {
        Log.e(tag, String.valueOf(message));
    }
}
