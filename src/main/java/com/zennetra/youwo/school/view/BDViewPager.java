package com.zennetra.youwo.school.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import com.baidu.mapapi.map.MapView;

/**
 * The pager of the nearby screen. Horizontal drags over the Baidu map page move the map, not the
 * pager; the list page still swipes.
 */
public class BDViewPager extends ViewPager {

	public BDViewPager(Context context) {
		super(context);
	}

	public BDViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected boolean canScroll(View v, boolean checkV, int dx, int x, int y) {
		if (v instanceof MapView) {
			return true;
		}
		return super.canScroll(v, checkV, dx, x, y);
	}
}
