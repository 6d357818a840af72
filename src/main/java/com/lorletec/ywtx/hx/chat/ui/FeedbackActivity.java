/*
 * A feedback screen built from its layout: the back button calls back(), and the send button only
 * shows a short toast.
 */
package com.lorletec.ywtx.hx.chat.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.zennetra.youwo.school.R;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.ta.TAActivity;
import com.lorletec.ywtx.utils.T;

@ContentView(R.layout.activity_feedback)
public class FeedbackActivity extends TAActivity {
	
	@ViewInject(R.id.ll_back)
	private LinearLayout ll_back;
	@ViewInject(R.id.ll_send)
	private LinearLayout ll_send;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@OnClick(R.id.ll_back)
	public void BackClick(View view) {
		back();
	}
	
	@OnClick(R.id.ll_send)
	public void SendClick(View view) {
		T.showShort(FeedbackActivity.this, "功能开发中.....");
	}
}
