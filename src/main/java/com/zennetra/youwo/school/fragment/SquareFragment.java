/*
 * Hosts a web page in a fragment and lets that page's scripts trigger native actions. Those
 * actions are joining and opening group chats, opening the order, hotspot, submission and QR
 * scanner screens, reading the logged-in user's profile, and starting a payment. Script calls
 * arrive through the two bridge objects, which run off the main thread, so most of them store
 * their inputs in fields and post a message to mHandler, whose switch does the UI work. Joining a
 * group goes getMessage → GAIN_GROUP_ID_SUC → enterGroup → a background join → ENTER_GROUP_SUC or
 * ENTER_GROUP_FAIL. Payment goes toAndroidPay → order verification request → orderCallBack →
 * VERITY_SUC → purchase command, with mBuyParamBean carrying the order data through every step.
 */
package com.zennetra.youwo.school.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.easemob.chat.EMChat;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.exceptions.EaseMobException;
import com.zennetra.youwo.school.R;
import com.zennetra.youwo.school.activity.MipcaActivityCapture;
import com.zennetra.youwo.school.application.MyApplication;
import com.zennetra.youwo.school.bean.BuyParamBean;
import com.zennetra.youwo.school.bean.LoginHXBean;
import com.zennetra.youwo.school.command.LoginCommand;
import com.zennetra.youwo.school.custom.view.MyLayout;
import com.zennetra.youwo.school.view.utils.BDUtil;
import com.zennetra.youwo.school.view.utils.UpdatePersonInfoUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.ta.TAFragmentActivity;
import com.ta.mvc.common.TAIResponseListener;
import com.ta.mvc.common.TARequest;
import com.ta.mvc.common.TAResponse;
import com.lorletec.ywtx.hx.chat.utils.Tools;
import com.lorletec.ywtx.utils.IPAddressConfig;
import com.lorletec.ywtx.utils.PHPAgent;
import com.lorletec.ywtx.utils.T;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 广场页面
 */
public class SquareFragment extends Fragment {

	private View mainRootView;

	@ViewInject(R.id.web_square)
	private WebView mWebView;
	@ViewInject(R.id.tv_title)
	private TextView tv_title;
	@ViewInject(R.id.mylayout)
	private MyLayout myLayout;
	@ViewInject(R.id.ll_back)
	private LinearLayout ll_back;

	/**
	 * Message codes handled by mHandler's switch; each is posted from a bridge method, a
	 * background thread or a network callback, so the matching work runs on the handler's thread.
	 */
	private final int GAIN_GROUP_ID_SUC = 1;
	private final int ENTER_GROUP_SUC = 2;
	private final int ENTER_GROUP_FAIL = 3;
	private final int VERITY_SUC = 4;
	private final int SCAN_QR_CODE = 5;// 扫码
	/**
	 * Maps each page URL to its title; onReceivedTitle fills it, and onPageFinished reads it to
	 * restore the header title and to decide whether the back control shows.
	 */
	private Map<String, String> mUrls = new HashMap<String, String>();

	/**
	 * Created without an explicit Looper, so it delivers on the thread that constructs the
	 * fragment; this lets join threads and script-bridge calls hand their results over for toasts
	 * and activity starts.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(final android.os.Message msg) {
			switch (msg.what) {
			case GAIN_GROUP_ID_SUC:
				enterGroup();
				break;
			case ENTER_GROUP_SUC:
				// Reports the joined group with its id parsed to a long, its name and the value 1,
				// then shows the toast and opens the chat for the id carried in msg.obj.
				BDUtil.sendHelpParams(
						Tools.getSendHelpJson(
								Tools.getLong(enterGroupId),
								enterGroupName,
								1),
						callBack);

				T.showShort(mActivity, "加入话题成功");
				startChat((String) msg.obj);
				break;
			case ENTER_GROUP_FAIL:
				T.showShort(mActivity, "加入话题失败");
				break;
			case VERITY_SUC:
				// By this point toAndroidPay and then orderCallBack have filled mBuyParamBean; the
				// purchase command's success or failure payload is shown as a toast string.
				TARequest request = new TARequest();
				request.setData(mBuyParamBean);
				MyApplication.instance.doCommand(
						MyApplication.instance
								.getString(R.string.BuyGoodsCommand), request,
						new TAIResponseListener() {

							@Override
							public void onStart() {

							}

							@Override
							public void onSuccess(TAResponse mSuccess) {
								T.showShort(MyApplication.instance,
										(String) mSuccess.getData());
							}

							@Override
							public void onRuning(TAResponse mCurrentData) {

							}

							@Override
							public void onFinish() {

							}

							@Override
							public void onFailure(TAResponse mFailure) {

								T.showShort(MyApplication.instance,
										(String) mFailure.getData());
							}
						}, false, false);
				break;
			case SCAN_QR_CODE:
				// Reached through the handler because openQrcode is called on the script-bridge
				// thread; type 1 is passed to the scanner as is.
				Intent intent = new Intent(mActivity, MipcaActivityCapture.class);
				intent.putExtra("type", 1);
				startActivity(intent);
				break;
			}
		};
	};
	/**
	 * Ids of the groups the user already belongs to, rebuilt on each enterGroup call.
	 */
	private List<String> mGroups = null;

