/*
 * A custom toast added straight to the WindowManager as a full-width, 50dp tall window at the top
 * of the screen. show adds the view and starts a Timer that posts to mHandler after 1500 or 2500
 * ms. The handler then removes the view, clears the window manager and timer, and calls the finish
 * listener. cancel does the same teardown at once. Both paths reset mIsShow, so one instance can
 * be shown again.
 */
package com.zennetra.youwo.school.custom.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennetra.youwo.school.R;
import com.zennetra.youwo.school.interfaces.ILoadFinishedListener;
import com.lorletec.ywtx.hx.chat.utils.SizeUtils;

import java.util.Timer;
import java.util.TimerTask;

public class YWToast {
	public static final boolean LENGTH_SHORT = false;
	public static final boolean LENGTH_LONG = true;
	private WindowManager mWdm;
	private View mToastView;
	private WindowManager.LayoutParams mParams;
	private boolean mShowTime;
	private boolean mIsShow;
	private Timer mTimer;
	/**
	 * Static, so each MakeText call replaces the listener for every instance, including toasts
	 * already showing. The four-argument MakeText sets it to null.
	 */
	private static ILoadFinishedListener mFinishListener = null;
	private Context context;

	/**
	 * The Timer thread only posts message 0. The view removal runs on the Looper of the thread
	 * that built this toast, normally the main thread.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			mWdm.removeView(mToastView);
			mWdm = null;
			mTimer.cancel();
			mTimer = null;
			mIsShow = false;
			if (mFinishListener != null) {
				mFinishListener.onFinish();
			} else {
				mFinishListener = null;
			}
		};
	};

	@SuppressLint("ShowToast")
	private YWToast(Context context, int resid, String str, boolean showTime) {
		this.context = context;
		mShowTime = showTime;
		mIsShow = false;
		mWdm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		mToastView = LayoutInflater.from(context).inflate(R.layout.youwo_custom_toast, null);
		LinearLayout ll = (LinearLayout) mToastView.findViewById(R.id.ll_toast);
		TextView tv = (TextView) mToastView.findViewById(R.id.toast_message);
		ll.setBackgroundResource(resid);
		tv.setText(str);
		mTimer = new Timer();
		setParams();
	}

	private void setParams() {
		mParams = new WindowManager.LayoutParams();
		mParams.height = (int) SizeUtils.dip2px(context, 50);
		mParams.width = WindowManager.LayoutParams.MATCH_PARENT;
		mParams.format = PixelFormat.TRANSLUCENT;

		mParams.windowAnimations = R.style.anim_view;// 添加的动画

		// The not-touchable and not-focusable flags let taps pass through to the screen below
		// while the toast is up.
		mParams.type = WindowManager.LayoutParams.TYPE_TOAST;
		mParams.flags = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
				| WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
				| WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;

		mParams.gravity = Gravity.TOP;
	}

	public boolean getIsShow() {
		return mIsShow;
	}

	public static YWToast MakeText(Context context, int resid, String str, boolean showTime,
			ILoadFinishedListener finishListener) {
		YWToast result = new YWToast(context, resid, str, showTime);
		mFinishListener = finishListener;
		return result;
	}

	public static YWToast MakeText(Context context, int resid, String str, boolean showTime) {
		return MakeText(context, resid, str, showTime, null);
	}

	public void show() {
		if (!mIsShow) {
			mIsShow = true;
			// A dismissal nulls both the window manager and the timer, so a repeat show has to
			// fetch and create them again here.
			if (mWdm == null) {
				mWdm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
			}
			if (mTimer == null) {
				mTimer = new Timer();
			}
			mWdm.addView(mToastView, mParams);
			mTimer.schedule(new TimerTask() {

				@Override
				public void run() {
					mHandler.sendEmptyMessage(0);
				}
			}, mShowTime ? 2500 : 1500);
		}
	}

	public void cancel() {
		if (mIsShow) {
			// Drops a dismiss message the timer may already have posted, so the handler cannot
			// remove the view a second time.
			mHandler.removeMessages(0);
			mWdm.removeView(mToastView);
			mWdm = null;
			mTimer.cancel();
			mTimer = null;
			if (mFinishListener != null) {
				mFinishListener.onFinish();
			} else {
				mFinishListener = null;
			}
		}
		mIsShow = false;
	}
}
