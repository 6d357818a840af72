/*
 * Full-screen popup built from a fixed layout. Its only wired view, rt_top_lack, forwards clicks
 * to the listener given to the constructor. showPop anchors a new PopupWindow to the base view
 * with the requested animation style and returns it so the caller can dismiss it.
 */
package com.zennetra.youwo.school.dialog;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.zennetra.youwo.school.R;

public class WarningLackIntegrityPopupWindow {
	
private Context mContext;
private ViewGroup mRootView;
private RelativeLayout rt_top_lack;
/** 依赖参照物 */
private View mBaseView;
private int mAnimType;
private View.OnClickListener mCLickClickListener;

public WarningLackIntegrityPopupWindow(View baseView, int animType, Context context, android.view.View.OnClickListener click) {
		
		mContext		=context;
		mBaseView = baseView;
		mAnimType = animType;
		mCLickClickListener	=click;
		// The layout must be inflated before initComponent looks up rt_top_lack in it. Only after
		// that does the constructor attach the caller's listener.
		mRootView = (ViewGroup) LayoutInflater.from(mContext).inflate(R.layout.youwo_lack_integrity_pop, null);;
		initComponent();
		rt_top_lack.setOnClickListener(mCLickClickListener);
	}

public void clearAllStatus() {
	
}

private void initComponent() {
		
	rt_top_lack 			= (RelativeLayout) mRootView.findViewById(R.id.rt_top_lack);
	}

/**
 * 在指定View下弹出
 */
@SuppressWarnings("deprecation")
public PopupWindow showPop() {

	// A new window is created and shown on every call. An earlier one stays up unless the caller
	// dismisses it.
	PopupWindow popupWindow = new PopupWindow(mRootView, ViewGroup.LayoutParams.FILL_PARENT,
			ViewGroup.LayoutParams.FILL_PARENT, true);
	popupWindow.setBackgroundDrawable(new BitmapDrawable());
	popupWindow.setAnimationStyle(mAnimType);
	popupWindow.showAsDropDown(mBaseView, 0, 0);
	popupWindow.setFocusable(true);
	popupWindow.update();
	return popupWindow;
		
	}
}
