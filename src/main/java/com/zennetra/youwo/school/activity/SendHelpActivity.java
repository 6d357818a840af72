/*
 * Runs the screen where a user writes a help order, broadcasts it, and then waits for people to
 * apply. The first pager page collects text, up to four pictures, one voice clip, an address, a
 * receiver gender and a diamond or cash reward. sendOrder checks these and packs them into the
 * shared mSendOrderBean, then hands the bean to the send command. A successful send opens the
 * second page: a web view for the order, a 180-second countdown, and an applicant list filled from
 * chat-SDK broadcasts that name this order. Timer ticks, request listeners and the socket callback
 * post their results to mHandler, so UI work happens on the main thread.
 */
package com.zennetra.youwo.school.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMContactManager;
import com.easemob.chat.EMMessage;
import com.easemob.exceptions.EaseMobException;
import com.zennetra.youwo.school.R;
import com.zennetra.youwo.school.adapter.SendHelpApplicantAdapter;
import com.zennetra.youwo.school.adapter.SendHelpRecyclerViewAdapter;
import com.zennetra.youwo.school.application.MyApplication;
import com.zennetra.youwo.school.audio.AudioPlayer;
import com.zennetra.youwo.school.audio.AudioRecoder;
import com.zennetra.youwo.school.bean.ApplyManageBean;
import com.zennetra.youwo.school.bean.AudioItem;
import com.zennetra.youwo.school.bean.ChooseOrCancel;
import com.zennetra.youwo.school.bean.SendOrderBean;
import com.zennetra.youwo.school.bean.SendOrderMsgBean;
import com.zennetra.youwo.school.bean.UserDetailsResp;
import com.zennetra.youwo.school.command.LoginCommand;
import com.zennetra.youwo.school.custom.view.YWToast;
import com.zennetra.youwo.school.dialog.BroadCastFeeDialog;
import com.zennetra.youwo.school.dialog.InputWarningDialog;
import com.zennetra.youwo.school.dialog.MoneyInputDialog;
import com.zennetra.youwo.school.dialog.PassApplyDialog;
import com.zennetra.youwo.school.dialog.SendHelpWarningDialog;
import com.zennetra.youwo.school.photowall.utils.Bimp;
import com.zennetra.youwo.school.photowall.utils.ImageItem;
import com.zennetra.youwo.school.utils.SensitivewordFilter;
import com.zennetra.youwo.school.view.Chronometer;
import com.zennetra.youwo.school.view.CustomViewPager;
import com.zennetra.youwo.school.view.RoundProgressBar;
import com.zennetra.youwo.school.view.RoundedImageView;
import com.zennetra.youwo.school.view.WaveformView;
import com.zennetra.youwo.school.view.mylistener.InputDialogCallback;
import com.zennetra.youwo.school.view.utils.BDUtil;
import com.zennetra.youwo.school.view.utils.DividerItemDecoration;
import com.zennetra.youwo.school.view.utils.ViewUtil;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.ta.TAActivity;
import com.ta.mvc.common.TAIResponseListener;
import com.ta.mvc.common.TARequest;
import com.ta.mvc.common.TAResponse;
import com.lorletec.ywtx.hx.chat.db.UserAddressDao;
import com.lorletec.ywtx.hx.chat.myviews.WDProgressDialog;
import com.lorletec.ywtx.hx.chat.utils.CommonUtils;
import com.lorletec.ywtx.hx.chat.utils.SDCard;
import com.lorletec.ywtx.hx.chat.utils.SumUtils;
import com.lorletec.ywtx.hx.chat.utils.Tools;
import com.lorletec.ywtx.utils.IPAddressConfig;
import com.lorletec.ywtx.utils.PHPAgent;
import com.lorletec.ywtx.utils.T;

import domian.ApplyerUserInfo;
import domian.AudioInfo;
import domian.ClientRequestAccessTradeSelectApplyerUserInfoList;
import domian.GISInfo;
import domian.Macro;
import domian.TradeResponseAccessClientSelectApplyerUserInfoList;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

import procotol.BaseData;

import socket.NetEngine;

/**
 * The activity is also passed as the click listener to its dialogs, so onClick receives dialog
 * button ids as well as page widget ids. It is the input callback that receives the reward amount
 * from MoneyInputDialog.
 */
