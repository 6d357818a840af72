/*
 * Yes/no dialog on a fixed layout. Both buttons go to the same listener from the caller, which
 * tells them apart by view id, R.id.btn_yes or R.id.btn_no. The listener is stored at construction
 * and attached in onCreate, which runs when the dialog is first shown.
 */
package com.zennetra.youwo.school.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.zennetra.youwo.school.R;

public class WarningSubmitDialog extends Dialog {
	private View.OnClickListener mOnClickListener;
	private Button btn_yes = null;
	private Button btn_no = null;

	public WarningSubmitDialog(Context context,
			View.OnClickListener onClickListener) {
		super(context, R.style.myDialogTheme);
		mOnClickListener = onClickListener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.youwo_warning_submit_dialog);
		btn_yes = (Button) findViewById(R.id.btn_yes);
		btn_yes.setOnClickListener(mOnClickListener);
		btn_no = (Button) findViewById(R.id.btn_no);
		btn_no.setOnClickListener(mOnClickListener);
	}
}
