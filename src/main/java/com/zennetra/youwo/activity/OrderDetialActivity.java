/*
 * Shows one order's detail screen, chosen by the orderId intent extra, and lets the viewer apply,
 * cancel an application, confirm completion, close, complain, comment and share. Order and user
 * data come from the OrderInfoManager and UserInfoManager caches. Their update callbacks and the
 * location listener post REFRESH to mHandler, which reruns showOrderData and, through it,
 * showTextStatus to rebuild the views. Network callbacks post SUCCESS or FAIE so that the shared
 * progress dialog changes type on the handler's thread. The status button and the top-right text
 * also hold state: click handlers compare their displayed text to string resources to decide what
 * to do.
 */
package com.zennetra.youwo.activity;

import com.zennetra.youwo.school.activity.ComplaintActivity;
import com.zennetra.youwo.school.activity.LoginActivity;
import com.zennetra.youwo.school.activity.OrderConfirmFinishActivity;
import com.zennetra.youwo.school.activity.PersonInfoActivity;
import com.zennetra.youwo.school.activity.PhotoPreviewActivity;
import com.lorletec.ywtx.hx.chat.ui.SendGroupChatActivity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.easemob.EMCallBack;
import com.easemob.chat.CmdMessageBody;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.zennetra.youwo.R;
import com.zennetra.youwo.school.adapter.OrderPhotosAdapter;
import com.zennetra.youwo.school.application.MyApplication;
import com.zennetra.youwo.school.audio.AudioPlayer;
import com.zennetra.youwo.bean.GISInfo;
import com.zennetra.youwo.school.dialog.RedRewardWarningDialog;
import com.zennetra.youwo.fragments.ApplyFragment;
import com.zennetra.youwo.fragments.CommentsFragment;
import com.zennetra.youwo.manager.OrderInfoManager;
import com.zennetra.youwo.manager.PhpParamsManager;
import com.zennetra.youwo.manager.SayHelloManager;
import com.zennetra.youwo.manager.ShareManager;
import com.zennetra.youwo.manager.UserInfoManager;
import com.zennetra.youwo.php.PhpHttpBuild;
import com.zennetra.youwo.php.ProtocolOrderComplete;
import com.zennetra.youwo.php.ProtocolShutDownOrder;
import com.zennetra.youwo.php.ProtocolSignDownOrder;
import com.zennetra.youwo.php.ProtocolSignUpOrder;
import com.zennetra.youwo.php.bean.OrderInfo;
import com.zennetra.youwo.php.bean.ShareData;
import com.zennetra.youwo.php.bean.UserInfo;
import com.zennetra.youwo.school.view.utils.BDUtil;
import com.zennetra.youwo.school.view.utils.ClickUtil;
import com.zennetra.youwo.school.view.utils.KeyboardUtil;
import com.zennetra.youwo.school.view.utils.MD5;
import com.zennetra.youwo.utils.Tools;
import com.zennetra.youwo.school.view.utils.UpLoadingUtils;
import com.zennetra.youwo.school.view.utils.UpdatePersonInfoUtils;
import com.zennetra.youwo.school.view.utils.ZgUtil;
import com.zennetra.youwo.school.custom.view.HotFixRecyclerView;
import com.zennetra.youwo.school.view.RoundedImageView;
import com.lidroid.xutils.HttpUtils_2;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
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

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@ContentView(R.layout.order_detail_layout)
public class OrderDetialActivity extends TAActivity implements OrderPhotosAdapter.ItemClickListener, OrderInfoManager.UpdataOrederInfoCallBack, UserInfoManager.UpdataUserInfoCallBack, SocializeListeners.OnSnsPlatformClickListener {
    /**
     * These are message codes for mHandler. REFRESH redraws from the cache, FAIE and SUCCESS turn
     * the open progress dialog into an error or success result, CONFRIM opens the
     * finish-confirmation screen and SHOW_RED_REWARD_DIALOG shows the reward notice.
     */
    protected static final int REFRESH = 1;
    protected static final int FAIE = 2;
    protected static final int CONFRIM = 3;
    protected static final int SUCCESS = 4;
    protected static final int SHOW_RED_REWARD_DIALOG = 5;

    @ViewInject(R.id.tv_top_title)
    private TextView mTvTopTitle;
    @ViewInject(R.id.tv_top_right)
    private TextView mTvTopRight;
    @ViewInject(R.id.recyclerView)
    private HotFixRecyclerView mRecyclerView;
    @ViewInject(R.id.v_toggle)
    private View v_toggle;
    @ViewInject(R.id.pb_rate)
    private ProgressBar pb_rate;
    @ViewInject(R.id.tv_money)
    private TextView tv_money;
    @ViewInject(R.id.tv_money_style)
    private TextView tv_money_style;
    @ViewInject(R.id.iv_money_style)
    private ImageView iv_money_style;
    @ViewInject(R.id.tv_distance)
    private TextView tv_distance;
    @ViewInject(R.id.tv_time)
    private TextView tv_time;
    @ViewInject(R.id.iv_phone)
    private ImageView iv_phone;
    @ViewInject(R.id.riv_header)
    private RoundedImageView riv_header;
    @ViewInject(R.id.tv_nickname)
    private TextView tv_nickname;
    @ViewInject(R.id.ll_sex)
    private LinearLayout ll_sex;
    @ViewInject(R.id.iv_sex)
    private ImageView iv_sex;
    @ViewInject(R.id.tv_age)
    private TextView tv_age;
    @ViewInject(R.id.tv_order_desp_click)
    private TextView mTv_order_desp_click;
    @ViewInject(R.id.tv_order_desp)
    private TextView tv_order_desp;
    @ViewInject(R.id.tv_address)
    private TextView tv_address;
    @ViewInject(R.id.tv_apply_num)
    private TextView tv_apply_num;
    @ViewInject(R.id.view_apply_line)
    private View view_apply_line;
    @ViewInject(R.id.view_comments_line)
    private View view_comments_line;
    @ViewInject(R.id.tv_comment_num)
    private TextView tv_comment_num;
    @ViewInject(R.id.sv_content)
    private ScrollView mSv_content;
    @ViewInject(R.id.tv_loading_apply_or_comment)
    private TextView tv_loading_apply_or_comment;
    @ViewInject(R.id.et_recomment)
    private EditText et_recomment;
    @ViewInject(R.id.btn_send)
    private Button btn_send;
    @ViewInject(R.id.rl_bottom_apply)
    private View mRl_bottom_apply;
    @ViewInject(R.id.tv_status)
    private TextView tv_status;
    @ViewInject(R.id.ll_progress)
    private LinearLayout ll_progress;
    @ViewInject(R.id.ll_bottom_buttons)
    private LinearLayout ll_bottom_buttons;
    @ViewInject(R.id.rl_sound)
    private RelativeLayout rl_sound;
    @ViewInject(R.id.tv_sound_length)
    private TextView tv_sound_length;
    @ViewInject(R.id.ll_comment)
    private LinearLayout ll_comment;
    @ViewInject(R.id.iv_red_bag)
    private ImageView iv_red_bag;

    private ApplyFragment mApplyFragment;
    private CommentsFragment mCommentsFragment;
    /**
     * This is the progress dialog of the latest protocol call. FAIE and SUCCESS only touch it
     * while it is showing, and each new call replaces it.
     */
    private SweetAlertDialog dialog;
    private OrderPhotosAdapter mOrderPhotosAdapter = null;
    /**
     * This is the cached order being shown. showOrderData reloads it from OrderInfoManager on
     * every refresh, so a local change must be written back with AddOrderInfo to survive the next
     * redraw.
     */
    private OrderInfo mOrderInfo;
    private Long[] mOrderPhotoDatas = null;
    /**
     * Zero means no order id was passed, and onCreate then sets nothing up.
     */
    private long orderId;
    private HttpUtils_2 mHttpUtils = null;
    private UserInfo mUserInfo;
    private SweetAlertDialog mSweetAlertDialog;
    private UMSocialService mController;
    private SocializeListeners.SnsPostListener mSnsPostListener = null;
    private WeiXinShareContent redWeixinContent = null;
    private CircleShareContent redCircleMedia = null;
    private WeiXinShareContent orderWeixinContent = null;
    private CircleShareContent orderCircleMedia = null;

