/*
 * Shows a web page in a WebView and lets page scripts call into the app through two JavaScript
 * bridges, squareData and jsAndroid. Because bridge calls arrive off the main thread, group
 * joining and sharing are posted to mHandler. mHandler then runs the steps that must happen on the
 * main thread: continuing a group join, logging a successful join, and submitting a purchase.
 * Several flows keep state in fields between an asynchronous start and its completion:
 * enterGroupId and enterGroupName for joins, mBuyParamBean for purchases, which toAndroidPay fills
 * and orderCallBack completes, and mRedSucUrl for share logging. Links other than the start URL
 * open in a new screen, and back navigation walks the web history before leaving.
 */
package com.zennetra.youwo.school.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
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
import com.lorletec.ywtx.utils.T;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/***
 * 这里就是一个html的界面，但是这个html界面有可能有js跟android交互
 */
@ContentView(R.layout.youwo_activity_my_wallet)
public class YouwoMallHtmlActivity extends TAActivity {
    /**
     * Maps each page URL to the title reported by onReceivedTitle, so onPageFinished can restore
     * the title of a page that was seen before, for example after goBack.
     */
    private Map<String, String> mUrls                   = new HashMap<String, String>();
    @ViewInject(R.id.web_wallet)
    private WebView             mWebView;
    @ViewInject(R.id.ll_back)
    private LinearLayout        ll_back;
    @ViewInject(R.id.tv_title)
    private TextView            tv_title;
    /** 微信消息 */
    private WeiXinShareContent   hotEventWeixinContent = null;
    /** 朋友圈消息 */
    private CircleShareContent   hotEventCircleMedia   = null;
    /** 用来拉去友盟分享窗口 */
    private UMSocialService      mController;
    /**
     * Registered with mController in onCreate and unregistered in onDestroy; it reports the share
     * result and sends the pending log URL.
     */
    private SocializeListeners.SnsPostListener mSnsPostListener;
    /** 分享成功后要发送的日志地址 */
    private String               mRedSucUrl            = null;

