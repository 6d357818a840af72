// Stand-in for Crosswalk's global preferences (org.xwalk.core.XWalkPreferences): kept by name; the
// ones android.webkit.WebSettings knows are applied to each XWalkView created afterwards.
package org.xwalk.core;

import android.webkit.WebSettings;

import java.util.HashMap;
import java.util.Map;

public class XWalkPreferences {
    private static final Map<String, Boolean> VALUES = new HashMap<>();

    public static synchronized void setValue(String key, boolean value) {
        VALUES.put(key, value);
    }

    static synchronized void applyTo(WebSettings s) {
        Boolean v;
        if ((v = VALUES.get("allow-universal-access-from-file")) != null) s.setAllowUniversalAccessFromFileURLs(v);
        if ((v = VALUES.get("javascript-can-open-window")) != null) s.setJavaScriptCanOpenWindowsAutomatically(v);
        if ((v = VALUES.get("support-multiple-windows")) != null) s.setSupportMultipleWindows(v);
    }
}
