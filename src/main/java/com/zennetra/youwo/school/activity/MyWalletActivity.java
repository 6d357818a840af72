/*
 * Shows the user's wallet as a web page and connects that page to native screens. On create it
 * registers a refresh broadcast receiver, requests the user's detail info and fetches redNum. The
 * detail result reaches mHandler on the main thread, which stores the two balances, copies them
 * into LoginCommand.userDetailBean and then builds the WebView that loads mUrl. Script on the page
 * calls the "jsAndroid" bridge: sendMsg routes back through mHandler to open charge, withdrawal or
 * purchase screens, while GetUserInfo and getData return JSON built from the stored values. A
 * "com.youwo.refresh.my.wallet" broadcast repeats the detail request, and the receiver is
 * unregistered in onDestroy.
 */
package com.zennetra.youwo.school.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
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
import android.widget.TextView;

import com.zennetra.youwo.school.R;
import com.zennetra.youwo.school.application.MyApplication;
import com.zennetra.youwo.school.bean.UserDetailsResp;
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
import com.lorletec.ywtx.hx.chat.myview.animations.Effectstype;
import com.lorletec.ywtx.hx.chat.utils.SumUtils;
import com.lorletec.ywtx.hx.chat.utils.Tools;
import com.lorletec.ywtx.utils.T;

import domian.Macro;

import java.text.ParseException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@ContentView(R.layout.youwo_activity_my_wallet)
public class MyWalletActivity extends TAActivity {

    public static final String TAG = "MyWalletActivity--->";
    /**
     * Message code used both for a detail result and for a failed request; the two differ only by
     * whether msg.obj holds a UserDetailsResp or is null.
     */
    private final int GET_WALLET_DATA_SUC = 1;
    /**
     * Message code for an action type string sent from page script through JsObject.sendMsg.
     */
    private final int OPERATION_TYPE_SUC = 2;

    @ViewInject(R.id.tv_title)
    private TextView tv_title;
    @ViewInject(R.id.web_wallet)
    private WebView mWebView;
    /**
     * Address the WebView loads, taken from the "url" entry of the incoming bundle; it stays null
     * when processData receives no bundle.
     */
    private String mUrl;
    /**
     * Raw gold_youwo value from the last successful detail response, before any SumUtils
     * conversion.
     */
    private int mCashMoney;
    /**
     * Raw gold_validate value from the last successful detail response.
     */
    private int mTouchStone;
    /**
     * Page titles cached by URL so onPageFinished can restore the header title when a page is
     * shown again.
     */
    private Map<String, String> mUrls = new HashMap<String, String>();

