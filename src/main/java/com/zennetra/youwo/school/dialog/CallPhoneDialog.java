/*
 * Confirm dialog for placing a call, with cancel and call buttons that share one caller listener.
 * The number to display is pushed in through setCallPhoneNumber, which has to be called before the
 * dialog is first shown because onCreate reads it only once.
 */
package com.zennetra.youwo.school.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zennetra.youwo.school.R;

public class CallPhoneDialog extends Dialog {

	private View.OnClickListener mOnClickListener;

	private TextView tv_warning;

	private Button btn_cancle = null;
	private Button btn_call_phone = null;
	private long callPhoneNumber = 0;

	public void setCallPhoneNumber(long callPhoneNumber) {
		this.callPhoneNumber = callPhoneNumber;
	}

	public CallPhoneDialog(Context context, View.OnClickListener onClickListener) {
		super(context, R.style.myDialogTheme);
		mOnClickListener = onClickListener;
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.youwo_callphone_dialog);

		tv_warning = (TextView) findViewById(R.id.tv_warning);

		btn_cancle = (Button) findViewById(R.id.btn_cancle);
		btn_cancle.setOnClickListener(mOnClickListener);
		btn_call_phone = (Button) findViewById(R.id.btn_call_phone);
		btn_call_phone.setOnClickListener(mOnClickListener);
		// Zero means no number was set; in that case tv_warning keeps whatever text the layout
		// gives it.
		if (callPhoneNumber != 0)
			tv_warning.setText(callPhoneNumber + "");
	}

}
