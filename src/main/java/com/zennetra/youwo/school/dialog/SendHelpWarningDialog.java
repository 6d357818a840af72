/*
 * Shows a warning dialog whose message and actions depend on an integer type that onCreate reads
 * once. Types 0 to 2 ask the user to fill in reward content and show a single input action. Types
 * 3 to 5 report an insufficient balance and show recharge and cancel actions. Every action goes to
 * one listener supplied by the caller.
 */
package com.zennetra.youwo.school.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennetra.youwo.school.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class SendHelpWarningDialog extends Dialog {

	@ViewInject(R.id.tv_warning)
	private TextView tv_warning;
	@ViewInject(R.id.tv_send_help_warning_cancel)
	private TextView tv_cancel;
	@ViewInject(R.id.tv_input)
	private TextView tv_input;
	@ViewInject(R.id.tv_recharge)
	private TextView tv_recharge;
	@ViewInject(R.id.ll_bottom)
	private LinearLayout ll_bottom;

	private View.OnClickListener onClickListener;
	private int mWarningType;

	public SendHelpWarningDialog(Context context, View.OnClickListener listener,
			int type) {
		super(context, R.style.myDialogTheme);
		onClickListener = listener;
		mWarningType = type;
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = getLayoutInflater().inflate(R.layout.youwo_sendhelp_dialog,
				null);
		setContentView(view);
		// Injection binds the annotated fields from the inflated view, so it must come after
		// inflation and before any of those fields are used.
		ViewUtils.inject(this, view);
		if (mWarningType == 0) {
			tv_warning.setText("请填写悬赏内容");
			showInputView();
		} else if (mWarningType == 1) {
			tv_warning.setText("请填写钻石悬赏内容");
			showInputView();
		} else if (mWarningType == 2) {
			tv_warning.setText("请填写现金悬赏内容");
			showInputView();
		} else if (mWarningType == 3) {
			tv_warning.setText("钻石余额不足以支付推广费");
			showPurchaseView();
		} else if (mWarningType == 4) {
			tv_warning.setText("钻石余额不足以支付悬赏，请购买");
			showPurchaseView();
		} else if (mWarningType == 5) {
			tv_warning.setText("现金余额不足以支付悬赏，请充值");
			// Any other type sets no text and calls neither helper, so the layout's default
			// visibility and text remain.
			showPurchaseView();
		}
	}

	private void showInputView() {
		ll_bottom.setVisibility(View.GONE);
		tv_input.setVisibility(View.VISIBLE);
		tv_input.setOnClickListener(onClickListener);
		// The tag carries the type so the shared listener can tell which content to fill in; for
		// example, type 1 tags the view with 1.
		tv_input.setTag(mWarningType);
	}

	private void showPurchaseView() {
		ll_bottom.setVisibility(View.VISIBLE);
		tv_input.setVisibility(View.GONE);
		tv_recharge.setOnClickListener(onClickListener);
		// These two views get no tag, so the listener must tell them apart by their view id.
		tv_cancel.setOnClickListener(onClickListener);
	}

	@Override
	public void show() {
		super.show();
	}

	/**
	 * Only takes effect if called before onCreate, which reads the type once when the dialog is
	 * first created.
	 */
	public void setWaringType(int type) {
		mWarningType = type;
	}
}
