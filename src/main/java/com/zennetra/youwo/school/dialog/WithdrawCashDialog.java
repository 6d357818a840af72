/*
 * Single-button notice dialog. Confirming sends a broadcast with a fixed action string to any
 * receiver registered for it, then closes the dialog.
 */
package com.zennetra.youwo.school.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.zennetra.youwo.school.R;

public class WithdrawCashDialog extends Dialog implements View.OnClickListener {
	private Button bt_comfirm;
	private Context mcontext;

	public WithdrawCashDialog(Context context) {
		super(context, R.style.myDialogTheme);
		mcontext = context;
	}

	public WithdrawCashDialog(Context context, boolean isEditMode) {
		super(context, R.style.myDialogTheme);
		mcontext = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Window dialogWindow = getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		setContentView(R.layout.youwo_youwo_dialog_cash_mode);
		dialogWindow.setAttributes(lp);
		initView();
	}

	private void initView() {
		bt_comfirm = (Button) findViewById(R.id.bt_comfirm);
		findViewById(R.id.base_line);
		bt_comfirm.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_comfirm:
			// Receivers registered for this action string learn that the user confirmed. The
			// dialog itself returns nothing to its creator.
			Intent intent = new Intent("you.wo.sure.diolog.dimiss");
			mcontext.sendBroadcast(intent);
			// The button is disabled before dismiss, so a quick second tap cannot send the
			// broadcast twice.
			bt_comfirm.setClickable(false);
			bt_comfirm.setEnabled(false);
			dismiss();
			break;
		}
	}

}
