/*
 * Shows a two-button popup, sized to its content, just below an anchor view, using the animation
 * style given to the constructor. Both buttons report to the same listener. The content is
 * inflated once and reused by every showPop call.
 */
package com.zennetra.youwo.school.dialog;

import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import com.zennetra.youwo.school.R;
import com.zennetra.youwo.school.application.MyApplication;

/**
 * 相册，个人详情的操作对话框
 * 
 */
public class PicturePopupWindow {

	private int mAnimType;
	private View mRootView;
	private View mBaseView;
	private Button btn_0, btn_1;

	public PicturePopupWindow(View baseView, int animRes,
			View.OnClickListener onClickListener) {
		mBaseView = baseView;
		mAnimType = animRes;

		mRootView = LayoutInflater.from(MyApplication.instance).inflate(
				R.layout.youwo_popupwindow_picture, null);

		btn_0 = (Button) mRootView.findViewById(R.id.btn_0);
		btn_1 = (Button) mRootView.findViewById(R.id.btn_1);
		btn_0.setOnClickListener(onClickListener);
		btn_1.setOnClickListener(onClickListener);
	}

	public PopupWindow showPop() {

		PopupWindow popup = new PopupWindow(mRootView,
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);

		popup.setBackgroundDrawable(new BitmapDrawable());
		popup.setAnimationStyle(mAnimType);
		// this pop window start touch position
		popup.showAsDropDown(mBaseView, 0, -30);
		popup.setFocusable(true);
		// re calculate pop window size ,essential
		popup.update();
		// The caller keeps the returned window to dismiss it before the next call, as the same
		// root view is reused.
		return popup;
	}
}
