/*
 * Hosts a WorkPicker that receives the constructor's value in onCreate, with confirm and cancel
 * buttons both sent to the caller's listener.
 */
package com.zennetra.youwo.school.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.Button;

import com.zennetra.youwo.school.R;
import com.zennetra.youwo.school.view.WorkPicker;

public class SelectWorkDialog extends Dialog {
	private WorkPicker workPicker;
	private Button bt_confirm;
	private Button bt_cancel;
	private int selectedWork = 1;
	private android.view.View.OnClickListener mOnClickListener;

	public SelectWorkDialog(Context context, int selectedWork,
			android.view.View.OnClickListener onClickListener) {
		super(context, R.style.MyAlertDialog);
		this.selectedWork = selectedWork;
		mOnClickListener = onClickListener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.youwo_activity_dialog_sex_picker);
		workPicker = (WorkPicker) findViewById(R.id.workpicker);
		// The initial value is applied only after the picker has been found, because setWork()
		// writes straight to it.
		setWork(selectedWork);
		bt_confirm = (Button) findViewById(R.id.bt_select_work_confirm);
		bt_cancel = (Button) findViewById(R.id.bt_select_work_cancel);
		bt_confirm.setOnClickListener(mOnClickListener);
		bt_cancel.setOnClickListener(mOnClickListener);
	}

	public int getWork() {
		return workPicker.getWork();
	}

	/**
	 * Called before the dialog is shown, this reaches a null picker. After that it updates the
	 * selection directly.
	 */
	public void setWork(int currentWork) {
		workPicker.setWork(currentWork);
	}
}
