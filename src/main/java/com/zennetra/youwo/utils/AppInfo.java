/*
 * Reads details of an installed package through the PackageManager of the given Context: icon,
 * version name, label, requested permissions and signature. Each getter looks the package up
 * afresh and returns null when it is not installed, after printing the stack trace, so callers
 * must check for null.
 */
package com.zennetra.youwo.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

public class AppInfo {
    private PackageManager pm;
    private Context context;

    public AppInfo(Context context) {
        this.context = context;
        pm = context.getPackageManager();
    }

    public Drawable getAppIcon(String packname) {
        Drawable drawable = null;
        try {
            ApplicationInfo info = pm.getApplicationInfo(packname, 0);
            // loadIcon falls back to a default icon when the app sets none.
            drawable = info.loadIcon(pm);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return drawable;
    }

    public String getAppVersion(String packname) {
        String version = null;
        try {
            PackageInfo packinfo = pm.getPackageInfo(packname, 0);
            version = packinfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return version;
    }

    public String getAppName(String packname) {
        String name = null;
        try {
            ApplicationInfo info = pm.getApplicationInfo(packname, 0);
            // loadLabel falls back to the package name when no label is set.
            name = info.loadLabel(pm).toString();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return name;
    }

    public String[] getAppPremission(String packname) {
        String[] premissions = null;
        try {
            PackageInfo packinfo = pm.getPackageInfo(packname,
                    PackageManager.GET_PERMISSIONS);
            // Also null when the package requests no permissions.
            premissions = packinfo.requestedPermissions;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return premissions;
    }

    public String getAppSignature(String packname) {
        String signature = null;
        try {
            PackageInfo packinfo = pm.getPackageInfo(packname,
                    PackageManager.GET_SIGNATURES);
            // Only the first signature is returned, as a hex character string.
            signature = packinfo.signatures[0].toCharsString();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return signature;
    }

}
