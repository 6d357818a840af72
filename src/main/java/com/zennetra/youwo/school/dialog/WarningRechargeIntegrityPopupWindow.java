/*
 * Full-screen popup built from a fixed layout. Its top view, rt_top, forwards clicks to the
 * caller's listener. showPop anchors a new PopupWindow under the base view with the given
 * animation style and returns it for the caller to dismiss.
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
import com.lorletec.ywtx.utils.T;

public class WarningRechargeIntegrityPopupWindow {
	
	private Context mContext;
	private ViewGroup mRootView;
	private RelativeLayout rt_top;
	/** 依赖参照物 */
	private View mBaseView;
	private int mAnimType;
	private View.OnClickListener mCLickClickListener;

	
	public WarningRechargeIntegrityPopupWindow(View baseView, int animType, Context context, android.view.View.OnClickListener click) {
		mContext	=context;
		mBaseView = baseView;
		mAnimType = animType;
		mCLickClickListener	=click;
		// Inflation must happen before initComponent finds rt_top, and the listener is attached
		// after that lookup.
		mRootView = (ViewGroup) LayoutInflater.from(mContext).inflate(R.layout.youwo_rechange_integrity_pop, null);
		initComponent();
		rt_top.setOnClickListener(mCLickClickListener);
	}

	private void initComponent() {
		rt_top 			= (RelativeLayout) mRootView.findViewById(R.id.rt_top);
	}
	/**
	 * 在指定View下弹出
	 */
	@SuppressWarnings("deprecation")
	public PopupWindow showPop() {

		PopupWindow popupWindow = new PopupWindow(mRootView, ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT, true);
		// PopupWindow needs a non-null background on older platform releases to react to outside
		// touches and the back key.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setAnimationStyle(mAnimType);
		popupWindow.showAsDropDown(mBaseView, 0, 0);
		popupWindow.setFocusable(true);
		popupWindow.update();
		return popupWindow;
	}
	
	/**
	 * Shows a short toast with fixed text and changes no state.
	 */
	public void  clearAllStatus()  {
		
		T.showShort(mContext, "我被触发啦!!");
	}
		
	
}
