/*
 * Shows a web page in a WebView and, for pages that pass PHPAgent.isOwnPage, attaches two
 * JavaScript bridges named "squareData" and "jsAndroid". Bridge methods run on the WebView's
 * binding thread, so most of them hand UI work to mHandler. mHandler then chains steps: group
 * lookup, then group join, then opening the chat; or order verification, then a purchase command.
 * Sharing is prepared in shareWeixin, and the share listener registered in onCreate sends the
 * stored red-packet URL once a share reports status 200. CustomWebChromeClient swaps the WebView
 * for full-screen custom views and records page titles per URL in mUrls.
 */
package com.zennetra.youwo.school.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.chat.EMChat;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.exceptions.EaseMobException;
import com.zennetra.youwo.school.R;
import com.zennetra.youwo.school.application.MyApplication;
import com.zennetra.youwo.school.bean.BuyParamBean;
import com.zennetra.youwo.school.bean.LoginHXBean;
import com.zennetra.youwo.school.command.LoginCommand;
import com.zennetra.youwo.school.view.utils.BDUtil;
import com.zennetra.youwo.school.view.utils.UpdatePersonInfoUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.ta.TAActivity;
import com.ta.mvc.common.TAIResponseListener;
import com.ta.mvc.common.TARequest;
import com.ta.mvc.common.TAResponse;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;
import com.lorletec.ywtx.hx.chat.myview.animations.Effectstype;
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
 * 
 * 描述: [一些二级页面]
 */
@ContentView(R.layout.youwo_activity_my_wallet)
public class SquareSecondHtmlActivity extends TAActivity {
	/**
	 * Maps each page URL to the title received for it. onReceivedTitle fills the map and
	 * onPageFinished reads it, so a page that finishes loading shows the title recorded for its
	 * URL.
	 */
	private Map<String, String> mUrls = new HashMap<String, String>();
	/**
	 * Copies "url" into mUrl, which showWebView loads, and "isMall" into mIsMall. A null Bundle
	 * leaves both defaults in place: an empty URL and false.
	 */
	public void processData(TAResponse response) {
		super.processData(response);
		Bundle bundle = (Bundle) response.getData();
		if (bundle != null) {
			mUrl = bundle.getString("url");
			mIsMall = bundle.getBoolean("isMall");
		}
	}

	@ViewInject(R.id.web_wallet)
	private WebView mWebView;

	@ViewInject(R.id.tv_title)
	private TextView tv_title;
	@ViewInject(R.id.share)
	private ImageView share;
	/**
	 * Container that holds either mWebView or the full-screen view passed to onShowCustomView,
	 * never both.
	 */
	@ViewInject(R.id.video_view)
	private FrameLayout mVideoView;
	
	@ViewInject(R.id.rl_top)
	private RelativeLayout rl_top;
	@ViewInject(R.id.ll_back)
	private LinearLayout ll_back;
	private UMSocialService mController;

    
    /**
     * mCustomView is non-null only while a full-screen custom view replaces the WebView.
     * mCustomViewCallback must be told when that view is hidden.
     */
    private CustomWebChromeClient mCustomWebChromeClient;
    private View mCustomView;
    private WebChromeClient.CustomViewCallback mCustomViewCallback;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// showWebView loads mUrl, so the URL from processData only takes effect if it is stored
		// before this call.
		showWebView();
		
