/*
 * Asks the user for a reward amount in one of two currencies and passes it to an
 * InputDialogCallback. The money type given to the constructor picks the hint, the length limit
 * and the minimum: five characters and lowestDiamondCount for Macro.MONEY_TYPE_TOUCH_STONE, four
 * characters and lowestCashCount otherwise. Confirm parses the field, turns the hint red and keeps
 * the dialog open for values below the minimum, and otherwise calls back, hides the keyboard and
 * dismisses.
 */
package com.zennetra.youwo.school.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.zennetra.youwo.school.R;
import com.zennetra.youwo.school.view.mylistener.InputDialogCallback;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lorletec.ywtx.hx.chat.utils.SumUtils;

import domian.Macro;

/**
 * 输入悬赏金额的弹框
 * 
 */
public class MoneyInputDialog extends Dialog {
	private Context mContext;

	private InputDialogCallback mInputCallback;

	@ViewInject(R.id.et_input_amount)
	private EditText et_input_amount;
	@ViewInject(R.id.tv_input_confirm)
	private TextView tv_input_confirm;
	@ViewInject(R.id.tv_input_cancel)
	private TextView tv_input_cancel;
	@ViewInject(R.id.tv_hint)
	private TextView tv_hint;

	private InputMethodManager inputMethodManager;// 输入框的管理器
	
	/**
	 * Used only to build the hint text in onCreate.
	 */
	private int mAmount;// 当前货币余额

	private int mMoneyType;//货币类型：试金石或现金
	
	/**
	 * These are public and read at click time, so changing them after onCreate changes the check
	 * but not the hint text.
	 */
	public int lowestDiamondCount;// 最低的发放试金石数量
	public int lowestCashCount;// 最低的发放现金数量
	
	public MoneyInputDialog(Context context, InputDialogCallback callback, int amount, int type,
                            int lowestDiamonds, int lowestCash) {
		super(context, R.style.myDialogTheme);
		this.mContext = context;
		this.mInputCallback = callback;
		this.mAmount = amount;
		this.mMoneyType = type;
		lowestDiamondCount = lowestDiamonds;
		lowestCashCount = lowestCash;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = getLayoutInflater().inflate(R.layout.money_input_dialog,
				null);
		setContentView(view);
		ViewUtils.inject(this, view);
		inputMethodManager = (InputMethodManager) mContext
				.getSystemService(Context.INPUT_METHOD_SERVICE);

		// The hint and filter are set only here, so setAmount or setMoneyType after the dialog is
		// created change neither; the confirm handler reads mMoneyType again on each click.
		if(mMoneyType == Macro.MONEY_TYPE_TOUCH_STONE) {
			et_input_amount.setHint("可悬赏钻石余额: " + mAmount);
			// Caps the field at five characters, for example 99999 if only digits are typed.
			InputFilter[] filters = { new InputFilter.LengthFilter(5) };
			et_input_amount.setFilters(filters);
			tv_hint.setText("至少发布的悬赏" + lowestDiamondCount + "钻石");
		}else{
			// The balance is passed as text to SumUtils.calYuan for display.
			et_input_amount.setHint("可悬赏现金余额: " + SumUtils.calYuan(mAmount+""));
			InputFilter[] filters = { new InputFilter.LengthFilter(4) };
			et_input_amount.setFilters(filters);
			tv_hint.setText("至少发布的悬赏" + lowestCashCount + "元");
		}

		tv_input_confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String moneyAmount = et_input_amount.getText().toString();
				int moneyNum;
				if(mMoneyType == Macro.MONEY_TYPE_TOUCH_STONE) {
					// An empty field counts as 0; with lowestDiamondCount 10 it fails the check, a
					// warning shows, the hint turns red and the dialog stays open.
					if (moneyAmount != null && moneyAmount.equals("")) {
						moneyNum = 0;
					} else {
						moneyNum = Integer.parseInt(moneyAmount);
					}
					if (moneyNum < lowestDiamondCount) {
						Toast.makeText(mContext, "悬赏钻石不能少于" + lowestDiamondCount, Toast.LENGTH_SHORT).show();
						setTextWarningColor();
						return;
					}
				}else{
					if (moneyAmount != null && moneyAmount.equals("")) {
						moneyNum = 0;
					} else {
						moneyNum = Integer.parseInt(moneyAmount);
					}
					if (moneyNum < lowestCashCount) {
						Toast.makeText(mContext, "悬赏现金不能少于" + lowestCashCount+"元", Toast.LENGTH_SHORT).show();
						setTextWarningColor();
						return;
					}
				}

				// The callback gets the whole number as typed; the cash minimum it passed is the
				// count the hint labels as yuan.
				mInputCallback.getInputData(moneyNum);// 把输入的金额返回给调用方

				// The keyboard is hidden only when the input manager reports it active.
				if (inputMethodManager.isActive()) {
					inputMethodManager.hideSoftInputFromWindow(
							et_input_amount.getWindowToken(), 0);// 点击确定后软键盘会消失
				}

				dismiss();
			}
		});

		tv_input_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

		// The confirm view carries the edit field as its tag.
		tv_input_confirm.setTag(et_input_amount);
	}

	/**
	 * 设置字体提醒为红色
	 */
	private void setTextWarningColor() {
		// Nothing here resets the colour, so the hint stays red after a later valid entry.
		tv_hint.setTextColor(mContext.getResources().getColor(R.color.send_help_money_insufficient));
	}

	/**
	 * 货币余额
	 */
	public void setAmount(int temp) {
		mAmount = temp;
	}

	public void setMoneyType(int type){
		this.mMoneyType = type;
	}

	@Override
	public void dismiss() {
		super.dismiss();
	}

}
