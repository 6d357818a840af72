/*
 * Hosts a MoneyPicker whose confirm button goes to the caller's listener, while the cancel button
 * simply dismisses the dialog.
 */
package com.zennetra.youwo.school.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.zennetra.youwo.school.R;
import com.zennetra.youwo.school.view.MoneyPicker;

/**
 * 金钱类型选择对话框
 */
public class SelectMoneyAndTypeDialog extends Dialog {
	private MoneyPicker mMoneyPicker;
	private Button bt_confirm;
	private Button bt_cancel;
	private android.view.View.OnClickListener mOnClickListener;

	public SelectMoneyAndTypeDialog(Context context,
			android.view.View.OnClickListener onClickListener) {
		super(context, R.style.MyDialogStyle);
		mOnClickListener = onClickListener;
		// Set in the constructor, so a tap outside the window closes the dialog from the first
		// time it is shown.
		setCanceledOnTouchOutside(true);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.youwo_dialog_money_picker);
		mMoneyPicker = (MoneyPicker) findViewById(R.id.mp_my);
		bt_confirm = (Button) findViewById(R.id.bt_money_confirm);
		bt_cancel = (Button) findViewById(R.id.bt_money_cancel);
		bt_confirm.setOnClickListener(mOnClickListener);
		bt_cancel.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	/**
	 * Passes the picker's int array through unchanged. It works only after onCreate has run, since
	 * the picker field is null before the dialog is first shown.
	 */
	public int[] getMoneyAndType() {
		return mMoneyPicker.getMoneyAndType();
	}

}
