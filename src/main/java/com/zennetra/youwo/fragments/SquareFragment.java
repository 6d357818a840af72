/*
 * Shows the square page in an embedded Crosswalk web view inside a fragment, with a
 * pull-to-refresh layout passed to that view and a back button. onCreateView inflates the layout
 * and injects the annotated views. showWebView then installs a resource client and loads the
 * square URL, so injection must come first. Links tapped inside the page are not followed in place
 * but handed to separate activities. Finished loads decide whether the back button shows, using
 * entries in mUrls keyed by URL.
 */
package com.zennetra.youwo.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.zennetra.youwo.R;
import com.zennetra.youwo.activity.SquareHtmlActivity;
import com.zennetra.youwo.activity.YouwoMallHtmlActivity;
import com.zennetra.youwo.manager.PhpParamsManager;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.HashMap;
import java.util.Map;

import org.xwalk.core.XWalkView;
import org.xwalk.core.internal.ExtendsXWalkWebView;

public class SquareFragment extends Fragment {
    @ViewInject(R.id.web_square)
    private ExtendsXWalkWebView mWebView;

    private View mainRootView;

    @ViewInject(R.id.ll_back)
    private LinearLayout ll_back;

    @ViewInject(R.id.mylayout)
    private SwipeRefreshLayout swipeLayout;

    /**
     * Maps a page URL to a label that onLoadFinished reads; a URL with no entry leaves the back
     * button's visibility as it was.
     */
    private Map<String, String> mUrls = new HashMap<String, String>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mainRootView = inflater.inflate(R.layout.youwo_square_main, container, false);
        // Must run before showWebView and the swipe setup below, because both dereference fields
        // that this fills in from mainRootView.
        ViewUtils.inject(this, mainRootView);
        showWebView();

        swipeLayout.setColorScheme(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        mWebView.setSwipeLayout(swipeLayout);

        return mainRootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }


    private void showWebView() {
        mWebView.setResourceClient(new ExtendsXWalkWebView.EXXWalkResourceClient(mWebView) {
            @Override
            public boolean shouldOverrideUrlLoading(XWalkView view, String url) {
                // When the helper claims the URL, returning false lets the web view load it itself
                // instead of opening a new screen.
                boolean protocolFilter = shouldOverrideUrlLoadingHelp(view, url);
                if (protocolFilter) {
                    return false;
                }
                // Only an exact string match with the mall URL goes to the mall screen, and every
                // other URL, including one with extra query text, opens the square screen. Both
                // pass the URL in the "url" extra.
                if (url.equals(PhpParamsManager.instance.getMallUrl())) {
                    Intent intent = new Intent(getActivity(), YouwoMallHtmlActivity.class);
                    intent.putExtra("url", url);
                    getActivity().startActivity(intent);
                } else {
                    Intent intent = new Intent(getActivity(), SquareHtmlActivity.class);
                    intent.putExtra("url", url);
                    getActivity().startActivity(intent);
                }
                // Returning true stops the embedded view from navigating, so the square page stays
                // loaded underneath the new activity.
                return true;
            }

            @Override
            public void onLoadFinished(XWalkView view, String url) {
                super.onLoadFinished(view, url);


                if (mUrls.get(url) != null) {
                    // Any mapped label other than the square title shows the back button.
                    // INVISIBLE keeps the button's space in the layout, so the header does not
                    // shift.
                    if (!mUrls.get(url).equals("广场")) {
                        ll_back.setVisibility(View.VISIBLE);
                    } else {
                        ll_back.setVisibility(View.INVISIBLE);
                    }
                }
            }

        });
        // Loaded only after the client is set, so the first page's link taps and load callbacks go
        // through it.
        mWebView.loadUrl(PhpParamsManager.instance.getSquareUrl());
    }

    @OnClick(R.id.ll_back)
    public void backClick(View v) {
        // Does nothing when the web view has no history to return to.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the web view when the fragment itself is destroyed, not merely when its view is
        // torn down.
        mWebView.destroy();
    }
}
