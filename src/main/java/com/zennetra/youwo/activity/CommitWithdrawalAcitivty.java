/*
 * Confirms a submitted withdrawal by showing the amount and the account from the intent extras,
 * with an expected arrival time from Tools.getArrivetime(). Both the back button and the finish
 * button return to the previous screen.
 */
package com.zennetra.youwo.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.zennetra.youwo.R;
import com.zennetra.youwo.utils.Tools;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.ta.TAActivity;

@ContentView(R.layout.commit_withdrawal_activity_layout)
public class CommitWithdrawalAcitivty extends TAActivity {

	@ViewInject(R.id.tv_top_title)
	private TextView tv_title;
	
	@ViewInject(R.id.tv_withdrawal_money)
	private TextView tv_withdrawal_money;
	
	@ViewInject(R.id.tv_zhifubao)
	private TextView tv_zhifubao;
	
	@ViewInject(R.id.tv_time)
	private TextView tv_time;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Toolbar toolbar = (Toolbar) findViewById(R.id.in_1);
		// 把Toolbar当做ActionBar给设置进去
		setSupportActionBar(toolbar);
		tv_title.setText(R.string.withdrawal_cash);
		
		String withdrawCash=getIntent().getStringExtra("withdrawCash");
		String alipayAccountNumber=getIntent().getStringExtra("alipayAccountNumber");
		
		// If the "withdrawCash" extra is missing, getStringExtra gives null and the concatenation
		// shows "null元".
		tv_withdrawal_money.setText(withdrawCash+"元");
		tv_zhifubao.setText(alipayAccountNumber);
		// The arrival time is computed once, when the screen is created.
		tv_time.setText("预计到账时间 : "+Tools.getArrivetime());
	}
	
	@OnClick(2131559225)
	public void backClick(View view)
	{
		onBackPressed();
	}
	
	@OnClick(R.id.btn_finish)
	public void finishClick(View view)
	{
		onBackPressed();
	}
}
