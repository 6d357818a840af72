/*
 * Warns about a problem with a reward post and shows one of two action layouts depending on
 * mWarningType. Types 0 to 2 ask for missing content and show a single input view tagged with the
 * type, so the caller's listener knows which field to fill. Types 3 to 5 report a short balance
 * and show a recharge button bound to the same listener, beside a cancel button that only
 * dismisses.
 */
package com.zennetra.youwo.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennetra.youwo.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class SendHelpWarningDialog extends Dialog{
	@ViewInject(R.id.tv_send_help_warning_cancel)
	private TextView tv_cancel;
	@ViewInject(R.id.tv_recharge)
	private TextView tv_recharge;
	@ViewInject(R.id.tv_warning)
	private TextView tv_warning;
	@ViewInject(R.id.tv_input)
	private TextView tv_input;
	@ViewInject(R.id.ll_bottom)
	private LinearLayout ll_bottom;

	private View.OnClickListener onClickListener;
	private int mWarningType;// 0 没有悬赏文字  1 没有钻石悬赏文字  2 没有现金悬赏 3 推广获取钻石不足 4悬赏余额不足 5现金余额不足
	
	public SendHelpWarningDialog(Context context,View.OnClickListener onClickListener,int warningType) {
		super(context, R.style.myDialogTheme);
		this.onClickListener = onClickListener;
		mWarningType = warningType;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = getLayoutInflater().inflate(R.layout.youwo_sendhelp_dialog, null);
		setContentView(view);
		ViewUtils.inject(this,view);
		// A type outside 0 to 5 sets no text and leaves both views as the layout defines them.
		if(mWarningType == 0){
			tv_warning.setText("请填写悬赏内容");
			showInputView();
		}else if(mWarningType == 1){
			tv_warning.setText("请填写钻石悬赏内容");
			showInputView();
		}else if(mWarningType == 2){
			tv_warning.setText("请填写现金悬赏内容");
			showInputView();
		}else if(mWarningType == 3){
			tv_warning.setText("钻石余额不足以支付推广费");
			showPurchaseView();
		}else if(mWarningType == 4){
			tv_warning.setText("钻石余额不足以支付悬赏，请购买");
			showPurchaseView();
		}else if(mWarningType == 5){
			tv_warning.setText("现金余额不足以支付悬赏，请充值");
			showPurchaseView();
		}
	}
	
	private void showInputView() {
		ll_bottom.setVisibility(View.GONE);
		tv_input.setVisibility(View.VISIBLE);
		tv_input.setOnClickListener(onClickListener);
		tv_input.setTag(mWarningType);
	}

	private void showPurchaseView() {
		ll_bottom.setVisibility(View.VISIBLE);
		tv_input.setVisibility(View.GONE);
		tv_recharge.setOnClickListener(onClickListener);
		tv_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	@Override
	public void show() {
		super.show();
	}
	
	/**
	 * The type is applied only in onCreate, so a change after the first show does not alter the
	 * built view, though getWarningType returns the new value.
	 */
	public void setWaringType(int warningType){
		mWarningType = warningType;
	}
	
	public int getWarningType(){
		return mWarningType;
	}
}
