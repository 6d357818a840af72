/*
 * Shows a web page whose address comes from the config key "redListUrl", under a title passed in
 * through processData. showWebView sets up the WebView once in onCreate: it clears cache and
 * history, enables JavaScript and keeps page loads inside the view. The system back key, the
 * WebView's own key listener and the back button all step back through page history first, and
 * finish this screen only when there is no history left.
 */
package com.zennetra.youwo.school.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.zennetra.youwo.school.R;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.ta.TAActivity;
import com.ta.mvc.common.TAResponse;
import com.lorletec.ywtx.utils.PHPAgent;

@ContentView(R.layout.youwo_activity_my_wallet)
public class RedManHtmlActivity extends TAActivity {

	/**
	 * Set from the Bundle in processData and shown in onCreate; it stays null if no Bundle
	 * arrived.
	 */
	private String title;//标题
	@ViewInject(R.id.tv_title)
	private TextView tv_title;
	//webview
	@ViewInject(R.id.web_wallet)
	private WebView mWebView;
	@Override
	public void processData(TAResponse response) {
		super.processData(response);
		Bundle data = (Bundle) response.getData();
		if(data!=null){
			title=data.getString("title");
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		 showWebView();
		 // The title is set after showWebView and relies on processData having run earlier.
		 tv_title.setText(title);
	}
	
	/**
	 * 用WebView模拟页面
	 */
	@SuppressLint("SetJavaScriptEnabled")
	private void showWebView() {
		mWebView.requestFocus();
		// Cache and history are cleared before loading, so canGoBack is false on the first page
		// and back closes the screen until the user follows a link.
		mWebView.clearCache(true);
		mWebView.clearHistory();
		mWebView.getSettings().setSupportZoom(false);
		mWebView.getSettings().setBuiltInZoomControls(false);
		mWebView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// Only the default behaviour runs here; no loading progress is shown.
				super.onProgressChanged(view, newProgress);
			}
		});

		// 有历史记录时按回退键让页面回退
		mWebView.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View view, int keyCode, KeyEvent event) {
				boolean consumed = false;
				// 按下的是回退键/并且有历史记录的情况下
				if (keyCode == KeyEvent.KEYCODE_BACK
						&& event.getAction() == KeyEvent.ACTION_DOWN
						&& mWebView.canGoBack()) {
					mWebView.goBack();
					consumed = true;
				}
				// Returning false passes the key on to the activity's onKeyDown.
				return consumed;
			}

		});
		// 监听操作 
		mWebView.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// The default WebViewClient returns false here, so links open inside this WebView
				// and not in another app.
				return super.shouldOverrideUrlLoading(view, url);
			}

		});
		WebSettings webSettings = mWebView.getSettings();
		// 设置支持javascript脚本
		webSettings.setJavaScriptEnabled(true);
		// 设置是否支持手势缩放
		webSettings.setBuiltInZoomControls(true);
		// 设置默认编码
		webSettings.setDefaultTextEncodingName("utf-8");
		// 加载需要显示的网页
		mWebView.loadUrl(PHPAgent.getConfigParams("redListUrl"));
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 点击手机上的返回键,返回上一层
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The key goes back in page history or finishes the screen, and is then consumed.
			if(mWebView.canGoBack()){
				mWebView.goBack();
			}else{
				justFinishCurrent();
			}
			// Returning true consumes every back press, so super never handles it.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	@OnClick(R.id.back)
	public void backClick(View v){
		 // Same history-first rule as the back key.
		 if(mWebView.canGoBack()){
			 mWebView.goBack();
		 }else{
			 justFinishCurrent();
		 }
	}
}
