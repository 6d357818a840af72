/*
 * Prompts for a reward amount in one of two currencies and hands a validated integer back through
 * InputDialogCallback. onCreate injects the views, then sets the hint, digit limit and minimum
 * text by money type: 2 means diamonds and any other value means cash. The confirm listener parses
 * the text and rejects amounts below the minimum with a toast and a warning-coloured hint.
 * Otherwise it calls the callback, hides the keyboard and dismisses. Amount and type are read in
 * onCreate, so their setters only take effect before the dialog is first shown.
 */
package com.zennetra.youwo.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.zennetra.youwo.R;
import com.zennetra.youwo.activity.SendHelpActivity;
import com.zennetra.youwo.listeners.InputDialogCallback;
import com.zennetra.youwo.manager.PhpParamsManager;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class MoneyInputDialog extends Dialog {
	@ViewInject(R.id.et_input_amount)
	private EditText et_input_amount;
	@ViewInject(R.id.tv_input_cancel)
	private TextView tv_input_cancel;
	@ViewInject(R.id.tv_input_confirm)
	private TextView tv_input_confirm;
	@ViewInject(R.id.tv_hint)
	private TextView tv_hint;

	private InputDialogCallback mInputCallback;
	private int mAmount;
	private InputMethodManager inputMethodManager;
	private Context mContext;
	private int mMoneyType;

	public MoneyInputDialog(Context context, InputDialogCallback callback,int amount,int moneyType) {
		super(context, R.style.myDialogTheme);
		mContext = context;
		mInputCallback = callback;
		mAmount = amount;
		mMoneyType = moneyType;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = getLayoutInflater().inflate(R.layout.money_input_dialog,null);
		setContentView(view);
		ViewUtils.inject(this, view);
		inputMethodManager = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
		
		if(mMoneyType == 2){
			et_input_amount.setHint("可悬赏钻石余额: " + mAmount);
			// Five digits cap a diamond entry at 99999; the cash branch uses four, capping it at
			// 9999.
			InputFilter[] filters={new InputFilter.LengthFilter(5)};
			et_input_amount.setFilters(filters);
			tv_hint.setText("至少发布的悬赏"+PhpParamsManager.instance.getLeastDiamond()+"钻石");
		}else{
			et_input_amount.setHint("可悬赏现金余额: " + mAmount);
			InputFilter[] filters={new InputFilter.LengthFilter(4)};
			et_input_amount.setFilters(filters);
			tv_hint.setText("至少发布的悬赏"+PhpParamsManager.instance.getLeastRMB()+"元");
		}

		tv_input_confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String moneyAmount = et_input_amount.getText().toString();
				int moneyNum = 0;
				if(mMoneyType == 2){
					// An empty field counts as 0 and then goes through the same minimum check as
					// typed input; any other text is parsed as a decimal integer.
					if (moneyAmount != null && moneyAmount.equals("")) {
						moneyNum = 0;
					} else {
						moneyNum = Integer.parseInt(moneyAmount);
					}
					if(moneyNum < SendHelpActivity.LOWEST_DIAMOND_COUNT){
						Toast.makeText(mContext, "悬赏钻石不能少于" + SendHelpActivity.LOWEST_DIAMOND_COUNT, Toast.LENGTH_SHORT).show();
						setTextWarningColor();
						return;
					}
				}else{
					if (moneyAmount != null && moneyAmount.equals("")) {
						moneyNum = 0;
					} else {
						moneyNum = Integer.parseInt(moneyAmount);
					}
					if(moneyNum < SendHelpActivity.LOWEST_CASH_COUNT){
						Toast.makeText(mContext, "悬赏现金不能少于" + SendHelpActivity.LOWEST_CASH_COUNT + "元", Toast.LENGTH_SHORT).show();
						setTextWarningColor();
						return;
					}
				}
				
				// Reached only once the amount meets the minimum for its type; the callback gets
				// the parsed integer before the soft keyboard is hidden and the dialog dismissed.
				mInputCallback.getInputData(moneyNum);
				if (inputMethodManager.isActive()) {
					inputMethodManager.hideSoftInputFromWindow(et_input_amount.getWindowToken(), 0);
				}
				MoneyInputDialog.this.dismiss();
			}
		});

		tv_input_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MoneyInputDialog.this.dismiss();
			}
		});
		
		tv_input_confirm.setTag(et_input_amount);
	}

	/**
	 * Colours the minimum-amount hint to flag a rejected entry; nothing resets the colour on later
	 * attempts.
	 */
	private void setTextWarningColor() {
		tv_hint.setTextColor(mContext.getResources().getColor(R.color.send_help_money_insufficient));
	}
	
	public void setAmount(int amount){
		mAmount = amount;
	}
	
	public void setMoneyType(int moneyType){
		mMoneyType = moneyType;
	}
	
	@Override
	public void dismiss() {
		super.dismiss();
	}
}