    @Override
    public void processData(TAResponse response) {
        Bundle bundle = (Bundle) response.getData();
        if (bundle != null) {
            mUrl = bundle.getString("url");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The receiver is registered here and unregistered in onDestroy, so each creation pairs
        // with exactly one unregister.
        registerBroadCast();
        loadUserWalletData();
        loadRedNum();
    }

    private void registerBroadCast() {
        IntentFilter filter = new IntentFilter("com.youwo.refresh.my.wallet");
        registerReceiver(receiver, filter);
    }

    /**
     * Runs the detail command for the current HX username and hands the outcome to mHandler so all
     * view and field updates happen on the main thread.
     */
    private void loadUserWalletData() {
        TARequest request = new TARequest();
        request.setData(MyApplication.instance.getHXUsername());

        doCommand(getString(R.string.GetUserDetailInfoCommand), request,
                new TAIResponseListener() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(TAResponse response) {
                        UserDetailsResp resp = (UserDetailsResp) response.getData();

                        Message msg = Message.obtain();
                        msg.what = GET_WALLET_DATA_SUC;
                        msg.obj = resp;
                        mHandler.sendMessage(msg);
                    }

                    @Override
                    public void onRuning(TAResponse response) {
                    }

                    @Override
                    public void onFailure(TAResponse response) {
                        // No obj is attached, so the handler sees a null response and shows the
                        // load-failure toast instead of the page.
                        mHandler.sendEmptyMessage(GET_WALLET_DATA_SUC);
                    }

                    @Override
                    public void onFinish() {

                    }
                }, false, false);
    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // A null resp means the request failed; a non-null one updates both balances and
                // the shared bean before the page is shown, so the bridge methods read fresh
                // values.
                case GET_WALLET_DATA_SUC:
                    UserDetailsResp resp = (UserDetailsResp) msg.obj;
                    if (resp != null) {
                        mCashMoney = resp.getGold_youwo();
                        // The bean keeps the converted cash string, while mCashMoney keeps the raw
                        // number for getData and the withdrawal and purchase screens.
                        LoginCommand.userDetailBean.setCashMoney(SumUtils.setCalYuan("" + mCashMoney));
                        mTouchStone = resp.getGold_validate();
                        LoginCommand.userDetailBean.setSjs("" + mTouchStone);
                        // Runs on every successful refresh, so each broadcast reinstalls the
                        // clients and bridge and reloads mUrl.
                        showWebView();
                    } else {
                        T.showShort(MyApplication.instance, "钱包数据加载失败");
                    }
                    break;

                case OPERATION_TYPE_SUC:
                    String type = (String) msg.obj;
                    // The type is never empty here because JsObject.sendMsg drops empty strings
                    // before posting.
                    showPopupWindow(type);
                    break;
            }
        }
    };

    /**
     * Makes the page visible with a fade-in, installs title handling and link interception,
     * enables JavaScript and loads mUrl.
     */
    private void showWebView() {
        mWebView.setVisibility(View.VISIBLE);
        mWebView.requestFocus();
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
                tv_title.setText(title);
                // Pairs the received title with the current URL so a page reached again through
                // history can reuse it.
                mUrls.put(view.getUrl(), title);
            }
        });

        mWebView.setWebViewClient(new WebViewClient() {
            // Every link followed inside the page opens SquareHtmlActivity with that URL, and
            // returning true keeps this WebView from loading it itself.
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Bundle bundle = new Bundle();
                bundle.putString("url", url);
                doActivity(R.string.SquareHtmlActivity, bundle);
                return true;
            }
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Only URLs that already received a title are restored; others keep whatever the
                // header shows.
                if (mUrls.get(url) != null) {
                    tv_title.setText(mUrls.get(url));
                }
            }
        });

        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setSupportZoom(false);
        webSettings.setBuiltInZoomControls(false);
        mWebView.loadUrl(mUrl);
        Log.d(TAG, mUrl);

        // Exposes JsObject to page script under the name "jsAndroid".
        mWebView.addJavascriptInterface(new JsObject(), "jsAndroid");
    }

    @OnClick(R.id.btn_left)
    public void backClick(View view) {
        // Steps back in the page history when possible and refetches redNum so getData reports a
        // current value; only with no history does it leave the screen.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
            loadRedNum();
        } else {
            back();
        }
    }

    @Override
    public void onBackPressed() {
        if (mWebView.canGoBack()) {
            mWebView.goBack();
            loadRedNum();
        } else {
            back();
        }
    }

    /**
     * Maps the action type from page script to a screen: "0" opens charging, "1" opens withdrawal
     * with the converted cash amount, and "2" opens diamond purchase with both raw balances; any
     * other value does nothing.
     */
    private void showPopupWindow(String type) {
        if (type.equals("0")) {
            Bundle bundle = new Bundle();
            bundle.putInt("moneyType", Macro.ITEM_TYPE_YOUWO_COIN);
            doActivity(R.string.ChargeActivity, bundle);
        } else if (type.equals("1")) {
            Bundle bundle = new Bundle();
            // SumUtils.calYuan is used here, while the bean and getData use SumUtils.setCalYuan on
            // the same raw value.
            bundle.putString("cash", SumUtils.calYuan("" + mCashMoney));
            bundle.putInt("moneyType", Macro.ITEM_TYPE_YOUWO_COIN);
            doActivity(R.string.WithdrawalAcitivty, bundle);
        } else if (type.equals("2")) {
            Bundle bundle = new Bundle();
            bundle.putInt("cash_money", mCashMoney);
            bundle.putInt("touch_stone", mTouchStone);
            doActivity(R.string.PurchaseDiamondActivity, bundle);
        }
    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Any broadcast matching the refresh action repeats the detail request, which then
            // reloads the page through the handler.
            loadUserWalletData();
        }
    };

    /**
     * Bridge methods run on a WebView background thread rather than the main thread, so sendMsg
     * only posts to mHandler and the getters only read fields.
     */
    public class JsObject {

        @JavascriptInterface
        public void sendMsg(String type) {
            if (!TextUtils.isEmpty(type)) {
                Message msg = Message.obtain();
                msg.what = OPERATION_TYPE_SUC;
                msg.obj = type;
                mHandler.sendMessage(msg);
            }
        }

        @JavascriptInterface
        public String GetUserInfo() {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("uid", "" + LoginCommand.uid);
                jsonObject.put("nickname", new String(LoginCommand.loginUserBaseInfo.nickName));
                jsonObject.put("gender", LoginCommand.loginUserBaseInfo.gender);
                jsonObject.put("money", LoginCommand.userDetailBean.getCashMoney());
                jsonObject.put("sjs", LoginCommand.userDetailBean.getSjs());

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

        @JavascriptInterface
        public String getData() {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("a", SumUtils.setCalYuan("" + mCashMoney));
                jsonObject.put("b", redNum);
                // The stone count is multiplied by 100 before the same conversion as cash, so a
                // balance of 5 goes in as "500".
                jsonObject.put("c", SumUtils.setCalYuan("" + mTouchStone * 100));
                jsonObject.put("d", MyApplication.instance.getCurrentConfig().getString(R.string.username, ""));
                jsonObject.put("uid", MyApplication.instance.getHXUsername());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            String temp = jsonObject.toString();
            Log.d(TAG, temp);

            return temp;
        }
    }

    /**
     * Fetches redNum for the configured username; the result only changes redNum, which getData
     * later reads.
     */
    private void loadRedNum() {
        BDUtil.GetRedNum(MyApplication.instance.getCurrentConfig().getString(R.string.username, ""),
                new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {


                        JSONObject mJsonObj = null;
                        try {
                            mJsonObj = new JSONObject(responseInfo.result);
                        } catch (Exception e) {
                            // A body that is not valid JSON leaves redNum unchanged.
                            return;
                        }
                        try {
                            try {
                                // Only a response whose "msg" equals "成功" copies "total" into
                                // redNum; a missing key is caught and leaves the old value.
                                if (mJsonObj.getString("msg").equals("成功")) {
                                    redNum = mJsonObj.getString("total");
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } catch (Exception e) {
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {

                    }
                });

    }

    /**
     * Stays "0" until a successful redNum response arrives.
     */
    private String redNum = "0";

    public static final int SDK_PAY_FLAG = 16;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(receiver);
        // Cleared after unregistering so the destroyed activity no longer holds the receiver.
        receiver = null;
    }

}
