/*
 * Runs the inherited Umeng WeChat callback onCreate first, then replaces the content view with
 * this app's own layout.
 */
package com.zennetra.youwo.school.wxapi;

import android.os.Bundle;

import com.zennetra.youwo.school.R;
import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.wx_callback_layout);
	}
}
