/*
 * Shows a received reward from the Bundle passed in. money_type 2 selects the diamond icon and
 * prints money_num as is. Any other type selects the cash icon and formats money_num through
 * SumUtils.calYuan. The single button only dismisses.
 */
package com.zennetra.youwo.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennetra.youwo.R;
import com.lorletec.ywtx.hx.chat.utils.SumUtils;

public class RedRewardWarningDialog extends Dialog {

	private Bundle mBundle;

	private ImageView mIvMoneyIcon = null;
	private TextView mTvMoneyNum = null;
	private Button iKnowClick = null;

	public RedRewardWarningDialog(Context context, Bundle bundle) {
		super(context, R.style.myDialogTheme2);
		mBundle = bundle;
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
				dismiss();
			}
		});
		String nums;
		// getInt returns 0 for a missing key, so a bundle without money_type is treated as cash
		// and a missing amount as 0.
		if (mBundle.getInt("money_type") == 2) {
			mIvMoneyIcon.setImageResource(R.drawable.red_money_diamond);
			nums = mBundle.getInt("money_num") + "";
		} else {
			mIvMoneyIcon.setImageResource(R.drawable.red_money_rmb);
			nums = SumUtils.calYuan(mBundle.getInt("money_num") + "");
		}
		mTvMoneyNum.setText(nums);
	}
}
