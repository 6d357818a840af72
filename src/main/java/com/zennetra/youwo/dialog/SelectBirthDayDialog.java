/*
 * Lets the user pick a birthday as a year-month-day string. The constructor keeps the initial
 * value, and onCreate positions the BirthDayPicker on it and hands both buttons to the caller's
 * listener. That listener reads the choice back through getBirthday.
 */
package com.zennetra.youwo.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.zennetra.youwo.R;
import com.zennetra.youwo.views.BirthDayPicker;

public class SelectBirthDayDialog extends Dialog {

	private BirthDayPicker mDateTimePicker;
	private String currentBirthDay;
	private View.OnClickListener mOnClickListener;
	private Button bt_cancel;
	private Button bt_confirm;

	public SelectBirthDayDialog(Context context, String currentBirthDay,
			View.OnClickListener onClickListener) {
		super(context, R.style.MyAlertDialog);
		this.currentBirthDay = currentBirthDay;
		mOnClickListener = onClickListener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.youwo_activity_dialog_birthday_picker);

		mDateTimePicker = (BirthDayPicker) findViewById(R.id.bithdayPicker);
		setBirthday(currentBirthDay);

		bt_confirm = (Button) findViewById(R.id.bt_select_birthday_confirm);
		bt_cancel = (Button) findViewById(R.id.bt_select_birthday_cancel);
		bt_confirm.setOnClickListener(mOnClickListener);
		bt_cancel.setOnClickListener(mOnClickListener);
	}

	public String getBirthday() {
		currentBirthDay = mDateTimePicker.getBirthday();
		return currentBirthDay;
	}

	/**
	 * Needs the picker, so it works only once onCreate has run. Strings that do not split into
	 * exactly three parts on '-' are ignored. Otherwise the parts become zero-based picker
	 * indexes: 1995-06-15 gives year 55 (1995 - 1940), month 5 and day 14.
	 */
	public void setBirthday(String birthday) {
		String[] birthdayElements = birthday.split("-");
		if (birthdayElements.length == 3) {
			currentBirthDay = birthday;
			int year = Integer.parseInt(birthdayElements[0]) - 1940;
			int month = Integer.parseInt(birthdayElements[1]) - 1;
			int day = Integer.parseInt(birthdayElements[2]) - 1;
			mDateTimePicker.setCurrentBirthDay(year, month, day);
		}
	}
}
