/*
 * Shows a web page in an XWalk-based view and drives native actions through mHandler. Those
 * actions are showing the share or filter button, opening a share panel from a Bundle of page
 * data, and joining a chat group before opening it. mHandler is handed to the web view in onCreate
 * and to Tools.shareToYouWoURL in onActivityResult. Apart from the three group-flow codes that
 * enterGroup and the handler post to themselves, none of the codes it handles are sent within this
 * class. Choosing the custom share platform "有我" opens a group picker for a result, using
 * SHARE_URL as the request code.
 */
package com.zennetra.youwo.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.easemob.chat.EMChat;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.exceptions.EaseMobException;
import com.zennetra.youwo.R;
import com.zennetra.youwo.school.application.MyApplication;
import com.zennetra.youwo.im.activity.ChatActivity;
import com.zennetra.youwo.manager.UserInfoManager;
import com.lorletec.ywtx.utils.T;
import com.zennetra.youwo.utils.Tools;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.ta.TAActivity;
import com.umeng.socialize.bean.CustomPlatform;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

import java.util.ArrayList;
import java.util.List;

import org.xwalk.core.XWalkView;
import org.xwalk.core.internal.ExtendsXWalkWebView;

@ContentView(R.layout.youwo_activity_my_wallet)
public class SquareHtmlActivity extends TAActivity implements SocializeListeners.OnSnsPlatformClickListener {

    @ViewInject(R.id.mylayout)
    private SwipeRefreshLayout swipeLayout;
    @ViewInject(R.id.ll_back)
    private TextView        ll_back;
    @ViewInject(R.id.tv_title)
    private TextView        tv_title;
    @ViewInject(R.id.tv_close)
    private TextView        tv_close;
    @ViewInject(R.id.tv_filter)
    private TextView        mFilter;
    @ViewInject(R.id.iv_share)
    private ImageView       share;
    @ViewInject(R.id.web_wallet)
    private ExtendsXWalkWebView mWebView;

    /**
     * Both are null until sharePlanet runs; onActivityResult passes the WeChat one to
     * Tools.shareToYouWoURL, so a picker result that arrives before any share passes null.
     */
    private WeiXinShareContent hotEventWeixinContent = null;
    private CircleShareContent hotEventCircleMedia = null;
    /**
     * Taken from the required "url" extra in onCreate and loaded by showWebView.
     */
    private String mUrl = "";
    private UMSocialService mController;
    /**
     * When true, shouldOverrideUrlLoading always returns false, so every link stays in this view
     * and no new SquareHtmlActivity is started.
     */
    private Boolean onlyOne = false; // 只加载一次

    /**
     * SHARE_URL is used two ways: as the request code for the picker in onClick, and as a handler
     * message whose obj carries the group id to join.
     */
    private static final int ENTER_GROUP_SUC = 2;
    private static final int ENTER_GROUP_FAIL = 3;
    private static final int VERITY_SUC = 4;
    private static final int TOCHAT = 6;
    private static final int SHARE_URL = 7;

    /**
     * Created only on the join path of enterGroup, so each handler case checks it for null and
     * isShowing before changing it; TOCHAT can arrive with no dialog when the user is already a
     * member.
     */
    private SweetAlertDialog enterChatDialog;
    private SocializeListeners.SnsPostListener mSnsPostListener = null;

    /**
     * Set from the SHARE_URL message through string concatenation, so a null obj becomes the text
     * "null" rather than a null id.
     */
    private String enterGroupId;

