/*
 * Confirms or rejects a request to take an order, sending both choices to the caller's listener.
 * setOrderId must be called before the dialog is first shown, because onCreate copies orderId into
 * both button tags and picks the warning text from it. The listener can read applyId and
 * orderStatus back through the getters.
 */
package com.zennetra.youwo.school.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zennetra.youwo.school.R;

/**
 * 通过接单请求的对话框
 * 
 */
public class PassApplyDialog extends Dialog {

	public PassApplyDialog(Context context,
			View.OnClickListener onClickListener) {
		super(context, R.style.myDialogTheme);
		mOnClickListener = onClickListener;

	}

	private TextView tv_warning;
	private long orderId = 0;// 订单id
	private long applyId = 0;// 申请者id
	private byte orderStatus = 0;// 进入这个dialog的来处
	private Button btn_yes = null;// 通过
	private Button btn_no = null;// 拒绝
	private View.OnClickListener mOnClickListener;// 点击监听

	public void setOrderId(long orderId, long applyId, byte getOrderStatus) {
		this.orderId = orderId;
		this.applyId = applyId;
		this.orderStatus = getOrderStatus;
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
		setContentView(R.layout.youwo_pass_apply_dialog);
		tv_warning = (TextView) findViewById(R.id.tv_warning);

		btn_yes = (Button) findViewById(R.id.btn_yes);
		btn_yes.setOnClickListener(mOnClickListener);
		btn_yes.setTag(orderId);

		btn_no = (Button) findViewById(R.id.btn_no);
		btn_no.setOnClickListener(mOnClickListener);
		btn_no.setTag(orderId);

		// With orderId 0 the layout's default warning text stays; any other id switches to the
		// pass-apply message.
		if (this.orderId != 0) {
			tv_warning.setText(R.string.pass_apply_msg);
		}

	}
}
