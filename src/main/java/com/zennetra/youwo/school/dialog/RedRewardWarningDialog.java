/*
 * Shows a reward amount taken from a Bundle, with a currency icon and a button that closes the
 * dialog. The Bundle is stored in the constructor and read only in onCreate, so it must be
 * non-null by the time the dialog is first shown.
 */
package com.zennetra.youwo.school.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennetra.youwo.school.R;

public class RedRewardWarningDialog extends Dialog {

	private ImageView mIvMoneyIcon = null;
	private TextView mTvMoneyNum = null;
	private Button iKnowClick = null;
	private Bundle mBundle;

	public RedRewardWarningDialog(Context context, Bundle bundle) {
		super(context, R.style.myDialogTheme2);
		this.mBundle = bundle;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.receiver_reward_tip_dialog);
		mIvMoneyIcon = (ImageView) findViewById(R.id.iv_money_icon);
		mTvMoneyNum = (TextView) findViewById(R.id.tv_money_num);
		iKnowClick = (Button) findViewById(R.id.btn_i_know);
		iKnowClick.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				RedRewardWarningDialog.this.dismiss();
			}
		});
		// A money_type of 1 picks the diamond icon. Any other value picks the rmb icon, including
		// the 0 that getInt returns when the key is absent.
		if (mBundle.getInt("money_type") == 1) {
			mIvMoneyIcon.setImageResource(R.drawable.red_money_diamond);
		} else {
			mIvMoneyIcon.setImageResource(R.drawable.red_money_rmb);
		}
		mTvMoneyNum.setText(""+mBundle.getString("money_num"));
	}

}
