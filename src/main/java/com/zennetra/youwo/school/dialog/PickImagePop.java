/*
 * Presents a full-screen popup offering camera, photo album and cancel, with all three options
 * routed to one listener that tells them apart by view id. The content view is inflated once in
 * the constructor. Each showPop call wraps it in a new PopupWindow anchored at the base view.
 */
package com.zennetra.youwo.school.dialog;

import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.zennetra.youwo.school.R;
import com.zennetra.youwo.school.application.MyApplication;

/**
 * 	用popupWindow模拟一个对话框的效果，选择图片来源（拍照、相册）
 */
public class PickImagePop {

	private View.OnClickListener mClick;
	private View mBaseView;

	public PickImagePop(View.OnClickListener onClickListener, View baseView) {
		mClick = onClickListener;
		mBaseView = baseView;
		mRootView = LayoutInflater.from(MyApplication.instance).inflate(
				R.layout.item_popupwindows, null);

		mRootView.findViewById(R.id.item_popupwindows_camera).setOnClickListener(mClick);
		mRootView.findViewById(R.id.item_popupwindows_Photo).setOnClickListener(mClick);
		mRootView.findViewById(R.id.item_popupwindows_cancel).setOnClickListener(mClick);

	}

	private View mRootView;

	public PopupWindow showPop() {

		PopupWindow popup = new PopupWindow(mRootView,
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT, true);

		// A non-null background lets outside touches and the back key close the popup on older
		// platform versions.
		popup.setBackgroundDrawable(new BitmapDrawable());
		popup.setAnimationStyle(0);
		// this pop window start touch position
		popup.showAsDropDown(mBaseView, 0, 0);
		popup.setFocusable(true);
		// enable click other position auto dismiss pop window
		popup.setOutsideTouchable(true);
		// re calculate pop window size ,essential
		popup.update();
		// The caller must dismiss this window before calling showPop again, since every window
		// shares the same root view.
		return popup;
	}
}
