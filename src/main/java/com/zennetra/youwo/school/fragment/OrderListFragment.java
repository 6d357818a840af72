/*
 * Shows a list of nearby orders that supports pull-to-refresh and load-more, fetched over a socket
 * through NetEngine. It also has a sort popup, a filter screen, order voice clips, image previews,
 * applying to an order and a configurable banner WebView. A single request object, orderRequest,
 * holds every query parameter. Refresh, paging, sort and filter actions change it in place and
 * then call loadData. The socket callback turns each reply into a message for mHandler. The
 * handler then clears or extends homeOrderInfo, the list shared with OrderListAdapter, and ends
 * the list's refresh or load-more state according to isRefreshing. The fragment registers itself
 * on EventBus, so "refresh_order" events update single rows in place.
 */
package com.zennetra.youwo.school.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.exceptions.EaseMobException;
import com.zennetra.youwo.school.R;
import com.zennetra.youwo.school.activity.SelectOrderConditionActivity;
import com.zennetra.youwo.school.adapter.OrderListAdapter;
import com.zennetra.youwo.school.application.MyApplication;
import com.zennetra.youwo.school.audio.AudioPlayer;
import com.zennetra.youwo.school.bean.OrderMessageBean;
import com.zennetra.youwo.school.bean.RefreshOrderBean;
import com.zennetra.youwo.school.bean.SelectBean;
import com.zennetra.youwo.school.bean.SendOrderMsgBean;
import com.zennetra.youwo.school.command.LoginCommand;
import com.zennetra.youwo.school.interfaces.CommandListener;
import com.zennetra.youwo.school.view.utils.BDUtil;
import com.zennetra.youwo.school.view.utils.ClickUtil;
import com.zennetra.youwo.school.view.utils.UpLoadingUtils;
import com.lidroid.xutils.HttpUtils_2;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.ta.TAFragmentActivity;
import com.ta.mvc.common.TARequest;
import com.ta.mvc.common.TAResponse;
import com.ta.util.config.TAIConfig;
import com.lorletec.ywtx.hx.chat.myview.animations.Effectstype;
import com.lorletec.ywtx.hx.chat.myviews.MyPopupWindow;
import com.lorletec.ywtx.hx.chat.utils.SizeUtils;
import com.lorletec.ywtx.hx.chat.utils.Tools;
import com.lorletec.ywtx.utils.PHPAgent;
import com.lorletec.ywtx.utils.T;

import domian.CT_HomeOrderInfo_Req;
import domian.GISInfo;
import domian.HomeOrderInfo;
import domian.Macro;
import domian.TC_HomeOrderInfo_Resp;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

import procotol.BaseData;

import socket.NetEngine;

import zrc.widget.SimpleFooter;
import zrc.widget.SimpleHeader;
import zrc.widget.ZrcListView;

/**
 * 订单列表的fragment，显示订单列表信息，可下拉刷新、上拉加载更多，
 * 可点击订单跳转到订单详情界面
 */
