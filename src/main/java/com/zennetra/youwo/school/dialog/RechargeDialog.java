/*
 * Tells the user a balance is too low and offers to buy or top up, with the wording chosen by a
 * money type. onCreate and show both pick the diamond-purchase text when the type equals
 * Macro.ITEM_TYPE_TOUCH_STONE, and the cash top-up text otherwise. So setMoneyType followed by
 * show relabels an already created dialog.
 */
package com.zennetra.youwo.school.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zennetra.youwo.school.R;

import domian.Macro;

public class RechargeDialog extends Dialog {
	private Button bt_recharge, bt_cancle;
	private int mMoneyType;// 货币类型，决定是购买钻石还是充值现金
	private TextView tv_warning;//警告的描述语句

	private View.OnClickListener onClickListener;

	public RechargeDialog(Context context,
			View.OnClickListener onClickListener, int moneyType) {
		super(context, R.style.myDialogTheme);
		this.onClickListener = onClickListener;
		this.mMoneyType = moneyType;

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.youwo_recharge_dialog);
		bt_recharge = (Button) findViewById(R.id.bt_recharge);
		bt_cancle = (Button) findViewById(R.id.bt_cancle);
		tv_warning= (TextView) findViewById(R.id.tv_warning);
		
		if (mMoneyType == Macro.ITEM_TYPE_TOUCH_STONE) {
			tv_warning.setText("你的钻石不足，请购买!");
			bt_recharge.setText("购买");
		} else {
			tv_warning.setText("您预存现金不足，请充值！");
			bt_recharge.setText("充值");
		}
		// The tag hands the money type to the shared listener, which also receives the cancel
		// button's clicks.
		bt_recharge.setTag(mMoneyType);
		bt_recharge.setOnClickListener(onClickListener);
		bt_cancle.setOnClickListener(onClickListener);

	}

	public void setMoneyType(int moneyType) {
		this.mMoneyType = moneyType;
	}

	@Override
	public void show() {
		super.show();
		// Runs after super.show, which on the first show has already called onCreate, so the views
		// exist here.
		if (mMoneyType == Macro.ITEM_TYPE_TOUCH_STONE) {
			tv_warning.setText("你的钻石不足，请购买!");
			bt_recharge.setText("购买");
		} else {
			tv_warning.setText("您预存现金不足，请充值！");
			bt_recharge.setText("充值");
		}
	}

}
