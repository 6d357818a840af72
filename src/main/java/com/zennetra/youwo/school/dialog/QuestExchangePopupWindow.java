/*
 * Shows a full-screen confirm-or-cancel popup for an exchange and reports the choice through two
 * callback interfaces. The buttons are wired to this object in the constructor. onClick forwards
 * cancel to the close callback with true, and confirm to the exchange callback with 1. Both
 * callbacks must be set through their setters before the user can tap, since onClick calls them
 * directly.
 */
package com.zennetra.youwo.school.dialog;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import com.zennetra.youwo.school.R;
import com.lorletec.ywtx.utils.T;

public class QuestExchangePopupWindow implements View.OnClickListener {

	private Context mContext;
	private int mAnimType;
	private ViewGroup mRootView;
	private Button bt_comfirm, bt_cancle;
	private View mBaseView;
	
	private IExchanceCallBack exchanceCallBack;
	private IExchanceCloseCallBack exchanceCloseCallBack;

	public QuestExchangePopupWindow(View baseView, int animRes,Context context) {
		this.mContext = context;
		mBaseView = baseView;
		mAnimType = animRes;

		mRootView = (ViewGroup) LayoutInflater.from(mContext).inflate(
				R.layout.youwo_youwo_dialog_cash_mode, null);

		initComponent();

	}

	private void initComponent() {
		bt_cancle = (Button) mRootView.findViewById(R.id.bt_cancle);
		bt_comfirm = (Button) mRootView.findViewById(R.id.bt_comfirm);
		
		bt_cancle.setOnClickListener(this);
		bt_comfirm.setOnClickListener(this);
	}

	/**
	 * The root view is inflated once, so a shown window must be dismissed before showPop is called
	 * again.
	 */
	public PopupWindow showPop() {

		PopupWindow popup = new PopupWindow(mRootView,
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT, true);

		popup.setBackgroundDrawable(new BitmapDrawable());
		popup.setAnimationStyle(mAnimType);
		// this pop window start touch position
		popup.showAsDropDown(mBaseView, 0, 0);
		popup.setFocusable(true);
		// re calculate pop window size ,essential
		popup.update();
		return popup;
	}

	public void clearAllStatus() {
		T.showShort(mContext, "我被触发啦!!");
	}

	/**
	 * 兑换货币
	 */
	public interface IExchanceCallBack{
		public void showExchanceMoney(int money);
	}
	/**
	 * 兑换界面关闭
	 *
	 */
	public interface IExchanceCloseCallBack{
		/**
		 * isClose is true for the cancel button, the only caller in this class.
		 */
		public void onClick(boolean isClose);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_cancle:
			exchanceCloseCallBack.onClick(true);
			break;
		case R.id.bt_comfirm:
			exchanceCallBack.showExchanceMoney(1);
			break;
		}

	}
	
	public void setExchanceCallBack(IExchanceCallBack exchanceCallBack) {
		this.exchanceCallBack = exchanceCallBack;
	}
	
	public void setExchanceCloseCallBack(IExchanceCloseCallBack exchanceCloseCallBack) {
		this.exchanceCloseCallBack = exchanceCloseCallBack;
	}

}
