/*
 * One picker dialog serves three modes, chosen by type, which sets both the title text and the
 * EmotionPicker's edit type. onCreate inflates the layout, applies the initial value through
 * setWork(), wires both buttons to the caller's listener and sets the title last.
 */
package com.zennetra.youwo.school.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.zennetra.youwo.school.R;
import com.zennetra.youwo.school.view.EmotionPicker;

/**
 * 身高、情感状态、入学年份选择对话框
 */
public class SelectEmotionDialog extends Dialog {
	private EmotionPicker workPicker;
	private Button bt_confirm;
	private Button bt_cancel;
	private TextView tv_title;
	private int selectedWork = 1;
	private android.view.View.OnClickListener mOnClickListener;
	private int type;

	// 1为身高选择以及编辑 2为情感 3 入学年份;
	public SelectEmotionDialog(Context context, int selectedWork,
			android.view.View.OnClickListener onClickListener, int type) {
		super(context, R.style.MyAlertDialog);
		this.selectedWork = selectedWork;
		mOnClickListener = onClickListener;
		this.type = type;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.youwo_activity_dialog_sex_picker);
		workPicker = (EmotionPicker) findViewById(R.id.workpicker);
		setWork(selectedWork);
		tv_title = (TextView) findViewById(R.id.tv_title);

		bt_confirm = (Button) findViewById(R.id.bt_select_work_confirm);
		bt_cancel = (Button) findViewById(R.id.bt_select_work_cancel);
		bt_confirm.setOnClickListener(mOnClickListener);
		bt_cancel.setOnClickListener(mOnClickListener);
		initData();
	}

	private void initData() {

		// A type outside 1 to 3 leaves the title as the layout defines it.
		switch (type) {
		case 1:
			tv_title.setText("身高");
			break;
		case 2:
			tv_title.setText("情感状态");
			break;
		case 3:
			tv_title.setText("入学年份");
			break;

		}
	}

	public int getWork() {
		return workPicker.getWork();
	}

	/**
	 * Returns the mode given to the constructor, so a listener shared by several instances can
	 * tell which kind of value it is reading.
	 */
	public int getEditType() {
		return type;
	}

	public void setWork(int currentWork) {
		// On every call the edit type is set before the value, so the picker always receives the
		// mode first.
		workPicker.setEditType(type);
		workPicker.setWork(currentWork);
	}
}