@ContentView(R.layout.youwo_activity_sendhelp)
public class SendHelpActivity extends TAActivity implements SendHelpRecyclerViewAdapter.OnRecyclerViewItemClickListener,
        View.OnClickListener, WDProgressDialog.OnDialogDismissListener, InputDialogCallback {
    @ViewInject(R.id.base_top_line)
    private View base_top_line;

    /**
     * Created on first use by the broadcast-fee view and set back to null when either of its close
     * buttons dismisses it, so the next tap builds a fresh dialog.
     */
    private BroadCastFeeDialog mBroadCastFeeDialog;
    /**
     * Starts true and is only set to false, in the account-data branch of mHandler, when the
     * diamond balance is below broadCastFeePerOrder. While false, sendOrder shows the fee warning
     * instead of sending.
     */
    private boolean isBroadcastFeeSufficient = true; // 发布问路广播费用是否充足
    public static final String TAG = "SendHelpActivity";

    /**
     * Message codes for mHandler. Every value used as a case in its switch must differ from the
     * others, because duplicate case labels do not compile.
     */
    public static final int GET_PICTURES_SUCCESS = 10;

    public static final int UPDATE_TIMER = 100;
    public static final int REQUEST_CODE_MAP = 11;
    public static final int GET_PICTURES_FAIL = 12;
    public static final int UPDATE_RECODER_AMPLITUDE = 9;
    public static final int GET_DETAIL_ACCOUNT_DATA_SUCCESS = 14;
    public static final int GET_DETAIL_ACCOUNT_DATA_FAILED = 15;
    public static final int REMOVE_APPLICANT_CANCEL_ORDER = 16;

    /**
     * Warning types passed to SendHelpWarningDialog and read back from the tv_input button tag in
     * onClick. This is a separate set from the handler codes, so the values may overlap them.
     */
    public static final int USER_NOT_INPUT_CONTENT = 0; // 用户未输入描述

    public static final int USER_NOT_INPUT_DIAMOND_COUNT = 1; // 用户未输入广播问路的钻石数量

    public static final int BROADCAST_FEE_NOT_SUFFICIENT = 3; // 广播费用不足

    public static final int USER_NOT_INPUT_CASH_COUNT = 2; // 用户未输入广播问路的现金数量

    public static final int USER_DIAMOND_NOT_SUFFICIENT = 4; // 用户广播问路的钻石数量不足

    public static final int USER_CASH_NOT_SUFFICIENT = 5; // 用户广播问路的现金数量不足

    /**
     * Private handler codes for applicant lookups and applicant selection. Their values (1, 2, 3,
     * 5) avoid the public codes used in the same switch.
     */
    private static final int GET_APPLYER_INFO_LIST_SUCC = 1;

    private static final int GET_APPLYER_INFO_LIST_FIAL = 2;

    private static final int SUCCESS_GET_DATA_SELECT_FRIEND = 3;

    private static final int FAILURE_GET_DATA_SELECT_FRIEND = 5;

    public static final int RECORD_FINISHED = 6;

    public static final int REMOVE_RECORD = 7;

    public static final int UPDATE_RECORD_PROGRESS = 8;

    /**
     * Filled from server config in getPriceFromPhp. It stays 0 when the config value is missing or
     * empty, and then any amount passes the minimum check in sendOrder.
     */
    public int lowestDiamondCount; // 最少广播的钻石数

    public int lowestCashCount;

    /**
     * Charged in diamonds on each broadcast on top of the reward. It is subtracted from the shown
     * diamond balance and added to the total in the success toast.
     */
    public int broadCastFeePerOrder; // 广播问路费用

    /**
     * Posted 3000 ms after a location failure. Its handler branch closes the screen.
     */
    private static final int NEED_OPEN_GPS_PERMISSIOM = 51;

    @ViewInject(R.id.vp_main)
    private CustomViewPager vp_main;

    /**
     * Page 0 of the pager: the form for composing the order.
     */
    private View view0;

    /**
     * Page 1 of the pager: the broadcast page with the web view, countdown and applicant list.
     */
    private View view1;

    /**
     * The order of views here is the page index the pager adapter uses: view0 at 0, view1 at 1.
     */
    private ArrayList<View> views = new ArrayList<View>();

    private RelativeLayout rl_head;

    private LinearLayout ll_head;

    private EditText et_content;

    private RecyclerView mRecyclerView;

    private SendHelpRecyclerViewAdapter mAdapter;

    private RelativeLayout rl_address;

    private TextView tv_address;

    private TextView tv_diamond;

    private TextView tv_cash;

    private TextView tv_cancel;

    private TextView tv_money_amount;

    private Button bt_confirm;

    private LinearLayout ll_item_record;

    private RelativeLayout rl_item_record;

    private ImageView iv_picture_record_1;

    private TextView tv_tips_record_1;

    private RoundProgressBar rpb_progress;

    private ImageView iv_cancel_record;

    private Chronometer chronometer;

    private WaveformView waveform_view_1;

    private WaveformView waveform_view_2;

    private LinearLayout ll_money_count;

    private int gold_validate = 0; // 钻石账户钻石余额

    /**
     * getInputData compares this against the typed amount times 100, and the display goes through
     * SumUtils.calYuan, so it holds hundredths of the unit the user types.
     */
    private int cash_money = 0; // 有我币账户现金余额

    /**
     * Backing list of the picture strip. The add tile comes first, but only while fewer than four
     * pictures are chosen; after it come the pictures from Bimp.tempSelectBitmap. onItemClick
     * depends on this layout when it maps positions.
     */
    private List<ImageItem> mImageList = new ArrayList<ImageItem>();

    private SendOrderBean mSendOrderBean;

    /**
     * True while mSendOrderBean.moneyNum holds a cash amount multiplied by 100 for sending. The
     * failure branch uses it to divide back, so a retry does not multiply a second time.
     */
    private boolean isCashScaled = false;

    private File recordFile = null;

    /**
     * Set once a recording of acceptable length is kept, and cleared by removeRecord. While true,
     * pressing the record area does not start another recording, and uploadAudio reports one clip.
     */
    private boolean isRecordFinished = false;

    // 录音
    private AudioRecoder recoder;

    /**
     * Stays null when no storage path is available; the recorder and player are then given null.
     */
    private String mRecordFileName;

    private AudioPlayer player;

    private int mOrderType; // 订单类型

    private LinearLayout ll_gender_no_limit;

    private LinearLayout ll_gender_male;

    private LinearLayout ll_gender_female;

    private ImageView iv_gender_no_limit;

    private ImageView iv_gender_male;

    private ImageView iv_gender_female;

    /**
     * Seconds left on the waiting page. The timer task decrements it once per second.
     */
    private int limitTime = 180;

    private WebView mWebView;

    private TextView tv_broadcast_fee;

    private TextView tv_cancel_2;

    private ListView lv_msgs;

    private SendHelpApplicantAdapter mApplyAdapter;

    private List<ApplyManageBean> mApplyInfo = new ArrayList<ApplyManageBean>();

    private TextView tv_tips;

    private ImageView shader;

    private WDProgressDialog addContactDialog = null;

    private PassApplyDialog passDialog;

    // 指针位置
    private int position;

    /**
     * Zero-length array passed to List.toArray only to fix the element type. toArray then
     * allocates a new array of the list's size.
     */
    private ApplyManageBean[] applyDatas = new ApplyManageBean[0];

    // 广播经纬度
    private GISInfo gisInfo = new GISInfo();

    private Button bt_check_order;

    private TextView tv_show_timer;

    private WDProgressDialog progressDialog;

    private SendHelpWarningDialog mWaringDialog;

    private InputWarningDialog inputWarningDlg;

    private PagerAdapter mPagerAdapter;

    private TAActivity mAct;

    /**
     * Filled from the order description in incoming order messages and copied into the message
     * sent when an applicant is approved.
     */
    private String orderDesc;

    /**
     * Zero until the success branch stores the server's order id. Incoming order messages are
     * ignored unless their id matches it, and the web URLs and the detail screen use it.
     */
    private long createrOrderid;

    /**
     * Picture ids for the current send attempt. sendOrder clears it, upLoadPic fills it, and
     * sendOrder copies it into the bean.
     */
    private List<Long> mPicIdList = new ArrayList<Long>();

    private Resources mResources;

    // 申请人是选择结果，还是拒绝
    private HashMap<Long, Integer> applicantOpMap = new HashMap<Long, Integer>();

    /**
     * 获取传入的订单类型
     */
    @Override
    public void processData(TAResponse response) {
        // The launch bundle supplies the order type. A null bundle leaves mOrderType at 0, which
        // sendOrder then copies into the order as-is.
        Bundle bundle = (Bundle) response.getData();
        if (bundle != null) {
            mOrderType = bundle.getInt("order_type");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 默认隐藏软键盘，布局随输入框平移
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        // initView must run before initData, because initData configures the widgets that initView
        // looks up. initData disables bt_confirm, and only the location callback enables it again.
        mAct = this;
        mResources = getResources();
        initView();
        initData();
        initAdapter();
        BDUtil.requestLocation(MylocationListener);
        registerBroadCast();
    }

    /**
     * 注册广播
     */
    private void registerBroadCast() {
        // 接收订单状态改变广播
        IntentFilter intentFilter = new IntentFilter(EMChatManager.getInstance().getNewMessageBroadcastAction());
        // An ordered broadcast is delivered by priority. At priority 5, this receiver's
        // abortBroadcast call keeps lower-priority receivers from getting order-admin messages
        // while this screen is alive.
        intentFilter.setPriority(5);
        registerReceiver(newAdminMSgreceiver, intentFilter);
        // Sent after the user edits or adds an address. It carries the new address text and
        // coordinates.
        IntentFilter addressChangeFilter = new IntentFilter("com.youwo.refresh.address");
        registerReceiver(mAddressChangeReceiver, addressChangeFilter);
    }

    /**
     * initView
     */
    private void initView() {
        // Both pager pages are inflated up front, and each widget is looked up on the page that
        // contains it, so page 1 fields are usable before that page is shown.
        LayoutInflater inflater = LayoutInflater.from(this);
        view0 = inflater.inflate(R.layout.activity_send_help_activity, null);
        view1 = inflater.inflate(R.layout.send_help_broadcast, null);
        views.add(view0);
        views.add(view1);
        rl_head = (RelativeLayout) view0.findViewById(R.id.rl_head);
        et_content = (EditText) view0.findViewById(R.id.et_content);
        mRecyclerView = (RecyclerView) view0.findViewById(R.id.recycler_view);
        rl_address = (RelativeLayout) view0.findViewById(R.id.rl_address);
        tv_address = (TextView) view0.findViewById(R.id.tv_address);
        tv_diamond = (TextView) view0.findViewById(R.id.tv_diamond);
        tv_cash = (TextView) view0.findViewById(R.id.tv_cash);
        tv_cancel = (TextView) view0.findViewById(R.id.tv_cancel);
        tv_money_amount = (TextView) view0.findViewById(R.id.tv_money_amount);
        bt_confirm = (Button) view0.findViewById(R.id.bt_confirm);
        ll_item_record = (LinearLayout) view0.findViewById(R.id.ll_item_record);
        rl_item_record = (RelativeLayout) view0.findViewById(R.id.rl_item_record);
        iv_picture_record_1 = (ImageView) view0.findViewById(R.id.iv_picture_record_1);
        tv_tips_record_1 = (TextView) view0.findViewById(R.id.tv_tips_record_1);
        rpb_progress = (RoundProgressBar) view0.findViewById(R.id.rpb_progress);
        iv_cancel_record = (ImageView) view0.findViewById(R.id.iv_cancel_record);
        ll_head = (LinearLayout) view0.findViewById(R.id.ll_head);
        waveform_view_1 = (WaveformView) view0.findViewById(R.id.waveform_view_1);
        waveform_view_1.oppositeDiretion();
        waveform_view_2 = (WaveformView) view0.findViewById(R.id.waveform_view_2);
        chronometer = (Chronometer) view0.findViewById(R.id.chronometer);
        ll_money_count = (LinearLayout) view0.findViewById(R.id.ll_money_count);
        ll_gender_no_limit = (LinearLayout) view0.findViewById(R.id.ll_gender_no_limit);
        ll_gender_male = (LinearLayout) view0.findViewById(R.id.ll_gender_male);
        ll_gender_female = (LinearLayout) view0.findViewById(R.id.ll_gender_female);
        iv_gender_no_limit = (ImageView) view0.findViewById(R.id.iv_gender_no_limit);
        iv_gender_male = (ImageView) view0.findViewById(R.id.iv_gender_male);
        iv_gender_female = (ImageView) view0.findViewById(R.id.iv_gender_female);
        tv_broadcast_fee = (TextView) view0.findViewById(R.id.tv_broadcast_fee);
        mWebView = (WebView) view1.findViewById(R.id.webview);
        bt_check_order = (Button) view1.findViewById(R.id.bt_check_order);
        tv_show_timer = (TextView) view1.findViewById(R.id.tv_show_timer);
        tv_cancel_2 = (TextView) view1.findViewById(R.id.tv_cancel_2);
        lv_msgs = (ListView) view1.findViewById(R.id.zlv_msgs);
        tv_tips = (TextView) view1.findViewById(R.id.tv_tips);
        shader = (ImageView) view1.findViewById(R.id.shader);
        rl_address.setOnClickListener(this);
        bt_confirm.setOnClickListener(this);
        tv_cancel.setOnClickListener(this);
        bt_check_order.setOnClickListener(this);
        tv_cancel_2.setOnClickListener(this);
        // The record area uses a touch listener instead of a click, so that pressing starts
        // recording and releasing stops it.
        ll_item_record.setOnTouchListener(new PressToRecordListener());
        iv_picture_record_1.setOnClickListener(this);
        iv_cancel_record.setOnClickListener(this);
        tv_diamond.setOnClickListener(this);
        tv_cash.setOnClickListener(this);
        ll_money_count.setOnClickListener(this);
        ll_gender_no_limit.setOnClickListener(this);
        ll_gender_male.setOnClickListener(this);
        ll_gender_female.setOnClickListener(this);
        tv_broadcast_fee.setOnClickListener(this);
    }

    /**
     * initData
     */
    private void initData() {
        // 获取服务器最低现金数，最低钻石数，最小广播费
        getPriceFromPhp();
        // gISInfo must exist before the location and address callbacks write coordinates into it.
        mSendOrderBean = new SendOrderBean();
        mSendOrderBean.gISInfo = new GISInfo();
        rl_head.setVisibility(View.VISIBLE);
        ll_head.setVisibility(View.GONE);
        inputWarningDlg = new InputWarningDialog(mAct);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        mRecyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // The add tile has to be in mImageList before the adapter is built around that list.
        addPicItem();
        // 图片添加框
        mAdapter = new SendHelpRecyclerViewAdapter(this, mImageList, mHandler, false);
        mAdapter.setOnItemClickListener(this);
        mRecyclerView.setAdapter(mAdapter);
        /** Item的分割线 */
        DividerItemDecoration divider = new DividerItemDecoration(this, LinearLayoutManager.HORIZONTAL);
        mRecyclerView.addItemDecoration(divider);

        // 默认为发钻石广播
        mSendOrderBean.moneyType = Macro.MONEY_TYPE_TOUCH_STONE;
        mSendOrderBean.moneyNum = 0;
        mSendOrderBean.receiverGender = 0; // 默认不限性别
        initApplyList();
        // 接收添加图片的广播
        IntentFilter updatePhotoFilter = new IntentFilter("com.you.refresh.order.photo");
        registerReceiver(updatePhotoReceiver, updatePhotoFilter);

        createRecordFile();
        // 设置广播经纬度
        gisInfo.dimension = (long) (MyApplication.instance.getCurrentConfig().getDouble(R.string.latitude, 0.0) * 1e6);
        gisInfo.longitude = (long) (MyApplication.instance.getCurrentConfig().getDouble(R.string.longitude, 0.0) * 1e6);
        getUserDetailInfo();
        // 拿到位置信息前不能发布
        bt_confirm.setEnabled(false);
    }

    /**
     * Reads three integers from server-provided config. A null or empty value leaves its field at
     * 0.
     */
    private void getPriceFromPhp() {
        String strLowestDiamondCount = PHPAgent.getConfigParams("lowest_diamond_count");
        if (strLowestDiamondCount != null && !strLowestDiamondCount.equals("")) {
            lowestDiamondCount = Integer.parseInt(strLowestDiamondCount);
        }
        String strLowestCashCount = PHPAgent.getConfigParams("lowest_cash_count");
        if (strLowestCashCount != null && !strLowestCashCount.equals("")) {
            lowestCashCount = Integer.parseInt(strLowestCashCount);
        }
        // 问路广播费
        String strBroadCastFeePerOrder = PHPAgent.getConfigParams("broadcast_fee_per_order");
        if (strBroadCastFeePerOrder != null && !strBroadCastFeePerOrder.equals("")) {
            broadCastFeePerOrder = Integer.parseInt(strBroadCastFeePerOrder);
        }
    }

    /**
     * 获取用户信息
     */
    private void getUserDetailInfo() {
        // Sends the stored uid (0 when absent) to the user-detail command. getUserInfoListener
        // posts the reply to mHandler, which stores the balances and makes the fee check.
        TARequest request = new TARequest();
        Long data = MyApplication.instance.getCurrentConfig().getLong(R.string.uid, 0L);
        request.setData(data);
        doCommand(R.string.GetUserDetailInfoCommand, request, getUserInfoListener, false, false);
    }

    /**
     * 初始化报名列表
     */
    private void initApplyList() {
        // The applicant adapter starts on an empty array, and refreshApplyList later swaps in the
        // current list.
        mApplyAdapter = new SendHelpApplicantAdapter(this, // Activity
                (ApplyManageBean[]) mApplyInfo.toArray(applyDatas),
                (byte) Macro.APPLY_STATUS_APPLY, // 报名状态
                gisInfo, this);
        lv_msgs.setAdapter(mApplyAdapter);
        lv_msgs.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // The adapter is told whether the user is dragging the list: true while a touch
                // scroll is in progress, false once scrolling settles.
                switch (scrollState) {
                    // 当不滚动时
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        mApplyAdapter.setTouchList(false);
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                        mApplyAdapter.setTouchList(true);

                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
    }

    /**
     * 创建录音文件
     */
    private void createRecordFile() {
        // Prepares the single file the recorder writes to and creates the recorder and player. The
        // directory is created if it is missing; a failed mkdirs only shows a toast.
        String youwoPath = SDCard.getYouwoPath();
        if (youwoPath != null) {
            String path = youwoPath + File.separator + "record";
            File dir = new File(path);
            if (!dir.exists()) {
                boolean ret = dir.mkdirs();
                if (!ret) {
                    Toast.makeText(mAct, "创建目录失败！", Toast.LENGTH_SHORT).show();
                }

            }

            // 清除录音文件缓存
            mRecordFileName = path + "/audio_record.wav";
            recordFile = new File(mRecordFileName);
            if (recordFile.exists()) {
                recordFile.delete();
            }

        } else {
            Toast.makeText(mAct, "必须要有sd卡支持", Toast.LENGTH_SHORT).show();
        }

        // 初始化录音和播放录音的类
        recoder = new AudioRecoder(mRecordFileName, mHandler);
        player = new AudioPlayer();
    }

    /**
     * 初始化adapter
     */
    private void initAdapter() {
        // Each page is its own view, so instantiateItem returns the view as the page key, and
        // isViewFromObject only needs an identity check.
        mPagerAdapter = new PagerAdapter() {
            @Override
            public boolean isViewFromObject(View arg0, Object arg1) {
                return arg0 == arg1;
            }

            @Override
            public int getCount() {
                return views.size();
            }

            @Override
            public void destroyItem(View container, int position, Object object) {
                ((ViewPager) container).removeView(views.get(position));
            }

            @Override
            public Object instantiateItem(View container, int position) {
                ((ViewPager) container).addView(views.get(position));
                return views.get(position);
            }
        };
        // 让ViewPager禁止滚动
        vp_main.setCanScroll(false);
        vp_main.setAdapter(mPagerAdapter);
    }

    /**
     * 添加一个添加文件的按钮
     */
    private void addPicItem() {
        // Builds the tile that opens the album. It is placed at index 0 of mImageList.
        ImageItem addImageItem = new ImageItem();
        addImageItem.setDrawableResId(R.drawable.send_help_add_image);
        addImageItem.setTips("添加图片");
        addImageItem.itemType = ImageItem.ITEM_TYPE_ADD_PIC_TYPE;
        mImageList.add(addImageItem);
    }

    /**
     * 发布
     */
    private void sendOrder() {
        // 清除上次发布的图片列表
        mPicIdList.clear();
        String content = et_content.getText().toString();
        // 去掉末尾的换行符
        while (content.endsWith("\n")) {
            content = content.substring(0, content.length() - 1);
        }
        if (content == null || content.equals("")) {
            if (mWaringDialog == null) {
                mWaringDialog = new SendHelpWarningDialog(this, this, USER_NOT_INPUT_CONTENT);
            } else {
                mWaringDialog.setWaringType(USER_NOT_INPUT_CONTENT);
            }
            mWaringDialog.show();
        } else {// 效验
            // Checks run in this order: empty text, sensitive words, length over 2000 chars,
            // broadcast fee, then the reward minimum for the chosen type. The first one that fails
            // stops the send.
            if (SensitivewordFilter.getIntance().isContaintSensitiveWord(content)) {
                Toast.makeText(this, "你输入的昵称包含敏感字", Toast.LENGTH_SHORT).show();
            } else {
                // Length is counted in chars. The warning dialog is shown, and the order is not
                // sent.
                if (content.toCharArray().length > 2000) {
                    inputWarningDlg.show();
                    return;
                }
                mSendOrderBean.particulars = content;
                mSendOrderBean.type = mOrderType;

                // The fee check comes before the reward check, so a user without enough diamonds
                // for the fee is told that first.
                if (!isBroadcastFeeSufficient) {
                    if (mWaringDialog == null) {
                        mWaringDialog = new SendHelpWarningDialog(this, this, BROADCAST_FEE_NOT_SUFFICIENT);
                    } else {
                        mWaringDialog.setWaringType(BROADCAST_FEE_NOT_SUFFICIENT);
                    }
                    mWaringDialog.show();
                } else {
                    // 使用钻石
                    if (mSendOrderBean.moneyType == Macro.MONEY_TYPE_TOUCH_STONE) {
                        // The reward must be at least the configured minimum for its type. With a
                        // minimum of 10, an amount of 9 shows the warning and nothing is sent.
                        if (mSendOrderBean.moneyNum < lowestDiamondCount) {
                            if (mWaringDialog == null) {
                                mWaringDialog = new SendHelpWarningDialog(this, this, USER_NOT_INPUT_DIAMOND_COUNT);
                            } else {
                                mWaringDialog.setWaringType(USER_NOT_INPUT_DIAMOND_COUNT);
                            }
                            mWaringDialog.show();
                            return;
                        }
                    } else {
                        if (mSendOrderBean.moneyNum < lowestCashCount) {
                            if (mWaringDialog == null) {
                                mWaringDialog = new SendHelpWarningDialog(this, this, USER_NOT_INPUT_CASH_COUNT);
                            } else {
                                mWaringDialog.setWaringType(USER_NOT_INPUT_CASH_COUNT);
                            }
                            mWaringDialog.show();
                            return;
                        }
                        // Cash is entered in whole units and sent times 100: 5 becomes 500. The
                        // flag lets the failure branch divide it back.
                        mSendOrderBean.moneyNum *= 100;
                        isCashScaled = true;
                    }
                    // upLoadPic must run before mPicIdList.size() is read below, because it is
                    // what fills the list.
                    upLoadPic();
                    uploadAudio();

                    int size = mPicIdList.size();
                    long[] picIds;
                    if (size > 0) {
                        picIds = new long[size];
                        for (int i = 0; i < mPicIdList.size(); i++) {
                            picIds[i] = mPicIdList.get(i);
                        }
                    } else {
                        picIds = new long[0];
                    }
                    mSendOrderBean.pictureNum = size;
                    mSendOrderBean.pictureidList = picIds;

                    mSendOrderBean.handler = mHandler;
                    // Disabled so that a second tap cannot send the same order twice. The failure
                    // branch of mHandler enables it again.
                    bt_confirm.setEnabled(false);
                    TARequest request = new TARequest();
                    request.setData(mSendOrderBean);
                    // This listener only reacts to failure, posting 227 so mHandler restores the
                    // form. The bean passed in also carries mHandler.
                    doCommand(R.string.SendHelpCommand, request, new TAIResponseListener() {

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
                            // 发送失败
                            mHandler.sendEmptyMessage(227);
                        }
                    }, false, false);

                    // The progress dialog is closed in both the 226 and 227 branches of mHandler.
                    progressDialog = WDProgressDialog.getProgress(mAct, "发送资料中...", null);
                    if (!progressDialog.isShowing()) {
                        progressDialog.show();
                    }

                }
            }
        }
    }

    /**
     * RecyclerView的监听
     */
    @Override
    public void onItemClick(View view, int position) {
        // Each tile type reacts differently: the add tile opens the album, a picture tile opens
        // the preview, and the record tile toggles playback.
        ImageItem clickItem = mImageList.get(position);
        if (clickItem.itemType == ImageItem.ITEM_TYPE_ADD_PIC_TYPE) {
            Bundle bundle = new Bundle();
            bundle.putInt("imagecount", Bimp.tempSelectBitmap.size());
            // The album is told how many pictures are already chosen and that four is the limit.
            bundle.putInt("maxcount", 4);
            doActivity(R.string.SendHelpAlbumActivity, bundle);
        } else if (clickItem.itemType == ImageItem.ITEM_TYPE_PIC_TYPE) {
            Bundle bundle = new Bundle();
            // While fewer than four pictures are chosen, the add tile sits at index 0, so the list
            // index is one ahead of the picture index. For example, with two pictures, tapping
            // list index 2 previews picture 1; with four pictures there is no add tile and indexes
            // match.
            if (Bimp.tempSelectBitmap.size() >= 4) {
                bundle.putInt("position", position);
            } else {
                bundle.putInt("position", position - 1);
            }
            doActivity(R.string.AlbumPreviewActivity, bundle);
        } else if (clickItem.itemType == ImageItem.ITEM_TYPE_RECORD_TYPE) {
            // Playback happens only once a recording has been kept; tapping before that does
            // nothing.
            if (isRecordFinished && clickItem.recordStatus == ImageItem.RECORD_FINISH_STATUS) {
                if (player.isPlaying()) {
                    player.stopPlay();
                    ((ImageView) view).setImageResource(R.drawable.record_pause);
                } else {
                    player.startPlay(mRecordFileName, mHandler);
                    ((ImageView) view).setImageResource(R.drawable.record_play);
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Bimp.tempSelectBitmap is static, so it is cleared to keep this order's pictures out of
        // the next screen that uses it.
        Bimp.tempSelectBitmap.clear();
        justFinishCurrent();
    }

    /**
     * 上传图片
     */
    private void upLoadPic() {
        // Each chosen picture gets an id equal to the current epoch seconds plus its index. At
        // second 1000, three pictures get 1000, 1001 and 1002. The same ids go to Bimp.upLoadIds,
        // the bean and mPicIdList.
        long[] upLoadIds = new long[Bimp.tempSelectBitmap.size()];
        Bimp.upLoadIds = new long[Bimp.tempSelectBitmap.size()];
        long delta = 0;
        long curSeconds = System.currentTimeMillis() / 1000;
        for (int i = 0; i < Bimp.tempSelectBitmap.size(); i++) {
            upLoadIds[i] = curSeconds + delta;
            Bimp.upLoadIds[i] = upLoadIds[i];
            mPicIdList.add(upLoadIds[i]);
            delta++;
        }
        mSendOrderBean.uploadIds = upLoadIds;
        // The bean holds a reference to the same list object as Bimp.tempSelectBitmap, not a copy.
        mSendOrderBean.tempSelectBitmap = Bimp.tempSelectBitmap;
    }

    /**
     * 上传录音
     */
    private void uploadAudio() {
        // An audio item with the file path is always attached. Whether the clip counts is decided
        // only by audioNum, which is 1 only when a recording was kept.
        AudioItem item = new AudioItem();
        item.audioId = System.currentTimeMillis();
        item.audioPath = mRecordFileName;
        mSendOrderBean.audioItem = item;
        if (isRecordFinished) {
            mSendOrderBean.audioNum = 1;
        } else {
            mSendOrderBean.audioNum = 0;
        }
        AudioInfo audioInfo = new AudioInfo();
        audioInfo.audioId = mSendOrderBean.audioItem.audioId;
        // audioInfo always has one entry, with the recorder's last recorded length in seconds.
        audioInfo.seconds = recoder.getRecordTimes();
        mSendOrderBean.audioInfo = new AudioInfo[]{audioInfo};
    }

    /**
     * Created in a field initializer while the activity is built on the main thread, so it runs
     * every branch on the main thread, including messages posted from timer, socket and worker
     * threads.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // 订单发送成功
                case 226:
                    // The diamond case shows the reward plus the broadcast fee: a reward of 20
                    // with a fee of 5 shows 25.
                    if (mSendOrderBean.moneyType == Macro.MONEY_TYPE_TOUCH_STONE) {
                        int diamondCount = mSendOrderBean.moneyNum + broadCastFeePerOrder;
                        YWToast.MakeText(MyApplication.instance, R.drawable.toast_succ_bg, "订单发布完成扣除" + diamondCount + "钻石", true)
                                .show();
                    } else {
                        // moneyNum already holds the value times 100 here, and calYuan formats it.
                        // A trailing ".0" is trimmed, so "5.0" shows as "5".
                        String money = SumUtils.calYuan("" + mSendOrderBean.moneyNum);
                        if (money.endsWith(".0")) {
                            money = money.substring(0, money.length() - 2);
                        }
                        YWToast.MakeText(MyApplication.instance, R.drawable.toast_succ_bg, "订单发布完成扣除" + broadCastFeePerOrder
                                + "钻石" + money + "元现金", true).show();
                    }
                    Log.d(TAG, "orderId = " + msg.obj);
                    // The order id has to be stored before showWebView, because the broadcast URL
                    // embeds it.
                    createrOrderid = (Long) msg.obj;
                    Bimp.tempSelectBitmap.clear();
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                        progressDialog = null;
                    }
                    // Paging is enabled before switching to page 1; with paging still off, the
                    // pager would not move.
                    vp_main.setCanScroll(true);
                    vp_main.setCurrentItem(1);
                    showWebView();
                    // Ticks start immediately and repeat every 1000 ms, driving the countdown
                    // below.
                    timer.schedule(task, 0, 1000);
                    break;
                case 227: // 发送失败
                    // Undoes everything sendOrder added to the bean for this attempt, so the next
                    // tap rebuilds it. A scaled cash amount of 500 goes back to 5.
                    mSendOrderBean.audioNum = 0;
                    mSendOrderBean.audioInfo = null;
                    mSendOrderBean.pictureNum = 0;
                    mSendOrderBean.pictureidList = null;
                    if (isCashScaled) {
                        mSendOrderBean.moneyNum /= 100;
                        isCashScaled = false;
                    }
                    Log.d(TAG, getErrorInfo(msg.arg1));
                    bt_confirm.setText("发布");
                    bt_confirm.setEnabled(true);
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                        progressDialog = null;
                    }
                    break;
                case 246: // 定位失败
                    T.showShort(mAct, "需要GPS权限");
                    T.showShort(mAct, "界面即将关闭");
                    // Both toasts show at once, and the close message is delayed 3000 ms so they
                    // can be read before the screen finishes.
                    mHandler.sendEmptyMessageDelayed(NEED_OPEN_GPS_PERMISSIOM, 3000);
                    break;
                case GET_PICTURES_SUCCESS: // 从相册中获取图片的结果
                    // The strip is rebuilt from the shared selection with the add tile first,
                    // while there is room. Four pictures leave no add tile.
                    mImageList.clear();
                    if (Bimp.tempSelectBitmap.size() < 4) {
                        addPicItem();
                    }
                    mImageList.addAll(Bimp.tempSelectBitmap);
                    mAdapter.notifyDataSetChanged();
                    break;
                case RECORD_FINISHED: // 录音录制完毕
                    // 隐藏录音录制界面
                    ll_item_record.setVisibility(View.GONE);
                    // 显示录音录制完毕界面
                    rl_item_record.setVisibility(View.VISIBLE);
                    // 显示录音录制完毕界面中的录音时长
                    tv_tips_record_1.setText(recoder.getRecordTimes() + "\"");
                    // 显示取消录音图标
                    iv_cancel_record.setVisibility(View.VISIBLE);

                    // 隐藏录音计时界面，显示初始界面
                    if (ll_head.getVisibility() == View.VISIBLE) {
                        chronometer.stop();
                        rl_head.setVisibility(View.VISIBLE);
                        ll_head.setVisibility(View.GONE);
                    }

                    break;
                case UPDATE_RECODER_AMPLITUDE:
                    // msg.obj must be a Float. The same amplitude feeds both waveform views.
                    waveform_view_1.updateAmplitude((Float) msg.obj);
                    waveform_view_2.updateAmplitude((Float) msg.obj);
                    break;
                case UPDATE_TIMER:
                    // The timer task decrements before posting, so the first tick shows 179. The
                    // tick that shows 0 also stops the timer and opens the order detail screen.
                    tv_show_timer.setText("等待报名（" + limitTime + "s）");
                    if (limitTime <= 0) {
                        timer.cancel();
                        // 开始订单详情
                        startOrderDetailActivity();
                    }
                    break;

                case GET_DETAIL_ACCOUNT_DATA_SUCCESS:
                    UserDetailsResp userDetail = (UserDetailsResp) msg.obj;
                    gold_validate = userDetail.getGold_validate(); // 钻石
                    cash_money = userDetail.getGold_youwo(); // 现金
                    if (mSendOrderBean.moneyType == Macro.MONEY_TYPE_TOUCH_STONE) {
                        // The shown diamond balance has the broadcast fee taken off: a balance of
                        // 100 with a fee of 5 shows 95.
                        tv_money_amount.setText("可悬赏钻石余额: " + (gold_validate - broadCastFeePerOrder));
                    } else {
                        tv_money_amount.setText("可悬赏现金余额: " + SumUtils.calYuan("" + cash_money));
                    }
                    // A balance below the fee, such as 3 with a fee of 5, marks the fee as
                    // insufficient, and sendOrder will not send.
                    if (gold_validate < broadCastFeePerOrder) {
                        isBroadcastFeeSufficient = false;
                    }
                    break;
                case REMOVE_APPLICANT_CANCEL_ORDER:
                    // Posted by the order-admin receiver when the same applicant uid arrives a
                    // second time.
                    removeApplicant((Long) msg.obj);
                    refreshApplyList(mApplyInfo);
                    break;

                case NEED_OPEN_GPS_PERMISSIOM:
                    justFinishCurrent();
                    break;
                // The first applicant to arrive hides the tip text and shows the list and its
                // shader.
                case GET_APPLYER_INFO_LIST_SUCC:
                    tv_tips.setVisibility(View.GONE);
                    shader.setVisibility(View.VISIBLE);
                    lv_msgs.setVisibility(View.VISIBLE);
                    addApplicant((ApplyerUserInfo) msg.obj);
                    refreshApplyList(mApplyInfo);
                    break;
                // 同意报名成功
                case SUCCESS_GET_DATA_SELECT_FRIEND:
                    // passDialog is non-null here, because the yes button that starts this request
                    // lives in it.
                    if (passDialog.isShowing()) {
                        passDialog.dismiss();
                    }
                    // arg1 carries the applicant's list index. The approval message is sent before
                    // the detail screen opens and this screen closes.
                    sendOrderMsgCommand(msg.arg1);
                    startOrderDetailActivity();
                    justFinishCurrent();
                    break;
                // 同意报名失败
                case FAILURE_GET_DATA_SELECT_FRIEND:
                    if (passDialog.isShowing()) {
                        passDialog.dismiss();
                    }
                    T.showShort(MyApplication.instance, "该用户已经取消报名，通过失败");
                    break;

                case 16769825:
                    int progress1 = msg.arg1;
                    Log.d(TAG, "progress" + progress1);
                    // The maximum is the clip length in units of 100 ms: a 12000 ms clip gives a
                    // maximum of 120, and arg1 is the progress in those units.
                    rpb_progress.setMax(player.getMaxMilliseconds() / 100);
                    rpb_progress.setProgress(progress1);
                    break;
                // Resets the play icon and the progress ring.
                case 16769826:
                    // 图标回到播放图标
                    iv_picture_record_1.setImageResource(R.drawable.record_pause);
                    // 进度条回到初始位置
                    rpb_progress.setProgress(0);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Turns a send result code into log text only. Codes not listed fall to the default text.
     */
    private String getErrorInfo(int result) {
        String errorInfo = "";
        switch (result) {
            case 1:
                errorInfo = "服务器超时";
                break;
            case 2:
                errorInfo = "空指针";
                break;
            case 3:
                errorInfo = "客户端请求参数错误";
                break;
            case 4:
                errorInfo = "服务器action执行失败";
                break;
            case 5:
                errorInfo = "服务器内部错误";
                break;
            case 6:
                errorInfo = "试金石不足";
                break;
            case 7:
                errorInfo = "有我币不足";
                break;
            case 8:
                errorInfo = "有我币超出精英等级对应的有我币的上限";
                break;
            case 16:
                errorInfo = "未知错误";
                break;
            default:
                errorInfo = "发送图片失败";
                break;

        }

        return errorInfo;
    }

    /**
     * Forwards the user-detail reply to mHandler. The branch for GET_DETAIL_ACCOUNT_DATA_SUCCESS
     * stores the balances and checks the fee.
     */
    private TAIResponseListener getUserInfoListener = new TAIResponseListener() {

        @Override
        public void onStart() {
        }

        @Override
        public void onSuccess(TAResponse response) {
            UserDetailsResp res = (UserDetailsResp) response.getData();
            Message msg = Message.obtain(mHandler, GET_DETAIL_ACCOUNT_DATA_SUCCESS, res);
            msg.sendToTarget();
        }

        @Override
        public void onRuning(TAResponse response) {
        }

        @Override
        public void onFinish() {
        }

        @Override
        public void onFailure(TAResponse response) {
            mHandler.sendEmptyMessage(GET_DETAIL_ACCOUNT_DATA_FAILED);
        }
    };

    /**
     * Press and hold on the record area records a clip, and release decides whether to keep it.
     * Touches are ignored while a kept clip exists.
     */
    private class PressToRecordListener implements View.OnTouchListener {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            boolean ret = false;
            // Views are looked up inside the touched layout, so the tip text and icon belong to
            // the record area.
            ImageView iv_picture = (ImageView) v.findViewById(R.id.iv_picture_record);
            TextView tips = (TextView) v.findViewById(R.id.tv_tips_record);

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    Log.d(TAG, "ACTION_DOWN");
                    // Returning false on ACTION_DOWN means this view gets no more events from the
                    // gesture, so no release is processed either.
                    if (!CommonUtils.isExitsSdcard()) {
                        Toast.makeText(mAct, "发送语音需要sdcard支持！", Toast.LENGTH_SHORT).show();
                        return false;
                    }

                    v.setPressed(true);
                    iv_picture.setPressed(true);
                    tips.setText("松手结束");
                    try {
                        // Playback of an earlier clip is stopped before recording, so both never
                        // run together.
                        if (player.isPlaying()) {
                            player.stopPlay();
                        }
                        if (!isRecordFinished) {
                            recoder.startRecord();
                            mRecyclerView.stopScroll();
                            rl_head.setVisibility(View.GONE);
                            ll_head.setVisibility(View.VISIBLE);
                            chronometer.start();
                        }
                        // Returning true on ACTION_DOWN is what makes the matching ACTION_UP or
                        // ACTION_CANCEL arrive here.
                        ret = true;
                    } catch (Exception e) {
                        e.printStackTrace();
                        v.setPressed(false);
                        iv_picture.setPressed(false);
                        Toast.makeText(mAct, R.string.recoding_fail, Toast.LENGTH_SHORT).show();
                        return false;
                    }

                    break;
                // 松手
                case MotionEvent.ACTION_UP:
                // A cancel is handled like a release, so if a parent takes the gesture, recording
                // still stops.
                case MotionEvent.ACTION_CANCEL:
                    v.setPressed(false);
                    iv_picture.setPressed(false);
                    tips.setText("按住录音");
                    Log.d(TAG, "ACTION_UP");
                    if (!isRecordFinished) {
                        recoder.stopRecord();
                        chronometer.stop();
                        rl_head.setVisibility(View.VISIBLE);
                        ll_head.setVisibility(View.GONE);
                        int length = recoder.getRecordTimes();
                        // The length is checked in whole seconds: 61 is rejected as too long, 0 or
                        // 1 as too short, and 2 to 60 is kept and shown through RECORD_FINISHED.
                        if (length > 60) {
                            Toast.makeText(getApplicationContext(), "录音不能超过60s", Toast.LENGTH_SHORT).show();
                            mHandler.sendEmptyMessage(REMOVE_RECORD);
                        } else if (length <= 1) {
                            Toast.makeText(getApplicationContext(), "录音时间太短", Toast.LENGTH_SHORT).show();
                            mHandler.sendEmptyMessage(REMOVE_RECORD);
                        } else {
                            isRecordFinished = true;
                            mHandler.sendEmptyMessage(RECORD_FINISHED);
                        }
                    }

                    ret = true;
                    break;
            }

            return ret;
        }
    }

    /**
     * Holds the views of one picture-strip cell, found by id once per inflated view. The picture
     * fields and the record fields are looked up from the same layout.
     */
    public static class RecyclerViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout ll_item; // 发照片ItemView

        public RoundedImageView iv_picture; // 照片

        public TextView tv_tips; // 发照片提示

        public ImageView iv_cancel; // 删除

        public RelativeLayout rl_item; // 发录音

        public ImageView iv_picture_1; // 录音图标

        public TextView tv_tips_1; // 录音提示

        public RoundProgressBar rpb_progress; // 进度条

        public RecyclerViewHolder(View view) {
            super(view);
            ll_item = (LinearLayout) view.findViewById(R.id.ll_item);
            iv_picture = (RoundedImageView) view.findViewById(R.id.iv_picture);
            tv_tips = (TextView) view.findViewById(R.id.tv_tips);
            iv_cancel = (ImageView) view.findViewById(R.id.iv_cancel);

            rl_item = (RelativeLayout) view.findViewById(R.id.rl_item);
            iv_picture_1 = (ImageView) view.findViewById(R.id.iv_picture_1);
            tv_tips_1 = (TextView) view.findViewById(R.id.tv_tips_1);
            rpb_progress = (RoundProgressBar) view.findViewById(R.id.rpb_progress);
        }
    }

    @Override
    public void setPendingTransition() {
        // Makes this screen slide in from the bottom and slide out toward it.
        overridePendingTransition(R.anim.in_from_down, R.anim.out_from_down);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The static picture selection is cleared so that no later screen inherits it.
        Bimp.tempSelectBitmap.clear();

        // Each receiver is nulled after it is unregistered, so a second pass skips it instead of
        // unregistering twice.
        if (updatePhotoReceiver != null) {
            unregisterReceiver(updatePhotoReceiver);
            updatePhotoReceiver = null;
        }

        if (recoder != null) {
            recoder.stopRecord();
            recoder = null;
        }

        if (player != null) {
            player.stopPlay();
            player = null;
        }

        // The recorded clip is deleted along with the screen.
        if (recordFile != null) {
            if (recordFile.exists()) {
                recordFile.delete();
            }
            recordFile = null;
        }

        // Loading a blank page stops the order page and its scripts.
        mWebView.loadUrl("about:blank");
        // Cancelling stops countdown ticks from posting to a screen that is gone. A cancelled
        // Timer accepts no new tasks.
        timer.cancel();

        if (newAdminMSgreceiver != null) {
            unregisterReceiver(newAdminMSgreceiver);
            newAdminMSgreceiver = null;
        }
        if (mAddressChangeReceiver != null) {
            unregisterReceiver(mAddressChangeReceiver);
            mAddressChangeReceiver = null;
        }
    }


    @Override
    public void onClick(View v) {
        // Handles widget clicks from both pages plus the buttons of the fee, warning and pass
        // dialogs, which were all given this activity as their listener.
        switch (v.getId()) {
            case R.id.tv_cancel:
                Bimp.tempSelectBitmap.clear();
                justFinishCurrent();
                break;
            case R.id.iv_picture_record_1:
                playOrStopPlayer(v);
                break;
            case R.id.iv_cancel_record:
                removeRecord();
                break;
            case R.id.rl_address:
                UserAddressDao userAddressDao = new UserAddressDao(this);
                // Opens the edit screen when saved addresses exist and the add screen otherwise.
                // Either one reports back through mAddressChangeReceiver.
                if (userAddressDao.getCount() > 0)
                    doActivity(R.string.EditAddressActivity);
                else
                    doActivity(R.string.AddAddressActivity);
                break;
            case R.id.tv_diamond:
                tv_diamond.setBackgroundResource(R.drawable.tv_diamond_bg_checked);
                tv_diamond.setTextColor(mResources.getColor(R.color.white));
                tv_cash.setBackgroundResource(R.drawable.tv_money_bg_normal);
                tv_cash.setTextColor(mResources.getColor(R.color.send_help_cash_color_selected));
                // Only the type changes; moneyNum keeps its earlier value. sendOrder checks that
                // value against the new type's minimum.
                mSendOrderBean.moneyType = Macro.MONEY_TYPE_TOUCH_STONE;
                tv_money_amount.setText("可悬赏钻石余额: " + gold_validate);
                break;
            case R.id.tv_cash:
                tv_diamond.setBackgroundResource(R.drawable.tv_diamond_bg_normal);
                tv_diamond.setTextColor(mResources.getColor(R.color.send_help_cash_color_selected));
                tv_cash.setBackgroundResource(R.drawable.tv_money_bg_checked);
                tv_cash.setTextColor(mResources.getColor(R.color.white));
                mSendOrderBean.moneyType = Macro.MONEY_TYPE_UB;
                tv_money_amount.setText("可悬赏现金余额: " + SumUtils.calYuan("" + cash_money));
                break;
            case R.id.tv_broadcast_fee:
                if (mBroadCastFeeDialog == null) {
                    mBroadCastFeeDialog = new BroadCastFeeDialog(this, this);
                }
                mBroadCastFeeDialog.show();
                break;

            case R.id.ll_money_count:
                MoneyInputDialog moneyInputDialog;
                // The dialog gets the balance that matches the current reward type, plus both
                // minimums.
                if (mSendOrderBean.moneyType == Macro.MONEY_TYPE_TOUCH_STONE) {
                    moneyInputDialog = new MoneyInputDialog(this, this, gold_validate, mSendOrderBean.moneyType,
                            lowestDiamondCount, lowestCashCount);
                } else {
                    moneyInputDialog = new MoneyInputDialog(this, this, cash_money, mSendOrderBean.moneyType,
                            lowestDiamondCount, lowestCashCount);
                }
                moneyInputDialog.show();
                break;
            case R.id.ll_gender_no_limit:
                iv_gender_no_limit.setVisibility(View.VISIBLE);
                iv_gender_male.setVisibility(View.GONE);
                iv_gender_female.setVisibility(View.GONE);
                // Receiver gender is coded 0 for no limit, 1 for male and 2 for female. Only the
                // matching check icon is shown.
                mSendOrderBean.receiverGender = 0;
                break;
            case R.id.ll_gender_male:
                iv_gender_no_limit.setVisibility(View.GONE);
                iv_gender_male.setVisibility(View.VISIBLE);
                iv_gender_female.setVisibility(View.GONE);
                mSendOrderBean.receiverGender = 1;
                break;
            case R.id.ll_gender_female:
                iv_gender_no_limit.setVisibility(View.GONE);
                iv_gender_male.setVisibility(View.GONE);
                iv_gender_female.setVisibility(View.VISIBLE);
                mSendOrderBean.receiverGender = 2;
                break;
            case R.id.bt_confirm:
                sendOrder();
                break;
            case R.id.tv_broadcast_cancel:
            // Both fee-dialog buttons close it and null it out.
            case R.id.tv_broadcast_sufficient:
                if (mBroadCastFeeDialog != null && mBroadCastFeeDialog.isShowing()) {
                    mBroadCastFeeDialog.dismiss();
                    mBroadCastFeeDialog = null;
                }
                break;
            case R.id.tv_broadcast_charge:
                // The tag is set before recharge, but recharge picks its target screen from
                // mSendOrderBean.moneyType, not from the tag.
                v.setTag(Macro.ITEM_TYPE_TOUCH_STONE);
                recharge(v);
                break;
            case R.id.bt_pass:
                pass(v);
                break;
            case R.id.bt_add_or_chat:
                addOrChat(v);
                break;
            case R.id.tv_cancel_2:
                justFinishCurrent();
                break;
            case R.id.bt_check_order:
                startOrderDetailActivity();
                break;
            case R.id.btn_yes:
                // position was set by pass when the dialog opened, so it names the applicant whose
                // pass button was tapped.
                ChooseOrCancel coc = new ChooseOrCancel(createrOrderid, mApplyInfo.get(position).uid);
                sendSelectOrNotRequest(coc, position);
                break;
            case R.id.btn_no:
                passDialog.dismiss();
                break;
            // 订单广播钻石不足弹框
            case R.id.tv_send_help_warning_cancel:
                if (mWaringDialog != null && mWaringDialog.isShowing()) {
                    mWaringDialog.dismiss();
                    mWaringDialog = null;
                }
                break;
            case R.id.tv_recharge:
                recharge(v);
                if (mWaringDialog != null && mWaringDialog.isShowing()) {
                    mWaringDialog.dismiss();
                    mWaringDialog = null;
                }
                break;
            case R.id.tv_input:
                // The warning dialog tags this button with its warning type. After the dialog
                // closes, the field that needs input is shaken: the text box for missing content,
                // the amount row for a missing amount.
                int warningType = (int) v.getTag();
                if (mWaringDialog != null && mWaringDialog.isShowing()) {
                    mWaringDialog.dismiss();
                    mWaringDialog = null;
                    switch (warningType) {
                        case USER_NOT_INPUT_CONTENT:
                            ViewUtil.shakeHorAnimation(this, et_content);
                            break;
                        case USER_NOT_INPUT_DIAMOND_COUNT:
                        case USER_NOT_INPUT_CASH_COUNT:
                            ViewUtil.shakeHorAnimation(this, ll_money_count);
                            break;
                    }
                }
                break;
        }
    }

    /**
     * 充值
     */
    private void recharge(View v) {
        // Only when moneyType equals Macro.ITEM_TYPE_YOUWO_COIN does it open the charge screen.
        // Any other value opens diamond purchase with both balances.
        Bundle bundle = new Bundle();
        if (mSendOrderBean.moneyType == Macro.ITEM_TYPE_YOUWO_COIN) {
            bundle.putInt("moneyType", Macro.ITEM_TYPE_YOUWO_COIN);
            doActivity(R.string.ChargeActivity, bundle);
        } else {
            bundle.putInt("cash_money", cash_money);
            bundle.putInt("touch_stone", gold_validate);
            doActivity(R.string.PurchaseDiamondActivity, bundle);

        }
    }

    /**
     * 选择通过还是拒绝按钮
     */
    public void pass(View v) {
        // The button's tag holds the applicant's list index, which is saved in position for the
        // dialog's yes button.
        Button bt_pass = (Button) v;
        String pass = bt_pass.getText().toString();
        position = (int) bt_pass.getTag();
        // The dialog opens only when the button reads the pass text. It is created once and
        // reused.
        if (pass.equals(getString(R.string.pass))) {
            if (passDialog == null) {
                passDialog = new PassApplyDialog(mAct, this);
            }
            if (!passDialog.isShowing()) {
                passDialog.show();
            }
        }
    }

    /**
     * 发送同意不同意选择
     */
    private void sendSelectOrNotRequest(ChooseOrCancel coc, final int position) {
        // Goes through the application's doCommand, and the final position travels to the success
        // branch in msg.arg1.
        TARequest request = new TARequest();
        request.setData(coc);

        MyApplication.instance.doCommand(getString(R.string.ChooseOrCancelReceiverCommand), request,
                new TAIResponseListener() {

                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(TAResponse response) {
                        Message msg = mHandler.obtainMessage();
                        msg.arg1 = position;
                        msg.what = SUCCESS_GET_DATA_SELECT_FRIEND;
                        mHandler.sendMessage(msg);
                    }

                    @Override
                    public void onRuning(TAResponse response) {
                    }

                    @Override
                    public void onFinish() {
                    }

                    @Override
                    public void onFailure(TAResponse response) {
                        mHandler.sendEmptyMessage(FAILURE_GET_DATA_SELECT_FRIEND);
                    }
                }, false, false);
    }

    /**
     * 删除文件
     */
    private void removeRecord() {
        // Clearing the flag lets the next press record again and makes uploadAudio report no clip.
        isRecordFinished = false;
        // 隐藏录音录制结果界面
        rl_item_record.setVisibility(View.GONE);
        // 显示录音录制界面
        ll_item_record.setVisibility(View.VISIBLE);
        // 隐藏删除录音图标
        iv_cancel_record.setVisibility(View.GONE);
        if (player.isPlaying()) {
            player.stopPlay();
            // 进度条回到初始位置
            rpb_progress.setProgress(0);
        }
    }

    /**
     * 播放或停止录音
     */
    private void playOrStopPlayer(View view) {
        // The tap toggles playback, and the icon and progress ring follow the state. Progress
        // arrives at mHandler while playing.
        if (player.isPlaying()) {
            player.stopPlay();
            rpb_progress.setProgress(0);
            ((ImageView) view).setImageResource(R.drawable.record_pause);
        } else {
            player.setUpdateSeconds(false);
            player.startPlay(mRecordFileName, mHandler);
            ((ImageView) view).setImageResource(R.drawable.record_play);
        }
    }

    /**
     * 添加为好友或打开聊天页面
     */
    private void addOrChat(View v) {
        // The tag is expected to hold text followed by "=" and an index: a tag ending in "=3" sets
        // position to 3. If parsing fails, position keeps its previous value.
        Button bt_add = (Button) v;
        final String add = (String) bt_add.getTag();
        try {
            String arr[] = add.split("=");
            position = (int) Tools.getLong(arr[1]);
        } catch (Exception e) {
        }
        // A tag containing the chat text opens a one-to-one chat with the applicant. One
        // containing the add text sends a friend request.
        if (add.contains(getString(R.string.chat))) {

            Bundle bundle = new Bundle();
            bundle.putString("chatUid", mApplyInfo.get(position).uid + "");
            bundle.putInt("chatType", 1);
            bundle.putBoolean("isPerson", true);
            doActivity(R.string.YouWoChatActivity, bundle);
        } else if (add.contains(getString(R.string.add))) {
            // 将这个id添加到好友列表
            if (addContactDialog == null) {
                // The progress dialog is created once and reused. Each outcome closes it with a
                // message.
                addContactDialog = WDProgressDialog.getProgress(this, "添加好友中....", this);
            }
            if (!addContactDialog.isShowing()) {
                addContactDialog.show();
            }
            final String applicantUid = mApplyInfo.get(position).uid + "";
            // The chat-SDK contact calls run on a worker thread, and every result goes back to the
            // UI through runOnUiThread.
            new Thread(new Runnable() {
                public void run() {
                    try {
                        // An invitation is sent only when the uid is not already in the contact
                        // list; otherwise the user is told the friendship exists.
                        if (!EMContactManager.getInstance().getContactUserNames()
                                .contains(applicantUid)) {
                            // 好友邀请
                            EMContactManager.getInstance().addContact(applicantUid,
                                    new String(LoginCommand.loginUserBaseInfo.nickName));
                            // 好友邀请已发送
                            runOnUiThread(new Runnable() {
                                public void run() {

                                    addContactDialog.dismissWithSuccess("已发送", 1000);
                                }
                            });
                        } else {
                            // 已经是好友
                            runOnUiThread(new Runnable() {
                                public void run() {
                                    addContactDialog.dismissWithError("已经存在好友关系", 2000);
                                }
                            });
                        }
                    } catch (final EaseMobException e) {
                        runOnUiThread(new Runnable() {
                            public void run() {
                                addContactDialog.dismissWithError("添加好友错误:" + e.getMessage(), 1000);
                            }
                        });
                    }
                }
            }).start();
        }
    }

    /**
     * 打开订单详情
     */
    private void startOrderDetailActivity() {
        // Opens the order detail screen as the creator, flagged as coming from this screen.
        Bundle bundle = new Bundle();
        bundle.putLong("orderId", createrOrderid); // 订单Id
        bundle.putLong("createId", MyApplication.instance.getHXUsername()); // 订单创建者ID
        bundle.putBoolean("isFromSendHelp", true); // 是否来自发问路界面
        doActivity(R.string.YouwoOrderDetialActivity, bundle);
    }

    Timer timer = new Timer();

    /**
     * Runs on the timer thread, so it only decrements the count and posts UPDATE_TIMER. The label
     * and the end check happen in mHandler on the main thread.
     */
    TimerTask task = new TimerTask() {
        @Override
        public void run() {
            limitTime--;
            Message msg = mHandler.obtainMessage(UPDATE_TIMER);
            mHandler.sendMessage(msg);
        }
    };

    /**
     * showWebveiw
     */
    private void showWebView() {
        // Sets up the web view for the broadcast page: JavaScript on, app cache off, links kept
        // inside the view, and a "jsAndroid" bridge. It then loads the page for the new order.
        WebSettings settings = mWebView.getSettings();
        mWebView.setVisibility(View.VISIBLE);
        settings.setJavaScriptEnabled(true);
        settings.setAppCacheEnabled(false);
        mWebView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Activity.setProgress takes values from 0 to 10000, so the 0 to 100 page progress
                // is multiplied by 100.
                mAct.setProgress(newProgress * 100);
            }
        });
        mWebView.setWebViewClient(new WebViewClient() {

            // Loading the URL here and returning true keeps link navigation inside this web view.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }
        });
        mWebView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean ret = false;
                // Back closes the whole screen once the page has history. Without history, the key
                // is left to default handling.
                if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
                    justFinishCurrent();
                    ret = true;
                }
                return ret;
            }
        });

        // Page script reaches HtmlObject as window.jsAndroid, and addApplicant calls the page's
        // setCount through loadUrl.
        mWebView.addJavascriptInterface(new HtmlObject(), "jsAndroid");
        mWebView.loadUrl(getSendHelpUrl());
    }

    private class HtmlObject {
        @JavascriptInterface
        public void openNewView() {
            Bundle bundle = new Bundle();
            bundle.putString("url", getPushPersonsUrl());
            bundle.putBoolean("isMall", false);
            doActivity(R.string.SquareHtmlActivity, bundle);
        }

    }

    /**
     * The result is the broadcast URL plus query text, for example base +
     * "?orderid=123&count=0&uid=456".
     */
    private String getSendHelpUrl() {
        StringBuilder sb = new StringBuilder();
        sb.append(IPAddressConfig.SEND_HELP_BROADCAST_URL);
        sb.append("?").append("orderid=").append(createrOrderid);
        sb.append("&").append("count=").append(0);
        sb.append("&").append("uid=").append(MyApplication.instance.getHXUsername());
        return sb.toString();
    }

    /**
     * Same form as the broadcast URL but without the uid: base + "?orderid=123&count=0".
     */
    private String getPushPersonsUrl() {
        StringBuilder sb = new StringBuilder();
        sb.append(IPAddressConfig.PUSH_PERSON_LIST);
        sb.append("?").append("orderid=").append(createrOrderid);
        sb.append("&").append("count=").append(0);
        return sb.toString();
    }

    /**
     * 刷新报名列表
     */
    private void refreshApplyList(final List<ApplyManageBean> datas) {
        // The adapter gets a fresh array copy of the list. Selecting index size scrolls to the
        // end, where new applicants are added.
        mApplyAdapter.refreshApplyData((ApplyManageBean[]) datas.toArray(applyDatas));
        lv_msgs.setSelection(datas.size());
    }

    /**
     * 把报名用户加入到mApplyListBean列表中
     */
    private void addApplicant(ApplyerUserInfo applyerUserInfo) {
        // Any earlier entry for this uid is dropped first, so an applicant appears once, at the
        // end.
        removeDuplicateUser(applyerUserInfo.uid);
        // 把报名用户加入到mApplyInfo中
        ApplyManageBean applyBean = new ApplyManageBean();
        applyBean.uid = applyerUserInfo.uid;
        applyBean.status = Macro.APPLY_STATUS_APPLY;
        applyBean.birthday = applyerUserInfo.birthday;
        applyBean.gender = applyerUserInfo.gender;
        applyBean.gisInfo = new GISInfo();
        applyBean.gisInfo.dimension = applyerUserInfo.dimension;
        applyBean.gisInfo.longitude = applyerUserInfo.longitude;
        applyBean.integrity_level = applyerUserInfo.integrity_level; // 诚信等级
        List<String> contactList = MyApplication.instance.getContactList();
        // 报名用户是否已是当前登录账号的好友
        if (contactList.contains(applyerUserInfo.uid + "")) {
            applyBean.isFriend = true;
        } else {
            applyBean.isFriend = false;
        }
        applyBean.nickName = new String(applyerUserInfo.nickName);
        mApplyInfo.add(applyBean);

        // 利用 javascript 处理 webView
        String length = mApplyInfo.size() + "";
        mWebView.loadUrl("javascript:setCount(" + (length) + ")");
    }

    /**
     * 移除mApplyListBean列表中的用户
     */
    private boolean removeApplicant(long applicantUid) {
        // Removes only the first entry with this uid and reports whether one was found.
        if (mApplyInfo != null && mApplyInfo.size() > 0) {
            for (int i = 0; i < mApplyInfo.size(); i++) {
                if (mApplyInfo.get(i).uid == applicantUid) {
                    mApplyInfo.remove(i);
                    return true;
                }
            }

        }
        return false;
    }

    /**
     * 删除重复报名的用户
     */
    private void removeDuplicateUser(long uid) {
        // Removes every entry with this uid through the iterator, which avoids the
        // ConcurrentModificationException that list removal inside a for-each loop would throw.
        for (Iterator<ApplyManageBean> it = mApplyInfo.iterator(); it.hasNext(); ) {
            ApplyManageBean applyBean = it.next();
            if (applyBean.uid == uid) {
                it.remove();
            }
        }
    }

    /**
     * The album and preview screens broadcast after changing the selection. The strip is then
     * rebuilt through GET_PICTURES_SUCCESS.
     */
    private BroadcastReceiver updatePhotoReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            mHandler.sendEmptyMessage(GET_PICTURES_SUCCESS);
        }
    };

    /**
     * 申请人的请求通过或者拒绝请求
     */
    public void sendOrderMsgCommand(int position) {
        // position must still index the approved applicant in mApplyInfo. The message goes out
        // with order status 1 and a fixed approval text.
        ApplyManageBean applyManagerBean = mApplyInfo.get(position);
        // 创建人电话号码
        String creatorPhone = MyApplication.instance.getCurrentConfig().getString(R.string.username, "");
        SendOrderMsgBean hxCreatOrBean = new SendOrderMsgBean(createrOrderid, // 订单ID
                orderDesc, // 需求描述
                LoginCommand.loginUserBaseInfo.uid, // 创建ID
                creatorPhone, // 创建人电话号码
                new String(LoginCommand.loginUserBaseInfo.nickName), // 创建人昵称
                applyManagerBean.nickName, // 报名人昵称
                LoginCommand.loginUserBaseInfo.gender,// 创建人性别
                applyManagerBean.gender,// 报名人性别
                1, // 订单状态
                applyManagerBean.uid + // 申请人UID
                        ""
        );

        // 创建一个普通透传消息
        hxCreatOrBean.setOpContent("我通过了你的接单");
        hxCreatOrBean.setOrderStatus(1);

        TARequest request2 = new TARequest();
        request2.setData(hxCreatOrBean);
        doCommand(R.string.SendOrderMsgCommand, request2);

    }

    /**
     * 订单角色的请求，返回广播最新消息
     */
    private BroadcastReceiver newAdminMSgreceiver = new BroadcastReceiver() {
        // Only messages from the order-admin account for the current order are handled. Each
        // applicant uid toggles between being fetched and added, and being removed.
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d("TAG", "newAdminMSgreceiver  ++++");
            String username = intent.getStringExtra("from");
            String msgid = intent.getStringExtra("msgid");
            EMMessage message = EMChatManager.getInstance().getMessage(msgid);
            if (username.equals(getString(R.string.order_op_admin))) {
                try {
                    // The broadcast is aborted before parsing, so lower-priority receivers miss
                    // the admin message even when its order id does not match.
                    abortBroadcast();
                    JSONObject orderInfo = message.getJSONObjectAttribute("order");
                    long orderId = orderInfo.getLong("orderid"); // 订单ID
                    // 当前订单和选择的订单Id一样才往下执行
                    if (createrOrderid == orderId) {
                        orderDesc = orderInfo.getString("particulars");
                        JSONObject applicantInfo = message.getJSONObjectAttribute("applyer_info");
                        long applicantUid = applicantInfo.getLong("uid");
                        int op = message.getIntAttribute("op");
                        // A uid already in the map is seen for the second time and is removed from
                        // the list. Otherwise its op is stored and its profile is requested over
                        // the socket.
                        if (applicantOpMap.containsKey(applicantUid)) {
                            applicantOpMap.remove(applicantUid);
                            Message msg = mHandler.obtainMessage();
                            msg.obj = applicantUid;
                            msg.what = SendHelpActivity.REMOVE_APPLICANT_CANCEL_ORDER;
                            mHandler.sendMessage(msg);
                        } else {
                            applicantOpMap.put(applicantUid, op);
                            NetEngine.getInstance().send(
                                    ClientRequestAccessTradeSelectApplyerUserInfoList.getPck(1, new long[]{applicantUid}),
                                    TradeResponseAccessClientSelectApplyerUserInfoList.CMD_ID,
                                    getApplyerInfoListCallBack, true);
                        }
                    }
                } catch (EaseMobException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

    private NetEngine.BaseDataSocketRecvCallBack getApplyerInfoListCallBack = new NetEngine.BaseDataSocketRecvCallBack() {

        @Override
        public void onSocketRecv(BaseData data) {
            TradeResponseAccessClientSelectApplyerUserInfoList resp = ((TradeResponseAccessClientSelectApplyerUserInfoList) data);
            // Result 0 with exactly one profile adds that applicant. Result 0 with any other count
            // posts nothing; a nonzero result or a timeout posts GET_APPLYER_INFO_LIST_FIAL.
            if (resp.result == 0) {
                ApplyerUserInfo[] applyerUserInfoList = resp.applyerUserInfoList;
                Message msg = mHandler.obtainMessage();
                if (applyerUserInfoList.length == 1) {
                    msg.what = GET_APPLYER_INFO_LIST_SUCC;
                    msg.obj = applyerUserInfoList[0];
                    mHandler.sendMessage(msg);
                }
            } else {
                mHandler.sendEmptyMessage(GET_APPLYER_INFO_LIST_FIAL);
            }
        }

        @Override
        public void onTimeOut() {
            mHandler.sendEmptyMessage(GET_APPLYER_INFO_LIST_FIAL);
        }
    };

    /**
     * 接收修改地址后发出的广播
     */
    private BroadcastReceiver mAddressChangeReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // A non-empty address replaces the located one, with its coordinates stored as degrees
            // times 1e6. An empty address starts a new location request instead.
            String address = intent.getStringExtra("address");
            if (!address.equals("")) {
                tv_address.setText(address);
                mSendOrderBean.posInfo = address;
                double latitude = intent.getDoubleExtra("latitude", 0.0);
                double longitude = intent.getDoubleExtra("longitude", 0.0);
                mSendOrderBean.gISInfo.dimension = (long) (latitude * 1e6);
                mSendOrderBean.gISInfo.longitude = (long) (longitude * 1e6);
            } else {
                // 地址为空时重新定位
                BDUtil.requestLocation(MylocationListener);
            }
        }
    };

    BDLocationListener MylocationListener = new BDLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // A fix counts as usable when it has a city code or a city name. Anything else posts
            // 246, which warns the user and closes the screen.
            String cityCode = location.getCityCode();
            String city = location.getCity();
            if (!TextUtils.isEmpty(cityCode) || !TextUtils.isEmpty(city)) {
                // 坐标无效时使用默认坐标
                if (Math.abs(location.getLatitude()) < 0.1f || Math.abs(location.getLongitude()) < 0.1f) {
                    location.setLatitude(22.501272);
                    location.setLongitude(113.924282);
                }
                // The shown address joins city, district and street with no separators. Setting it
                // also enables bt_confirm, which was disabled until a location arrived.
                String posInfo = location.getCity() + location.getDistrict() + location.getStreet();
                tv_address.setText(posInfo);
                bt_confirm.setEnabled(true);
                mSendOrderBean.posInfo = posInfo;
                mSendOrderBean.gISInfo.dimension = (long) (location.getLatitude() * 1e6);
                mSendOrderBean.gISInfo.longitude = (long) (location.getLongitude() * 1e6);
            } else {
                // 定位失败
                mHandler.sendEmptyMessage(246);
            }
        }
    };

    /**
     * Required by the progress-dialog listener interface; dismissals need no action here.
     */
    @Override
    public void onDialogDismiss() {
    }

    /**
     * 获取悬赏的金额钻石或者有我币
     */
    @Override
    public void getInputData(int inputData) {
        // Receives the amount typed in MoneyInputDialog. It is stored in mSendOrderBean.moneyNum
        // only when the matching balance covers it, and is stored unscaled, because sendOrder does
        // the multiplication by 100.
        if (mSendOrderBean.moneyType == Macro.MONEY_TYPE_TOUCH_STONE) {
            // 输入的钻石不能大于自身账户的钻石
            if (inputData > gold_validate) {
                tv_money_amount.setText("钻石不足");
                if (mWaringDialog == null) {
                    mWaringDialog = new SendHelpWarningDialog(this, this, USER_DIAMOND_NOT_SUFFICIENT);
                } else {
                    mWaringDialog.setWaringType(USER_DIAMOND_NOT_SUFFICIENT);
                }
                mWaringDialog.show();
                return;
            } else {
                tv_money_amount.setText("悬赏的钻石：" + inputData);
            }
        } else {
            // 输入的现金不能大于自身账户里面的现金
            if (inputData * 100 > cash_money) {
                if (mWaringDialog == null) {
                    tv_money_amount.setText("现金不足");
                    mWaringDialog = new SendHelpWarningDialog(this, this, USER_CASH_NOT_SUFFICIENT);
                } else {
                    mWaringDialog.setWaringType(USER_CASH_NOT_SUFFICIENT);
                }
                mWaringDialog.show();
                return;
            } else {
                tv_money_amount.setText("悬赏的现金：" + inputData + "元");
            }
        }
        mSendOrderBean.moneyNum = inputData;
    }

}
