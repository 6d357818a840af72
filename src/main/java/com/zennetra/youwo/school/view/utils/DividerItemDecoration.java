package com.zennetra.youwo.school.view.utils;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Spacing between the tiles of a RecyclerView, after each tile along the given orientation
 * (LinearLayoutManager.HORIZONTAL or VERTICAL).
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {
	private final int orientation;
	private final int space;

	public DividerItemDecoration(Context context, int orientation) {
		this.orientation = orientation;
		this.space = ZgUtil.dip2px(context, 8);
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		if (orientation == LinearLayoutManager.HORIZONTAL) {
			outRect.set(0, 0, space, 0);
		} else {
			outRect.set(0, 0, 0, space);
		}
	}
}
