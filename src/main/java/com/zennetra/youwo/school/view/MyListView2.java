package com.zennetra.youwo.school.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * A ListView as tall as all its rows, for lists inside a scrolling page (the group member grid of
 * the group settings).
 */
public class MyListView2 extends ListView {

	public MyListView2(Context context) {
		super(context);
	}

	public MyListView2(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyListView2(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}
