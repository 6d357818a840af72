package com.zennetra.youwo.school.pulltorefresh.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

/**
 * Wraps a refreshable view: dragging down past the top (pull refresh) or up past the end (pull
 * load, once enabled) and letting go calls the OnRefreshListener; the header/footer state is kept
 * in ILoadingLayout.State until onPullDownRefreshComplete / onPullUpRefreshComplete.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	public interface OnRefreshListener<V extends View> {
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	private final T refreshableView;
	private OnRefreshListener<T> listener;
	private boolean pullRefreshEnabled = true;
	private boolean pullLoadEnabled;
	private boolean scrollLoadEnabled;
	private ILoadingLayout.State headerState = ILoadingLayout.State.NONE;
	private ILoadingLayout.State footerState = ILoadingLayout.State.NONE;
	private float downY;
	private final int threshold;

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		refreshableView = createRefreshableView(context, attrs);
		addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		threshold = ViewConfiguration.get(context).getScaledTouchSlop() * 4;
	}

	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	protected abstract boolean isReadyForPullDown();

	protected abstract boolean isReadyForPullUp();

	public T getRefreshableView() {
		return refreshableView;
	}

	public void setOnRefreshListener(OnRefreshListener<T> listener) {
		this.listener = listener;
	}

	public void setPullRefreshEnabled(boolean enabled) {
		pullRefreshEnabled = enabled;
	}

	public void setPullLoadEnabled(boolean enabled) {
		pullLoadEnabled = enabled;
	}

	public void setScrollLoadEnabled(boolean enabled) {
		scrollLoadEnabled = enabled;
	}

	public boolean isScrollLoadEnabled() {
		return scrollLoadEnabled;
	}

	public boolean isPullRefreshing() {
		return headerState == ILoadingLayout.State.REFRESHING;
	}

	public boolean isPullLoading() {
		return footerState == ILoadingLayout.State.REFRESHING;
	}

	public void onPullDownRefreshComplete() {
		headerState = ILoadingLayout.State.RESET;
	}

	public void onPullUpRefreshComplete() {
		footerState = ILoadingLayout.State.RESET;
	}

	/**
	 * Starts a refresh as if pulled, after delayMillis: from the header (onPullDownToRefresh) or
	 * from the footer (onPullUpToRefresh).
	 */
	public void doPullRefreshing(boolean smoothScroll, long delayMillis, final boolean fromHeader) {
		postDelayed(new Runnable() {
			@Override
			public void run() {
				if (fromHeader) {
					startPullDown();
				} else {
					startPullUp();
				}
			}
		}, delayMillis);
	}

	protected void startPullDown() {
		if (!isPullRefreshing()) {
			headerState = ILoadingLayout.State.REFRESHING;
			if (listener != null) {
				listener.onPullDownToRefresh(this);
			}
		}
	}

	protected void startPullUp() {
		if (!isPullLoading()) {
			footerState = ILoadingLayout.State.REFRESHING;
			if (listener != null) {
				listener.onPullUpToRefresh(this);
			}
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			downY = ev.getY();
			return false;
		}
		if (ev.getAction() == MotionEvent.ACTION_MOVE) {
			float dy = ev.getY() - downY;
			return (dy > threshold && pullRefreshEnabled && isReadyForPullDown())
					|| (-dy > threshold && pullLoadEnabled && isReadyForPullUp());
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_UP) {
			float dy = ev.getY() - downY;
			if (dy > threshold && pullRefreshEnabled) {
				startPullDown();
			} else if (-dy > threshold && pullLoadEnabled) {
				startPullUp();
			}
		}
		return true;
	}
}