		mController = UMServiceFactory.getUMSocialService("com.umeng.share");
		mSnsPostListener = new SocializeListeners.SnsPostListener() {
			
			@Override
			public void onStart() {
				
			}
			
			@Override
			public void onComplete(SHARE_MEDIA platform, int stCode, SocializeEntity entity) {
				// Only status 200 counts as success. Only then is the red-packet success URL that
				// shareWeixin stored sent.
				if (stCode == 200) {
					Toast.makeText(MyApplication.instance, "分享成功", Toast.LENGTH_SHORT).show();
					if (mRedSucUrl != null) {
						Log.v("share---url-->>>", mRedSucUrl);
						BDUtil.sendRedSuc(mRedSucUrl, null);
					}
				}
				// Cleared after every completion, successful or not, so a URL stored by one
				// shareWeixin call is used at most once.
				mRedSucUrl = null;
			}
		};
		mController.registerListener(mSnsPostListener);
		// Removes the SINA and TENCENT platforms from the share panel.
		mController.getConfig().removePlatform(SHARE_MEDIA.SINA, SHARE_MEDIA.TENCENT);
	}

	private void showWebView() {
		mWebView.setVisibility(View.VISIBLE);
		mWebView.requestFocus();
		mWebView.setBackgroundColor(0xff12ff);
		// 渐渐显示HTML
		Tools.starEStAnimation(Effectstype.Fadein, 1000, mWebView);
        	    
		 mCustomWebChromeClient = new CustomWebChromeClient();
	        
	        mWebView.setWebChromeClient(mCustomWebChromeClient);
		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Compares the target against the starting page rather than the current one. A
				// link that crosses between own-server and other pages opens a new instance of
				// this activity with only "url" set, and that instance decides on its own whether
				// to attach the JS bridges.
				if (PHPAgent.isOwnPage(url) != PHPAgent.isOwnPage(mUrl)) {
					// 跨站的链接在新页面中打开（js接口只给自己服务器的页面）
					Bundle bundle = new Bundle();
					bundle.putString("url", url);
					doActivity(R.string.SquareSecondHtmlActivity, bundle);
					return true;
				}

				// Links on the same side of the check load in this WebView, which keeps the
				// bridges attached at start.
				view.loadUrl(url);

				return super.shouldOverrideUrlLoading(view, url);
			}

 
			@Override
			public void onPageFinished(WebView view,  String url) {
				super.onPageFinished(view, url);
			// Only URLs whose title was recorded in mUrls change the title bar.
			if(mUrls.get(url) !=null){

					tv_title.setText(mUrls.get(url));
				}
			}
		}
				);
		WebSettings webSettings = mWebView.getSettings();
		// JavaScript must be on for the bridges added below to work.
		webSettings.setJavaScriptEnabled(true);
		webSettings.setBuiltInZoomControls(true);
		webSettings.setDefaultTextEncodingName("utf-8");

		// These two calls turn zoom off, overriding the setBuiltInZoomControls(true) made above.
		mWebView.getSettings().setSupportZoom(false);
		mWebView.getSettings().setBuiltInZoomControls(false);
		mWebView.loadUrl(mUrl);
		// js接口只给自己服务器的页面
		if (PHPAgent.isOwnPage(mUrl)) {
			mWebView.addJavascriptInterface(new JsObject(), "squareData");
			mWebView.addJavascriptInterface(new JsObject2(), "jsAndroid");
		}
	}
	
	/**
	 * Delegates to onHideCustomView, which returns at once when no custom view is shown.
	 */
	public void hideCustomView() {
		
        mCustomWebChromeClient.onHideCustomView();
    }
	
	/**
	 * Returns true when no custom view is shown, that is when mCustomView is null. onKeyDown uses
	 * the negation to detect full-screen mode.
	 */
	public boolean inCustomView() {
        return (mCustomView == null);
    }
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// BACK while a custom view is shown is consumed here and restores the WebView. Every other
		// key goes to the superclass.
		boolean ret = true;
        if ((keyCode == KeyEvent.KEYCODE_BACK) && !inCustomView()) {
        
            hideCustomView();
        } else {
        	ret = super.onKeyDown(keyCode, event);
        }
        return ret;
    }
	
	/**
	
	 * 描述: 群id
	
	 */
	private List<String> mGroups = null;

	/**
	
	 * 描述:  获取到群id
	
	 */
	private final int GAIN_GROUP_ID_SUC = 1;

	/**
	
	 * 描述:  加入话题成功
	
	 */
	private final int ENTER_GROUP_SUC = 2;

	/**
	
	 * 描述:  加入话题失败
	
	 */
	private final int ENTER_GROUP_FAIL = 3;
	private String enterGroupId = "";
	private String enterGroupName = "";
	/**
	
	 * 描述: [加入群]
	
	 */
	private void enterGroup() {

		if(EMChat.getInstance().isLoggedIn()){
			mGroups = new ArrayList<String>();
			List<EMGroup> groups = EMGroupManager.getInstance().getAllGroups();
			if (groups != null && groups.size() > 0) {
				for (EMGroup group : groups) {
					mGroups.add(group.getGroupId());
				}
				if (mGroups.contains(enterGroupId)) {
					startChat(enterGroupId);
				} else {
					new Thread(new Runnable() {

						@Override
						public void run() {

							try {
								EMGroupManager.getInstance().joinGroup(
										enterGroupId);
								Message msg = Message.obtain();
								msg.what = ENTER_GROUP_SUC;
								msg.obj = enterGroupId;
								mHandler.sendMessage(msg);
							} catch (EaseMobException e) {

								e.printStackTrace();
								mHandler.sendEmptyMessage(ENTER_GROUP_FAIL);
							}
						}
					}).start();


				}

			}else{
				new Thread(new Runnable() {
					
					@Override
					public void run() {
						
						try {
							EMGroupManager.getInstance().joinGroup(enterGroupId);
							Message msg = Message.obtain();
							msg.what = ENTER_GROUP_SUC;
							msg.obj = enterGroupId;
							mHandler.sendMessage(msg);
						} catch (EaseMobException e) {
							
							e.printStackTrace();
							mHandler.sendEmptyMessage(ENTER_GROUP_FAIL);
						}
					}
				}).start();
			
			}
		}else{
			// When not logged in it only starts the login. loginHxListener is empty, so nothing
			// here calls enterGroup again afterwards.
			loginHx();
		}

	}

	/**
	
	 * 描述:  订单校验成功
	
	 */
	private final int VERITY_SUC = 4;
	
	/**
	 * 描述:  展示分享按钮
	 */
	private final int SHOW_SHARE = 5;

	/**
	 * Created while the activity is constructed, so handleMessage runs on the main thread. Bridge
	 * methods and worker threads send messages here to touch views.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case GAIN_GROUP_ID_SUC:

				// Uses the enterGroupId field set by getMessage; msg.obj is not read.
				enterGroup();
				break;
			
			case ENTER_GROUP_SUC:
				
				// Reports the join with the group id, name and a fixed 1. The response goes to
				// callBack. The chat then opens with the id the worker thread put in msg.obj.
				BDUtil.sendHelpParams(
						Tools.getSendHelpJson(Tools.getLong(enterGroupId), enterGroupName
								, 1), callBack);	
				T.showShort(MyApplication.instance, "加入话题成功");
				startChat((String) msg.obj);
				
				break;
			case ENTER_GROUP_FAIL:

				T.showShort(MyApplication.instance, "加入话题失败");
				break;
			
			case VERITY_SUC:
				
				// mBuyParamBean has been filled by toAndroidPay and orderCallBack before this
				// message is sent. Both success and failure show the response data cast to String.
				TARequest request = new TARequest();
				request.setData(mBuyParamBean);
				MyApplication.instance.doCommand(MyApplication.instance.getString( 
						R.string.BuyGoodsCommand), request, new TAIResponseListener() {
					
					@Override
					public void onSuccess(TAResponse response) {
					
						T.showShort(MyApplication.instance, (String) response.getData());
					}
					
					@Override
					public void onStart() {
					}
					
					@Override
					public void onRuning(TAResponse response) {	
					}
					
					@Override
					public void onFinish() {	
					}
					
					@Override
					public void onFailure(TAResponse response) {
					
						T.showShort(MyApplication.instance, (String) response.getData());
					}
				}, false, false);
				
				break;
				
			case SHOW_SHARE:
				// Sent by the page through showShareButton. The share button then runs the page's
				// getShareData.
				share.setVisibility(View.VISIBLE);
				break;
			}
		}

	};

	/**
	
	 * 描述: 页面地址
	
	 */
	private String mUrl= "";
	private boolean mIsMall = false;

	private void loginHx() {

		TARequest request = new TARequest();
		LoginHXBean loginHxBean = new LoginHXBean();
		// The "" + prefix turns the value into a String; a null username becomes "null".
		loginHxBean.setHxUsername("" + MyApplication.instance.getHXUsername());
		loginHxBean.setHxPassword(MyApplication.instance.getHXPassword());
		request.setData(loginHxBean);
		MyApplication.instance.doCommand(getString(
				R.string.LoginHXCommand), request,
				loginHxListener, false, false);
	}

	private TAIResponseListener loginHxListener = new TAIResponseListener() {

		@Override
		public void onStart() {

		}

		@Override
		public void onSuccess(TAResponse response) {

		}

		@Override
		public void onRuning(TAResponse response) {

		}

		@Override
		public void onFinish() {

		}

		@Override
		public void onFailure(TAResponse response) {

		}
	};

	/**
	 * 进入聊天
	 */
	private void startChat(String groupId) {

		// chatType 2 is marked as group chat. Every chat opened from here is flagged as public.
		Bundle bundle = new Bundle();
		// 群聊类型
		bundle.putInt("chatType", 2);
		bundle.putString("groupId", groupId);
		bundle.putBoolean("isPublic", true);

		doActivity(R.string.YouWoChatActivity, bundle);
	}

	public class JsObject {

		@JavascriptInterface
		public void getMessage(String str, String groupName) {

			// Empty ids are ignored. The id and name are stored in fields that enterGroup and the
			// ENTER_GROUP_SUC case read later on the main thread.
			if (!TextUtils.isEmpty(str)) {
				enterGroupId = str;
				enterGroupName = groupName;
				Message msg = Message.obtain();
				msg.what = GAIN_GROUP_ID_SUC;
				msg.obj = str;
				mHandler.sendMessage(msg);
			}
		}
		
		/**
		 * 进入订单详情
		 */
		@JavascriptInterface
		public void enterOrder(long orderId, long createId) {
		
			Bundle bundle = new Bundle();
			bundle.putLong("orderId", orderId);
			bundle.putLong("createId", createId);
			doActivity(R.string.YouwoOrderDetialActivity, bundle);
		}
		
		/**
		 * 描述:  获取所有公开群id
		 */
		@JavascriptInterface
		public String getData() {
			// Returns only public group ids in List.toString form, e.g. ids 12 and 34 give "[12,
			// 34]". No public groups gives "[]".
			List<String> temps = new ArrayList<>();
		List<EMGroup> groups = EMGroupManager.getInstance().getAllGroups();
			for (EMGroup emGroup : groups) {
				if(emGroup.isPublic()){
				temps.add(emGroup.getGroupId());
				}
			}

			return temps.toString();

		}

		/**
		 * 获取用户信息
		 * @return
		 */
		@JavascriptInterface
		public String getInfo() {
			
		
			// Builds a JSON object with uid, nickname, gender and age. If the birthday plus "0000"
			// fails to parse, age is simply left out. A JSONException returns whatever fields were
			// added before it.
			JSONObject jsonObject = new JSONObject();
			try {
				jsonObject.put("uid", "" + LoginCommand.uid);
				jsonObject
						.put("nickname", new String(LoginCommand.loginUserBaseInfo.nickName));
				jsonObject.put("gender", LoginCommand.loginUserBaseInfo.gender);
				try {
					jsonObject
							.put("age",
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
		public void enterHotspot() {
		
			SquareSecondHtmlActivity.this.doActivity(R.string.HotPointActivity);
		}
		
		
		/**
		 * 分享微信
		 */
		@JavascriptInterface
		public void shareHotspot(final String url, final String title, final String picUrl, final String content
				, final String id, final int type) {
		
			// Posted to mHandler so the share panel opens on the main thread rather than the
			// bridge thread.
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					shareWeixin(url, title, picUrl, content, id, type);
				}
			});
		}
		
		/**
		 * 描述:  显示分享按钮
		 */
		@JavascriptInterface
		public void showShareButton() {
		
			mHandler.sendEmptyMessage(SHOW_SHARE);
		}
		
		@JavascriptInterface
		public void submitTalk() {
		
			doActivity(R.string.SubMissionActivity);
		}
	}
	
	
	public class JsObject2 {
		/**
		 * 获取用户信息
		 * @return
		 */
		@JavascriptInterface
		public String GetUserInfo() {
		
			// Same fields as getInfo, plus money and sjs taken from userDetailBean.
			JSONObject jsonObject = new JSONObject();
			try {
				jsonObject.put("uid", "" + LoginCommand.uid);
				jsonObject
						.put("nickname", new String(LoginCommand.loginUserBaseInfo.nickName));
				jsonObject.put("gender", LoginCommand.loginUserBaseInfo.gender);
				jsonObject.put("money", LoginCommand.userDetailBean.getCashMoney());
				jsonObject.put("sjs", LoginCommand.userDetailBean.getSjs());
				try {
					jsonObject
							.put("age",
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
		

		
		/**
		 * 发起支付
		 */
		@JavascriptInterface
		public void toAndroidPay(String orderId,String remark,int cateId) {
		
			mBuyParamBean.setCateId(cateId);
			mBuyParamBean.setOrderId(orderId);
			mBuyParamBean.setRemark(remark);
			BDUtil.getOrderVerParams(Tools.getBuyJson(cateId, orderId), orderCallBack);
		}
		
		/**
		 * 描述: 进入个人信息 
		 */
		
		@JavascriptInterface
		public void enterPersonInfo(String uid) {
			// Only all-digit ids go on: "1024" passes, while "12a" is dropped silently.
			if(TextUtils.isDigitsOnly(uid)){
				long userId = Tools.getLong(uid);
				Bundle bundle = new Bundle();
				bundle.putLong("userId", userId);
				SquareSecondHtmlActivity.this.doActivity(R.string.PersonInfoActivity, bundle);	
			}
		}

		
	}
	
	/**
	
	 * 描述: 分享微信的数据
	
	 */
	private WeiXinShareContent hotEventWeixinContent = null;

	/**
	
	 * 描述: [热点微信朋友圈分享]
	
	 */
	private CircleShareContent hotEventCircleMedia = null;
	
	private SocializeListeners.SnsPostListener mSnsPostListener = null;
	
	/**
	 * 描述: 分享成功后要发送的红包成功地址
	 */
	private String mRedSucUrl = null;
	
	private BuyParamBean mBuyParamBean = new BuyParamBean();
	
	/**
	 * On ret 0, copies uid, orderId, ub, sjs, flag and source_id into mBuyParamBean and posts
	 * VERITY_SUC. A nonzero ret shows the server's "msg" or a default text. A missing key throws
	 * JSONException and shows the default text.
	 */
	private RequestCallBack< String> orderCallBack = new RequestCallBack<String>() {
		
		@Override
		public void onSuccess(ResponseInfo<String> responseInfo) {
			
			try {
				JSONObject mJsonObj = new JSONObject(responseInfo.result);
				int status = mJsonObj.getInt("ret");
				if (status == 0) {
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
		
		@Override
		public void onFailure(HttpException error, String msg) {
			T.showShort(MyApplication.instance, "网络请求失败");
		}
	};
	
	/**
	 * Receives the response of the group-join report sent from the ENTER_GROUP_SUC case.
	 */
	private RequestCallBack<String> callBack = new RequestCallBack<String>() {

		@Override
		public void onSuccess(ResponseInfo<String> responseInfo) {

			try {
				JSONObject mJsonObj = new JSONObject(responseInfo.result);
				int status = mJsonObj.getInt("status");

			} catch (JSONException e) {
				
				e.printStackTrace();
			}			
		}

		@Override
		public void onFailure(HttpException error, String msg) {

		}
	};
	
	@OnClick(R.id.ll_back)
	public void backClick(View view){
		// Steps back through web history first and closes the screen only when there is none left.
		if(mWebView.canGoBack()){
			mWebView.goBack();
		}else{
			justFinishCurrent();
		}
	}

	@OnClick(2131494100)
	public void newBubbClick(View view) {

	}

	/**
	 * Builds identical content for the chat share and the moments share, and registers both on
	 * mController before the panel opens. The id and type fill the SEND_RED_SUC template into
	 * mRedSucUrl, which the share listener sends after a 200 status and then clears.
	 */
	private void shareWeixin(String url
		, String title
		, String picUrl
		, String content
			, String id
			, int type) {

		hotEventWeixinContent = new WeiXinShareContent();
		 //设置分享文字
		  hotEventWeixinContent.setShareContent(content);
		  //内容的标题
		  hotEventWeixinContent.setTitle(title);
		 //内容的链接
		  hotEventWeixinContent.setTargetUrl(url);
		  //设置分享图片
		  hotEventWeixinContent.setShareImage(new UMImage(SquareSecondHtmlActivity.this, picUrl));
		  mController.setShareMedia(hotEventWeixinContent);
		  
		  hotEventCircleMedia = new CircleShareContent();
		  hotEventCircleMedia.setShareContent(content);
		  hotEventCircleMedia.setTitle(title);
		  hotEventCircleMedia.setTargetUrl(url);
		  hotEventCircleMedia.setShareImage(new UMImage(SquareSecondHtmlActivity.this, picUrl));
		  mController.setShareMedia(hotEventCircleMedia);
		  // 分享成功后再发送红包成功（见 mSnsPostListener）
		  mRedSucUrl = Tools.replaceString(IPAddressConfig.SEND_RED_SUC, id, type);
		  mController.openShare(SquareSecondHtmlActivity.this, false);
	}
	
	@OnClick(R.id.share)
	public void share(View view) {
	
		// Calls getShareData, a function the loaded page must define.
		mWebView.loadUrl("javascript:getShareData()");
	}
	
	private class CustomWebChromeClient extends WebChromeClient {
        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
        	// The top bar is hidden before the early return below, so a second show request also
        	// leaves it hidden.
        	rl_top.setVisibility(View.GONE);
            // Only one custom view at a time: a second one is refused at once through its own
            // callback.
            if (mCustomView != null) {
                callback.onCustomViewHidden();
                return;
            }
            
            // Removes the WebView from the container and puts the full-screen view in its place;
            // onHideCustomView reverses this.
            mVideoView.removeView(mWebView);
            
            mVideoView.addView(view);
            mCustomView = view;
            mCustomViewCallback = callback;
            
            
        }
        
        @Override
        public void onHideCustomView() {
            // Returns early when nothing is shown, so hideCustomView and onBackPressed can call
            // this at any time.
            if (mCustomView == null) {
                return;
            }
            
            mVideoView.removeView(mCustomView);
            mVideoView.addView(mWebView);
            mCustomView = null;
            mCustomViewCallback.onCustomViewHidden();
            rl_top.setVisibility(View.VISIBLE);

        }
      
        @Override
        public void onReceivedTitle(WebView view, String title) {
        	// Keys the title by the WebView's current URL so onPageFinished can restore it later.
        	mUrls.put(view.getUrl(), title);
        	tv_title.setText(title);
        } 
    }
		
	@Override
	protected void onDestroy() {
		// Unregisters the share listener. Any exception from this is ignored so destruction
		// continues.
		try {
			mController.unregisterListener(mSnsPostListener);
			mSnsPostListener = null;
		} catch (Exception e) {
		}
		mWebView.reload();
		
		super.onDestroy();
	}
	@Override
	protected void onPause() {

		super.onPause();

	}
	
	   @Override  
	    public void onBackPressed() {  
	        // Same order as onKeyDown: first close full-screen video, then go back in web history,
	        // then finish.
	        if (mCustomView != null) {  
	            mCustomWebChromeClient.onHideCustomView();  
	        } else {  
	            if (mWebView.canGoBack()) {  
	            	mWebView.goBack();  
	            } else {  
	                justFinishCurrent();  
	            }  
	        }  
	    } 

}
