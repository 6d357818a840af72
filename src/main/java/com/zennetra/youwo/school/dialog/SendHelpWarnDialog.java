/*
 * Shows a themed dialog that explains one of two in-app currencies, chosen by a flag fixed at
 * construction. onCreate sets the layout and calls initView, which looks up the views and attaches
 * the caller's listener to the button. It then calls initData, which fills the title and body and
 * either labels the button for recharging or hides it along with its divider line.
 */
package com.zennetra.youwo.school.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.zennetra.youwo.school.R;

public class SendHelpWarnDialog extends Dialog {
	private Button bt_charge;
	private TextView tv_send_help_title,tv_title_content;
	private boolean mIsMoneyMode;
	private View.OnClickListener mOnClickListener;
	private View base_line;
	/**
	 * Leaves the flag false and the listener null, so the dialog shows the non-cash explanation
	 * with its button hidden.
	 */
	public SendHelpWarnDialog(Context context) {
		super(context, R.style.myDialogTheme);
	}

	/**
	 * The isEditMode argument is stored as mIsMoneyMode; true selects the cash text and a visible
	 * recharge button.
	 */
	public SendHelpWarnDialog(Context context, boolean isEditMode,View.OnClickListener listener) {
		super(context, R.style.myDialogTheme);
		mIsMoneyMode = isEditMode;
		mOnClickListener = listener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Window dialogWindow = getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		setContentView(R.layout.youwo_send_help_dailog);
		dialogWindow.setAttributes(lp);
		
		// initView must run first, because initData writes to the views it looks up.
		initView();
		initData();
	}

	private void initView() {
		bt_charge = (Button) findViewById(R.id.bt_send_charge);
		base_line = findViewById(R.id.base_send_line);
		tv_send_help_title = (TextView) findViewById(R.id.tv_send_help_title);
		tv_title_content = (TextView) findViewById(R.id.tv_title_content);
		bt_charge.setOnClickListener(mOnClickListener);
	}

	private void initData() {
		if(mIsMoneyMode){
			//显示现金模式描述界面
			tv_send_help_title.setText("什么是现金?");
			tv_title_content.setText("现金是发单者给接单者的报酬奖励，成功完成订单即可获得现金，打赏分为试金石奖励和现金两种。");
			bt_charge.setText("充值");
		}else{
			//显示试金石模式界面
			tv_send_help_title.setText("什么是试金石?");
			tv_title_content.setText("试金石是用来发单、兑换实物和虚拟奖品，软件内发行的虚拟流通货币，试金石可以通过限时活动和每日登陆获得.");
			bt_charge.setVisibility(View.GONE);
			base_line.setVisibility(View.GONE);
		}
	}

	/**
	 * Returns the same literal that initData puts on the button in cash mode.
	 */
	public String getChargeType(){
		return "充值";
	}
}
