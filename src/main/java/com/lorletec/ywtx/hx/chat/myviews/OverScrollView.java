package com.lorletec.ywtx.hx.chat.myviews;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * The scroll view that the profile page hands to PullToZoomScrollViewEx.setOverScrollView; it
 * lets its content be pulled past the ends (the default over-scroll of a ScrollView).
 */
public class OverScrollView extends ScrollView {

	public OverScrollView(Context context) {
		super(context);
	}

	public OverScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOverScrollMode(OVER_SCROLL_ALWAYS);
	}
}
