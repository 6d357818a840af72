// Stand-in for the Umeng social log helper (com.umeng.socialize.utils.Log): android.util.Log.
package com.umeng.socialize.utils;

public class Log {
    public static void v(String tag, String msg) {
        android.util.Log.v(tag, msg);
    }
}
