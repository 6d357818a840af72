/*
 * A RelativeLayout that never consumes touches itself but switches whether its parent may
 * intercept them, based on horizontal drag direction since the down event. Down blocks the parent
 * and up or cancel frees it again. On move the parent is freed only when the bound ViewPager sits
 * on the edge page in the drag direction. With no ViewPager bound, the parent is freed only when
 * setCanSlide(true) was called.
 */
package com.zennetra.youwo.school.custom.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

/**
 * 自定义滑动事件的处理
 *
 */
public class MyLayout extends RelativeLayout {
	ViewPager child_viewpager;
	// 鼠标按下时的x坐标
	float startX;
	private boolean mCanslide = false;//是否允许向父控件传递touch消息

	public MyLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	/*
	 * 传递滑动的方法，自定义向父控件或向子控件滑动的方法
	 * 传递的过程中涉及到两个问题：传递的链，传递的实现
	 * 传递实现由于涉及到MotionEvent类，需要监听MotionEvent事件的东西
	 * 传递链的实现由于涉及到用户滑动的操作，中断滑动的事件
	 * @see
	 * android.view.ViewGroup#onInterceptTouchEvent(android.view.MotionEvent)
	 */

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// 获取触屏动作
		int action = ev.getAction();
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			// Every later move compares against this down position, not the previous move, so
			// direction is the net displacement of the whole gesture.
			startX = ev.getX();// 鼠标默认按下时的值
			getParent().requestDisallowInterceptTouchEvent(true);
			break;
		case MotionEvent.ACTION_MOVE:
			
			if (startX == ev.getX()) {//x坐标未变化时，只有ViewPager在首页或末页才允许父控件截断
				if (child_viewpager != null) {
					// With no net movement, either edge page frees the parent; with 5 pages, items
					// 0 and 4 qualify. The adapter must already be set or getAdapter() returns
					// null.
					if (child_viewpager.getCurrentItem() == 0
							|| child_viewpager.getCurrentItem() == child_viewpager.getAdapter().getCount() - 1)
						getParent().requestDisallowInterceptTouchEvent(false);
				} else {
					if (mCanslide)
						getParent().requestDisallowInterceptTouchEvent(false);
				}
			} else if (startX > ev.getX()) {// 鼠标向左滑动
				if (child_viewpager != null) {
					if (child_viewpager.getCurrentItem() == child_viewpager.getAdapter().getCount() - 1)
						getParent().requestDisallowInterceptTouchEvent(false);
				} else {
					if (mCanslide)
						getParent().requestDisallowInterceptTouchEvent(false);
				}
			} else if (startX < ev.getX()) {// 鼠标向右滑动
				if (child_viewpager != null) {
					// 如果是子View是ViewPager，并且ViewPager滑到的是第一页
					// 这个时候允许父控件截断事件
					if (child_viewpager.getCurrentItem() == 0)
						getParent().requestDisallowInterceptTouchEvent(false);
				} else {
					// 如果允许向父控件传递touch消息，向父控件传递
					if (mCanslide)
						getParent().requestDisallowInterceptTouchEvent(false);
				}
			} else {
				getParent().requestDisallowInterceptTouchEvent(true);// 禁止父控件截断
			}
			break;
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			getParent().requestDisallowInterceptTouchEvent(false);// 允许父控件截断
		}
		// False keeps events flowing to children, so the ViewPager still handles drags the parent
		// has not taken.
		return false;
	}

	public void setChild_viewpager(ViewPager child_viewpager) {
		this.child_viewpager = child_viewpager;
	}

	public void setCanSlide(boolean canSlide) {
		mCanslide = canSlide;
	}
}