    /**
     * Holds the other party's phone number, filled by showTextStatus once someone is selected and
     * read by phoneClick. While it is empty, no call is placed.
     */
    private String number = "";
    /**
     * This is the collapsed line count for the description; openOrCloseClick switches between it
     * and 20.
     */
    private int firstMaxLine = 4;

    private AudioPlayer mPlayer = null;
    /**
     * Set after the first CONFRIM, so the confirm-finish screen opens at most once per activity
     * instance even though every refresh of a completed order posts CONFRIM again.
     */
    private boolean ifShowConfrim = false;

    /**
     * These positions are used only to compute the distance label.
     */
    private LatLng mCurrentLatLng;
    private LatLng mOtherLatLng;

    /**
     * Holds the latest location result and stays null until the first one arrives; applying is
     * refused while it is null.
     */
    private GISInfo gISInfo;

    /**
     * The handler is created in a field initializer while the activity is built on the main
     * thread, so every case here runs on the UI thread. Network and chat callbacks post here
     * instead of touching views themselves.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case REFRESH:
                    showOrderData();
                    break;
                case FAIE:
                    if (dialog != null && dialog.isShowing()) {
                        dialog.changeAlertType(SweetAlertDialog.ERROR_TYPE);
                        // msg.obj carries the error text. The dialog shows it and closes itself
                        // after 1500 ms, and the toast shows it as well, so the text also appears
                        // when no dialog is open.
                        dialog.setTitleText(msg.obj + "").dismissDelay(1500);
                    }
                    com.lorletec.ywtx.utils.T.showLong(OrderDetialActivity.this, msg.obj + "");
                    break;
                case CONFRIM:
                    if (!ifShowConfrim) {

                        Intent intent = new Intent(OrderDetialActivity.this, OrderConfirmFinishActivity.class);
                        intent.putExtra("orderId", orderId);
                        startActivity(intent);

                        ifShowConfrim = true;
                    }
                    break;
                case SUCCESS:
                    if (dialog != null && dialog.isShowing()) {
                        dialog.changeAlertType(SweetAlertDialog.SUCCESS_TYPE);
                        dialog.setTitleText(msg.obj + "").dismissDelay(1500);
                    }
                    break;
                case SHOW_RED_REWARD_DIALOG:
                    if (mOrderInfo != null) {

                        Bundle bundle = new Bundle();
                        bundle.putInt("money_type", mOrderInfo.moneyType);
                        // The (int) cast truncates: money 1250 gives 1000, and 999 gives 799.
                        int money = (int) (mOrderInfo.money * 0.8);//80%
                        bundle.putInt("money_num", money);

                        RedRewardWarningDialog dialog = new RedRewardWarningDialog(OrderDetialActivity.this, bundle);
                        dialog.setCancelable(false);
                        dialog.show();
                    }
                    break;
                // These two codes drive the voice clip views; mHandler is the handler passed to
                // AudioPlayer.startPlay in toggleRecordClick.
                case 16769825:
                    int time = msg.arg1;
                    // arg1 counts tenths of an audioLen unit, and the bar's max is audioLen * 10.
                    // With audioLen 8 and arg1 35, the label shows 8 - 3 = 5 and the bar stands at
                    // 35 of 80. Once arg1 reaches (audioLen + 1) * 10, leftTime goes negative and
                    // the views reset.
                    int leftTime = (int) (mOrderInfo.audioLen - time / 10);
                    pb_rate.setMax(mOrderInfo.audioLen * 10);
                    if (leftTime >= 0) {
                        tv_sound_length.setText(leftTime + "\"");
                        v_toggle.setBackgroundResource(R.drawable.sound_pause);
                        pb_rate.setProgress(time);
                        pb_rate.setVisibility(View.VISIBLE);
                        pb_rate.setVisibility(View.VISIBLE);
                    } else {
                        v_toggle.setBackgroundResource(R.drawable.sound_open);
                        tv_sound_length.setText(mOrderInfo.audioLen + "\"");
                        pb_rate.setProgress(0);
                        pb_rate.setVisibility(View.GONE);
                    }
                    break;
                // Puts the clip back in its idle look, showing the full length.
                case 16769826:
                    if (null != v_toggle) {
                        v_toggle.setBackgroundResource(R.drawable.sound_open);
                        tv_sound_length.setText(mOrderInfo.audioLen + "\"");
                        pb_rate.setVisibility(View.GONE);
                    }
                    break;
                // 65505 and 65506 are posted by the chat send callback in onActivityResult and
                // report how forwarding the order went.
                case 65505:
                    SweetAlertDialog tempSweetAlertDialog = new SweetAlertDialog(OrderDetialActivity.this,
                            SweetAlertDialog.SUCCESS_TYPE, null);
                    tempSweetAlertDialog.setTitleText("分享成功").setConfirmText("确定").dismissDelay(1500).showContentText(false).show();
                    break;

                case 65506:
                    SweetAlertDialog tempSweetAlertDialog1 = new SweetAlertDialog(OrderDetialActivity.this,
                            SweetAlertDialog.ERROR_TYPE, null);
                    tempSweetAlertDialog1.setTitleText("分享失败").setConfirmText("确定").dismissDelay(1500).showContentText(false).show();
                    break;

                default:
                    break;
            }
            // Returning false also lets the Handler's own handleMessage run, and for a plain
            // Handler that method does nothing.
            return false;
        }
    });
    /**
     * isFirst stays true until the order has a non-empty desc, so the share contents are built
     * once, on the first refresh that has the text.
     */
    private boolean isFirst = true;
    /**
     * Decides which ShareData type is recorded when a share completes.
     */
    private boolean isShareRedBag = false;
    /**
     * Holds the request code for the in-app chat picker, set to SHARE_ORDER or SHARE_URL by
     * whichever share button was pressed last.
     */
    private int shareType;
    private final int SHARE_ORDER = 100;
    private final int SHARE_URL = 101;
    /**
     * Each result stores the coordinates and posts REFRESH so the distance is recomputed; a null
     * result is ignored.
     */
    private BDLocationListener mLocationListener = new BDLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            if (bdLocation != null) {
                if (gISInfo == null) {
                    gISInfo = new GISInfo();
                }
                gISInfo.latitude = bdLocation.getLatitude();
                gISInfo.longitude = bdLocation.getLongitude();
                mHandler.sendEmptyMessage(REFRESH);
            }
        }
    };

    /**
     * Sets things up only when a non-zero orderId is given. It registers the cache callbacks, the
     * share service, the scroll listener and the comment input. Then it loads or creates the
     * cached order, requests a location, adds both tab fragments and picks the starting tab.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Toolbar toolbar = (Toolbar) findViewById(R.id.in_1);
        setSupportActionBar(toolbar);

        mTvTopTitle.setText(getString(R.string.order_details));
        // A missing extra gives 0, and 0 skips all of the setup below.
        orderId = getIntent().getLongExtra("orderId", 0);
        if (orderId != 0) {
            UserInfoManager.instance.addUpdateCallBack(this);
            OrderInfoManager.instance.addUpdateCallBack(this);
            initUM();
            mSv_content.setVisibility(View.VISIBLE);
            ll_bottom_buttons.setVisibility(View.VISIBLE);
            mSv_content.smoothScrollTo(0, 0);
            mSv_content.setOnTouchListener(new TouchListenerImpl());
            // Input is capped at 60 characters. The watcher makes btn_send read "back" while the
            // input is empty and "send" otherwise, and sendClick relies on that text.
            et_recomment.setFilters(new InputFilter[]{new InputFilter.LengthFilter(60)});
            et_recomment.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (s.length() == 0) {
                        btn_send.setText(R.string.back);
                    } else {
                        btn_send.setText(R.string.send);
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });

            // When no order is cached, a placeholder holding only the id is added to the cache, so
            // later code and the update callbacks have an object to fill. Its other fields keep
            // their defaults until data arrives.
            mOrderInfo = OrderInfoManager.instance.getOrderInfoByOrderId(orderId, true);
            if (mOrderInfo == null) {
                mOrderInfo = new OrderInfo();
                mOrderInfo.orderId = orderId;
                OrderInfoManager.instance.AddOrderInfo(mOrderInfo, false);
            }
            // The result arrives in mLocationListener; until then the distance stays hidden and
            // applying is refused.
            BDUtil.requestLocation(mLocationListener);
            mCommentsFragment = new CommentsFragment();
            mApplyFragment = new ApplyFragment();
            Bundle bundle = new Bundle();
            bundle.putLong("orderId", orderId);
            mCommentsFragment.setArguments(bundle);
            mApplyFragment.setArguments(bundle);

            // Both fragments share fm_container and stay alive, and switching tabs only hides and
            // shows them. commitAllowingStateLoss lets the commit go through even after state has
            // been saved.
            getSupportFragmentManager().beginTransaction().add(R.id.fm_container, mApplyFragment).add(R.id.fm_container, mCommentsFragment).hide(mApplyFragment).show(mCommentsFragment).commitAllowingStateLoss();

            // Draws whatever the cache holds now; REFRESH redraws later when newer data or a
            // location arrives.
            showOrderData();

            // The order's creator starts on the applicants tab. Everyone else, logged-out viewers
            // included, starts on the comments tab.
            UserInfo myInfo = UserInfoManager.instance.getMyUserInfo();
            if (myInfo != null && mOrderInfo.uid == myInfo.uid) {
                showApply();
            } else {
                showComment();
            }

        }
    }

    /**
     * Registers the post listener. When a share ends with status 200, it records a ShareData entry
     * for the logged-in viewer, dated today as yyyy-MM-dd and typed by isShareRedBag. Custom
     * platforms whose keyword equals the literal get this activity as their click listener, which
     * leads to onClick.
     */
    private void initUM() {


        mController = UMServiceFactory.getUMSocialService("com.umeng.share");

        mSnsPostListener = new SocializeListeners.SnsPostListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int stCode, SocializeEntity entity) {
                if (stCode == 200) {
                    Toast.makeText(MyApplication.instance, "分享成功", Toast.LENGTH_SHORT).show();
                    UserInfo userInfo = UserInfoManager.instance.getMyUserInfo();
                    if (userInfo != null) {
                        ShareData shareData = new ShareData();
                        if (isShareRedBag) {
                            shareData.type = ShareManager.ShareType.RED_BAG.ordinal();
                        } else {
                            shareData.type = ShareManager.ShareType.ORDER.ordinal();
                        }
                        shareData.time = Tools.getTimeByPatten("yyyy-MM-dd", System.currentTimeMillis());
                        shareData.topicId = orderId;
                        shareData.uid = userInfo.uid;
                        ShareManager.instance.addShareData(shareData);
                    }
                }
            }

        };

        mController.registerListener(mSnsPostListener);

        // Both share buttons set their own media again before opening the panel, so whatever is
        // set here is replaced on every share.
        mController.setShareMedia(redWeixinContent);
        mController.setShareMedia(redCircleMedia);

        List<CustomPlatform> customPs = mController.getConfig().getCustomPlatforms();
        for (CustomPlatform customPlatform : customPs) {
            if (customPlatform.mKeyword.equals("有我")) {
                customPlatform.mClickListener = OrderDetialActivity.this;
            }
        }

    }

    /**
     * Builds the red bag share content for both targets. The sign is the MD5 of the uid text, the
     * order id and a fixed suffix, joined with no separator: uid 42 and order 7 hash "427"
     * followed by the suffix. A logged-out viewer uses uid "0". Both targets share one image
     * object.
     */
    private void initRedShareWeixin() {


        if (redWeixinContent == null) {
            redWeixinContent = new WeiXinShareContent();
        }
        UserInfo myInfo = UserInfoManager.instance.getMyUserInfo();
        String uid = "0";
        if (myInfo != null) {
            uid = myInfo.uid + "";
        }
        String ShareContent = PhpParamsManager.instance.getBonusShareContent();
        String Title = PhpParamsManager.instance.getBonusShareTitle();
        String sign = MD5.getMessageDigest((uid + orderId + "YOUR_SHARE_SIGN_SALT").getBytes());
        String TargetUrl = PhpParamsManager.instance.getBonusShareUrl(uid,mOrderInfo.orderId+"" ,sign);
        String ShareImage = PhpParamsManager.instance.getBonusShareImg();
        redWeixinContent.setShareContent(ShareContent);
        redWeixinContent.setTitle(Title);
        redWeixinContent.setTargetUrl(TargetUrl);
        UMImage mUMImage = new UMImage(this, ShareImage);//网络图片
        mUMImage.setTargetUrl(ShareImage);
        redWeixinContent.setShareImage(mUMImage);


        if (redCircleMedia == null) {
            redCircleMedia = new CircleShareContent();
        }
        redCircleMedia.setShareContent(ShareContent);
        redCircleMedia.setTitle(Title);
        redCircleMedia.setShareImage(mUMImage);
        redCircleMedia.setTargetUrl(TargetUrl);

    }

    /**
     * Builds the order share content. If nobody is logged in, it returns before creating anything
     * and the order contents stay null. The title uses desc after Tools.fromBase64, and the sign
     * is made like the red bag one from the viewer's uid and the order id.
     */
    private void initOrderShareWeixin() {

        String ShareContent = PhpParamsManager.instance.getOrderShareContent("");
        String Title = PhpParamsManager.instance.getOrderShareTitle(Tools.fromBase64(mOrderInfo.desc));
        UserInfo userInfo = UserInfoManager.instance.getMyUserInfo();//当前手机分享内容
        if (userInfo == null) {
            return;
        }

        String sign = MD5.getMessageDigest((userInfo.uid + "" + orderId + "YOUR_SHARE_SIGN_SALT").getBytes());
        String orderURl = PhpParamsManager.instance.getOrderShareUrl(orderId + "", sign, userInfo.uid);
        String orderImgURl = PhpParamsManager.instance.getOrderShareImg(userInfo.uid + "", userInfo.icon);

        if (orderWeixinContent == null) {
            orderWeixinContent = new WeiXinShareContent();
        }
        orderWeixinContent.setShareContent(ShareContent);
        orderWeixinContent.setTitle(Title);
        orderWeixinContent.setTargetUrl(orderURl);
        orderWeixinContent.setShareImage(new UMImage(this, orderImgURl));

        if (orderCircleMedia == null) {
            orderCircleMedia = new CircleShareContent();
        }
        orderCircleMedia.setShareContent(ShareContent);
        orderCircleMedia.setTitle(Title);
        orderCircleMedia.setTargetUrl(orderURl);
        orderCircleMedia.setShareImage(new UMImage(this, orderImgURl));


    }

    /**
     * Redraws every order view from the cache and does nothing while the cache has no entry. It is
     * called from onCreate and on every REFRESH, so it must stay repeatable: the photo adapter is
     * built only on the first call, and later calls leave it alone.
     */
    private void showOrderData() {
        mOrderInfo = OrderInfoManager.instance.getOrderInfoByOrderId(orderId, false);

        if (mOrderInfo != null) {
            if (isFirst) {
                if (!TextUtils.isEmpty(mOrderInfo.desc)) {
                    initRedShareWeixin();
                    initOrderShareWeixin();
                    isFirst = false;
                }
            }
            tv_money.setTextColor(0xff969696);
            tv_money_style.setTextColor(0xff969696);
            // Money type 2 shows the amount as stored, and any other type divides by 100, so with
            // integer division 1250 shows as 12. Grey is the default; only open orders (status 0)
            // get the blue or red colours.
            if (mOrderInfo.moneyType == 2) {
                iv_money_style.setBackgroundResource(R.drawable.money_type2_grey);
                tv_money.setText("" + mOrderInfo.money);
            } else {
                iv_money_style.setBackgroundResource(R.drawable.money_type1_grey);
                tv_money.setText("" + mOrderInfo.money / 100);
            }
            if (mOrderInfo.status == 0) {
                if (mOrderInfo.moneyType == 2) {
                    tv_money.setTextColor(0xff71b7f0);
                    tv_money_style.setTextColor(0xff71b7f0);
                    iv_money_style.setBackgroundResource(R.drawable.money_type2_blue);
                } else {
                    tv_money.setTextColor(0xffc24235);
                    tv_money_style.setTextColor(0xffc24235);
                    iv_money_style.setBackgroundResource(R.drawable.money_type1_red);
                }
            }


            // position is stored longitude first, and LatLng takes latitude then longitude, so
            // index 1 comes first. The label is made invisible, keeping its space, until both a
            // location and a two-element position exist.
            if (gISInfo != null && mOrderInfo.position != null && mOrderInfo.position.length == 2) {
                mOtherLatLng = new LatLng(mOrderInfo.position[1], mOrderInfo.position[0]);
                mCurrentLatLng = new LatLng(gISInfo.latitude, gISInfo.longitude);

                tv_distance.setText(Tools.distanceFormat(DistanceUtil.getDistance(mCurrentLatLng, mOtherLatLng)));
                tv_distance.setVisibility(View.VISIBLE);
            } else {
                tv_distance.setVisibility(View.INVISIBLE);
            }


            tv_time.setText(mOrderInfo.createTime);
            // The owner's profile may not be cached yet. Its views keep their last values until
            // onUserInfoUpdate posts another REFRESH.
            mUserInfo = UserInfoManager.instance.getUserInfoById(mOrderInfo.uid, false);

            if (mUserInfo != null) {
                String headUrl = UpLoadingUtils.getSmallPicUrlFromType(mUserInfo.uid, mUserInfo.icon, 1);
                Tools.setImageLoader(headUrl, riv_header, true);

                tv_nickname.setText(mUserInfo.nickname);
                tv_age.setText(UpdatePersonInfoUtils.parseAgeFromServer(mUserInfo.birthday) + "");
                if (mUserInfo.sex == 2) {
                    ll_sex.setBackgroundResource(R.drawable.orderlist_female_bg);
                    iv_sex.setBackgroundResource(R.drawable.orderlist_female);
                } else {
                    ll_sex.setBackgroundResource(R.drawable.orderlist_male_bg);
                    iv_sex.setBackgroundResource(R.drawable.orderlist_male);
                }
            }


            mTv_order_desp_click.setVisibility(View.GONE);
            // Every refresh collapses the description back to firstMaxLine lines.
            tv_order_desp.setMaxLines(firstMaxLine);
            mTv_order_desp_click.setVisibility(View.VISIBLE);
            tv_order_desp.setText(Tools.fromBase64(mOrderInfo.desc));
            tv_address.setText(mOrderInfo.address);
            // The apply count is the length of signUp, or 0 when signUp is null.
            if (mOrderInfo.signUp != null) {
                setApplyNum(mOrderInfo.signUp.length + "");
            } else {
                setApplyNum("0");
            }

            setCommentNum("" + mOrderInfo.commentNum);

            // Widths grow with clip length. audioLen 10 gives a label 60 + 20 = 80 dp wide and a
            // bar 114 dp wide. The bar has no RIGHT_OF rule and is 34 dp wider than the label.
            if (mOrderInfo.audioLen > 0) {
                rl_sound.setVisibility(View.VISIBLE);
                tv_sound_length.setText(mOrderInfo.audioLen + "\"");
                RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(ZgUtil.dip2px(this, 60 + mOrderInfo.audioLen * 2), RelativeLayout.LayoutParams.MATCH_PARENT);
                params1.addRule(RelativeLayout.RIGHT_OF, R.id.v_toggle);
                tv_sound_length.setLayoutParams(params1);

                RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(ZgUtil.dip2px(this, 60 + mOrderInfo.audioLen * 2 + 34), RelativeLayout.LayoutParams.MATCH_PARENT);
                pb_rate.setVisibility(View.GONE);
                pb_rate.setLayoutParams(params2);
            } else {
                rl_sound.setVisibility(View.GONE);

            }

            // Photos are only set through the first adapter. If there are no pictures at that
            // point the list is hidden, and later refreshes do not show it again.
            mOrderPhotoDatas = mOrderInfo.picture;
            if (mOrderPhotosAdapter == null) {
                mOrderPhotosAdapter = new OrderPhotosAdapter(this, mOrderPhotoDatas, mOrderInfo.uid);
                mOrderPhotosAdapter.setItemClick(this);
                mRecyclerView.setAdapter(mOrderPhotosAdapter);

                LinearLayoutManager horLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
                mRecyclerView.setLayoutManager(horLayoutManager);

                if (mOrderPhotoDatas == null || mOrderPhotoDatas.length == 0) {
                    mRecyclerView.setVisibility(View.GONE);
                    mRecyclerView.clearFocus();
                }
            }
            // This overwrites the label that setCommentNum set just above, this time without the
            // colon.
            tv_comment_num.setText(this.getString(R.string.comment) + mOrderInfo.commentNum);
            showTextStatus(mOrderInfo.status);
        }
    }

    /**
     * Switches to the comments tab: it swaps which fragment is visible, highlights the comment
     * header and shows the comment input bar in place of the bottom buttons.
     */
    private void showComment() {
        getSupportFragmentManager().beginTransaction().hide(mApplyFragment).show(mCommentsFragment).commitAllowingStateLoss();
        tv_apply_num.setTextColor(Color.parseColor("#c8c8c8"));
        view_apply_line.setBackgroundColor(Color.parseColor("#c8c8c8"));
        view_comments_line.setVisibility(View.VISIBLE);
        view_apply_line.setVisibility(View.GONE);
        tv_comment_num.setTextColor(Color.parseColor("#55acee"));
        view_comments_line.setBackgroundColor(Color.parseColor("#55acee"));


        tv_loading_apply_or_comment.setText(R.string.load_recoment_data);
        ll_bottom_buttons.setVisibility(View.INVISIBLE);
        ll_comment.setVisibility(View.VISIBLE);
    }

    /**
     * Switches to the applicants tab with the reverse colours, showing the bottom buttons and
     * hiding the comment bar.
     */
    private void showApply() {
        getSupportFragmentManager().beginTransaction().hide(mCommentsFragment).show(mApplyFragment).commitAllowingStateLoss();
        tv_apply_num.setTextColor(Color.parseColor("#55acee"));
        view_apply_line.setBackgroundColor(Color.parseColor("#55acee"));
        tv_comment_num.setTextColor(Color.parseColor("#c8c8c8"));
        view_comments_line.setBackgroundColor(Color.parseColor("#c8c8c8"));


        view_comments_line.setVisibility(View.GONE);
        view_apply_line.setVisibility(View.VISIBLE);

        tv_loading_apply_or_comment.setText(R.string.load_apply_data);
        ll_bottom_buttons.setVisibility(View.VISIBLE);
        ll_comment.setVisibility(View.INVISIBLE);
    }


    /**
     * Picks the status button and the top-right action from the order status and the viewer's
     * role. personStatus is 0 for the creator, 3 for anyone else, 1 for an applicant and 2 for the
     * selected helper. Later checks override earlier ones, so a creator found in signUp becomes 1,
     * and the selected user always ends as 2. For example, status 7 with selectuid equal to the
     * viewer gives role 2, a complain action and a confirm finish button.
     */
    private void showTextStatus(int orderStatus) {
        int personStatus = 0;
        UserInfo myInfo = UserInfoManager.instance.getMyUserInfo();
        if (myInfo != null && mOrderInfo.uid == myInfo.uid) { //我是创建者
            personStatus = 0;
        } else {
            personStatus = 3;//我只是普通用户
        }
        // A null signUp means there are no applicants.
        if (mOrderInfo.signUp != null) {
            for (int i = 0; i < mOrderInfo.signUp.length; i++) {
                if (myInfo != null && mOrderInfo.signUp[i].uid == myInfo.uid) {
                    personStatus = 1;
                    break;
                }
            }
        }
        if (myInfo != null && mOrderInfo.selectuid == myInfo.uid) {
            personStatus = 2;
        }//我被选上
        // Status 0 with nobody selected: the creator can close the order, an applicant can cancel,
        // and anyone else can apply.
        if (orderStatus == 0 && mOrderInfo.selectuid == 0) {//订单待选中下救援者
            if (personStatus == 0 || mOrderInfo.selectuid != 0) {
                mRl_bottom_apply.setVisibility(View.GONE);
                mTvTopRight.setText(R.string.close_order);
                mTvTopRight.setVisibility(View.VISIBLE);
            } else {
                if (personStatus == 1) {
                    mTvTopRight.setVisibility(View.GONE);
                    mRl_bottom_apply.setVisibility(View.VISIBLE);
                    tv_status.setText(R.string.cancle_apply);
                    tv_status.setBackgroundResource(R.drawable.order_bottom_cancel_apply_selector);
                    tv_status.setTextColor(Color.parseColor("#FFFFFF"));
                } else if (personStatus == 3) {

                    mTvTopRight.setVisibility(View.GONE);
                    mRl_bottom_apply.setVisibility(View.VISIBLE);
                    tv_status.setText(R.string.i_wannar_apply);
                    tv_status.setBackgroundResource(R.drawable.order_bottom_apply_selector);
                    tv_status.setTextColor(Color.parseColor("#FFFFFF"));

                    //男女标记不同 显示只允许男 或者 只允许女
                    if (mOrderInfo.sex == 1 && myInfo != null && mOrderInfo.sex != myInfo.sex) {
                        tv_status.setText(R.string.just_boy);
                        tv_status.setBackgroundResource(R.drawable.order_bottom_already_finished_selector);
                    } else if (mOrderInfo.sex == 2 && myInfo != null && mOrderInfo.sex != myInfo.sex) {
                        tv_status.setText(R.string.just_girl);
                        tv_status.setBackgroundResource(R.drawable.order_bottom_already_finished_selector);
                    }

                }
            }
        } else if (orderStatus == 7 && mOrderInfo.selectuid != 0) {
            //待服务
            if (personStatus == 0) {//我是创建者
                // Status 7 with a helper selected: the creator and the helper can complain, and
                // only the helper gets confirm finish.
                mTvTopRight.setText(R.string.complain);
                mTvTopRight.setVisibility(View.VISIBLE);
                mRl_bottom_apply.setVisibility(View.GONE);
            } else if (personStatus == 3 || personStatus == 1) {
                mTvTopRight.setVisibility(View.GONE);
                mRl_bottom_apply.setVisibility(View.GONE);
            } else if (personStatus == 2) {
                mTvTopRight.setText(R.string.complain);
                mTvTopRight.setVisibility(View.VISIBLE);

                mRl_bottom_apply.setVisibility(View.VISIBLE);
                tv_status.setText(R.string.confirm_finish);
                tv_status.setBackgroundResource(R.drawable.order_bottom_confirm_selector);
                tv_status.setTextColor(Color.parseColor("#FFFFFF"));
            }

        } else if (orderStatus == 1) {//确认完成
            // Status 1: the creator gets confirm finish, the helper sees a waiting label, and
            // every other role sees no button.
            if (personStatus == 0) {//确认完成

                mRl_bottom_apply.setVisibility(View.VISIBLE);
                tv_status.setText(R.string.confirm_finish);
                tv_status.setBackgroundResource(R.drawable.order_bottom_confirm_selector);
                tv_status.setTextColor(Color.parseColor("#FFFFFF"));

                mTvTopRight.setText(R.string.complain);
                mTvTopRight.setVisibility(View.VISIBLE);

            } else if (personStatus == 2) {
                mRl_bottom_apply.setVisibility(View.VISIBLE);
                tv_status.setText(R.string.wait_creater_finish);
                tv_status.setBackgroundResource(R.drawable.order_bottom_already_finished_selector);
                tv_status.setTextColor(Color.parseColor("#FFFFFF"));

                mTvTopRight.setText(R.string.complain);
                mTvTopRight.setVisibility(View.VISIBLE);
            } else {
                mTvTopRight.setVisibility(View.GONE);
                mRl_bottom_apply.setVisibility(View.GONE);
            }
        } else if (orderStatus == 2) {

            // Status 2: the creator and the helper see the completed label. The creator's refresh
            // also posts CONFRIM, and ifShowConfrim keeps that screen from opening more than once.
            if (personStatus == 0) {
                mHandler.sendEmptyMessage(CONFRIM);
                mRl_bottom_apply.setVisibility(View.VISIBLE);
                tv_status.setText("已完成");
                tv_status.setBackgroundResource(R.drawable.order_bottom_already_finished_selector);
                tv_status.setTextColor(Color.parseColor("#FFFFFF"));

                mTvTopRight.setText(R.string.complain);
                mTvTopRight.setVisibility(View.VISIBLE);
            } else if (personStatus == 2) {
                mRl_bottom_apply.setVisibility(View.VISIBLE);
                tv_status.setText("已完成");
                tv_status.setBackgroundResource(R.drawable.order_bottom_already_finished_selector);
                tv_status.setTextColor(Color.parseColor("#FFFFFF"));
                mTvTopRight.setText(R.string.complain);
                mTvTopRight.setVisibility(View.VISIBLE);
            } else {
                mRl_bottom_apply.setVisibility(View.GONE);
                mTvTopRight.setVisibility(View.GONE);
            }


        } else if (orderStatus == 3) {

            mTvTopRight.setVisibility(View.GONE);
            mRl_bottom_apply.setVisibility(View.VISIBLE);
            tv_status.setText(R.string.already_finished);
            tv_status.setBackgroundResource(R.drawable.order_bottom_already_finished_selector);
            tv_status.setTextColor(Color.parseColor("#FFFFFF"));

            // In status 3, only the selected helper sees the red bag button.
            if (personStatus == 2) {
                iv_red_bag.setVisibility(View.VISIBLE);
            } else {
                iv_red_bag.setVisibility(View.GONE);
            }
        } else if (orderStatus == 6) {

            mTvTopRight.setVisibility(View.GONE);
            mRl_bottom_apply.setVisibility(View.VISIBLE);
            tv_status.setText(R.string.complaining);
            tv_status.setBackgroundResource(R.drawable.order_bottom_already_finished_selector);
            tv_status.setTextColor(Color.parseColor("#FFFFFF"));
        } else if (orderStatus == 5) {
            mTvTopRight.setVisibility(View.GONE);
            mRl_bottom_apply.setVisibility(View.VISIBLE);
            tv_status.setText(R.string.close);
            tv_status.setBackgroundResource(R.drawable.order_bottom_already_finished_selector);
            tv_status.setTextColor(Color.parseColor("#FFFFFF"));
        } else {
            // Any status value not listed above gets the closed label.
            mTvTopRight.setVisibility(View.GONE);
            mRl_bottom_apply.setVisibility(View.VISIBLE);
            tv_status.setText(R.string.already_closed);
            tv_status.setBackgroundResource(R.drawable.order_bottom_already_finished_selector);
            tv_status.setTextColor(Color.parseColor("#FFFFFF"));
        }
        // The creator gets the selected helper's number and the helper gets the order owner's
        // number; for other roles the number keeps its last value.
        if (mOrderInfo.selectuid != 0) {
            if (personStatus == 0) {
                UserInfo targetUserInfo = UserInfoManager.instance.getUserInfoById(mOrderInfo.selectuid, false);
                if (targetUserInfo != null) {
                    number = targetUserInfo.phone;
                }
            }
            if (personStatus == 2) {
                if (mUserInfo != null) {
                    number = mUserInfo.phone;
                }
            }
            if (personStatus == 0 || personStatus == 2) {
                iv_phone.setVisibility(View.GONE);
            } else {
                iv_phone.setVisibility(View.GONE);
            }
        } else {
            iv_phone.setVisibility(View.GONE);
        }
    }

    /**
     * Public so the fragments can call it too. Showing is skipped while the load-more progress row
     * is visible.
     */
    public void isShowBottomButtons(boolean isShow) {
        if (isShow) {
            if (ll_progress.getVisibility() != View.VISIBLE) {
                ll_bottom_buttons.setVisibility(View.VISIBLE);
                ll_comment.setVisibility(View.INVISIBLE);
            }
        } else {
            ll_comment.setVisibility(View.INVISIBLE);
            ll_bottom_buttons.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * Picks the action from the top-right text. Closing asks for confirmation and ignores a second
     * tap within 1500 ms. On success it sets the order's status to 5 in the cache before posting
     * SUCCESS; on failure, FAIE shows the message.
     */
    @OnClick(R.id.tv_top_right)
    private void operationClick(View view) {
        String temp = mTvTopRight.getText().toString();
        if (temp.equals(getString(R.string.complain))) {
            Intent intent = new Intent(this, ComplaintActivity.class);
            intent.putExtra("orderId", orderId);
            startActivity(intent);
        } else if (temp.equals(getString(R.string.close_order))) {
            dialog = new SweetAlertDialog(this);
            dialog.setConfirmText("确定").setCancelText("取消").setTitleText("确认关闭订单吗？");
            dialog.show();

            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    dialog.dismiss();
                }
            });

            dialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                @Override
                public void onClick(final SweetAlertDialog sweetAlertDialog) {
                    if (!ClickUtil.isFastDoubleClick(1500)) {
                        dialog.changeAlertType(SweetAlertDialog.PROGRESS_TYPE);
                        dialog.setTitleText("关闭中...");
                        ProtocolShutDownOrder.Send(orderId, new PhpHttpBuild.PHPCallBack() {
                            @Override
                            public <T> void onSuccess(T classvalue) {
                                // Writing back with AddOrderInfo keeps the new status through the
                                // next showOrderData reload.
                                mOrderInfo.status = 5;
                                OrderInfoManager.instance.AddOrderInfo(mOrderInfo, true);
                                Message message = Message.obtain();
                                message.what = SUCCESS;
                                message.obj = "关闭成功";
                                mTvTopRight.setVisibility(View.INVISIBLE);
                                mHandler.sendMessage(message);
                            }

                            @Override
                            public void onFailure(int errocode, String msg) {
                                Message message = Message.obtain();
                                message.what = FAIE;
                                message.obj = msg;
                                mHandler.sendMessage(message);

                                sweetAlertDialog.dismiss();
                            }
                        });
                    }
                }
            });
        }
    }

    @OnClick(R.id.tv_comments)
    private void commentsClick(View view) {
        // Both tab clicks scroll to the top and clear any reply target before switching tabs.
        mSv_content.smoothScrollTo(0, 0);
        mCommentsFragment.setReplyID(0);

        showComment();
    }

    @OnClick(R.id.tv_apply_manager)
    private void ApplyManagerClick(View view) {
        mSv_content.smoothScrollTo(0, 0);
        mCommentsFragment.setReplyID(0);
        showApply();
    }

    /**
     * Public so the fragments can update the counts; the label is the resource text, a colon and
     * the given text.
     */
    public void setApplyNum(String text) {
        tv_apply_num.setText(this.getString(R.string.apply) + ":" + text);
    }

    public void setCommentNum(String text) {
        tv_comment_num.setText(this.getString(R.string.comment) + ":" + text);
    }

    @OnClick(R.id.tv_order_desp_click)
    private void openOrCloseClick(View view) {
        // The toggle's own text holds the state: if it shows the literal, the description expands
        // to 20 lines; any other text collapses it.
        if (mTv_order_desp_click.getText().toString().equals("全部")) {
            mTv_order_desp_click.setText(R.string.retract);
            tv_order_desp.setMaxLines(20);
        } else {
            mTv_order_desp_click.setText(R.string.all);
            tv_order_desp.setMaxLines(firstMaxLine);
        }
    }

    @OnClick(R.id.ll_load_more)
    private void backToTop(View view) {
        mSv_content.smoothScrollTo(0, 0);
        isShowBottomButtons(true);
    }

    @OnClick(R.id.iv_back_topbar)
    private void backClick(View view) {
        onBackPressed();
    }


    @Override
    public void onItemClick(View view, int position) {


        // Sends every picture id as a string, together with the tapped position, so the preview
        // can page through all of them; type 2 and the owner uid go along as extras.
        Long[] photoWallIDs = mOrderInfo.picture;

        Intent intent = new Intent(this, PhotoPreviewActivity.class);
        ArrayList<String> pics = new ArrayList<>();
        for (int i = 0; i < photoWallIDs.length; i++) {
            pics.add(photoWallIDs[i] + "");
        }
        intent.putExtra("picIDS", pics);
        intent.putExtra("position", position);
        intent.putExtra("type", 2);
        intent.putExtra("uid", mOrderInfo.uid);
        PhotoPreviewActivity.launch(this, intent, view);
    }

    @OnClick(R.id.iv_share)
    private void shareClick(View v) {

        // Resetting this makes the post listener record the share as ORDER, and SHARE_ORDER makes
        // a pick on the custom platform come back to onActivityResult as an order message.
        isShareRedBag = false;

        mController.setShareMedia(orderWeixinContent);
        mController.setShareMedia(orderCircleMedia);

        mController.openShare(OrderDetialActivity.this, false);
        shareType = SHARE_ORDER;

    }

    @OnClick(R.id.iv_red_bag)
    private void redBagClick(View view) {

        // This red bag path sets SHARE_URL and also records a RED_BAG ShareData entry right away
        // if a user is logged in, separately from the post listener's own record.
        isShareRedBag = true;

        mController.setShareMedia(redWeixinContent);
        mController.setShareMedia(redCircleMedia);
        mController.openShare(OrderDetialActivity.this, false);

        shareType = SHARE_URL;

        UserInfo userInfo = UserInfoManager.instance.getMyUserInfo();
        if (userInfo != null) {
            ShareData shareData = new ShareData();
            if (isShareRedBag) {
                shareData.type = ShareManager.ShareType.RED_BAG.ordinal();
            } else {
                shareData.type = ShareManager.ShareType.ORDER.ordinal();
            }
            shareData.time = Tools.getTimeByPatten("yyyy-MM-dd", System.currentTimeMillis());
            shareData.topicId = orderId;
            shareData.uid = userInfo.uid;
            ShareManager.instance.addShareData(shareData);

        }
    }

    @OnClick(R.id.iv_comment)
    private void commentClick(View v) {
        //评论
        et_recomment.setText("");
        showComment();
    }

    @OnClick(R.id.tv_status)
    private void statusClick(final View v) {

        // Always switches to the applicants tab first. A logged-out viewer goes to login;
        // otherwise the status text decides between apply, cancel and confirm finish.
        showApply();
        if (!UserInfoManager.ifLogin()) {
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
        } else {
            String statusTemp = tv_status.getText().toString();
            if (statusTemp.equals(this.getString(R.string.i_wannar_apply))) {//我要报名
                int orderGender = mOrderInfo.sex;//订单性别要求
                // Sex 0 means no restriction. In the refusal message, 1 is named as male and any
                // other value as female.
                if (orderGender != 0 && orderGender != UserInfoManager.instance.getMyUserInfo().sex) {
                    //显示不能报名弹窗
                    String temp = "";
                    if (orderGender == 1) {
                        temp = "男";
                    } else {
                        temp = "女";
                    }
                    com.lorletec.ywtx.utils.T.showLong(this, "该订单只允许" + temp + "性报名");
                } else if (gISInfo == null) {
                    com.lorletec.ywtx.utils.T.showLong(this, "正在定位，请稍后再试");
                } else {
                    dialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE, null);
                    dialog.setTitleText("报名中").show();
                    ProtocolSignUpOrder.Send(mOrderInfo.orderId, gISInfo.longitude, gISInfo.latitude, new PhpHttpBuild.PHPCallBack() {
                        @Override
                        public <T> void onSuccess(T classvalue) {
                            Message message = Message.obtain();
                            message.what = SUCCESS;
                            message.obj = "报名成功";
                            mHandler.sendMessage(message);

                            // Only the returned signUp list is copied into the cached order before
                            // it is written back.
                            OrderInfo orderInfo = (OrderInfo) classvalue;
                            mOrderInfo.signUp = orderInfo.signUp;
                            OrderInfoManager.instance.AddOrderInfo(mOrderInfo, true);
                        }

                        @Override
                        public void onFailure(int errocode, String msg) {
                            Message message = Message.obtain();
                            message.what = FAIE;
                            message.obj = msg;
                            mHandler.sendMessage(message);
                        }
                    });
                }
            } else if (statusTemp.equals(this.getString(R.string.cancle_apply))) {//取消报名
                dialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE, null);
                dialog.setTitleText("正在取消报名").show();
                ProtocolSignDownOrder.Send(orderId, new PhpHttpBuild.PHPCallBack() {
                    @Override
                    public <T> void onSuccess(T classvalue) {
                        Message message = Message.obtain();
                        message.what = SUCCESS;
                        message.obj = "取消报名成功";
                        mHandler.sendMessage(message);

                        OrderInfo orderInfo = (OrderInfo) classvalue;
                        mOrderInfo.signUp = orderInfo.signUp;
                        OrderInfoManager.instance.AddOrderInfo(mOrderInfo, true);
                    }

                    @Override
                    public void onFailure(int errocode, String msg) {
                        Message message = Message.obtain();
                        message.what = FAIE;
                        message.obj = msg;
                        mHandler.sendMessage(message);
                    }
                });
            } else if (statusTemp.equals(this.getString(R.string.confirm_finish))) {
                //确认完成
                v.setEnabled(false);
                // The button stays disabled until one of the callbacks enables it again, so a
                // second tap cannot send twice. On success, the creator's confirmation completes
                // the order (status 2) and opens the confirm screen; a helper's confirmation sets
                // status 1 and shows the reward notice.
                ProtocolOrderComplete.Send(orderId, new PhpHttpBuild.PHPCallBack() {
                    @Override
                    public <T> void onSuccess(T classvalue) {
                        v.setEnabled(true);
                        if (UserInfoManager.instance.getMyUserInfo().uid == mOrderInfo.uid) {
                            mOrderInfo.status = 2;//订单完成
                            mHandler.sendEmptyMessage(CONFRIM);
                        } else {
                            mOrderInfo.status = 1;//仅自己完成
                            mHandler.sendEmptyMessage(SHOW_RED_REWARD_DIALOG);
                        }
                        OrderInfoManager.instance.AddOrderInfo(mOrderInfo, true);
                    }

                    @Override
                    public void onFailure(int errocode, String msg) {
                        v.setEnabled(true);
                        Message message = Message.obtain();
                        message.what = FAIE;
                        message.obj = msg;
                        mHandler.sendMessage(message);
                    }
                });
            }
        }
    }


    /**
     * While the input is empty, btn_send reads "back" and only restores the bottom buttons.
     * Otherwise the trimmed text, if it is at most 500 chars, goes to CommentsFragment.send, and
     * the button stays disabled until commentSuccess.
     */
    @OnClick(R.id.btn_send)
    private void sendClick(View view) {
        showComment();

        String temp = btn_send.getText().toString();
        if (temp.equals(getString(R.string.back))) {
            ll_bottom_buttons.setVisibility(View.VISIBLE);
            ll_comment.setVisibility(View.INVISIBLE);
        } else {
            String send = et_recomment.getText().toString().trim();
            if (send.toCharArray().length > 500) {
                mSweetAlertDialog = new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE, null);
                mSweetAlertDialog.setContentText("你输入的内容过长");
                mSweetAlertDialog.show();
            } else {
                mCommentsFragment.send(send);
                btn_send.setEnabled(false);
            }
        }
    }

    /**
     * Showing the progress row also stops isShowBottomButtons from showing the buttons until
     * commentSuccess hides the row.
     */
    private void loadMoreData() {
        mCommentsFragment.load();
        ll_progress.setVisibility(View.VISIBLE);
    }

    /**
     * Public, so the comments fragment can call it after a send. It undoes the sendClick and
     * loadMoreData state: send is enabled again, the progress row is hidden, the keyboard closes,
     * and the text, hint and reply target are cleared.
     */
    public void commentSuccess() {
        btn_send.setEnabled(true);
        ll_progress.setVisibility(View.GONE);
        KeyboardUtil.hideKeyboard(this, et_recomment);
        et_recomment.setText("");
        et_recomment.setHint("");

        mCommentsFragment.setReplyID(0);

    }

    @OnClick(R.id.riv_header)
    private void headerClick(View view) {
        // Opens the profile of the order's owner, not of the viewer.
        Intent intent = new Intent(this, PersonInfoActivity.class);
        intent.putExtra("showUID", mOrderInfo.uid);
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters from both managers so they stop calling into a destroyed activity, and stops
        // any clip that is playing.
        UserInfoManager.instance.removeUpdateCallBack(this);
        OrderInfoManager.instance.removeUpdateCallBack(this);
        if (mPlayer != null) {
            mPlayer.stopPlay();
        }

        // mController is only created when an order id was passed in
        if (mController != null) {
            mController.unregisterListener(mSnsPostListener);
        }

        mSnsPostListener = null;
    }

    @OnClick(R.id.iv_phone)
    private void phoneClick(View view) {
        // ACTION_CALL dials right away and needs the CALL_PHONE permission; nothing happens while
        // number is empty.
        if (!TextUtils.isEmpty(number)) {
            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + number));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }

    /**
     * Watches drags on the scroll view: moving back up shows the bottom buttons, moving down hides
     * them, and reaching the bottom loads more comments. It returns false, so the view still does
     * the scrolling itself.
     */
    private class TouchListenerImpl implements View.OnTouchListener {
        /**
         * Holds the last seen scrollY. It is -1 at the start of each gesture, so the first move
         * only records a position.
         */
        private int mTempY = -1;
        private Boolean lock = false;

        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {

            switch (motionEvent.getAction()) {

                case MotionEvent.ACTION_MOVE:
                    int scrollY = view.getScrollY();

                    // Direction is judged only when there is a previous position and the view is
                    // away from the top. For example, 500 followed by 420 is a move back up, so
                    // the buttons are shown.
                    if (mTempY != -1 && scrollY != 0) {
                        if (mTempY > scrollY) {//底部向下移动
                            isShowBottomButtons(true);
                        } else {//向上移动
                            isShowBottomButtons(false);
                        }
                    }
                    mTempY = scrollY;
                    int height = view.getHeight();
                    int scrollViewMeasuredHeight = mSv_content.getChildAt(0).getMeasuredHeight();
                    if (scrollY == 0) {
                        mTempY = 0;
                    }
                    // reached the bottom: load more comments once per touch
                    if (scrollY + height == scrollViewMeasuredHeight) {
                        mTempY = scrollViewMeasuredHeight;
                        if (!lock) {
                            loadMoreData();
                            lock = true;
                        }

                    }
                    break;

                case MotionEvent.ACTION_UP:

                    // Lifting the finger allows loading again and forgets the position for the
                    // next gesture.
                    lock = false;
                    mTempY = -1;
                    break;

            }

            return false;
        }
    }

    /**
     * Public, so a reply action elsewhere can call it. It opens the comments tab and the keyboard
     * and puts the nickname into the hint.
     */
    public void replyComment(String toNickname) {
        showComment();
        Tools.showKeyboard(this, et_recomment);
        et_recomment.setHint("回复" + toNickname + "：");
        et_recomment.requestFocus();
    }

    /**
     * Plays the clip from local storage if the file is there. Otherwise it downloads it once, with
     * a non-null mHttpUtils marking a download in progress. On success it calls itself again with
     * a null view, finds the file and plays it; on failure it clears mHttpUtils so a later tap can
     * retry.
     */
    @OnClick(R.id.v_toggle)
    private void toggleRecordClick(View view) {
        String loadUrl = UpLoadingUtils.getRecordURL(mOrderInfo.uid, mOrderInfo.audio);
        if (UpLoadingUtils.isLocalFileExist(loadUrl)) {
            if (mPlayer == null) {
                mPlayer = new AudioPlayer();
            }
            mPlayer.setUpdateSeconds(false);
            mPlayer.startPlay(UpLoadingUtils.getLocalRecordPath(loadUrl), mHandler);
        } else {

            if (mHttpUtils == null) {
                mHttpUtils = new HttpUtils_2();
                String url = UpLoadingUtils.getRecordURL(mOrderInfo.uid, mOrderInfo.audio);
                String target = UpLoadingUtils.getLocalRecordPath(url);
                mHttpUtils.download(url, target, new RequestCallBack<File>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onLoading(long total, long current, boolean isUploading) {
                        super.onLoading(total, current, isUploading);
                    }

                    @Override
                    public void onSuccess(ResponseInfo<File> responseInfo) {
                        toggleRecordClick(null);
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        mHttpUtils = null;
                    }
                });
            }
        }
    }


    @Override
    public void onOrderInfoUpdate(long orderId) {
        // The parameter shadows the field, so the check is against mOrderInfo.orderId. The redraw
        // is posted rather than done here so that it runs on the UI thread.
        if (orderId == mOrderInfo.orderId) {
            mHandler.sendEmptyMessage(REFRESH);
            if (mApplyFragment != null) {
                mApplyFragment.refresh();
            }
        }
    }

    @Override
    public void onUserInfoUpdate(int uid) {
        // Any user update can change the owner, helper or commenters on screen, so every update
        // refreshes all views whatever the uid.
        mHandler.sendEmptyMessage(REFRESH);
        if (mCommentsFragment != null) {
            mCommentsFragment.refresh();
        }
        if (mApplyFragment != null) {
            mApplyFragment.refresh();
        }
    }

    @Override
    public void onClick(Context context, SocializeEntity entity, SocializeListeners.SnsPostListener listener) {
        // A click on the custom platform opens the chat picker with select set. shareType is the
        // request code, so onActivityResult knows which content to send.
        Intent intent = new Intent(OrderDetialActivity.this, SendGroupChatActivity.class);
        intent.putExtra("select", true);
        startActivityForResult(intent, shareType);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {


        // For SHARE_ORDER, builds a CMD message carrying the order's fields, adds it to the chosen
        // conversation, marks it as sent, saves it and sends it; the result shows as 65505 or
        // 65506. SHARE_URL hands off to Tools.shareToYouWoURL with the red bag content.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == SHARE_ORDER) {
            if (data != null) {
                final EMMessage message;
                EMMessage.Type msgType= EMMessage.Type.CMD;
                message = EMMessage.createSendMessage(msgType);
                String action = "cmd_order_post";

                CmdMessageBody cmdBody = new CmdMessageBody(action);
                //set cmd message calling action
                message.addBody(cmdBody);

                //set attributes
                message.setAttribute("orderId", mOrderInfo.orderId + "");
                // desc is sent as stored, without going through Tools.fromBase64.
                message.setAttribute("desc", mOrderInfo.desc);
                message.setAttribute("address", mOrderInfo.address+"");
                message.setAttribute("time", mOrderInfo.createTime + "");
                message.setAttribute("money", mOrderInfo.money + "");
                message.setAttribute("moneyType", mOrderInfo.moneyType + "");


                message.setFrom(UserInfoManager.instance.getMyUserInfo().uid + "");

                message.setAttribute("is_order_post", true);

                // A missing chatType reads as 0 and is sent as a single chat to chatUid; any other
                // value sends to a group by groupId.
                int  chatType = data.getIntExtra("chatType",0);
                if (chatType == 0) {
                    int chatUid = data.getIntExtra("chatUid", 0);
                    EMConversation temp = EMChatManager.getInstance()
                            .getConversationByType(chatUid + "", EMConversation.EMConversationType.Chat);
                    message.setChatType(EMMessage.ChatType.Chat);
                    message.setReceipt(chatUid + "");
                    temp.addMessage(message);
                } else {
                    String groupId = data.getStringExtra("groupId");
                    EMConversation temp = EMChatManager.getInstance()
                            .getConversationByType(groupId, EMConversation.EMConversationType.GroupChat);
                    message.setChatType(EMMessage.ChatType.GroupChat);
                    message.setReceipt(groupId);
                    temp.addMessage(message);
                }

                // The local copy is marked as sent and successful before it is saved and sent.
                message.direct =EMMessage.Direct.SEND;
                message.status =EMMessage.Status.SUCCESS;

                SayHelloManager.instance.addHello(message);
                EMChatManager.getInstance().saveMessage(message);

                EMChatManager.getInstance().sendMessage(message, new EMCallBack() {

                    @Override
                    public void onSuccess() {
                        mHandler.sendEmptyMessage(65505);
                    }

                    @Override
                    public void onProgress(int progress, String status) {
                    }

                    @Override
                    public void onError(int errorCode, String errorMessage) {
                        mHandler.sendEmptyMessage(65506);
                    }
                });
            }
        } else if (requestCode == SHARE_URL) {
            Tools.shareToYouWoURL(this, redWeixinContent, data, mHandler);
        }
    }
}
