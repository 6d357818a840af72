/*
 * Asks the user to confirm cancelling an order. Only btn_cancel_yes is given the caller's
 * listener, so handling the confirmation, including dismissing the dialog, belongs to that
 * listener.
 */
package com.zennetra.youwo.school.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.zennetra.youwo.school.R;

public class CancelOrderDialog extends Dialog {

	private View.OnClickListener mOnClickListener;

	private Button btn_yes = null;

	public CancelOrderDialog(Context context, View.OnClickListener onClickListener) {
		super(context, R.style.myDialogTheme);
		mOnClickListener = onClickListener;
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_detail_cancel_order_dialog);

		btn_yes = (Button) findViewById(R.id.btn_cancel_yes);
		btn_yes.setOnClickListener(mOnClickListener);

	}

}
