/*
 * Confirmation dialog whose yes and no buttons both report to one listener supplied by the caller.
 * setOrderId must be called before the dialog is first shown. onCreate copies orderId into both
 * button tags for the listener to read with getTag. A nonzero orderId also replaces the message
 * with the order warning text. applyId and orderStatus are only stored so the caller can read them
 * back.
 */
package com.zennetra.youwo.school.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zennetra.youwo.school.R;

public class WarningDialog extends Dialog {
	private View.OnClickListener mOnClickListener;
	private TextView tv_warning;
	private long orderId = 0;
	// 申请ID
	private long applyId = 0;
	private byte orderStatus = 0;
	private Button btn_yes = null;
	private Button btn_no = null;

	public WarningDialog(Context context,
			View.OnClickListener onClickListener) {
		super(context, R.style.myDialogTheme);
		mOnClickListener = onClickListener;
	}

	public void setOrderId(long orderId, long applyId, byte orderStatus) {
		this.orderId = orderId;
		this.applyId = applyId;
		this.orderStatus = orderStatus;
	}

	public long getApplyId() {
		return applyId;
	}

	public byte getOrderStatus() {
		return orderStatus;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.youwo_warning_dialog);
		tv_warning = (TextView) findViewById(R.id.tv_warning);
		btn_yes = (Button) findViewById(R.id.btn_yes);
		btn_yes.setOnClickListener(mOnClickListener);
		// The long is boxed into a Long tag, and 0 is stored when no order was set.
		btn_yes.setTag(orderId);
		btn_no = (Button) findViewById(R.id.btn_no);
		btn_no.setOnClickListener(mOnClickListener);
		btn_no.setTag(orderId);
		if (orderId != 0) {
			tv_warning.setText(R.string.order_waning_msg);
		}
	}
}