@SuppressLint("NewApi")
public class OrderListFragment extends Fragment implements View.OnClickListener,
        PopupWindow.OnDismissListener {

    // 加载失败时的消息
    private static final int GET_ORDER_FAIL = 3;

    // 已经没有更多订单时的提示
    private static final int NO_MORE_ORDER = 2;

    // 获取订单成功的消息
    private static final int GET_ORDER_SUCC = 1;

    // 订单请求超时的消息
    private static final int ORDER_TIME_OUT = -1;

    // 快速刷新时的消息
    private static final int QUICK_REFRESH = -2;

    /**
     * Request code for the filter screen opened from rl_select; onActivityResult matches it and
     * then applies the returned SelectBean through select().
     */
    private static final int SELECT_ORDER = 7;

    /**
     * Posted by the JavaScript closeAd call so that the banner WebView is hidden from the handler
     * rather than from the bridge call.
     */
    private static final int HIDE_BANNER = 8;

    // 广告页回调的类型：订单id
    private static final int TYPE_ORDER_ID = 1;

    // 广告页回调的类型：网页
    private static final int TYPE_WEB = 2;

    // 订单筛选条件
    private SelectBean selectBean;

    /**
     * Created on the first tap on rl_sort and reused after that; later taps only show or dismiss
     * it. The four sort button cases call dismiss on it, and those buttons live inside this popup.
     */
    private PopupWindow sortPopupWindow;

    /**
     * Coordinates are stored as degrees times 1e6, truncated to long; for example, latitude
     * 31.2304 becomes 31230400. The same instance is handed to OrderListAdapter, and the location
     * listener overwrites its fields in place.
     */
    private GISInfo gISInfo;

    /**
     * The one query object sent by loadData. Its pag field is the page index: 0 on a refresh or a
     * new filter or sort, plus one for each load-more. The handler rolls pag back when a load-more
     * page fails, times out or comes back empty.
     */
    private CT_HomeOrderInfo_Req orderRequest;

    public static final String TAG = "OrderListFragment";

    @ViewInject(R.id.tv_message_count)
    private TextView tv_message_count;

    private OrderListAdapter orderListAdapter;

    @ViewInject(R.id.rl_sort)
    private RelativeLayout rl_sort;

    @ViewInject(R.id.rl_select)
    private RelativeLayout rl_select;

    @ViewInject(R.id.v_sort)
    private View v_sort;

    private View fragment_layout;

    @ViewInject(R.id.lv_msgs)
    private ZrcListView lv_msgs;

    private TAFragmentActivity mActivity;

    @ViewInject(R.id.v_selected)
    private View v_selected;

    @ViewInject(R.id.tv_title_youwo)
    private TextView tv_title_youwo;

    /**
     * initData starts the first order load only while this is true, then clears it, so recreating
     * the view does not reload automatically.
     */
    public boolean isFirstIn = true;

    /**
     * Tells the handler whether a reply replaces the list (true, set by refresh paths) or appends
     * to it (false, set by onMore). Only one flag exists, so the request started last decides how
     * the next reply is applied.
     */
    private boolean isRefreshing = true;

    // 上一次定位时间，如果间隔在一分钟以内不需要重新请求定位，否则会执行定位
    private long locationTime = 0L;

    // 下拉刷新的时间限制。时间小于6秒不能刷新
    private long lastRefreshTime = 0;

    /**
     * The backing list passed to OrderListAdapter in initView. It is only cleared and appended to,
     * never replaced, so adapter.refresh always sees the current rows.
     */
    private List<HomeOrderInfo> homeOrderInfo;

    private TAIConfig config;

    /**
     * Built from the last unread admin message in showUnReadNoCounts; it is set back to null when
     * the notification screen is opened.
     */
    private OrderMessageBean messgaBean = null;

    private SimpleHeader header;

    @ViewInject(R.id.iv_headimage)
    private ImageView iv_headimage;

    private LinearLayout llMainLayout;

    private LinearLayout llRootLayout;

    /**
     * 声音
     */
    private View new_v_toggle = null;

    private TextView new_tv_sound_length = null;

    private ProgressBar new_pb_rate = null;

    /**
     * The old_* views point at the row of the clip played before the current one, so the progress
     * handler can reset that row to its idle look.
     */
    private View old_v_toggle = null;

    private TextView old_tv_sound_length = null;

    private ProgressBar old_pb_rate = null;

    /**
     * Id of the clip last requested in playVideo. Progress is drawn only when the new views'
     * resource tag matches it, which keeps a recycled row showing another clip from being painted.
     */
    private long currentAudioId;

    private AudioPlayer mPlayer = null;

    private HttpUtils_2 mHttpUtils = null;

    private SendOrderMsgBean mHxApplyBean = null;

    /**
     * Unread count of the admin conversation; it is passed on to MessageNotificationActivity when
     * that screen is opened.
     */
    private int unReadCount;

    /**
     * True when no usable location is known (cached coordinates both 0, or a location reply with
     * no city code). An empty refresh then shows the location-permission hint instead of "no
     * orders".
     */
    private boolean isNeedGpsOpen = false;

    private View sortRootView;

    /**
     * 按时间排序
     */
    private Button bt_sort_time;

    /**
     * 按距离排序
     */
    private Button bt_sort_distance;

    /**
     * 按金额排序
     */
    private Button bt_sort_money;

    /**
     * 按互道币排序
     */
    private Button bt_sort_stone;

    /**
     * The banner WebView; mAdUrl and mAdPageUrl below are volatile because they are written on the
     * UI thread and read inside the JavaScript bridge methods, which WebView calls on its own
     * thread.
     */
    @ViewInject(R.id.webview)
    private WebView mWebView;

    // 广告页地址
    private volatile String mAdUrl;

    // 广告WebView当前加载的页面地址
    private volatile String mAdPageUrl;

    /**
     * handler 消息机制
     */
    private Handler mHandler = new Handler() {
        @SuppressWarnings("deprecation")
        @Override
        public void handleMessage(Message msg) {
            // Every reply path of the order request ends here, so list changes and the list's
            // refresh or load-more state are updated together from the handler's thread rather
            // than from the socket callback.
            switch (msg.what) {
                // 获取订单失败
                case GET_ORDER_FAIL:
                    if (isRefreshing) {
                        header.setTextColor(0xff0066aa);
                        lv_msgs.setRefreshFail("刷新失败");
                    } else {
                        // A failed load-more rolls the page back so the next load-more asks for
                        // the same page again. For example, pag 3 becomes 4 in onMore and returns
                        // to 3 here. The guard keeps pag from going below 0.
                        if (orderRequest.pag > 0) {
                            orderRequest.pag--;
                        }
                        lv_msgs.setLoadMoreSuccess();
                    }
                    break;
                // 没有订单数据
                case NO_MORE_ORDER:
                    if (isRefreshing) {
                        // An empty refresh result clears the old rows, so orders from a previous
                        // filter or sort are not left on screen.
                        homeOrderInfo.clear();
                        orderListAdapter.refresh(false);
                        if (isNeedGpsOpen) {
                            header.setTextColor(0xffff0000);
                            lv_msgs.setRefreshFail("无法定位，请开启本应用的定位权限");
                        } else {
                            header.setTextColor(0xff0066aa);
                            lv_msgs.setRefreshFail("没有订单数据");
                        }
                    } else {
                        if (orderRequest.pag > 0) {
                            orderRequest.pag--;
                        }
                        // An empty page stops load-more, while the fail and timeout paths call
                        // setLoadMoreSuccess instead.
                        lv_msgs.stopLoadMore();
                    }
                    break;
                // 获取订单成功，刷新或追加到订单列表
                case GET_ORDER_SUCC:
                    if (isRefreshing) {
                        // 停止播放音频
                        if (mPlayer != null) {
                            mPlayer.pause();
                        }

                        // The list is cleared first, so addOrderList's duplicate check on a
                        // refresh only drops repeats within the reply itself.
                        homeOrderInfo.clear();
                        addOrderList((HomeOrderInfo[]) msg.obj);
                        orderListAdapter.refresh(false);

                        header.setTextColor(0xff0066aa);
                        lv_msgs.setRefreshSuccess("加载成功");
                        // Load-more is turned back on after each successful refresh, in case an
                        // earlier empty page stopped it.
                        lv_msgs.startLoadMore();// 开启LoadingMore功能
                    } else {
                        // On append, addOrderList skips order ids already listed, so pages that
                        // overlap on the server side do not produce duplicate rows.
                        addOrderList((HomeOrderInfo[]) msg.obj);
                        orderListAdapter.refresh(false);
                        lv_msgs.setLoadMoreSuccess();
                    }
                    break;

                // 六秒内重复刷新订单，提示刷新频繁
                case QUICK_REFRESH:

                    // The "too frequent" failure is shown one second after the pull starts instead
                    // of immediately.
                    mHandler.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            lv_msgs.setRefreshFail("刷新频繁，请稍候");
                        }
                    }, 1000);

                    break;

                // 订单请求超时
                case ORDER_TIME_OUT:

                    // A refresh timeout keeps the current rows and only marks the refresh as
                    // failed.
                    if (isRefreshing) {
                        orderListAdapter.refresh(false);
                        header.setTextColor(0xff0066aa);
                        lv_msgs.setRefreshFail("刷新超时");
                    } else {
                        if (orderRequest.pag > 0) {
                            orderRequest.pag--;
                        }
                        lv_msgs.setLoadMoreSuccess();
                    }
                    break;

                // 语音播放进度
                case 16769825:
                    // arg1 is the playback position in the same units as the progress bar maximum
                    // set in playVideo: the length tag in seconds times 10. For a 15-second clip
                    // the maximum is 150; at pos 40 the label shows (150-40)/10 = 11".
                    int pos = msg.arg1;
                    if (pos >= 0) {
                        // 还原旧的条目
                        if (old_v_toggle != null && old_v_toggle != new_v_toggle) {
                            old_v_toggle
                                    .setBackgroundResource(R.drawable.sound_open);
                            int oldlength = (int) old_tv_sound_length
                                    .getTag(R.id.order_sound_lenght);
                            old_tv_sound_length.setText(oldlength + "\"");
                            old_pb_rate.setVisibility(View.GONE);
                        }
                        int newlength = ((int) new_tv_sound_length
                                .getTag(R.id.order_sound_lenght)) * 10;
                        long tempId = (long) new_tv_sound_length
                                .getTag(R.id.order_sound_resource);
                        // The tag's resource id must still equal currentAudioId; otherwise the row
                        // has been reused for another order and is left alone.
                        if (tempId == currentAudioId) {
                            new_v_toggle
                                    .setBackgroundResource(R.drawable.sound_pause);
                            new_tv_sound_length.setText((newlength - pos) / 10
                                    + "\"");
                            new_pb_rate.setVisibility(View.VISIBLE);
                            new_pb_rate.setProgress(pos);
                            Log.v("Progress", "进度" + pos + "/"
                                    + new_pb_rate.getMax());
                        }
                    }
                    break;

                // 音频播放结束消息
                case 16769826:
                    // When playback ends, the row returns to its idle icon and full length, and
                    // new_* is copied into old_* so the next clip's first progress message resets
                    // this row.
                    if (new_v_toggle != null) {
                        new_v_toggle.setBackgroundResource(R.drawable.sound_open);
                        int length = (int) new_tv_sound_length
                                .getTag(R.id.order_sound_lenght);
                        new_tv_sound_length.setText(length + "\"");
                        new_pb_rate.setVisibility(View.GONE);
                        old_v_toggle = new_v_toggle;
                        old_tv_sound_length = new_tv_sound_length;
                        old_pb_rate = new_pb_rate;
                    }
                    break;

                // 报名请求失败
                case 9:
                    T.showShort(mActivity, "报名失败");
                    break;

                // 报名成功,刷新数据
                case 16:
                    // msg.obj is the HomeOrderInfo that apply() attached. The order message to the
                    // creator is sent through SendOrderMsgCommand, and a refresh_order event
                    // carries the applied status and applyNum + 1. refreshOrder in this fragment
                    // receives that event and updates the matching row.
                    HomeOrderInfo orderInfo = (HomeOrderInfo) msg.obj;
                    String myNickname = new String(
                            LoginCommand.loginUserBaseInfo.nickName);
                    int myGender = LoginCommand.loginUserBaseInfo.gender;
                    String toNickname = new String(orderInfo.createrNickname);
                    int toGender = orderInfo.createrGender;
                    // The phone value comes from the config entry keyed by R.string.username, with
                    // "" when it is absent.
                    String createPhone = MyApplication.instance
                            .getCurrentConfig().getString(R.string.username,
                                    "");

                    mHxApplyBean = new SendOrderMsgBean(orderInfo.orderid,
                            new String(orderInfo.particulars),
                            orderInfo.createrUid, createPhone, myNickname,
                            toNickname, myGender, toGender, 1, ""
                                    + orderInfo.createrUid);
                    mHxApplyBean.setOpContent("我报名了你的订单");
                    TARequest request = new TARequest();
                    request.setData(mHxApplyBean);
                    mHxApplyBean
                            .setOrderStatus(Macro.ORDER_STATUS_WAIT_APPLY);

                    mActivity.doCommand(R.string.SendOrderMsgCommand, request);

                    EventBus.getDefault().post(
                            new RefreshOrderBean(orderInfo.orderid,
                                    Macro.APPLY_STATUS_2_CLIENT_APPLYED,
                                    orderInfo.status, orderInfo.applyNum + 1,
                                    orderInfo.discussNum), "refresh_order");

                    T.showShort(mActivity, "报名成功");
                    break;
                case HIDE_BANNER:
                    mWebView.setVisibility(View.GONE);
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registration here pairs with unregister in onDestroy, so the refresh_order subscriber
        // stays active across view recreation until the fragment is destroyed.
        super.onCreate(savedInstanceState);
        // 注册EventBus监听对象
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 反注册EventBus监听对象
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be a TAFragmentActivity or this cast throws. mActivity is later used for
        // every doActivity and doCommand call.
        mActivity = (TAFragmentActivity) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // The order matters: the popup views are inflated first, ViewUtils.inject then fills the
        // @ViewInject fields, and only after that can initView use rl_sort, lv_msgs and the other
        // injected views.
        fragment_layout = inflater.inflate(
                R.layout.youwo_fragment_order_list_new, container, false);
        initPopView(inflater);
        ViewUtils.inject(this, fragment_layout);
        initView();

        return fragment_layout;
    }

    private void initPopView(LayoutInflater inflater) {
        // Inflated without a parent because it becomes the content of the sort popup. The time
        // button starts disabled to match the initial newest-first sort in orderRequest.
        sortRootView = inflater.inflate(R.layout.youwo_sort_order_pop, null);
        bt_sort_time = (Button) sortRootView.findViewById(R.id.bt_sort_time);
        bt_sort_time.setEnabled(false);
        bt_sort_distance = (Button) sortRootView
                .findViewById(R.id.bt_sort_distance);
        bt_sort_money = (Button) sortRootView.findViewById(R.id.bt_sort_money);
        bt_sort_stone = (Button) sortRootView.findViewById(R.id.bt_sort_stone);
        bt_sort_time.setOnClickListener(this);
        bt_sort_distance.setOnClickListener(this);
        bt_sort_money.setOnClickListener(this);
        bt_sort_stone.setOnClickListener(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // On first use only the adapter's first-in mode is set and the flag is saved. initData is
        // skipped, so there is no automatic order load or unread badge on that run.
        boolean first_use = MyApplication.instance.getCurrentConfig()
                .getBoolean(R.string.first_use, true);
        if (first_use) {
            initFirstInData();
        } else {
            initData();
        }
    }

    /**
     * 首次使用时的初始化
     */
    private void initFirstInData() {

        orderListAdapter.setSetFirstIn(true);
        orderListAdapter.refresh(false);
        // The flag is saved as false, so later view creations go through initData.
        MyApplication.instance.getCurrentConfig().setBoolean(R.string.first_use,
                false);
    }

    /**
     * 初始化控件
     */
    private void initView() {
        // 初始化gis以及orderRequest
        config = MyApplication.instance.getCurrentConfig();
        gISInfo = new GISInfo();

        // Cached degrees from the config are converted to micro-degrees; a missing value reads as
        // 0.0.
        gISInfo.dimension = (long) (config.getDouble(R.string.latitude, 0.0) * 1e6);
        gISInfo.longitude = (long) (config.getDouble(R.string.longitude, 0.0) * 1e6);

        // Both values 0 means no location has been saved yet, so isNeedGpsOpen is set.
        if (gISInfo.dimension == 0 && gISInfo.longitude == 0) {
            isNeedGpsOpen = true;
        } else {
            isNeedGpsOpen = false;
        }

        // Builds the starting query from the cached coordinates with the Macro "all" money, time
        // and distance types, newest-created sorting and the campus version. select() and sort()
        // later change fields on this same object.
        orderRequest = CT_HomeOrderInfo_Req.getPck(
                0,
                0,
                gISInfo.longitude,
                gISInfo.dimension,
                255, 0,
                Macro.MONEY_TYPE_ALL, 0, 0, 0, 0, Macro.TIME_TYPE_ALL,
                Macro.DISTANCE_TYPE_ALL, Macro.ORDER_SORT_TYPE_LATEST_CREATED,
                0, Macro.VERSION_TYPE_CAMPUS);
        // 初始化订单列表
        homeOrderInfo = new ArrayList<HomeOrderInfo>();

        rl_sort.setOnClickListener(this);
        rl_select.setOnClickListener(this);
        tv_title_youwo.setOnClickListener(this);

        // This fragment is passed as the adapter's listener. Its onClick handles row view ids such
        // as rl_sound, iv_head, the image ids and tv_apply.
        orderListAdapter = new OrderListAdapter(getActivity(), gISInfo,
                homeOrderInfo, true, this);

        header = new SimpleHeader(getActivity());
        header.setTextColor(0xff0066aa);
        header.setCircleColor(0xff969696);
        lv_msgs.setHeadable(header);

        SimpleFooter footer = new SimpleFooter(getActivity());
        footer.setCircleColor(0xff33bbee);
        lv_msgs.setFootable(footer);

        lv_msgs.setItemAnimForTopIn(R.anim.topitem_in);
        lv_msgs.setItemAnimForBottomIn(R.anim.bottomitem_in);
        lv_msgs.setAdapter(orderListAdapter);
        // A pull on the header calls onRefreshOrder; reaching the footer calls onMore.
        lv_msgs.setOnRefreshStartListener(new ZrcListView.OnStartListener() {
            @Override
            public void onStart() {
                onRefreshOrder();
            }
        });

        lv_msgs.setOnLoadMoreStartListener(new ZrcListView.OnStartListener() {
            @Override
            public void onStart() {
                onMore();
            }
        });

        lv_msgs.setOnItemClickListener(new ZrcListView.OnItemClickListener() {
            @Override
            public void onItemClick(ZrcListView parent, View view,
                    int position, long id) {

                // getItem may return null, for example for a position outside the data, so a
                // detail screen opens only for a real order, passing its orderId.
                HomeOrderInfo tempBean = orderListAdapter.getItem(position);
                if (tempBean != null && mActivity != null) {
                    Bundle bundle = new Bundle();
                    bundle.putLong("orderId", tempBean.orderid);
                    mActivity.doActivity(R.string.YouwoOrderDetialActivity,
                            bundle);
                }
            }
        });

        // Called last because the injected mWebView must already be set.
        showWebView();
    }

    /**
     * 初始化数据
     */
    private void initData() {

        // 如果是第一次进入该界面，需要刷新订单
        if (isFirstIn) {
            // Starts the first load directly, without the throttle or location step that a user
            // pull goes through.
            firstFreshingOrder();
            isFirstIn = false;
        }

        // 初始化订单信息
        showUnReadNoCounts();
    }

    /**
     * 第一次刷新订单
     */
    private void firstFreshingOrder() {
        rl_sort.setVisibility(View.VISIBLE);
        // Stamping the time here means a pull within six seconds of the first load is rejected as
        // too frequent.
        lastRefreshTime = System.currentTimeMillis();
        isRefreshing = true;
        loadData();
    }

    /**
     * 显示未读消息的条目，获取最新的消息以及条数
     */
    public void showUnReadNoCounts() {
        // The conversation id comes from the order_op_admin string. Its unread count drives the
        // badge, and the last message supplies the sender uid and gender.
        EMConversation conversation = EMChatManager.getInstance()
                .getConversation(getString(R.string.order_op_admin));

        unReadCount = conversation.getUnreadMsgCount();
        if (unReadCount != 0) {
            tv_message_count.setText(unReadCount + "");
            tv_message_count.setVisibility(View.VISIBLE);
            EMMessage bean = conversation.getLastMessage();
            if (bean != null) {
                messgaBean = new OrderMessageBean();
                try {
                    // Sender details are read from "from_uid"/"from_gender" first, then from
                    // "uid"/"gender". If both fail, the fields keep their defaults, but the count
                    // is still set.
                    messgaBean.uid = bean.getIntAttribute("from_uid");
                    messgaBean.gender = (byte) bean.getIntAttribute("from_gender");
                } catch (EaseMobException e) {
                    e.printStackTrace();
                    try {
                        messgaBean.uid = bean.getIntAttribute("uid");
                        messgaBean.gender = (byte) bean.getIntAttribute("gender");
                    } catch (EaseMobException e1) {
                        e1.printStackTrace();
                    }
                }
                messgaBean.count = unReadCount;
            }
        } else {
            tv_message_count.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 刷新订单操作
     */
    public void onRefreshOrder() {
        long currentTime = System.currentTimeMillis();
        // Pulls closer than 6000 ms apart are refused. For example, refreshing at 0 ms and again
        // at 4000 ms gives 4000 < 6000, so QUICK_REFRESH is sent and lastRefreshTime is kept.
        if (currentTime - lastRefreshTime < 6000) {
            mHandler.sendEmptyMessage(QUICK_REFRESH);
        } else {
            lastRefreshTime = currentTime;
            // 刷新的订单请求位置置为0
            orderRequest.pag = 0;
            isRefreshing = true;
            // Refreshes always go through BDLocation, which either loads at once or first asks for
            // a new location.
            BDLocation();
        }
    }

    /**
     * 更多订单 刷新指针+1
     */
    public void onMore() {

        // With no rows there is nothing to page after, so load-more stops without a request and
        // pag is left unchanged.
        if (homeOrderInfo == null || homeOrderInfo.size() == 0) {
            lv_msgs.stopLoadMore();
        } else {
            isRefreshing = false;
            orderRequest.pag++;
            loadData();
        }

    }

    /**
     * 百度定位操作
     */
    private void BDLocation() {
        long tempTime = System.currentTimeMillis();
        // A new location is requested only when more than 60000 ms have passed since the last
        // request. For example, 30 s later the stored coordinates are reused; 90 s later the
        // listener is called and loads from there.
        if (tempTime - locationTime > 60000) {
            locationTime = tempTime;
            BDUtil.requestLocation(mLocationListener);
        } else {
            loadData();
        }
    }

    /**
     * 百度定位的监听器，处理经纬度等服务
     */
    private BDLocationListener mLocationListener = new BDLocationListener() {

        @Override
        public void onReceiveLocation(BDLocation location) {
            // The new position is written both to gISInfo and to the config in degrees, so the
            // next initView starts from it.
            gISInfo.dimension = (long) (location.getLatitude() * 1e6);
            gISInfo.longitude = (long) (location.getLongitude() * 1e6);

            config.setDouble(R.string.latitude, location.getLatitude());
            config.setDouble(R.string.longitude, location.getLongitude());

            // orderRequest receives the new coordinates only when the reply has a city code.
            // Without one, the old request coordinates remain and isNeedGpsOpen is set.
            if (!TextUtils.isEmpty(location.getCityCode())) {
                config.setInt(R.string.city_code,
                        Integer.parseInt(location.getCityCode()));
                config.setString(R.string.city, location.getCity());
                orderRequest.latitude = gISInfo.dimension;
                orderRequest.longitude = gISInfo.longitude;
                isNeedGpsOpen = false;
            } else {
                isNeedGpsOpen = true;
            }

            // Orders are loaded whether or not the location was usable.
            loadData();
        }
    };

    /**
     * 获取订单请求
     */
    public void loadData() {
        // The response command id tells NetEngine which reply type to pass to getOrderCallBack.
        NetEngine.getInstance().send(orderRequest,
                TC_HomeOrderInfo_Resp.CMD_ID, getOrderCallBack, true);
    }

    /**
     * 订单请求的回调
     */
    private NetEngine.BaseDataSocketRecvCallBack getOrderCallBack = new NetEngine.BaseDataSocketRecvCallBack() {

        @Override
        public void onSocketRecv(BaseData data) {
            // result 0 means success. A non-empty array becomes GET_ORDER_SUCC with the array
            // attached, an empty one becomes NO_MORE_ORDER, and any other result becomes
            // GET_ORDER_FAIL. All of them are handed to mHandler instead of touching views here.
            TC_HomeOrderInfo_Resp res = (TC_HomeOrderInfo_Resp) data;

            if (res.result == 0) {
                // 获取到订单列表信息则更新，否则通知没有订单数据
                if (res.homeOrderInfos.length > 0) {
                    Message msg = Message.obtain();
                    msg.what = GET_ORDER_SUCC;
                    msg.obj = res.homeOrderInfos;
                    mHandler.sendMessage(msg);
                } else {
                    mHandler.sendEmptyMessage(NO_MORE_ORDER);

                }
            } else {
                mHandler.sendEmptyMessage(GET_ORDER_FAIL);
            }
        }

        @Override
        public void onTimeOut() {
            mHandler.sendEmptyMessage(ORDER_TIME_OUT);
        }
    };

    @Override
    public void onDismiss() {
        // Set as the popup's dismiss listener when the popup is created, so the arrow turns back
        // down however the popup closes.
        v_sort.setBackgroundResource(R.drawable.dropdown_arrow);
    }

    @Override
    public void onClick(View v) {
        // One listener serves the header views, the sort popup buttons and the row views wired by
        // the adapter, told apart by view id.
        switch (v.getId()) {
            // 播放语音
            case R.id.rl_sound:
                playVideo(v);
                break;

            // 订单消息
            case R.id.ll_message_item:

                if (mActivity != null) {
                    Bundle countBundle = new Bundle();
                    // Opens the notification screen with the unread count, clears messgaBean and
                    // redraws the list, passing the current isRefreshing value to the adapter.
                    countBundle.putInt("unReadCount", unReadCount);

                    mActivity.doActivity(R.string.MessageNotificationActivity,
                            countBundle);
                    messgaBean = null;
                    orderListAdapter.refresh(isRefreshing);
                }
                break;

            // 跳转到他人信息界面
            case R.id.iv_head:
                // The head view's tag must hold a Long creator uid; the cast unboxes it.
                long createId = (long) v.getTag(R.id.order_creater_uid);
                if (mActivity != null) {
                    Bundle bundle = new Bundle();
                    bundle.putLong("userId", createId);
                    mActivity.doActivity(R.string.PersonInfoActivity, bundle);
                }
                break;
            case R.id.iv_all:
            case R.id.iv_left:
            case R.id.iv_left_up:
            case R.id.iv_left_down:
            case R.id.iv_right:
            case R.id.iv_right_up:
            case R.id.iv_right_down:
                // The preview opens only when ClickUtil.isFastDoubleClick(400) returns false,
                // while the title case below scrolls only when its 500 check returns true.
                if(!ClickUtil.isFastDoubleClick(400)) {
                    goToPhotoPreview(v);
                }
                break;

            // 报名
            case R.id.tv_apply:

                apply(v);
                break;
            // 跳转到选择订单界面
            case R.id.rl_select:
                Intent intent = new Intent(getActivity(),
                        SelectOrderConditionActivity.class);
                if (selectBean == null) {
                    selectBean = new SelectBean();
                    // The first opening of the filter screen sends a default SelectBean with
                    // orderTypes 63, the value checkSelected treats as "no type filter".
                    selectBean.orderTypes = 63;
                }
                intent.putExtra("selectBean", selectBean);
                startActivityForResult(intent, SELECT_ORDER);
                break;
            case R.id.tv_title_youwo:
                if(ClickUtil.isFastDoubleClick(500)) {
                    toTop();
                }
                break;
            case R.id.rl_sort:
                // The first tap creates the popup and turns the arrow up; later taps dismiss it
                // when it is showing and show it again with the up arrow otherwise.
                if (sortPopupWindow == null) {
                    sortPopupWindow = MyPopupWindow.openDropPopupWindow(
                            (ViewGroup) sortRootView, rl_sort, 0);
                    v_sort.setBackgroundResource(R.drawable.dropup_arrow);
                    sortPopupWindow.setOnDismissListener(this);
                } else {
                    if (sortPopupWindow.isShowing()) {
                        sortPopupWindow.dismiss();
                    } else {
                        sortPopupWindow.showAsDropDown(rl_sort);
                        v_sort.setBackgroundResource(R.drawable.dropup_arrow);
                    }


                }
                break;

            case R.id.bt_sort_time:
                // The order matters: sort() re-enables all four buttons, and only then is the
                // tapped one disabled to mark the active sort.
                sortPopupWindow.dismiss();
                sort(0);
                bt_sort_time.setEnabled(false);
                break;

            case R.id.bt_sort_distance:
                sortPopupWindow.dismiss();
                sort(1);
                bt_sort_distance.setEnabled(false);
                break;


            case R.id.bt_sort_money:
                sortPopupWindow.dismiss();
                sort(2);
                bt_sort_money.setEnabled(false);
                break;


            case R.id.bt_sort_stone:
                sortPopupWindow.dismiss();
                sort(3);
                bt_sort_stone.setEnabled(false);
                break;

            default:
                break;
        }
    }

    /**
     * 报名订单：先向服务器报名，成功后给订单发布者发送订单消息并通知刷新订单
     */
    private void apply(final View v) {
        // The apply button's tag holds its order. Order gender 0 lets anyone apply; otherwise it
        // must equal the user's gender. For example, order gender 2 with user gender 1 shows
        // "该订单只允许女性报名" and sends no request.
        final HomeOrderInfo applyInfo = (HomeOrderInfo) v
                .getTag(R.id.tv_apply);
        int orderGender = applyInfo.gender;

        if (!(orderGender == 0 || orderGender == LoginCommand.loginUserBaseInfo.gender)) {
            String temp;
            if (orderGender == 1) {
                temp = "男";
            }else {
                temp = "女";
            }
            Toast.makeText(mActivity, "该订单只允许" + temp + "性报名", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(mActivity, "报名中", Toast.LENGTH_SHORT).show();
            TARequest request = new TARequest();
            Bundle data = new Bundle();
            data.putLong("orderid", applyInfo.orderid);
            data.putByte("type", (byte) 1);
            request.setData(data);
            if (mActivity != null) {
                // The command result is passed back through mHandler: failure becomes message 9 (a
                // toast), and success becomes message 16 with the order attached.
                mActivity.doCommand(R.string.AccessTradeApplyOrderCommand,
                        request, new CommandListener() {
                            @Override
                            public void onFailure(TAResponse response) {
                                super.onFailure(response);
                                if (mHandler != null) {
                                    mHandler.sendEmptyMessage(9);
                                }
                            }

                            @Override
                            public void onSuccess(TAResponse response) {
                                super.onSuccess(response);
                                if (mHandler != null) {
                                    Message message = Message.obtain();
                                    message.what = 16;

                                    message.obj = applyInfo;
                                    mHandler.sendMessage(message);
                                }
                            }
                        });
            }
        }
    }

    /**
     * 播放语音的操作
     * 
     * @param v
     */
    private void playVideo(final View v) {
        // The sound view's tags give the creator uid and clip id, which together build the
        // download URL.
        final long tempUid = (long) v.getTag(R.id.order_creater_uid);
        final long tempId = (long) v.getTag(R.id.order_sound_resource);

        // The current views are moved into old_* before the new row's views are taken, so the
        // progress handler can reset the previous row.
        currentAudioId = tempId;
        old_v_toggle = new_v_toggle;
        old_tv_sound_length = new_tv_sound_length;
        old_pb_rate = new_pb_rate;

        new_v_toggle = v.findViewById(R.id.v_toggle);
        new_tv_sound_length = (TextView) v.findViewById(R.id.tv_sound_length);
        new_pb_rate = (ProgressBar) v.findViewById(R.id.pb_rate);
        int length = (int) new_tv_sound_length
                .getTag(R.id.order_sound_lenght) * 10;

        // The bar maximum is the length tag times 10; for example, 8 seconds gives 80 progress
        // units.
        new_pb_rate.setMax(length);

        final String loadUrl = UpLoadingUtils.getDownLoadOrderRecordURL(
                tempUid, tempId);

        // A clip already cached locally plays at once; otherwise it is downloaded to its local
        // path first.
        if (UpLoadingUtils.isLocalFileExist(loadUrl)) {
            // 如果语音存在，则直接播放语音
            if (mPlayer == null) {
                mPlayer = new AudioPlayer();
            }
            mPlayer.setUpdateSeconds(false);
            mPlayer.startPlay(UpLoadingUtils.getLocalRecordPath(loadUrl),
                    mHandler);
        } else {
            if (mHttpUtils == null) {
                mHttpUtils = new HttpUtils_2();
            }

            String target = UpLoadingUtils.getLocalRecordPath(loadUrl);
            // The download starts only when the target file is absent, and on success the clip
            // plays from that same local path.
            if (!UpLoadingUtils.isLocalFileExist(target)) {
                Toast.makeText(mActivity, "语音下载中...", Toast.LENGTH_SHORT).show();
                mHttpUtils.download(loadUrl, target,

                new RequestCallBack<File>() {

                    @Override
                    public void onStart() {
                        super.onStart();
                        Log.v("onStart", "开始下载");
                    }

                    @Override
                    public void onLoading(long total, long current,
                            boolean isUploading) {
                        super.onLoading(total, current, isUploading);
                    }

                    @Override
                    public void onSuccess(ResponseInfo<File> responseInfo) {
                        Log.v("onSuccess", "下载完成");
                        if (mPlayer == null) {
                            mPlayer = new AudioPlayer();
                        }
                        mPlayer.setUpdateSeconds(false);
                        mPlayer.startPlay(
                                UpLoadingUtils.getLocalRecordPath(loadUrl),
                                mHandler);
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        Log.v("onFailure", "下载失败");
                    }
                });
            }
        }
    }

    // 跳转到显示图片界面的操作
    private void goToPhotoPreview(View v) {
        // The tags give the creator uid, the index of the tapped image and the ids of all images
        // in the order.
        long createrUid = (long) v.getTag(R.id.order_creater_uid);
        int photo_Position = (int) v.getTag(R.id.order_photo_position);
        long[] photoWallIDs = (long[]) v.getTag(R.id.order_photo_content);

        ArrayList<String> bigImgs = getBigImgs(photoWallIDs, createrUid);
        ArrayList<String> smallImgs = getSmallImgs(photoWallIDs, createrUid);

        Bundle bundle = new Bundle();
        bundle.putInt("position", photo_Position);
        bundle.putStringArrayList("smallImgs", smallImgs);
        bundle.putStringArrayList("bigImgs", bigImgs);
        mActivity.doActivity(R.string.PhotoPreviewActivity, bundle);
    }

    /**
     * 获取大图
     * 
     * @param photoWallIDs
     * @param createrUid
     * @return
     */
    private ArrayList<String> getBigImgs(long[] photoWallIDs, long createrUid) {
        ArrayList<String> bigImgs = new ArrayList<String>();
        // At most four full-size URLs are built, matching the four small-image slots.
        for (int i = 0; i < photoWallIDs.length && i < 4; i++) {
            bigImgs.add(UpLoadingUtils.getDownloadOrderPicURL(createrUid,
                    photoWallIDs[i]));
        }

        return bigImgs;
    }

    /**
     * 获取小图
     * 
     * @param photoWallIDs
     * @param createrUid
     * @return
     */
    private ArrayList<String> getSmallImgs(long[] photoWallIDs, long createrUid) {
        ArrayList<String> smallImgs = new ArrayList<String>();
        // Small image sizes follow the grid layout: one image is 284x181 dp; two are 140x181 each;
        // three are one 140x181 plus two 140x88; four or more take the first four at 140x88.
        switch (photoWallIDs.length) {
        // 一张图时
        case 1:
            smallImgs.add(UpLoadingUtils.getSmallOrderPicUrl(
                    createrUid,
                    photoWallIDs[0],
                    SizeUtils.dip2px(MyApplication.instance, 284),
                    SizeUtils.dip2px(MyApplication.instance, 181)));
            break;
        // 两张图时
        case 2:
            for (int i = 0; i < 2; i++) {
                smallImgs.add(UpLoadingUtils.getSmallOrderPicUrl(
                        createrUid,
                        photoWallIDs[i],
                        SizeUtils.dip2px(MyApplication.instance, 140),
                        SizeUtils.dip2px(MyApplication.instance, 181)));
            }
            break;
        // 三张图时
        case 3:
            smallImgs.add(UpLoadingUtils.getSmallOrderPicUrl(
                    createrUid,
                    photoWallIDs[0],
                    SizeUtils.dip2px(MyApplication.instance, 140),
                    SizeUtils.dip2px(MyApplication.instance, 181)));

            for (int i = 1; i < 3; i++) {
                smallImgs.add(UpLoadingUtils.getSmallOrderPicUrl(
                        createrUid,
                        photoWallIDs[i],
                        SizeUtils.dip2px(MyApplication.instance, 140),
                        SizeUtils.dip2px(MyApplication.instance, 88)));
            }
            break;
        default:
            for (int i = 0; i < 4; i++) {
                smallImgs.add(UpLoadingUtils.getSmallOrderPicUrl(
                        createrUid,
                        photoWallIDs[i],
                        SizeUtils.dip2px(MyApplication.instance, 140),
                        SizeUtils.dip2px(MyApplication.instance, 88)));
            }
            break;
        }

        return smallImgs;
    }

    /**
     * startActivity时的返回接口
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null result Intent, for example when leaving the filter screen without confirming,
        // leaves the current filter unchanged.
        if (data != null) {
            switch (requestCode) {
            case SELECT_ORDER:

                selectBean = (SelectBean) data
                        .getSerializableExtra("selectBean");
                select();
                break;
            default:
                break;
            }
        }
    }

    /**
     * 开启动画
     */
    public void startAnimation() {
        Tools.starEStAnimation(Effectstype.Slidetop, 600, llMainLayout, -800, 0);
        Tools.starEStAnimation(Effectstype.Fadein, 350, llRootLayout);

    }

    public void dimissAnimation() {
        Tools.starEStAnimation(Effectstype.SlideBottom, 250, llMainLayout, 0,
                -800);

        Tools.starEStAnimation(Effectstype.Fadeout, 500, llRootLayout);
    }

    /**
     * 到现有的list中添加订单数据
     * 
     * @param orderInfo
     */
    private void addOrderList(HomeOrderInfo[] orderInfo) {
        // Each incoming order is kept only if its id is not already listed. For example, with ids
        // 1 and 2 listed and a reply of 2 and 3, only 3 is added.
        for (int i = 0; i < orderInfo.length; i++) {
            if (!isOrderExist(orderInfo[i].orderid)) {
                this.homeOrderInfo.add(orderInfo[i]);
            }
        }
    }

    /**
     * 判断订单id是否存在
     * 
     * @param orderId
     * @return
     */
    private boolean isOrderExist(long orderId) {
        // Linear scan by order id over the whole list; it is called once per incoming order.
        boolean exists;
        for (HomeOrderInfo orderInfo : homeOrderInfo) {
            if (orderInfo.orderid == orderId) {
                exists = true;
                return exists;
            }
        }

        exists = false;
        return exists;
    }

    private void refreshSelect() {
        // 此处是为了防止选中订单条件之后的立即刷新受限制
        lastRefreshTime = 0;
    }

    /**
     * 根据筛选条件进行刷新列表操作
     */
    private void select() {
        // Filter values are copied from selectBean into the shared request, and paging starts
        // again from page 0.
        if (orderRequest != null) {
            if (selectBean != null) {
                orderRequest.pag = 0;

                orderRequest.validOrder = selectBean.activeOrder;
                orderRequest.sex = selectBean.gender;

                orderRequest.timeType = selectBean.startTime;
                orderRequest.distanceType = selectBean.distance;
                orderRequest.orderMainType = selectBean.orderTypes;
                orderRequest.moneyType = selectBean.moneyType;

                // Money type 0 means no money filter, so both bounds are zeroed. Otherwise the
                // chosen band sets the bounds.
                if (orderRequest.moneyType == 0) {
                    orderRequest.moneyNumDown = 0;
                    orderRequest.moneyNumUp = 0;
                } else {
                    // Only band 4 leaves the upper bound at 0 while setting a lower bound. A band
                    // outside 0..4 leaves the previous bounds unchanged.
                    switch (selectBean.money) {
                    case 0:
                        orderRequest.moneyNumDown = 0;
                        orderRequest.moneyNumUp = 0;
                        break;
                    case 1:
                        orderRequest.moneyNumDown = 0;
                        orderRequest.moneyNumUp = 20000;
                        break;
                    case 2:
                        orderRequest.moneyNumDown = 20100;
                        orderRequest.moneyNumUp = 50000;
                        break;
                    case 3:
                        orderRequest.moneyNumDown = 50100;
                        orderRequest.moneyNumUp = 200000;
                        break;
                    case 4:
                        orderRequest.moneyNumDown = 200100;
                        orderRequest.moneyNumUp = 0;
                        break;
                    }
                }

                // Age group 4 sets only a lower bound of 36. As with money, a value outside 0..4
                // keeps the previous ages.
                switch (selectBean.ageGroup) {
                case 0:
                    orderRequest.ageDown = 0;
                    orderRequest.ageUp = 0;
                    break;
                case 1:
                    orderRequest.ageDown = 18;
                    orderRequest.ageUp = 22;
                    break;
                case 2:
                    orderRequest.ageDown = 23;
                    orderRequest.ageUp = 26;
                    break;
                case 3:
                    orderRequest.ageDown = 27;
                    orderRequest.ageUp = 35;
                    break;
                case 4:
                    orderRequest.ageDown = 36;
                    orderRequest.ageUp = 0;
                    break;
                }

                // The marker shows whenever any filter differs from its default.
                v_selected.setVisibility(checkSelected() ? View.VISIBLE
                        : View.GONE);

                // The throttle is cleared first, so the refresh started by lv_msgs.refresh() is
                // not rejected by onRefreshOrder's six-second check.
                refreshSelect();
                toTop();
                lv_msgs.refresh();
            }
        }
    }

    /**
     * 检查是否设置了筛选条件
     * 
     * @return
     */
    private boolean checkSelected() {
        // The defaults are 0 for each field and 63 for orderTypes. For example, a bean differing
        // only by gender 1 returns true, and one with every default returns false.
        return selectBean.activeOrder != 0 || selectBean.ageGroup != 0
                || selectBean.distance != 0 || selectBean.gender != 0
                || selectBean.moneyType != 0 || selectBean.startTime != 0
                || selectBean.orderTypes != 63;
    }

    /**
     * 根据sortType等进行刷新列表操作
     * 
     * @param sortType
     */
    private void sort(int sortType) {
        if (orderRequest != null) {
            // All sort buttons are re-enabled here; the caller then disables the chosen one.
            bt_sort_time.setEnabled(true);
            bt_sort_distance.setEnabled(true);
            bt_sort_money.setEnabled(true);
            bt_sort_stone.setEnabled(true);
            orderRequest.pag = 0;

            orderRequest.orderSortType = sortType;
            refreshSelect();
            toTop();
            lv_msgs.refresh();
        }
    }

    /**
     * 回到列表的第一个条目
     */
    public void toTop() {
        // Does nothing when the fragment is not attached or the adapter does not exist yet.
        if (isAdded()) {
            if (orderListAdapter != null) {
                orderListAdapter.notifyDataSetChanged();
                lv_msgs.setSelection(0);
            }
        }
    }

    /**
     * 订单相关信息发生改变。需要刷新订单,该方法为EventBus订阅对象方法。标记为refresh_order
     * 
     * @param refreshInfo
     */
    @Subscriber(tag = "refresh_order")
    private void refreshOrder(RefreshOrderBean refreshInfo) {
        // Only the first row with the matching id is updated before the loop stops. An order not
        // in the list is ignored.
        if (this.homeOrderInfo != null && this.homeOrderInfo.size() > 0) {
            for (HomeOrderInfo tempBean : homeOrderInfo) {
                if (tempBean.orderid == refreshInfo.orderId) {
                    tempBean.applyStata = refreshInfo.applyStatus;
                    tempBean.status = refreshInfo.orderStatus;
                    tempBean.applyNum = refreshInfo.applyNum;
                    tempBean.discussNum = refreshInfo.discussNum;
                    orderListAdapter.refresh(false);
                    break;
                }
            }
        }
    }

    /**
     * 打开订单消息界面
     * 
     * @param v
     */
    @OnClick(R.id.rl_notification)
    private void orderMessage(View v) {
        // Same as the ll_message_item case, but without redrawing the list.
        if (mActivity != null) {
            Bundle countBundle = new Bundle();
            countBundle.putInt("unReadCount", unReadCount);

            mActivity.doActivity(R.string.MessageNotificationActivity,
                    countBundle);
            messgaBean = null;
        }
    }

    @OnClick(R.id.iv_find_people)
    private void toLeft(View v) {
        Bundle bundle = new Bundle();
        // Passes the current user's chat username as userId to the nearby-people screen.
        bundle.putLong("userId", MyApplication.instance.getHXUsername());
        mActivity.doActivity(R.string.NearbyPersonActivity, bundle);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Audio is paused when the fragment leaves the foreground and released when its view is
        // destroyed.
        if (mPlayer != null) {
            mPlayer.pause();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if(mPlayer!=null){
            mPlayer.release();
        }
    }

    /**
     * 显示Web页
     */
    private void showWebView(){
        // Visibility depends on the "adValue" config parameter being "1", but the page is set up
        // and loaded either way, so closeAd or later changes can act on it.
        String showBanner = PHPAgent.getConfigParams("adValue");
        if (showBanner != null && showBanner.equals("1")) {
            mWebView.setVisibility(View.VISIBLE);
        }else {
            mWebView.setVisibility(View.GONE);
        }
        mWebView.requestFocus();
        mWebView.setWebChromeClient(new WebChromeClient());
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Records every page the WebView starts loading, so isAdPage can compare it with
                // the configured banner address.
                mAdPageUrl = url;
                super.onPageStarted(view, url, favicon);
            }
        });
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);

        webSettings.setDefaultTextEncodingName("utf-8");

        webSettings.setSupportZoom(false);
        webSettings.setBuiltInZoomControls(false);
        mAdUrl = PHPAgent.getConfigParams("adUrl");
        mWebView.loadUrl(mAdUrl);
        // The bridge is exposed to page scripts as "sendToAndroid"; each of its methods first
        // checks isAdPage.
        mWebView.addJavascriptInterface(new SendToAndroid(), "sendToAndroid");
    }

    /**
     * 判断当前页面是否与广告页同源
     */
    private boolean isAdPage() {
        // Each volatile field is read once into a local, so the checks below compare one
        // consistent pair of values.
        String adUrl = mAdUrl;
        String pageUrl = mAdPageUrl;
        if (adUrl == null || pageUrl == null) {
            return false;
        }
        Uri ad = Uri.parse(adUrl);
        Uri page = Uri.parse(pageUrl);
        // Host and scheme must match ignoring case, and ports must be equal; Uri.getPort gives -1
        // when no port is written. For example, the same host over https for the banner but http
        // for the current page returns false.
        return ad.getHost() != null && ad.getHost().equalsIgnoreCase(page.getHost())
                && ad.getScheme() != null && ad.getScheme().equalsIgnoreCase(page.getScheme())
                && ad.getPort() == page.getPort();
    }

    public class SendToAndroid{
        @JavascriptInterface
        public void sendAdToApp(int type,String content){
            if (!isAdPage()) {
                return;
            }
            // Type 1 treats content as an order id and opens its detail screen. A non-numeric id
            // is caught and logged. Type 2 opens content as a page URL. Any other type is ignored.
            if (type == TYPE_ORDER_ID) {
                try {
                    long orderId = Long.parseLong(content);
                    Bundle bundle = new Bundle();
                    bundle.putLong("orderId", orderId);
                    mActivity.doActivity(R.string.YouwoOrderDetialActivity, bundle);
                }catch (Exception e){
                    e.printStackTrace();
                }

            }else if (type == TYPE_WEB) {
                Bundle bundle = new Bundle();
                bundle.putString("url", content);
                mActivity.doActivity(R.string.SquareSecondHtmlActivity, bundle);
            }
        }

        @JavascriptInterface
        public void closeAd(){
            if (!isAdPage()) {
                return;
            }
            // The view is not changed here; HIDE_BANNER is posted so mHandler hides it on the
            // handler's thread.
            mHandler.sendEmptyMessage(HIDE_BANNER);
        }

    }
}
