// Stand-in for the Umeng update check (com.umeng.update.UmengUpdateAgent): no server; the newest
// version is the versionCode that the System property youwo.update.version names (unset: no newer
// version). A check compares it with the app's own versionCode and, on the main thread, shows the
// update dialog itself when there is an update and auto popup is on, and tells the listener:
// status 0 with an UpdateResponse naming that version, or 1 (no update) with null.
package com.umeng.update;

import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

public class UmengUpdateAgent {
    public static final int STATUS_NO_UPDATE = 1;
    private static final int STATUS_UPDATE = 0;
    /** The System property naming the newest versionCode. */
    private static final String NEWEST_VERSION = "youwo.update.version";

    private static UmengUpdateListener listener;
    private static boolean autoPopup = true, onlyWifi = true, deltaUpdate;

    public static void setUpdateAutoPopup(boolean v) { autoPopup = v; }
    public static void setUpdateOnlyWifi(boolean v) { onlyWifi = v; }
    public static void setDeltaUpdate(boolean v) { deltaUpdate = v; }

    public static void setUpdateListener(UmengUpdateListener l) {
        listener = l;
    }

    public static void update(final Context context) {
        Integer newest = Integer.getInteger(NEWEST_VERSION);
        long own;
        try {
            own = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).getLongVersionCode();
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
        final UpdateResponse response = newest != null && newest > own ? new UpdateResponse(newest.toString()) : null;
        final UmengUpdateListener l = listener;
        final boolean popup = autoPopup;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (response != null && popup) showUpdateDialog(context, response);
            if (l != null) l.onUpdateReturned(response != null ? STATUS_UPDATE : STATUS_NO_UPDATE, response);
        });
    }

    public static void forceUpdate(Context context) {
        update(context);
    }

    /** A plain dialog naming the new version; nothing is shown without one. */
    public static void showUpdateDialog(Context context, UpdateResponse response) {
        if (response == null) return;
        new AlertDialog.Builder(context)
                .setTitle("发现新版本")
                .setMessage("最新版本：" + response.version)
                .setPositiveButton("确定", null)
                .show();
    }
}