	/**
	 * Target group set by getMessage and read later by enterGroup, its join thread and the
	 * ENTER_GROUP_SUC branch, so a second getMessage before those finish replaces it.
	 */
	private String enterGroupId = "";
	private String enterGroupName = "";
	/**
	 * Set in onActivityCreated and null until then; startChat and the handler's toasts depend on
	 * it.
	 */
	private TAFragmentActivity mActivity;
	/**
	 * One shared order record: toAndroidPay sets category, order id and remark, orderCallBack then
	 * overwrites the order id and adds the verified fields, and VERITY_SUC sends it.
	 */
	private BuyParamBean mBuyParamBean = new BuyParamBean();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mainRootView = inflater.inflate(R.layout.youwo_square_main, container,
				false);
		// Injection must come before showWebView and setCanSlide, which use the injected view
		// fields.
		ViewUtils.inject(this, mainRootView);
		showWebView();
		myLayout.setCanSlide(true);
		return mainRootView;
	}

	/**
	 * If the chat session is not logged in, this call only starts a login and ends without
	 * joining, so the join waits for a later call. Otherwise, with joined groups ["a","b"],
	 * enterGroupId "b" opens the chat at once, while "c" or an empty group list starts a join on a
	 * new thread.
	 */
	private void enterGroup() {
		if (!EMChat.getInstance().isLoggedIn()) {
			loginHx();
		} else {
			mGroups = new ArrayList<String>();
			List<EMGroup> groups = EMGroupManager.getInstance().getAllGroups();
			if (groups != null && groups.size() > 0) {
				for (EMGroup emGroup : groups) {
					mGroups.add(emGroup.getGroupId());
				}

				if (mGroups.contains(enterGroupId))
					startChat(enterGroupId);
				else
					new Thread(new Runnable() {

						@Override
						public void run() {
							// 加入群聊
							try {
								EMGroupManager.getInstance()
										.joinGroup(enterGroupId);
								Message obtain = Message.obtain();
								obtain.what = ENTER_GROUP_SUC;
								obtain.obj = enterGroupId;
								mHandler.sendMessage(obtain);
							} catch (EaseMobException e) {
								e.printStackTrace();
								mHandler.sendEmptyMessage(ENTER_GROUP_FAIL);
							}
						}
					}).start();
			} else {// 没进入过群聊，也没创建过群聊
				// Same join path as above, taken when the user belongs to no groups at all.
				new Thread(new Runnable() {

					@Override
					public void run() {
						// 加入群聊
						try {
							EMGroupManager.getInstance().joinGroup(enterGroupId);
							Message obtain = Message.obtain();
							obtain.what = ENTER_GROUP_SUC;
							obtain.obj = enterGroupId;
							mHandler.sendMessage(obtain);
						} catch (EaseMobException e) {
							e.printStackTrace();
							mHandler.sendEmptyMessage(ENTER_GROUP_FAIL);
						}
					}
				}).start();
			}
		}
	}

	/**
	 * Opens the chat screen for groupId with chatType 2 and isPublic true; it uses mActivity, so
	 * it must run after onActivityCreated.
	 */
	private void startChat(String groupId) {
		Bundle bundle = new Bundle();
		bundle.putInt("chatType", 2);
		bundle.putString("groupId", groupId);
		bundle.putBoolean("isPublic", true);
		mActivity.doActivity(R.string.YouWoChatActivity, bundle);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		mActivity = (TAFragmentActivity) getActivity();
	}

	/**
	 * Wires the WebView so that titles go into mUrls and the header, Back walks the page history,
	 * and every link goes to a separate activity. It then enables JavaScript, loads the configured
	 * square URL and registers the two bridges under the script names squareData and jsAndroid.
	 */
	private void showWebView() {
		mWebView.requestFocus();
		mWebView.setWebChromeClient(new WebChromeClient() {

			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
			}

			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
				// Keyed by the view's current URL so onPageFinished can find it; the header is
				// also set here directly, since the title can arrive after the page has finished.
				mUrls.put(view.getUrl(), title);
				tv_title.setText(title);
			}
		});

		mWebView.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Consumes only the key-down of Back, and only when there is history; otherwise it
				// returns false so the host activity handles Back.
				boolean result = false;
				if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()
						&& event.getAction() == KeyEvent.ACTION_DOWN) {
					mWebView.goBack();
					result = true;
				}
				return result;
			}
		});
		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if(url.equals(IPAddressConfig.MALL_URL)){
					Bundle bundle =new  Bundle();
					bundle.putString("url", url);
					((TAFragmentActivity)getActivity()).doActivity(R.string.YouwoMallHtmlActivity, bundle);
				}else{
					Bundle bundle =new  Bundle();
					bundle.putString("url", url);
					((TAFragmentActivity)getActivity()).doActivity(R.string.SquareHtmlActivity, bundle);
				}
				return true;
			}
			
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// Only pages whose title was recorded update the header; the back control is
				// hidden on the page titled "广场" and shown on any other.
				if(mUrls.get(url) != null){
					//每次加载页面后判断标题，改变标题的值
					tv_title.setText(mUrls.get(url));
					if(!mUrls.get(url).equals("广场")){
						ll_back.setVisibility(View.VISIBLE);
					}else{
						ll_back.setVisibility(View.INVISIBLE);
					}
				}
			}
			
		});
		WebSettings webSettings = mWebView.getSettings();

		webSettings.setJavaScriptEnabled(true);
		webSettings.setDefaultTextEncodingName("utf-8");
		webSettings.setSupportZoom(false);
		webSettings.setBuiltInZoomControls(false);
		mWebView.loadUrl(PHPAgent.getConfigParams("squareUrl"));
		mWebView.addJavascriptInterface(new JsObject(), "squareData");
		mWebView.addJavascriptInterface(new JsObject2(), "jsAndroid");
	}

	/**
	 * Exposed to page scripts as squareData; its methods run on the WebView's bridge thread, not
	 * the main thread.
	 */
	public class JsObject {

		@JavascriptInterface
		public void getMessage(String groupId, String groupName) {// 设置前台属性时添加@JavascriptInterface
			// Empty or null group ids are ignored, so enterGroupId keeps its previous value.
			if (TextUtils.isEmpty(groupId))
				return;
			enterGroupId = groupId;
			enterGroupName = groupName;
			Message obtain = Message.obtain();
			obtain.what = GAIN_GROUP_ID_SUC;
			obtain.obj = groupId;
			mHandler.sendMessage(obtain);
		}

		@JavascriptInterface
		public void enterOrder(long orderId, long createId) {
			Bundle bundle = new Bundle();
			bundle.putLong("orderId", orderId);
			bundle.putLong("createId", createId);
			((TAFragmentActivity) getActivity()).doActivity(
					R.string.YouwoOrderDetialActivity, bundle);
		}

		@JavascriptInterface
		public String getData() {
			// Returns the ids of joined public groups as ArrayList.toString text, e.g. "[g1, g2]",
			// or "[]" when none are public.
			List<String> temps = new ArrayList<String>();
			List<EMGroup> groups = EMGroupManager.getInstance().getAllGroups();
			for (EMGroup emGroup : groups) {
				if (emGroup.isPublic())
					temps.add(emGroup.getGroupId());// 拿到所有公开群聊的ID
			}

			return temps.toString();
		}

		@JavascriptInterface
		public String getInfo() {
			// Builds uid, nickname, gender and age, where age comes from the birthday string with
			// "0000" appended. If that parse fails, the other fields are still returned without
			// age; a JSONException keeps whatever fields were already put.
			JSONObject jsonObject = new JSONObject();
			try {
				jsonObject.put("uid", "" + LoginCommand.uid);
				jsonObject.put("nickname", new String(
						LoginCommand.loginUserBaseInfo.nickName));
				jsonObject.put("gender", LoginCommand.loginUserBaseInfo.gender);
				try {
					jsonObject.put(
							"age",
							UpdatePersonInfoUtils
									.getCurrentAgeByBirthdate(LoginCommand.loginUserBaseInfo.birthday + "0000"));
				} catch (ParseException e) {
					e.printStackTrace();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

			return jsonObject.toString();
		}

		@JavascriptInterface
		public void enterHotspot() {
			((TAFragmentActivity) getActivity())
					.doActivity(R.string.HotPointActivity);
		}

		@JavascriptInterface
		public void submitTalk() {
			((TAFragmentActivity) getActivity())
					.doActivity(R.string.SubMissionActivity);
		}
		//点击二维码
		@JavascriptInterface
		public void openQrcode() {
			// Posted to mHandler so the scanner starts on the handler's thread.
			mHandler.sendEmptyMessage(SCAN_QR_CODE);
		}

	}

	/**
	 * Exposed to page scripts as jsAndroid.
	 */
	public class JsObject2 {
		/**
		 * 获取用户基本信息
		 */
		@JavascriptInterface
		public String GetUserInfo() {
			// Same fields as getInfo plus money, the cash balance, and sjs from the user detail
			// record.
			JSONObject jsonObject = new JSONObject();
			try {
				jsonObject.put("uid", "" + LoginCommand.uid);
				jsonObject.put("nickname", new String(
						LoginCommand.loginUserBaseInfo.nickName));
				jsonObject.put("gender", LoginCommand.loginUserBaseInfo.gender);
				jsonObject.put("money",
						LoginCommand.userDetailBean.getCashMoney());
				jsonObject.put("sjs", LoginCommand.userDetailBean.getSjs());
				try {
					jsonObject.put(
							"age",
							UpdatePersonInfoUtils
									.getCurrentAgeByBirthdate(LoginCommand.loginUserBaseInfo.birthday
											+ "0000"));
				} catch (ParseException e) {
					e.printStackTrace();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return jsonObject.toString();
		}

		@JavascriptInterface
		public void toAndroidPay(String orderId, String remark, int cateId) {
			// Stores the page's order data first, because orderCallBack and VERITY_SUC later send
			// this same bean; the verification request itself carries only cateId and orderId.
			mBuyParamBean.setCateId(cateId);
			mBuyParamBean.setOrderId(orderId);
			mBuyParamBean.setRemark(remark);
			BDUtil.getOrderVerParams(
					Tools.getBuyJson(cateId, orderId), orderCallBack);
		}
	}

	/**
	 * Verifies an order before purchase. When ret is 0, it copies uid, orderId, ub, sjs, flag and
	 * source_id into mBuyParamBean and posts VERITY_SUC; any other ret shows the server's msg or a
	 * default text. A missing field or bad JSON shows the failure toast and stops.
	 */
	private RequestCallBack<String> orderCallBack = new RequestCallBack<String>() {

		@Override
		public void onFailure(HttpException error, String msg) {
			T.showShort(MyApplication.instance, "网络请求失败");
		}

		@Override
		public void onSuccess(ResponseInfo<String> responseInfo) {
			try {
				JSONObject mJsonObj = new JSONObject(responseInfo.result);
				int ret = mJsonObj.getInt("ret");
				if (ret == 0) {
					JSONObject dataObject = mJsonObj.getJSONObject("data");
					long uid = dataObject.getLong("uid");
					String orderId = dataObject.getString("orderId");
					int ub = dataObject.getInt("ub");
					int sjs = dataObject.getInt("sjs");
					int flag = dataObject.getInt("flag");
					int source_id = dataObject.getInt("source_id");
					mBuyParamBean.setFlag(flag);
					mBuyParamBean.setOrderId(orderId);
					mBuyParamBean.setSjs(sjs);
					mBuyParamBean.setSource_id(source_id);
					mBuyParamBean.setUb(ub);
					mBuyParamBean.setUid(uid);
					mHandler.sendEmptyMessage(VERITY_SUC);
				} else {
					T.showShort(MyApplication.instance, mJsonObj.optString("msg", "订单验证失败"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
				T.showShort(MyApplication.instance, "订单验证失败");
			}
		}

	};

	
	
	/**
	 * Logs in to chat with the application's stored credentials; the username is concatenated with
	 * "" to make it a String.
	 */
	private void loginHx() {
		TARequest request = new TARequest();
		LoginHXBean loginHxBean = new LoginHXBean();
		loginHxBean.setHxUsername(MyApplication.instance.getHXUsername()
				+ "");
		loginHxBean.setHxPassword(MyApplication.instance.getHXPassword());
		request.setData(loginHxBean);
		MyApplication.instance.doCommand(getString(R.string.LoginHXCommand),
				request, loginHxListener, false, false);
	}

	private TAIResponseListener loginHxListener = new TAIResponseListener() {

		@Override
		public void onStart() {

		}

		@Override
		public void onSuccess(TAResponse mSuccess) {

		}

		@Override
		public void onRuning(TAResponse mCurrentData) {

		}

		@Override
		public void onFinish() {

		}

		@Override
		public void onFailure(TAResponse mFailure) {

		}
	};
	
	
	/**
	 * Callback for the help-params report sent on ENTER_GROUP_SUC; it only parses the reply and
	 * reads status, without using the value.
	 */
	private RequestCallBack<String> callBack = new RequestCallBack<String>() {

		@Override
		public void onSuccess(ResponseInfo<String> responseInfo) {

			try {
				JSONObject jsonObject = new JSONObject(responseInfo.result);
				jsonObject.getInt("status");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onFailure(HttpException error, String msg) {

		}
	};


	public void setAlphaAnimation(float f) {
		
	}
	/**
	 * Goes back one page when history exists and otherwise does nothing.
	 */
	@OnClick(R.id.ll_back)
	public void backClick(View view){
		if(mWebView.canGoBack()){
			mWebView.goBack();
		}
	}
	
}
