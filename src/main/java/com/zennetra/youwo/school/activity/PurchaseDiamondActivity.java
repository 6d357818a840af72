/*
 * Lets the user exchange cash balance for diamonds. processData receives the cash balance and a
 * touch_stone count in a Bundle, and initData shows the balance in the input hint and the label.
 * The confirm click checks the entered amount before it sends an exchange request. The request
 * goes through the framework's command dispatch with a listener that either broadcasts a wallet
 * refresh and leaves the screen, or restores the button and reports the failure.
 */
package com.zennetra.youwo.school.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.zennetra.youwo.school.R;
import com.zennetra.youwo.school.bean.ExchangeResBean;
import com.zennetra.youwo.school.command.LoginCommand;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.ta.TAActivity;
import com.ta.mvc.common.TAIResponseListener;
import com.ta.mvc.common.TARequest;
import com.ta.mvc.common.TAResponse;
import com.lorletec.ywtx.hx.chat.myviews.WDProgressDialog;
import com.lorletec.ywtx.hx.chat.utils.SumUtils;

import domian.Macro;

@ContentView(R.layout.purchase_diamond_act)
public class PurchaseDiamondActivity extends TAActivity {
	@ViewInject(R.id.et_charge_money)
	private EditText et_charge_money;
	private WDProgressDialog progressDlg;
	@ViewInject(R.id.tv_show_balance)
	private TextView tv_show_balance;
	@ViewInject(R.id.btn_confirm)
	private Button btn_confirm;
	private TAActivity mAct;
	// 人民币对钻石的汇率,即1元对应的钻石数
	private static final int RMB_DIAMOND_RATE=1;
	/**
	 * The balance comes from processData. It is compared directly with the entered diamond count
	 * and formatted as yuan by SumUtils for display.
	 */
	private int mCashMoney;
	private int mTouchStone;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
		mAct = this;
		// initData reads mCashMoney, so the balance must already be set by processData; otherwise
		// the hint and label show 0.
		initData();
	}

	private void initData() {
		et_charge_money.setHint("可以购买钻石" + mCashMoney);
		tv_show_balance.setText("余额：" + SumUtils.calYuan(mCashMoney + "")
				+ "元， 购买钻石比例为 1:100");
	}

	@Override
	public void processData(TAResponse response) {
		Bundle data = (Bundle) response.getData();
		if (data != null) {
			mCashMoney = data.getInt("cash_money");
			mTouchStone=data.getInt("touch_stone");
		}
	}

	@OnClick(R.id.back)
	public void backClick(View v) {
		justFinishCurrent();
	}

	@OnClick(R.id.btn_confirm)
	public void confirm(View v) {
		String strDiamond =  et_charge_money.getText().toString();
		// Empty or whitespace-only input falls to the last branch and shows the prompt to enter an
		// amount.
		if (strDiamond != null && !strDiamond.trim().equals("")) {
			int diamond = Integer.parseInt(strDiamond);
			// Example: with a balance of 500, entering 150 passes both checks and builds a bean
			// for 150 diamonds and 150*1 = 150. Entering 50 shows the minimum message, and
			// entering 600 shows the insufficient-balance message.
			if (diamond >= 100) {
				if (diamond > mCashMoney) {
					Toast.makeText(this, "余额不足，请先充值！", Toast.LENGTH_SHORT)
							.show();
				} else {
					TARequest request = new TARequest();
					// The bean carries the logged-in user's uid, the touch-stone item type, the
					// diamond count, and that count multiplied by RMB_DIAMOND_RATE.
					ExchangeResBean bean = new ExchangeResBean(
							LoginCommand.loginUserBaseInfo.uid,
							(byte) Macro.ITEM_TYPE_TOUCH_STONE,
							diamond,diamond*RMB_DIAMOND_RATE);
					request.setData(bean);
					sendCommand(request);
					btn_confirm.setText("购买中...");
					// Disabling the button blocks repeat submits until onSuccess or onFailure
					// enables it again.
					btn_confirm.setEnabled(false);
				}
			} else {
				Toast.makeText(this, "输入的数值不小于100", Toast.LENGTH_SHORT)
						.show();
			}
		} else {
			Toast.makeText(this, "请输入要充值的钻石数目！", Toast.LENGTH_SHORT)
					.show();
		}
	}

	public void sendCommand(TARequest request) {
		doCommand(R.string.ExchangeMoneyCommand, request,
				new TAIResponseListener() {
					@Override
					public void onStart() {
					}

					@Override
					public void onSuccess(TAResponse response) {
						Intent data=new Intent();
						// This broadcast action lets any registered wallet screen reload its
						// balance after the purchase.
						data.setAction("com.youwo.refresh.my.wallet");
						sendBroadcast(data);
						// back() runs before the button is reset and the toast is shown; the toast
						// uses mAct because this inside the listener is the listener itself.
						back();
						btn_confirm.setEnabled(true);
						btn_confirm.setText("确定");
						Toast.makeText(mAct, "购买成功", Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onRuning(TAResponse response) {
					}

					@Override
					public void onFinish() {
					}

					@Override
					public void onFailure(TAResponse response) {
						// On failure the button text and state go back to their idle values so the
						// user can retry.
						btn_confirm.setEnabled(true);
						btn_confirm.setText("确定");
						Toast.makeText(mAct, "钻石购买失败！", Toast.LENGTH_SHORT)
								.show();
					}
				});
		
	}
	// 处理回退按钮
	@Override
	public void onBackPressed() {
		// The back key only finishes this activity, the same as the on-screen back button.
		justFinishCurrent();
	}

}
