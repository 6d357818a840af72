/*
 * A themed dialog that shows the submit-warning layout and sends clicks on both its yes and no
 * buttons to one listener given by the caller, so that listener has to tell the buttons apart, for
 * example by view id.
 */
package com.zennetra.youwo.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.zennetra.youwo.school.R;

public class WarningSubmitDialog extends Dialog {

	private Button btn_yes = null;
	private Button btn_no = null;
	private View.OnClickListener mOnClickListener;

	public WarningSubmitDialog(Context context, View.OnClickListener listener) {
		super(context, R.style.myDialogTheme);
		this.mOnClickListener = listener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.youwo_warning_submit_dialog);
		// 给按钮设置点击事件监听器
		btn_yes = (Button) findViewById(R.id.btn_yes);
		btn_yes.setOnClickListener(mOnClickListener);
		btn_no = (Button) findViewById(R.id.btn_no);
		btn_no.setOnClickListener(mOnClickListener);
	}

}
