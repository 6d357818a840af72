// Stand-in for Crosswalk's web view (org.xwalk.core.XWalkView): a FrameLayout wrapping an
// android.webkit.WebView (JavaScript on, XWalkPreferences applied). The WebView's client callbacks
// reach the XWalkResourceClient (onLoadStarted, onLoadFinished, shouldOverrideUrlLoading) and the
// XWalkUIClient (onPageLoadStarted, onPageLoadStopped, openFileChooser). load() of a
// "javascript:" URL evaluates the script. addJavascriptInterface passes the object to the WebView
// as is: a real WebView only exposes methods carrying android.webkit.JavascriptInterface, so
// objects annotated with org.xwalk.core.JavascriptInterface alone are reachable only through the
// WebView's own lookup (e.g. Robolectric's ShadowWebView.getJavascriptInterface).
package org.xwalk.core;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.AttributeSet;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import org.xwalk.core.internal.XWalkSettings;
import org.xwalk.core.internal.XWalkViewBridge;

public class XWalkView extends FrameLayout {
    private final WebView webView;
    private final XWalkNavigationHistory history;
    private final XWalkViewBridge bridge;
    private XWalkResourceClient resourceClient;
    private XWalkUIClient uiClient;

    public XWalkView(Context context, AttributeSet attrs) {
        super(context, attrs);
        webView = new WebView(context);
        addView(webView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        XWalkPreferences.applyTo(settings);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return resourceClient != null && resourceClient.shouldOverrideUrlLoading(XWalkView.this, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                if (resourceClient != null) resourceClient.onLoadStarted(XWalkView.this, url);
                if (uiClient != null) uiClient.onPageLoadStarted(XWalkView.this, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (resourceClient != null) resourceClient.onLoadFinished(XWalkView.this, url);
                if (uiClient != null) uiClient.onPageLoadStopped(XWalkView.this, url, XWalkUIClient.LoadStatus.FINISHED);
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onShowFileChooser(WebView view, final ValueCallback<Uri[]> callback, FileChooserParams params) {
                if (uiClient == null) return false;
                String accept = params == null ? "" : String.join(",", params.getAcceptTypes());
                String capture = params != null && params.isCaptureEnabled() ? "*" : "";
                uiClient.openFileChooser(XWalkView.this,
                        uri -> callback.onReceiveValue(uri == null ? null : new Uri[] {uri}), accept, capture);
                return true;
            }
        });
        history = new XWalkNavigationHistory(webView);
        bridge = new XWalkViewBridge(new XWalkSettings(settings));
    }

    /** Reached by reflection from the app (ExtendsXWalkWebView) to change the page settings. */
    private XWalkViewBridge getBridge() {
        return bridge;
    }

    /** The wrapped WebView. */
    public WebView getWebView() {
        return webView;
    }

    /** Loads url, or shows content (when not null) with url as its base; "javascript:" URLs run the script. */
    public void load(String url, String content) {
        if (content != null) {
            webView.loadDataWithBaseURL(url, content, "text/html", "UTF-8", url);
        } else if (url != null && url.startsWith("javascript:")) {
            webView.evaluateJavascript(url.substring("javascript:".length()), null);
        } else if (url != null) {
            webView.loadUrl(url);
        }
    }

    public void addJavascriptInterface(Object object, String name) {
        webView.addJavascriptInterface(object, name);
    }

    public XWalkNavigationHistory getNavigationHistory() {
        return history;
    }

    public void setResourceClient(XWalkResourceClient client) {
        resourceClient = client;
    }

    public void setUIClient(XWalkUIClient client) {
        uiClient = client;
    }

    public String getUrl() {
        return webView.getUrl();
    }

    /** Crosswalk handles no intents itself here. */
    public boolean onNewIntent(Intent intent) {
        return false;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onDestroy() {
        webView.destroy();
    }
}
