// Stand-in for the Umeng update check (com.umeng.update.UmengUpdateAgent): no server; every check
// finds no update and tells the listener so (status 1, response null) on the main thread.
package com.umeng.update;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class UmengUpdateAgent {
    public static final int STATUS_NO_UPDATE = 1;

    private static UmengUpdateListener listener;
    private static boolean autoPopup = true, onlyWifi = true, deltaUpdate;

    public static void setUpdateAutoPopup(boolean v) { autoPopup = v; }
    public static void setUpdateOnlyWifi(boolean v) { onlyWifi = v; }
    public static void setDeltaUpdate(boolean v) { deltaUpdate = v; }

    public static void setUpdateListener(UmengUpdateListener l) {
        listener = l;
    }

    public static void update(Context context) {
        final UmengUpdateListener l = listener;
        if (l != null) new Handler(Looper.getMainLooper()).post(() -> l.onUpdateReturned(STATUS_NO_UPDATE, null));
    }

    public static void forceUpdate(Context context) {
        update(context);
    }

    /** Nothing to show: the stand-in never has an update. */
    public static void showUpdateDialog(Context context, UpdateResponse response) {
    }
}
