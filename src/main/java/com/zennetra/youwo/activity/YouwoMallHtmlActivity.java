/*
 * Shows a web page with pull-to-refresh in an XWalk-based view. Links the helper declines open in
 * PersonInfoActivity, except the start URL, which reloads in place. Page titles are cached per URL
 * as loads finish. After the first back navigation, that cache and the start URL decide whether
 * the close button shows.
 */
package com.zennetra.youwo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennetra.youwo.R;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.ta.TAActivity;

import java.util.HashMap;
import java.util.Map;

import org.xwalk.core.XWalkView;
import org.xwalk.core.internal.ExtendsXWalkWebView;

@ContentView(R.layout.youwo_activity_my_wallet)
public class YouwoMallHtmlActivity extends TAActivity {

    @ViewInject(R.id.mylayout)
    private SwipeRefreshLayout swipeLayout;
    @ViewInject(R.id.ll_back)
    private LinearLayout    ll_back;
    @ViewInject(R.id.tv_title)
    private TextView        tv_title;
    @ViewInject(R.id.tv_close)
    private TextView        tv_close;
    @ViewInject(R.id.web_square)
    private ExtendsXWalkWebView   mWebView;

    private String mUrl;
    /**
     * Filled on every finished load with URL to page title, so a URL seen again can have its title
     * shown before being overwritten.
     */
    private Map<String, String> mUrls = new HashMap<String, String>();
    /**
     * Set by the first back navigation and never reset, so from then on every finished load of a
     * cached URL updates the close button.
     */
    private boolean isComeBack = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mUrl = getIntent().getExtras().getString("url");

        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh reloads whatever URL is current, not the starting mUrl.
                mWebView.loadUrl(mWebView.getUrl());
            }
        });

        showWebView();

        swipeLayout.setColorScheme(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);

        mWebView.setSwipeLayout(swipeLayout);
    }

    private void showWebView(){
        mWebView.setResourceClient(new ExtendsXWalkWebView.EXXWalkResourceClient(mWebView) {
            @Override
            public boolean shouldOverrideUrlLoading(XWalkView view, String url) {
                boolean flag = false;
                // A URL the helper declines is always taken over (true). If it equals mUrl, it is
                // loaded in this view; any other URL goes to PersonInfoActivity with a "url"
                // extra, and this view stays put.
                if (!shouldOverrideUrlLoadingHelp(view, url)){
                    flag = true;
                    if (!url.equals(mUrl)) {
                        Intent intent = new Intent(YouwoMallHtmlActivity.this, PersonInfoActivity.class);
                        intent.putExtra("url", url);
                        startActivity(intent);
                    } else {
                        view.load(url, null);
                    }
                }
                return flag;
            }

            @Override
            public void onLoadFinished(XWalkView view, String url) {
                super.onLoadFinished(view, url);
                // Example: after going back to a page loaded earlier, its cached title appears,
                // and close shows unless that page is mUrl. The code below then stores and shows
                // the current title either way.
                if (mUrls.get(url) != null){
                    tv_title.setText(mUrls.get(url));
                    if (isComeBack){
                        if (url.equals(mUrl)) {
                            tv_close.setVisibility(View.INVISIBLE);
                        } else {
                            tv_close.setVisibility(View.VISIBLE);
                        }
                    }
                }
                String titleUrl = view.getTitle();
                mUrls.put(url, titleUrl);
                tv_title.setText(titleUrl);
            }
        });
        // The resource client is set before this first load, so even the start page's links and
        // load-finished events pass through it.
        mWebView.loadUrl(mUrl);
    }

    @Override
    public void onBackPressed() {
        // The flag is set only when history actually moves back; finishing leaves it unchanged.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
            isComeBack = true;
        } else {
            finish();
        }
    }

    @OnClick(R.id.ll_back)
    public void backClick(View v){
        onBackPressed();
    }

    @OnClick(R.id.tv_close)
    public void closeClick(View v){
        finish();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mWebView.destroy();
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mWebView.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        mWebView.onNewIntent(intent);
    }

}
