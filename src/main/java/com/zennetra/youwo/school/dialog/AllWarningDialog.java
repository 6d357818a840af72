/*
 * Shows a confirm dialog whose message is the warning string passed to the constructor. Its yes
 * and no buttons both report to one caller-supplied listener, which tells them apart by view id
 * (btn_all_yes or btn_all_no); nothing here dismisses the dialog, so that listener must.
 */
package com.zennetra.youwo.school.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zennetra.youwo.school.R;

public class AllWarningDialog extends Dialog {

	private View.OnClickListener mOnClickListener;

	private TextView tv_warning;

	private Button btn_yes = null;
	private Button btn_no = null;

	private String mWarning = "";

	public AllWarningDialog(Context context, View.OnClickListener onClickListener, String warning) {
		super(context, R.style.myDialogTheme2);
		mOnClickListener = onClickListener;
		mWarning = warning;
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.youwo_all_warning);

		tv_warning = (TextView) findViewById(R.id.tv_warning);
		
		btn_yes = (Button) findViewById(R.id.btn_all_yes);
		btn_yes.setOnClickListener(mOnClickListener);
		btn_no = (Button) findViewById(R.id.btn_all_no);
		btn_no.setOnClickListener(mOnClickListener);
		
		// The text is applied once, during creation, so the warning has to come through the
		// constructor before the dialog is first shown.
		tv_warning.setText(mWarning);
	}

}
