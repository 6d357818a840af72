/*
 * Collects complaint text from the user. The yes and no buttons go to the caller's listener, which
 * pulls the typed text out with getComplain.
 */
package com.zennetra.youwo.school.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.zennetra.youwo.school.R;

public class ComplainDialog extends Dialog {

	private View.OnClickListener mOnClickListener;

	private Button btn_yes = null;
	private Button btn_no = null;

	private EditText et_complain = null;

	public ComplainDialog(Context context, View.OnClickListener onClickListener) {
		super(context, R.style.myDialogTheme);
		mOnClickListener = onClickListener;
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.youwo_complaint_dialog);

		btn_yes = (Button) findViewById(R.id.btn_complain_yes);
		btn_yes.setOnClickListener(mOnClickListener);
		btn_no = (Button) findViewById(R.id.btn_complain_no);

		et_complain = (EditText) findViewById(R.id.et_complain);

		btn_no.setOnClickListener(mOnClickListener);
	}

	/**
	 * et_complain is assigned in onCreate, so this works only once the dialog has been shown. An
	 * untouched field returns an empty string.
	 */
	public String getComplain() {
		String result = et_complain.getText().toString();
		return result;
	}

}