    /**
     * Created as a field, so it is bound to the main thread's Looper. The worker thread in
     * enterGroup can therefore post results here and have the dialog and activity updates run on
     * the UI thread.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                // Codes 65505 and 65506 only show a success or failure dialog that closes itself
                // after 1500 ms; nothing else changes.
                case 65505:
                    new SweetAlertDialog(SquareHtmlActivity.this, SweetAlertDialog.SUCCESS_TYPE, null)
                    .setTitleText("分享成功")
                            .setConfirmText("确定")
                            .dismissDelay(1500)
                            .showContentText(false)
                            .show();
                    break;
                case 65506:
                    new SweetAlertDialog(SquareHtmlActivity.this, SweetAlertDialog.ERROR_TYPE, null)
                            .setTitleText("分享失败")
                            .setConfirmText("确定")
                            .dismissDelay(1500)
                            .showContentText(false)
                            .show();
                    break;
                // The last step of the group flow: it turns any showing progress dialog to
                // success, then opens ChatActivity with the stored group id and chatType 1.
                case TOCHAT:
                    if (enterChatDialog != null && enterChatDialog.isShowing()){
                        enterChatDialog.changeAlertType(SweetAlertDialog.SUCCESS_TYPE);
                        enterChatDialog
                                .setTitleText("进入群聊成功")
                                .dismissDelay(1000);
                    }
                    Intent intent = new Intent(SquareHtmlActivity.this,ChatActivity.class);
                    intent.putExtra("groupId",enterGroupId);
                    intent.putExtra("chatType", 1);
                    startActivity(intent);
                    break;
                case ENTER_GROUP_SUC:
                    if (enterChatDialog != null && enterChatDialog.isShowing()){
                        enterChatDialog.changeAlertType(SweetAlertDialog.SUCCESS_TYPE);
                        enterChatDialog
                                .setTitleText("加入群聊成功")
                                .dismissDelay(1000);
                    }
                    // The 1000 ms delay matches the dialog's dismissDelay, so the chat opens about
                    // when the success dialog closes.
                    mHandler.sendEmptyMessageDelayed(TOCHAT, 1000);
                    break;
                case ENTER_GROUP_FAIL:
                    if (enterChatDialog != null && enterChatDialog.isShowing()){
                        enterChatDialog.changeAlertType(SweetAlertDialog.ERROR_TYPE);
                        enterChatDialog
                                .setTitleText("加入群聊失败")
                                .dismissDelay(1500);
                    }
                    break;
                case SHARE_URL:
                    enterGroupId = msg.obj + "";
                    enterGroup();
                    break;
                case 9:
                    share.setVisibility(View.VISIBLE);
                    break;
                case 8:
                    mFilter.setVisibility(View.VISIBLE);
                    break;
                case 10:
                    // Expects a Bundle with string keys url, title, picUrl, content and id plus an
                    // int "type"; an obj of any other class makes this cast throw.
                    Bundle bundle = (Bundle) msg.obj;
                    sharePlanet(bundle.getString("url"),
                            bundle.getString("title"),
                            bundle.getString("picUrl"),
                            bundle.getString("content"),
                            bundle.getString("id"),
                            bundle.getInt("type"));
                    break;
            }
            return false;
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Toolbar toolbar = (Toolbar)findViewById(R.id.in_1);
        setSupportActionBar(toolbar);
        // The handler is handed over before the first load so the web view holds it from the
        // start.
        mWebView.setOutHandler(mHandler);

        // The intent must carry extras, because getExtras() is read without a null check; a
        // missing "onlyOne" defaults to false.
        mUrl = getIntent().getExtras().getString("url");
        onlyOne = getIntent().getExtras().getBoolean("onlyOne",false); // 默认为不需要只加载一次 false

        showWebView();

        swipeLayout.setColorScheme(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);

        // The web view receives the refresh layout; no refresh listener is set on it in this
        // class.
        mWebView.setSwipeLayout(swipeLayout);

        // Listener registration and the custom-platform click hook set up below are both undone in
        // onDestroy against this same controller.
        mController = UMServiceFactory.getUMSocialService("com.umeng.share");

        // 各平台分享统一走这个回调
        mSnsPostListener = new SocializeListeners.SnsPostListener() {

            @Override
            public void onStart() {
            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity) {
                String showText = "";
                // Only eCode 200 counts as success; every other code, including 0 or an error
                // status, shows the failure toast.
                if(eCode == 200) {
                    showText = "分享成功";
                    Toast.makeText(MyApplication.instance, showText, Toast.LENGTH_SHORT).show();
                } else {
                    showText = "分享失败";
                    Toast.makeText( MyApplication.instance, showText , Toast.LENGTH_SHORT).show();
                }
            }
        };

        List<CustomPlatform> customPs = mController.getConfig().getCustomPlatforms();

        // Makes this activity the click handler of the platform whose keyword is "有我", so choosing
        // it in the share panel calls onClick below.
        for(CustomPlatform customPlatform : customPs) {
            if(customPlatform.mKeyword.equals("有我")) {
                customPlatform.mClickListener = this;
            }
        }

        mController.registerListener(mSnsPostListener);
    }

    private void showWebView(){
        mWebView.loadUrl(mUrl);
        mWebView.setResourceClient(new ExtendsXWalkWebView.EXXWalkResourceClient(mWebView) {
            @Override
            public boolean shouldOverrideUrlLoading(XWalkView view, String url) {
                // Returning true stops the view from loading the URL itself. With onlyOne false, a
                // URL the helper declines opens in a new SquareHtmlActivity, which gets no
                // "onlyOne" extra and so also opens its own links in new screens. With onlyOne
                // true, the method returns false.
                boolean flag = false;
                if (!onlyOne) {
                    if (!shouldOverrideUrlLoadingHelp(view, url)) {
                        Intent intent = new Intent(SquareHtmlActivity.this, SquareHtmlActivity.class);
                        intent.putExtra("url", url);
                        startActivity(intent);
                        flag = true;
                    }
                }
                return flag;
            }

            @Override
            public void onLoadFinished(XWalkView view, String url) {
                super.onLoadFinished(view, url);
                tv_title.setText(view.getTitle());
                // The close button appears once the history index reaches 1, after at least one
                // in-view navigation, and nothing hides it again.
                if (mWebView.getNavigationHistory().getCurrentIndex() >= 1) {
                    tv_close.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Checks are ordered so the app login gate comes before the chat SDK login. Not being logged
     * into the app leads to the login screen; a chat SDK that is not yet logged in just asks the
     * user to retry.
     */
    private void enterGroup(){
        if (!UserInfoManager.ifLogin()) {
            T.showLong(this, "请先登录");
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
        } else if (!EMChat.getInstance().isLoggedIn()) {
            T.showLong(this, "请稍后再试");
        } else {
            ArrayList<String> mGroups = new ArrayList<String>();
            List<EMGroup> groups = EMGroupManager.getInstance().getAllGroups();
            // If the locally known groups already contain enterGroupId, the join is skipped and
            // TOCHAT is sent straight away. An empty or null group list always goes on to join.
            if (groups != null && groups.size() > 0) {
                for (EMGroup group : groups) {
                    mGroups.add(group.getGroupId());
                }
                if (mGroups.contains(enterGroupId)){
                    Message msg = Message.obtain();
                    msg.what = TOCHAT;
                    mHandler.sendMessage(msg);
                    return;
                }
            }
            // Not cancelable, so the user can't dismiss it while the join runs; the handler cases
            // later replace its state and title.
            enterChatDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE, null);
            enterChatDialog
                    .setTitleText("加入群聊中")
                    .dismissDelay(1000)
                    .setCancelable(false);
            enterChatDialog.show();

            // joinGroup is called on a worker thread. Success or an EaseMobException is reported
            // back only by posting ENTER_GROUP_SUC or ENTER_GROUP_FAIL to mHandler.
            new Thread(new Runnable() {
                public void run() {
                    try {
                        EMGroupManager.getInstance().joinGroup(enterGroupId);
                        Message msg = Message.obtain();
                        msg.what = ENTER_GROUP_SUC;
                        mHandler.sendMessage(msg);
                    } catch (EaseMobException e) {
                        e.printStackTrace();
                        mHandler.sendEmptyMessage(ENTER_GROUP_FAIL);
                    }
                }
            }).start();

        }
    }

    @Override
    public void onBackPressed() {
        // Back walks the web view's history first and finishes the activity only when there is
        // nothing to go back to.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            finish();
        }
    }

    @OnClick(R.id.ll_back)
    public void backClick(View v){
        onBackPressed();
    }

    @OnClick(R.id.tv_close)
    public void closeClick(View v){
        // Unlike back, close finishes at once, whatever the web history holds.
        finish();
    }

    /**
     * 开启分享
     */
    private void sharePlanet(String url, String title, String picUrl, final String content, final String id, final int type) {
        hotEventWeixinContent = new WeiXinShareContent();
        hotEventWeixinContent.setShareContent(content);
        hotEventWeixinContent.setTitle(title);
        hotEventWeixinContent.setTargetUrl(url);
        final UMImage mUMImage = new UMImage(this, picUrl);
        mUMImage.setTargetUrl(picUrl);
        hotEventWeixinContent.setShareImage(mUMImage);
        mController.setShareMedia(hotEventWeixinContent);
        // 设置朋友圈分享的内容
        hotEventCircleMedia = new CircleShareContent();
        hotEventCircleMedia.setShareContent(content);
        hotEventCircleMedia.setTitle(title);
        hotEventCircleMedia.setTargetUrl(url);
        hotEventCircleMedia.setShareImage(mUMImage);
        mController.setShareMedia(hotEventCircleMedia);

        // 配置完毕,调用此方法就可开启之前已经编辑好的分享面板
        mController.openShare(this, false);
    }

    @OnClick(R.id.iv_share)
    public void share(View v){
        // Calls the page-defined JavaScript function getShareData(); no value comes back to this
        // method.
        mWebView.loadUrl("javascript:getShareData()");
    }

    @OnClick(R.id.tv_filter)
    public void filter(View v){
        // Calls the page-defined JavaScript function doFilter(); the filter button itself is shown
        // by handler case 8.
        mWebView.loadUrl("javascript:doFilter()");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears only listeners that still point to this instance, so a platform hooked by another
        // instance keeps its handler. Any exception from unregisterListener is discarded, so
        // destroy always reaches mWebView.destroy().
        for (CustomPlatform customPlatform : mController.getConfig().getCustomPlatforms()) {
            if (customPlatform.mClickListener == this) {
                customPlatform.mClickListener = null;
            }
        }
        try {
            mController.unregisterListener(mSnsPostListener);
            mSnsPostListener = null;
        } catch (Exception e) {

        }
        mWebView.destroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        mWebView.onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded to the web view first; only the group-picker request
        // (SHARE_URL) is also passed to Tools with the stored WeChat content and the handler.
        mWebView.onActivityResult(requestCode,resultCode,data);
        if (requestCode == SHARE_URL) {
            Tools.shareToYouWoURL(this, hotEventWeixinContent, data, mHandler);
        }
    }

    @Override
    public void onClick(Context context, SocializeEntity socializeEntity, SocializeListeners.SnsPostListener postListener) {
        Intent inSend = new Intent(this, SendGroupChatActivity.class);
        inSend.putExtra("select",true);
        startActivityForResult(inSend, SHARE_URL);
    }
}
