package com.zennetra.youwo.school.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennetra.youwo.school.R;

/**
 * Tells the publisher that the order description is longer than 2000 characters; "知道了" closes it.
 */
public class InputWarningDialog extends Dialog {

	public InputWarningDialog(Context context) {
		super(context, R.style.myDialogTheme);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout root = new LinearLayout(getContext());
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(0xffffffff);
		int pad = (int) (16 * getContext().getResources().getDisplayMetrics().density);
		root.setPadding(pad, pad, pad, pad);
		TextView message = new TextView(getContext());
		message.setText("描述不能超过2000字");
		root.addView(message);
		TextView ok = new TextView(getContext());
		ok.setText("知道了");
		ok.setGravity(Gravity.END);
		ok.setPadding(0, pad, 0, 0);
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		root.addView(ok);
		setContentView(root);
	}
}
