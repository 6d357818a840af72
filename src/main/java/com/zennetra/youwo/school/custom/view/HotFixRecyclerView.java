package com.zennetra.youwo.school.custom.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * The order photo row inside the detail ScrollView: a RecyclerView that does not take the focus
 * (so the ScrollView does not jump to it when the photos load).
 */
public class HotFixRecyclerView extends RecyclerView {

	public HotFixRecyclerView(Context context) {
		this(context, null);
	}

	public HotFixRecyclerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setFocusable(false);
		setNestedScrollingEnabled(false);
	}
}
