/*
 * Hosts a ResidencePicker with confirm and cancel buttons, both sent to the caller's listener,
 * which can tell them apart by view id.
 */
package com.zennetra.youwo.school.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.Button;

import com.zennetra.youwo.school.R;
import com.zennetra.youwo.school.view.ResidencePicker;

public class SelectResidenceDialog extends Dialog {
	private ResidencePicker mResidencePicker;
	private Button bt_confirm;
	private Button bt_cancel;
	private android.view.View.OnClickListener mOnClickListener;

	public SelectResidenceDialog(Context context,
			android.view.View.OnClickListener onClickListener) {
		super(context, R.style.MyDialogStyle);
		mOnClickListener = onClickListener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.youwo_activity_dialog_residence_picker);
		mResidencePicker = (ResidencePicker) findViewById(R.id.residencePicker);
		bt_confirm = (Button) findViewById(R.id.bt_select_residence_confirm);
		bt_cancel = (Button) findViewById(R.id.bt_select_residence_cancel);
		bt_confirm.setOnClickListener(mOnClickListener);
		bt_cancel.setOnClickListener(mOnClickListener);
	}

	/**
	 * Returns the picker's string array as it is. Call it only after the dialog has been shown,
	 * because the picker is looked up in onCreate and is null before then.
	 */
	public String[] getresidence() {
		String[] arr = mResidencePicker.getResidence();
		return arr;
	}

}
