/*
 * Wraps a BirthDayPicker with confirm and cancel buttons, both sent to the caller's listener. The
 * birthday string given to the constructor is pushed into the picker in onCreate. getBirthday()
 * and setBirthday() both use the picker, so they need the dialog to have been created first.
 */
package com.zennetra.youwo.school.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.zennetra.youwo.school.R;
import com.zennetra.youwo.school.view.BirthDayPicker;

/**
 * 生日选择对话框
 */
public class SelectBirthDayDialog extends Dialog {
	private BirthDayPicker mDateTimePicker;
	private String currentBirthDay;
	private Button bt_confirm;
	private Button bt_cancel;
	private View.OnClickListener mOnClickListener;

	public SelectBirthDayDialog(Context context, String birthday,
			View.OnClickListener onClickListener) {
		super(context, R.style.MyAlertDialog);
		this.currentBirthDay = birthday;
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

	public void setBirthday(String birthDay) {
		// Input is expected as year-month-day. A null string throws here, and a string that does
		// not split into exactly three parts is ignored, so the picker is not touched.
		String birthDays[] = birthDay.split("-");
		if (birthDays.length == 3) {
			currentBirthDay = birthDay;
			// Each part becomes an offset: for example, 1990-05-20 gives year 50, month 4 and day
			// 19. A non-numeric part throws NumberFormatException.
			int year = Integer.parseInt(birthDays[0]) - 1940;
			int month = Integer.parseInt(birthDays[1]) - 1;
			int day = Integer.parseInt(birthDays[2]) - 1;
			mDateTimePicker.setCurrentBirthDay(year, month, day);
		}
	}

}
