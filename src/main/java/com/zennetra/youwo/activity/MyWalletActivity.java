/*
 * Shows the user's wallet as a web page in a Crosswalk view, loaded from a URL built from the
 * current user's uid and phone. The page talks to the app through JsObject, which is registered as
 * "sendToAndroidWallet". sendMsg passes an operation code through mHandler to showPopupWindow,
 * which opens the charge, withdraw or mall screen. sendMoney writes the page's cash and diamond
 * totals into the stored user info. The activity is also a user-info callback, so when the current
 * user's info changes it pushes the new totals back into the page; the callback is removed in
 * onDestroy.
 */
package com.zennetra.youwo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.zennetra.youwo.R;
import com.zennetra.youwo.manager.PhpParamsManager;
import com.zennetra.youwo.manager.UserInfoManager;
import com.zennetra.youwo.php.HttpGetMyWallet;
import com.zennetra.youwo.php.bean.UserInfo;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.ta.TAActivity;

import org.xwalk.core.JavascriptInterface;
import org.xwalk.core.XWalkResourceClient;
import org.xwalk.core.XWalkView;
import org.xwalk.core.internal.ExtendsXWalkWebView;

@ContentView(R.layout.youwo_activity_my_wallet)
public class MyWalletActivity extends TAActivity implements UserInfoManager.UpdataUserInfoCallBack{

	public static final String TAG = "MyWalletActivity--->";

	@ViewInject(R.id.tv_title)
	private TextView tv_title;
	@ViewInject(R.id.mylayout)
	private SwipeRefreshLayout swipeLayout;
	@ViewInject(R.id.web_wallet)
	private ExtendsXWalkWebView mWebView;

	private final int GET_WALLET_DATA_SUC = 1;
	private final int OPERATION_TYPE_SUC = 2;
	public static final int SDK_PAY_FLAG = 16;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Toolbar toolbar = (Toolbar) findViewById(R.id.in_1);
		setSupportActionBar(toolbar);
		showWebView();
		// 设置刷新效果的颜色
		swipeLayout.setColorScheme(android.R.color.holo_blue_bright,
				android.R.color.holo_green_light,
				android.R.color.holo_orange_light,
				android.R.color.holo_red_light);
		// The web view is given the swipe layout so that it can drive the pull-to-refresh gesture.
		mWebView.setSwipeLayout(swipeLayout);

		//如果金钱变化，需要更新钱包里的值
		UserInfoManager.instance.addUpdateCallBack(this);
	}

	private void showWebView() { 
		String phone = UserInfoManager.instance.getMyUserInfo().phone;
		// The URL is built from the stored uid and phone, with null as the third argument.
		mWebView.loadUrl(HttpGetMyWallet.GetUrl(UserInfoManager.instance.getMyUserInfo().uid, phone, null));
		mWebView.addJavascriptInterface(new JsObject(), "sendToAndroidWallet");
		XWalkResourceClient client = new XWalkResourceClient(mWebView)
		{
			@Override
			public void onLoadFinished(XWalkView view, String url)
			{
				super.onLoadFinished(view, url);
				// Once the page has loaded, the toolbar title is taken from the page's own title.
				tv_title.setText(view.getTitle());
			}
		};
		mWebView.setResourceClient(client);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The Crosswalk view has its own lifecycle and is destroyed here along with the activity.
		mWebView.onDestroy();
		UserInfoManager.instance.removeUpdateCallBack(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results and new intents are forwarded because the embedded view handles flows it started
		// itself, such as file choosers.
		mWebView.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		mWebView.onNewIntent(intent);
	}

	@OnClick(R.id.iv_top_left)
	public void backClick(View view) {
		onBackPressed();
	}
	@Override
	public void onBackPressed() {
		// Back first steps through the page's history and only leaves the activity once the
		// history is empty.
		if (mWebView.canGoBack()) {
			mWebView.goBack();
		} else {
			super.onBackPressed();
		}
	}

	public class JsObject {
		@JavascriptInterface
		public void sendMsg(String moneyType) {
			// An empty or null code is ignored.
			if (!TextUtils.isEmpty(moneyType)) {
				Message msg = Message.obtain();
				msg.what = OPERATION_TYPE_SUC;
				msg.obj = moneyType;
				// The code goes through mHandler, which was created on the main thread, so the
				// activity starts happen on that thread's message loop.
				mHandler.sendMessage(msg);
			}
		}

		@JavascriptInterface
		public void sendMoney(String cash, String diamond){
			UserInfo userInfo = UserInfoManager.instance.getMyUserInfo();
			// Integer.parseInt throws a NumberFormatException if the page sends a value that is
			// not a whole number, and then neither total is stored.
			userInfo.cash = Integer.parseInt(cash);
			userInfo.diamond = Integer.parseInt(diamond);
			UserInfoManager.instance.AddUserInfo(userInfo, false);
		}
	}

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case OPERATION_TYPE_SUC:
				String moneyType = (String) msg.obj;
				showPopupWindow(moneyType);
				break;
			default:
				break;
			}
		}
	};

	private void showPopupWindow(String moneyType) {
		// Codes "0" and "2" both open the charge screen, with moneyType 1 and 2. Code "1" opens
		// the withdraw screen. Code "3" opens the mall URL in a single-page web screen. Any other
		// code does nothing.
		if (moneyType.equals("0")) {
			Intent intent = new Intent(this, ChargeAcitivty.class);
			intent.putExtra("moneyType", 1);
			startActivity(intent);
		} else if (moneyType.equals("1")) {
			Intent intent = new Intent(this, WithdrawalAcitivty.class);
			startActivity(intent);
		} else if (moneyType.equals("2")) {
			Intent intent = new Intent(this, ChargeAcitivty.class);
			intent.putExtra("moneyType", 2);
			startActivity(intent);
		} else if (moneyType.equals("3")){
			String html = PhpParamsManager.instance.getMallUrl();
			Intent intent = new Intent(this, SquareHtmlActivity.class);
			intent.putExtra("url", html);
			intent.putExtra("onlyOne", true);
			startActivity(intent);
		}
	}

	@Override
	public void onUserInfoUpdate(int uid) {
		// Only updates for the current user are pushed. The page call runs on the UI thread
		// because the callback can arrive on any thread; for example, cash 120 and diamond 5 load
		// "javascript:setRecentMoney(120,5)".
		if(uid == UserInfoManager.instance.getMyUserInfo().uid)
		{
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					int cash = UserInfoManager.instance.getMyUserInfo().cash;
					int diamond = UserInfoManager.instance.getMyUserInfo().diamond;
					mWebView.loadUrl("javascript:setRecentMoney("+cash+","+diamond+")");
				}
			});
		}
	}
}
