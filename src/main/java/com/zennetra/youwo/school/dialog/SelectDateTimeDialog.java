/*
 * Hosts a DateTimePicker with confirm and cancel buttons, both wired to the caller's listener,
 * which can tell them apart by view id.
 */
package com.zennetra.youwo.school.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.Button;

import com.zennetra.youwo.school.R;
import com.zennetra.youwo.school.view.DateTimePicker;

import java.util.Calendar;

public class SelectDateTimeDialog extends Dialog {
	private DateTimePicker mDateTimePicker;
	private Button bt_confirm;
	private Button bt_cancel;
	private android.view.View.OnClickListener mOnClickListener;

	public SelectDateTimeDialog(Context context, android.view.View.OnClickListener onClickListener) {
		super(context, R.style.MyDialogStyle);
		mOnClickListener=onClickListener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.youwo_activity_dialog_date_picker);
		mDateTimePicker = (DateTimePicker) findViewById(R.id.datepicker);
		bt_confirm=(Button) findViewById(R.id.bt_select_time_confirm);
		bt_cancel=(Button) findViewById(R.id.bt_select_time_cancel);
		bt_confirm.setOnClickListener(mOnClickListener);
		bt_cancel.setOnClickListener(mOnClickListener);
	}

	/**
	 * Reads the picker directly, so it works only after onCreate has run, that is, after the
	 * dialog has been shown. Before that the picker field is null.
	 */
	public Calendar getDateTime() {
		return mDateTimePicker.getDateTime();
	}

	
}