    /**
     * Message codes for mHandler; each what value selects one branch of handleMessage.
     */
    private final int            GAIN_GROUP_ID_SUC     = 1;
    private final int            ENTER_GROUP_SUC       = 2;
    private final int            ENTER_GROUP_FAIL      = 3;
    private final int            VERITY_SUC            = 4;
    /** 处理消息的 */
    private Handler              mHandler              = new Handler() {
                                                           // The Handler is created while the activity is
                                                           // constructed, so this runs on the main thread,
                                                           // which is why bridge calls are routed through here.
                                                           public void handleMessage(android.os.Message msg) {
                                                               switch (msg.what) {
                                                               // Posted by JsObject.getMessage after it stores
                                                               // enterGroupId and enterGroupName; the join
                                                               // continues on the main thread.
                                                               case GAIN_GROUP_ID_SUC:
                                                                   enterGroup();
                                                                   break;
                                                               // Sent by the background join thread only after
                                                               // joinGroup returns without an exception. It logs
                                                               // the join using the stored id and name, then opens
                                                               // the chat for the id carried in msg.obj.
                                                               case ENTER_GROUP_SUC:
                                                                   /**
                                                                    * 上传日志
                                                                    */
                                                                   BDUtil.sendHelpParams(Tools.getSendHelpJson(Tools.getLong(enterGroupId), enterGroupName, 1), callBack);
                                                                   T.showShort(MyApplication.instance, "加入话题成功");
                                                                   startChat((String) msg.obj);
                                                                   break;
                                                               case ENTER_GROUP_FAIL:
                                                                   // Sent when joinGroup throws; the user stays on the
                                                                   // web page.
                                                                   T.showShort(MyApplication.instance, "加入话题失败");
                                                                   break;
                                                               // Sent by orderCallBack once verification succeeded
                                                               // and mBuyParamBean holds the values from both
                                                               // toAndroidPay and the verification response. The
                                                               // bean is then submitted as the purchase.
                                                               case VERITY_SUC:
                                                                   TARequest request = new TARequest();
                                                                   request.setData(mBuyParamBean);
                                                                   MyApplication.instance.doCommand(MyApplication.instance.getString(R.string.BuyGoodsCommand), request, new TAIResponseListener() {

                                                                       @Override
                                                                       public void onSuccess(TAResponse response) {
                                                                           // Success and failure both show the response data as
                                                                           // text, so the server's message is what the user
                                                                           // sees either way.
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
                                                               default:
                                                                   break;
                                                               }
                                                           }

                                                       };
    /**
     * Start URL of this screen, empty until processData runs; showWebView loads it, and
     * shouldOverrideUrlLoading compares every navigation against it.
     */
    private String               mUrl                  = "";
    /** 加入圈子的时候会用到 */
    private List<String>         mGroups               = null;
    /**
     * 加入圈子的groupId
     */
    private String               enterGroupId          = "";
    /**
     * 加入圈子的name
     */
    private String               enterGroupName        = "";
    /**
     * Every callback is empty, so a login started by enterGroup triggers nothing further here; the
     * page has to call getMessage again to join.
     */
    private TAIResponseListener  loginHxListener       = new TAIResponseListener() {

                                                           @Override
                                                           public void onSuccess(TAResponse response) {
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
                                                           }
                                                       };

    @Override
    public void processData(TAResponse response) {
        super.processData(response);
        Bundle bundle = (Bundle) response.getData();
        if (null != bundle) {
            // Taken from the bundle key url; without a bundle mUrl stays empty.
            mUrl = bundle.getString("url");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showWebView();
        /**
         * 开始摸友盟的分享窗口
         */
        mController = UMServiceFactory.getUMSocialService("com.umeng.share");

        // 添加监听
        mSnsPostListener = new SocializeListeners.SnsPostListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int stCode, SocializeEntity entity) {
                // Only status code 200 counts as success; only then is the log URL prepared by
                // shareWeixin sent.
                if (stCode == 200) {
                    Toast.makeText(MyApplication.instance, "分享成功", Toast.LENGTH_SHORT).show();
                    /**
                     * 分享成功后发送分享的日志到后台
                     */
                    if (mRedSucUrl != null) {
                        Log.v("share---url-->>>", mRedSucUrl);
                        BDUtil.sendRedSuc(mRedSucUrl, null);
                    }
                }
                // Cleared after every completion, successful or not, so a later share cannot send
                // a stale log URL.
                mRedSucUrl = null;
            }
        };
        // Registered before any share can be opened, so the first share's result also reaches the
        // listener.
        mController.registerListener(mSnsPostListener);
        // Removes the SINA and TENCENT platforms from the panel that openShare shows.
        mController.getConfig().removePlatform(SHARE_MEDIA.SINA, SHARE_MEDIA.TENCENT);
    }

    /**
     * 初始化webview
     */
    private void showWebView() {
        mWebView.setVisibility(View.VISIBLE);
        mWebView.requestFocus();
        // 去除网页的白屏
        mWebView.setBackgroundColor(0xff12ff);
        Tools.starEStAnimation(Effectstype.Fadein, 1000, mWebView);
        mWebView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // Caches the title under the current URL and shows it right away.
                mUrls.put(view.getUrl(), title);
                tv_title.setText(title);
            }
        });
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Any navigation to a URL other than mUrl opens a new SquareHtmlActivity with
                // isMall set to true, for example a tapped product link. Only mUrl itself loads in
                // this view. Returning true stops the WebView from loading the URL on its own in
                // both cases.
                if (!url.equals(mUrl)) {
                    /**
                     * 如果不等于这个mUrl 那么就开启一个新的界面
                     */
                    Bundle bundle = new Bundle();
                    bundle.putString("url", url);
                    bundle.putBoolean("isMall", true);
                    doActivity(R.string.SquareHtmlActivity, bundle);
                } else {
                    view.loadUrl(url);
                }
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Restores a title only for URLs already cached by onReceivedTitle; a page loaded
                // for the first time keeps whatever onReceivedTitle set.
                if (null != mUrls.get(url)) {
                    tv_title.setText(mUrls.get(url));
                    if (isComeBack && url.equals(mUrl)) {

                    }
                }
            }

        });

        WebSettings webSettings = mWebView.getSettings();
        // JavaScript must be enabled for the page to reach the two interfaces registered below.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setSupportZoom(false);
        // This overrides the earlier setBuiltInZoomControls(true), so built-in zoom controls end
        // up off, just as zoom support is.
        webSettings.setBuiltInZoomControls(false);
        mWebView.loadUrl(mUrl);
        // Page scripts reach JsObject as squareData and JsObject2 as jsAndroid.
        mWebView.addJavascriptInterface(new JsObject(), "squareData");
        mWebView.addJavascriptInterface(new JsObject2(), "jsAndroid");

    }

    /**
     * web中的点击事件
     * 
     */
    public class JsObject {
        /**
         * 从web上获取groupId和groupName，然后加入圈子
         * 
         * @param groupId
         */
        @JavascriptInterface
        public void getMessage(String groupId, String groupName) {
            // An empty groupId is ignored. Otherwise the id and name are stored for the later join
            // and log steps, and the work is handed to mHandler.
            if (!TextUtils.isEmpty(groupId)) {
                enterGroupId = groupId;
                enterGroupName = groupName;

                Message msg = Message.obtain();
                msg.what = GAIN_GROUP_ID_SUC;
                msg.obj = groupId;
                mHandler.sendMessage(msg);
            }
        }

        /**
         * 通过js进入订单详情
         * 
         * @param orderId
         */
        @JavascriptInterface
        public void enterOrder(long orderId, long createId) {
            // Opens the order detail screen with both ids under the keys orderId and createId.
            Bundle bundle = new Bundle();
            bundle.putLong("orderId", orderId);
            bundle.putLong("createId", createId);
            doActivity(R.string.YouwoOrderDetialActivity, bundle);
        }

        /**
         * 提供给html页面的数据
         * 
         * @return
         */
        @JavascriptInterface
        public String getData() {
            // Collects the ids of public groups known to the group manager and returns them as
            // List.toString text, such as "[a, b]", or "[]" when there are none.
            List<String> temps = new ArrayList<String>();
            List<EMGroup> groups = EMGroupManager.getInstance().getAllGroups();
            for (EMGroup emGroup : groups) {
                if (emGroup.isPublic()) {
                    temps.add(emGroup.getGroupId());
                }
            }
            return temps.toString();
        }

        @JavascriptInterface
        public String getInfo() {
            // Builds a JSON string with uid, nickname, gender and age. A birthday parse error only
            // leaves out age, and a JSON error returns the fields added so far.
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("uid", "" + LoginCommand.uid);
                jsonObject.put("nickname", new String(LoginCommand.loginUserBaseInfo.nickName));
                jsonObject.put("gender", (LoginCommand.loginUserBaseInfo.gender));
                try {
                    // Four zeros are appended to the stored birthday before it is parsed into an
                    // age.
                    jsonObject.put("age", UpdatePersonInfoUtils.getCurrentAgeByBirthdate(LoginCommand.loginUserBaseInfo.birthday + "0000"));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return jsonObject.toString();
        }

        /**
         * 直接进入热点界面
         */
        @JavascriptInterface
        public void enterHotspot() {
            // Opens the hotspot screen directly, with no data passed along.
            doActivity(R.string.HotPointActivity);
        }

        /**
         * 点击分享的时候返回分享的数据
         * 
         * @param url
         */
        @JavascriptInterface
        public void shareHotspot(final String url, final String title, final String picUrl, final String content, final String id) {
            // 分享面板要在主线程打开
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Runs on the main thread because shareHotspot posts this Runnable to
                    // mHandler.
                    shareWeixin(url, title, picUrl, content, id);
                }
            });
        }
    }

    /**
     * 买东西的时候的参数
     */
    private BuyParamBean        mBuyParamBean         = new BuyParamBean();
    /**
     * 订单校验的回调
     */
    private RequestCallBack<String> orderCallBack         = new RequestCallBack<String>() {

                                                               @Override
                                                               public void onSuccess(ResponseInfo<String> responseInfo) {
                                                                   // Verification result for the order submitted by
                                                                   // toAndroidPay; on success it completes
                                                                   // mBuyParamBean and triggers the purchase.
                                                                   JSONObject mJsonObj;
                                                                   try {
                                                                       mJsonObj = new JSONObject(responseInfo.result);
                                                                       // A ret value of 0 means the order passed
                                                                       // verification; any other value stops the flow with
                                                                       // the server's msg.
                                                                       int ret = mJsonObj.getInt("ret");
                                                                       if (ret == 0) {
                                                                           JSONObject dataObject = mJsonObj.getJSONObject("data");
                                                                           long uid = dataObject.getLong("uid");
                                                                           String orderId = dataObject.getString("orderId");
                                                                           int ub = dataObject.getInt("ub");
                                                                           int sjs = dataObject.getInt("sjs");
                                                                           int flag = dataObject.getInt("flag");
                                                                           int source_id = dataObject.getInt("source_id");

                                                                           // These values from the response overwrite the
                                                                           // bean's fields, including the orderId that
                                                                           // toAndroidPay set, while cateId and remark keep
                                                                           // their values from toAndroidPay.
                                                                           mBuyParamBean.setFlag(flag);
                                                                           mBuyParamBean.setOrderId(orderId);
                                                                           mBuyParamBean.setSjs(sjs);
                                                                           mBuyParamBean.setSource_id(source_id);
                                                                           mBuyParamBean.setUb(ub);
                                                                           mBuyParamBean.setUid(uid);
                                                                           // The purchase is submitted from handleMessage
                                                                           // rather than from inside this callback.
                                                                           mHandler.sendEmptyMessage(VERITY_SUC);
                                                                       } else {
                                                                           // Shows the server's msg when present, otherwise a
                                                                           // default verification-failed text.
                                                                           T.showShort(MyApplication.instance, mJsonObj.optString("msg", "订单验证失败"));
                                                                       }
                                                                   } catch (JSONException e) {
                                                                       e.printStackTrace();
                                                                       // A malformed body or a missing key in data ends up
                                                                       // here and is shown as a failed verification.
                                                                       T.showShort(MyApplication.instance, "订单验证失败");
                                                                   }

                                                               }

                                                               @Override
                                                               public void onFailure(HttpException error, String msg) {
                                                                   // A transport failure only shows a network error;
                                                                   // the bean keeps whatever toAndroidPay put in it.
                                                                   T.showShort(MyApplication.instance, "网络请求失败");
                                                               }
                                                           };

    /***
     * 分享话题的js接口
     */
    public class JsObject2 {
        /**
         * 点击话题分享的时候需要的参数
         * 
         */
        @JavascriptInterface
        public String GetUserInfo() {
            // Same fields as JsObject.getInfo, plus money and sjs from userDetailBean; errors are
            // handled the same way.
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("uid", "" + LoginCommand.uid);
                jsonObject.put("nickname", new String(LoginCommand.loginUserBaseInfo.nickName));
                jsonObject.put("gender", (LoginCommand.loginUserBaseInfo.gender));
                jsonObject.put("money", LoginCommand.userDetailBean.getCashMoney());
                jsonObject.put("sjs", LoginCommand.userDetailBean.getSjs());
                try {
                    jsonObject.put("age", UpdatePersonInfoUtils.getCurrentAgeByBirthdate(LoginCommand.loginUserBaseInfo.birthday + "0000"));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return jsonObject.toString();
        }

        /**
         * 提交订单之后去支付
         * 
         * @param orderId
         */
        @JavascriptInterface
        public void toAndroidPay(String orderId, String remark, int cateId) {
            // Records the page's order details in the shared bean and starts verification; the
            // purchase itself is sent only after orderCallBack receives ret 0.
            mBuyParamBean.setCateId(cateId);
            mBuyParamBean.setOrderId(orderId);
            mBuyParamBean.setRemark(remark);

            // The verification body is built from cateId and orderId only; remark stays in the
            // bean for the purchase.
            String sendHelpJson = Tools.getBuyJson(cateId, orderId);
            BDUtil.getOrderVerParams(sendHelpJson, orderCallBack);

        }

        /***
         * 点击话题的用户头像时的处理
         */
        @JavascriptInterface
        public void enterPersonInfo(String uid) {
            // Only an all-digit uid opens the profile screen; any other value is ignored.
            if (TextUtils.isDigitsOnly(uid)) {
                long userId = Tools.getLong(uid);
                Bundle bundle = new Bundle();
                bundle.putLong("userId", userId);
                doActivity(R.string.PersonInfoActivity, bundle);
            }
        }

    }

    /**
     * 加入一个群组
     */
    private void enterGroup() {
        // When the chat client is not logged in, this starts a login and returns without joining.
        if (!EMChat.getInstance().isLoggedIn()) {
            loginHx();
        } else {
            /**
             * 先把所有的群组id获取到
             */
            mGroups = new ArrayList<String>();
            List<EMGroup> groups = EMGroupManager.getInstance().getAllGroups();
            if (null != groups && groups.size() > 0) {
                for (EMGroup group : groups) {
                    mGroups.add(group.getGroupId());
                }
                // If the user is already a member, the chat opens directly, with no join, no log
                // and no toast.
                if (mGroups.contains(enterGroupId)) {
                    startChat(enterGroupId);
                } else {
                    // joinGroup runs on a new thread, and the result comes back to the main thread
                    // as ENTER_GROUP_SUC or ENTER_GROUP_FAIL.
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
            } else {
                // With no known groups at all, null or empty, the same background join runs
                // without a membership check.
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

        }

    }

    /**
     * 登录环信
     */
    private void loginHx() {
        TARequest request = new TARequest();
        LoginHXBean loginHxBean = new LoginHXBean();
        // Appending "" turns the username into a string; the password is passed as MyApplication
        // returns it.
        loginHxBean.setHxUsername(MyApplication.instance.getHXUsername() + "");
        loginHxBean.setHxPassword(MyApplication.instance.getHXPassword());
        request.setData(loginHxBean);
        MyApplication.instance.doCommand(getString(R.string.LoginHXCommand), request, loginHxListener, false, false);
    }

    /**
     * 去聊天凭条界面
     * 
     * @param groupId
     */
    private void startChat(String groupId) {
        Bundle bundle = new Bundle();
        // chatType 2 together with isPublic true opens the chat screen for a public group with the
        // given id.
        bundle.putInt("chatType", 2);
        bundle.putString("groupId", groupId);
        bundle.putBoolean("isPublic", true);
        doActivity(R.string.YouWoChatActivity, bundle);
    }

    /**
     * 判断是否是从web中返回来的
     */
    private boolean            isComeBack = false;
    /**
     * Receives the response to the join log sent from the ENTER_GROUP_SUC branch.
     */
    private RequestCallBack<String> callBack   = new RequestCallBack<String>() {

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

    @Override
    public void onBackPressed() {
        // The back key first steps back through web history and marks isComeBack; the screen
        // closes only when there is no history left.
        if (mWebView.canGoBack()) {
            isComeBack = true;
            mWebView.goBack();
        } else {
            back();
        }
    }

    @OnClick(R.id.ll_back)
    public void backClick(View view) {
        // The title-bar back button behaves the same as the hardware back key.
        if (mWebView.canGoBack()) {
            isComeBack = true;
            mWebView.goBack();
        } else {
            back();
        }
    }

    /**
     * 分享到微信和微信朋友圈
     * 
     * @param url
     */
    private void shareWeixin(final String url, String title, String picUrl, String content, String id) {
        // 分享微信
        hotEventWeixinContent = new WeiXinShareContent();
        // The WeChat and Moments contents get identical text, title, link and image, so both
        // targets share the same message.
        hotEventWeixinContent.setShareContent(content);
        hotEventWeixinContent.setTitle(title);
        hotEventWeixinContent.setTargetUrl(url);
        hotEventWeixinContent.setShareImage(new UMImage(this, picUrl));
        // Each content object is handed to mController so the share panel has content for both
        // WeChat and Moments.
        mController.setShareMedia(hotEventWeixinContent);

        // 分享朋友圈
        hotEventCircleMedia = new CircleShareContent();
        hotEventCircleMedia.setShareContent(content);
        hotEventCircleMedia.setTitle(title);
        hotEventCircleMedia.setTargetUrl(url);
        hotEventCircleMedia.setShareImage(new UMImage(this, picUrl));
        mController.setShareMedia(hotEventCircleMedia);
        // 分享成功后再发送日志（见 mSnsPostListener）
        mRedSucUrl = Tools.replaceString(IPAddressConfig.SEND_RED_SUC, id, 3);
        // 打开分享面板
        mController.openShare(this, false);

    }

    @Override
    protected void onDestroy() {
        // Unregisters the share listener on teardown; any exception is swallowed so that
        // destruction always completes.
        super.onDestroy();
        try {
            mController.unregisterListener(mSnsPostListener);
            mSnsPostListener = null;
        } catch (Exception e) {

        }

    }
}
