// Stand-in for Crosswalk's internal page settings (org.xwalk.core.internal.XWalkSettings), reached
// by the app through XWalkView's private getBridge(): passed to the WebView's WebSettings. The
// application cache setters are kept only (WebSettings dropped them in API 33).
package org.xwalk.core.internal;

import android.webkit.WebSettings;

public class XWalkSettings {
    private final WebSettings settings;
    private String appCachePath;
    private boolean appCacheEnabled;

    public XWalkSettings(WebSettings settings) {
        this.settings = settings;
    }

    public void setCacheMode(int mode) { settings.setCacheMode(mode); }
    public void setDomStorageEnabled(boolean on) { settings.setDomStorageEnabled(on); }
    public void setDatabaseEnabled(boolean on) { settings.setDatabaseEnabled(on); }
    public void setJavaScriptEnabled(boolean on) { settings.setJavaScriptEnabled(on); }
    public void setAllowUniversalAccessFromFileURLs(boolean on) { settings.setAllowUniversalAccessFromFileURLs(on); }
    public void setAppCachePath(String path) { appCachePath = path; }
    public void setAppCacheEnabled(boolean on) { appCacheEnabled = on; }
}
