// Stand-in for Crosswalk's load callbacks (org.xwalk.core.XWalkResourceClient), called by the
// stand-in XWalkView from its WebView's WebViewClient.
package org.xwalk.core;

public class XWalkResourceClient {
    public XWalkResourceClient(XWalkView view) {
    }

    public void onLoadStarted(XWalkView view, String url) {
    }

    public void onLoadFinished(XWalkView view, String url) {
    }

    /** True keeps the view from loading url itself; by default the view loads it. */
    public boolean shouldOverrideUrlLoading(XWalkView view, String url) {
        return false;
    }
}
