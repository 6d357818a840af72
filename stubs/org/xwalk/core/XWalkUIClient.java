// Stand-in for Crosswalk's page callbacks (org.xwalk.core.XWalkUIClient), called by the stand-in
// XWalkView from its WebView's clients.
package org.xwalk.core;

import android.net.Uri;
import android.webkit.ValueCallback;

public class XWalkUIClient {
    public enum LoadStatus { FINISHED, FAILED, CANCELLED }

    public XWalkUIClient(XWalkView view) {
    }

    public void onPageLoadStarted(XWalkView view, String url) {
    }

    public void onPageLoadStopped(XWalkView view, String url, LoadStatus status) {
    }

    /** By default no file is chosen. */
    public void openFileChooser(XWalkView view, ValueCallback<Uri> uploadFile, String acceptType, String capture) {
        uploadFile.onReceiveValue(null);
    }
}
