package com.lorletec.ywtx.hx.chat.myviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

/**
 * A scroll view of three parts: the zoom view (a picture) with the header view laid over it, and
 * the content below. Pulled down while at the top, the zoom view grows with the pull; released,
 * it goes back to its height.
 */
public class PullToZoomScrollViewEx extends ScrollView {
	private final LinearLayout root;
	private final FrameLayout headerContainer;
	private View zoomView;
	private OverScrollView overScrollView;
	private int zoomHeight = -1;
	private float downY = -1;

	public PullToZoomScrollViewEx(Context context) {
		this(context, null);
	}

	public PullToZoomScrollViewEx(Context context, AttributeSet attrs) {
		super(context, attrs);
		root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		headerContainer = new FrameLayout(context);
		root.addView(headerContainer, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		addView(root, new ScrollView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	public void setZoomView(View view) {
		if (zoomView != null) {
			headerContainer.removeView(zoomView);
		}
		zoomView = view;
		headerContainer.addView(view, 0);
	}

	public void setHeaderView(View view) {
		headerContainer.addView(view);
	}

	public void setScrollContentView(View view) {
		root.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	/** Kept with the page; the pull is handled here. */
	public void setOverScrollView(OverScrollView view) {
		overScrollView = view;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (zoomView != null) {
			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				downY = getScrollY() == 0 ? ev.getY() : -1;
				break;
			case MotionEvent.ACTION_MOVE:
				if (downY >= 0 && ev.getY() > downY) {
					if (zoomHeight < 0) {
						zoomHeight = zoomView.getHeight();
					}
					setZoomHeight(zoomHeight + (int) ((ev.getY() - downY) / 2));
					return true;
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (zoomHeight >= 0) {
					setZoomHeight(zoomHeight);
				}
				downY = -1;
				break;
			}
		}
		return super.onTouchEvent(ev);
	}

	private void setZoomHeight(int height) {
		ViewGroup.LayoutParams lp = zoomView.getLayoutParams();
		lp.height = height;
		zoomView.setLayoutParams(lp);
	}
}
