/*
 * A ViewPager that lets a WebView with id web_square inside a page keep horizontal drags while it
 * can still scroll that way, before the pager turns the page.
 */
package com.zennetra.youwo.school.custom.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebView;

import com.zennetra.youwo.school.R;

public class MyWBViewPager extends ViewPager {
	public MyWBViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	public MyWBViewPager(Context context) {
		super(context);
	}

	@Override
	protected boolean canScroll(View v, boolean checkV, int dx, int x, int y) {
		WebView webView = v == this ? null : (WebView) v.findViewById(R.id.web_square);
		if (webView != null) {
			// The sign flips because a positive dx means content moves toward its start.
			return webView.canScrollHorizontally(-dx);
		}

		return super.canScroll(v, checkV, dx, x, y);
	}
}
