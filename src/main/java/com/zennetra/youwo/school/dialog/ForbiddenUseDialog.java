package com.zennetra.youwo.school.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennetra.youwo.school.R;

/**
 * 封号提示: shown when the login or a reconnection answers that the account is banned. One button
 * closes it; the screen behind stays as it was.
 */
public class ForbiddenUseDialog extends Dialog {

	public ForbiddenUseDialog(Context context) {
		super(context, R.style.myDialogTheme);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		int pad = (int) (16 * getContext().getResources().getDisplayMetrics().density);
		LinearLayout layout = new LinearLayout(getContext());
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.CENTER_HORIZONTAL);
		layout.setPadding(pad, pad, pad, pad);
		layout.setBackgroundColor(0xffffffff);
		TextView message = new TextView(getContext());
		message.setText("您的账号已被封禁，暂时无法使用，如有疑问请联系客服。");
		layout.addView(message);
		Button ok = new Button(getContext());
		ok.setText("确定");
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		layout.addView(ok);
		setContentView(layout);
	}
}
