/*
 * Builds a full-screen sheet of 33 interest checkboxes, cb_0 to cb_32, with back and save actions.
 * Unlike the Dialog subclasses here, everything is inflated and wired in the constructor, so
 * show(), dismiss() and getInterests() work right after construction. Back closes the dialog by
 * itself. Save goes to the caller's listener and does not close the dialog, so calling dismiss()
 * is left to the caller.
 */
package com.zennetra.youwo.school.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;

import com.zennetra.youwo.school.R;

public class SelectInterestsDialog {
	private Dialog dialog;
	private Display display;

	/**
	 * Index i holds checkbox cb_i, and the array length fixes the length of the array that
	 * getInterests() returns.
	 */
	private CheckBox[] cbs = new CheckBox[33];
	private View.OnClickListener mOnClickListener;

	public SelectInterestsDialog(Context context, View.OnClickListener onClickListener) {
		WindowManager windowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		this.display = windowManager.getDefaultDisplay();
		mOnClickListener = onClickListener;

		// 获取Dialog布局
		View view = LayoutInflater.from(context).inflate(
				R.layout.youwo_dialog_select_interests, null);
		// 设置Dialog最小宽度为屏幕宽度
		view.setMinimumWidth(display.getWidth());
		// Both minimums are set to the full display size, so the sheet covers the screen.
		view.setMinimumHeight(display.getHeight());
		view.findViewById(R.id.tv_back).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The dialog field is assigned further down in the constructor. This code runs
				// only on a click, which comes after construction has finished.
				dialog.dismiss();
			}
		});
		view.findViewById(R.id.tv_save).setOnClickListener(mOnClickListener);

		cbs[0] = (CheckBox) view.findViewById(R.id.cb_0);
		cbs[1] = (CheckBox) view.findViewById(R.id.cb_1);
		cbs[2] = (CheckBox) view.findViewById(R.id.cb_2);
		cbs[3] = (CheckBox) view.findViewById(R.id.cb_3);
		cbs[4] = (CheckBox) view.findViewById(R.id.cb_4);
		cbs[5] = (CheckBox) view.findViewById(R.id.cb_5);
		cbs[6] = (CheckBox) view.findViewById(R.id.cb_6);
		cbs[7] = (CheckBox) view.findViewById(R.id.cb_7);
		cbs[8] = (CheckBox) view.findViewById(R.id.cb_8);
		cbs[9] = (CheckBox) view.findViewById(R.id.cb_9);
		cbs[10] = (CheckBox) view.findViewById(R.id.cb_10);
		cbs[11] = (CheckBox) view.findViewById(R.id.cb_11);
		cbs[12] = (CheckBox) view.findViewById(R.id.cb_12);
		cbs[13] = (CheckBox) view.findViewById(R.id.cb_13);
		cbs[14] = (CheckBox) view.findViewById(R.id.cb_14);
		cbs[15] = (CheckBox) view.findViewById(R.id.cb_15);
		cbs[16] = (CheckBox) view.findViewById(R.id.cb_16);
		cbs[17] = (CheckBox) view.findViewById(R.id.cb_17);
		cbs[18] = (CheckBox) view.findViewById(R.id.cb_18);
		cbs[19] = (CheckBox) view.findViewById(R.id.cb_19);
		cbs[20] = (CheckBox) view.findViewById(R.id.cb_20);
		cbs[21] = (CheckBox) view.findViewById(R.id.cb_21);
		cbs[22] = (CheckBox) view.findViewById(R.id.cb_22);
		cbs[23] = (CheckBox) view.findViewById(R.id.cb_23);
		cbs[24] = (CheckBox) view.findViewById(R.id.cb_24);
		cbs[25] = (CheckBox) view.findViewById(R.id.cb_25);
		cbs[26] = (CheckBox) view.findViewById(R.id.cb_26);
		cbs[27] = (CheckBox) view.findViewById(R.id.cb_27);
		cbs[28] = (CheckBox) view.findViewById(R.id.cb_28);
		cbs[29] = (CheckBox) view.findViewById(R.id.cb_29);
		cbs[30] = (CheckBox) view.findViewById(R.id.cb_30);
		cbs[31] = (CheckBox) view.findViewById(R.id.cb_31);
		cbs[32] = (CheckBox) view.findViewById(R.id.cb_32);

		// 定义Dialog布局和参数
		dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
		dialog.setContentView(view);

		// 设置Dialog从窗体底部弹出
		Window dialogWindow = dialog.getWindow();
		// Bottom-left gravity with zero x and y offsets puts the sheet flush against the
		// bottom-left corner of the screen.
		dialogWindow.setGravity(Gravity.BOTTOM | Gravity.LEFT);

		// 获得窗体的属性
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.x = 0;// 设置x坐标
		lp.y = 0;// 设置y坐标
		dialogWindow.setAttributes(lp);
	}

	/**
	 * Returns a snapshot of the checked states in checkbox order. For example, if only cb_0 and
	 * cb_5 are ticked, indexes 0 and 5 are true and the other 31 are false.
	 */
	public boolean[] getInterests() {
		boolean[] result = new boolean[cbs.length];
		for (int i = 0; i < result.length; i++) {
			result[i] = cbs[i].isChecked();
		}
		return result;
	}

	public void show() {
		dialog.show();
	}

	public void dismiss() {
		dialog.dismiss();
	}
}
