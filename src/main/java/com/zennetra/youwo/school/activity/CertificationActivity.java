/*
 * Hosts a Crosswalk XWalkView that loads the real-name certification page for the logged-in user,
 * passing LoginCommand.uid as the uid query parameter. Page scripts can read the uid back through
 * the "certificate" JavaScript interface. Pull-to-refresh reloads the current URL. Activity
 * results, new intents and destruction are passed on to the web view.
 */
package com.zennetra.youwo.school.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.webkit.ValueCallback;
import android.widget.TextView;

import com.zennetra.youwo.school.R;
import com.zennetra.youwo.school.command.LoginCommand;
import com.lorletec.ywtx.utils.IPAddressConfig;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.ta.TAActivity;

import org.xwalk.core.JavascriptInterface;
import org.xwalk.core.XWalkView;

/**
 * 实名认证
 */
@ContentView(R.layout.youwo_activity_certification)
public class CertificationActivity extends TAActivity implements DialogInterface.OnDismissListener {
	public ValueCallback<Uri> mUploadMessage;
	@ViewInject(R.id.tv_close)
	private TextView tv_close;
	@ViewInject(R.id.web_wallet)
	private XWalkView mWebView;
	@ViewInject(R.id.tv_title)
	private TextView tv_title;
	@ViewInject(R.id.mylayout)
	private SwipeRefreshLayout swipeLayout;
	/**
	 * Copy of LoginCommand.uid taken at the end of onCreate; JsObject.getUid returns it.
	 */
	private String usetInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		tv_title.setText("实名认证");
		showWebView();
		swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Reloads whatever URL is currently shown and clears the refresh spinner at once
				// instead of waiting for the page to load.
				mWebView.load(mWebView.getUrl(), null);
				swipeLayout.setRefreshing(false);
			}
		});
		showWebView();

		swipeLayout.setColorScheme(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
				android.R.color.holo_orange_light, android.R.color.holo_red_light);
		tv_close.setVisibility(View.INVISIBLE);
		usetInfo = LoginCommand.uid;
	}

	private void showWebView() {
		mWebView.load(IPAddressConfig.CERTIFICATION + "?uid=" + LoginCommand.uid, null);
		// Exposes JsObject to page scripts under the name "certificate"; only its methods marked
		// @JavascriptInterface can be called.
		mWebView.addJavascriptInterface(new JsObject(), "certificate");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mWebView.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results are handed straight to the web view without calling the superclass method.
		mWebView.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		mWebView.onNewIntent(intent);
	}

	@OnClick(R.id.tv_back)
	public void backClick(View v) {
		finish();
	}

	@Override
	public void onBackPressed() {
		finish();
	}

	public class JsObject {
		@JavascriptInterface
		public String getUid() {
			// Concatenating with "" turns a null uid into the string "null" rather than returning
			// null.
			return usetInfo + "";
		}
	}

	@Override
	public void onDismiss(DialogInterface dialog) {

	}
}
