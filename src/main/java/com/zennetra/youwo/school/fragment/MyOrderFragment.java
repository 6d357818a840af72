/*
 * Lists one user's orders in a pull-to-refresh list. initData wires the list, header, footer and
 * listeners, then starts onRefresh. onRefresh and onMore call loadData, which takes the orders
 * from loadOrders and appends each to two parallel lists: mOrderInfos, the row summaries built by
 * combine, and mOrderIds, the ids that openOrder uses. Each result is posted to mHandler as
 * GET_ORDER_SUCC or GET_ORDER_FAIL, and its callback sets the list and empty-view state and hands
 * the rows to the adapter.
 */
package com.zennetra.youwo.school.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennetra.youwo.school.R;
import com.zennetra.youwo.school.adapter.MyOlderBasicInfoAdapter;
import com.zennetra.youwo.school.application.MyApplication;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.ta.ITA;

import java.util.ArrayList;
import java.util.List;

import domian.Apply_info;
import domian.CT_HomeOrderInfo_Req;
import domian.ClientRequestAccessTradeSelectOrderDetailsInfo;
import domian.HomeOrderInfo;
import domian.Macro;
import domian.OrderCombineInfo;
import domian.TC_HomeOrderInfo_Resp;
import domian.TradeResponseAccessClientSelectOrderDetailsInfo;
import procotol.BaseData;
import socket.NetEngine;

import zrc.widget.SimpleFooter;
import zrc.widget.SimpleHeader;
import zrc.widget.ZrcListView;

/**
 * List of the orders userId published, with pull-to-refresh and load-more. The trade server has no
 * per-user list, so loadOrders walks the whole order list (every status) page by page.
 */
public class MyOrderFragment extends Fragment implements View.OnClickListener {


    /**
     * Codes that loadData posts to mHandler.
     */
    private static final int GET_ORDER_SUCC = 1;
    private static final int GET_ORDER_FAIL = 3;

    @ViewInject(R.id.lv_msgs)
    private ZrcListView lv_msgs;

    @ViewInject(R.id.ll_no_data)
    private LinearLayout ll_no_data;
    @ViewInject(R.id.tv_no_order_tip)
    private TextView tv_no_order_tip;


    private ITA mAct;
    /**
     * Tells the handler whether a result belongs to a pull-to-refresh (true) or a load-more
     * (false); onRefresh and onMore set it before each load.
     */
    private boolean isRefreshing = true;
    private long userId;
    /**
     * Handler(Callback) binds to the looper of the thread that creates the fragment, so results
     * posted from network callbacks update the views on that thread.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case GET_ORDER_SUCC:
                    if (mOrderInfos.size() > 0) {
                        ll_no_data.setVisibility(View.GONE);
                        lv_msgs.setVisibility(View.VISIBLE);

                        // After a refresh the header reports success and startLoadMore enables
                        // load-more; after a load-more the footer is told it succeeded.
                        if (isRefreshing) {
                            lv_msgs.setRefreshSuccess("刷新成功"); // 通知加载成功
                            lv_msgs.startLoadMore(); //设置可以开启加载更多
                        } else {
                            lv_msgs.setLoadMoreSuccess();

                        }
                        // Passes an array copy of all rows each time, so the adapter gets the
                        // whole list and not just the new page.
                        mOrderAdapter.refresh(mOrderInfos.toArray(new OrderCombineInfo[0]), false);
                    } else {
                        ll_no_data.setVisibility(View.VISIBLE);
                        lv_msgs.setVisibility(View.GONE);
                        tv_no_order_tip.setText(R.string.no_my_order_tip);
                    }
                    break;
                case GET_ORDER_FAIL:
                    // A refresh that returns nothing swaps the list for the empty view and tip; a
                    // load-more that returns nothing ends the footer's loading without touching
                    // the rows. Because loadOrders returns an empty list for any page above 0, a
                    // load-more after a successful refresh (mPage 1) lands here.
                    if (isRefreshing) {
                        lv_msgs.setRefreshFail("刷新失败");
                        ll_no_data.setVisibility(View.VISIBLE);
                        lv_msgs.setVisibility(View.GONE);
                        tv_no_order_tip.setText(R.string.no_my_order_tip);
                    } else {
                        lv_msgs.setLoadMoreSuccess();
                        lv_msgs.stopLoadMore();
                    }
                    break;
            }

            // Returning false lets Handler.handleMessage run as well, which is empty on a plain
            // Handler.
            return false;
        }
    });
    private MyOlderBasicInfoAdapter mOrderAdapter = null;
    private List<OrderCombineInfo> mOrderInfos = null;
    /** The order id of each row of mOrderInfos. */
    private List<Long> mOrderIds = null;
    /**
     * Next page to request; onRefresh resets it to 0, and it grows only when a load returns
     * orders.
     */
    private int mPage = 0;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mAct = (ITA) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.my_order_fragment, null);
        ViewUtils.injectView(this, view);
        Bundle bundle = getArguments();
        // MyOrderActivity passes "userId" as a long. With no bundle at all, the current user's
        // uid is used.
        if (bundle != null) {
            // getLong gives 0 when the bundle has no "userId".
            userId = bundle.getLong("userId");
        }else{
            userId  = MyApplication.instance.getHXUsername();
        }
        initView(view);
        return view;
    }

    public void initView(View root) {
        initData();

    }

    private void initData() {
        // mOrderInfos is still null here; the loaded list reaches the adapter through refresh.
        mOrderAdapter = new MyOlderBasicInfoAdapter(getActivity(), userId, null, true, this, true);

        lv_msgs.setAdapter(mOrderAdapter);

        SimpleHeader header = new SimpleHeader(getActivity());
        // ARGB colours for the refresh header's text and circle.
        header.setTextColor(0xff0066aa);
        header.setCircleColor(0xff969696);
        lv_msgs.setHeadable(header);

        //设置加载更多的样式（可选）
        SimpleFooter footer = new SimpleFooter(getActivity());
        footer.setCircleColor(0xff33bbee);
        lv_msgs.setFootable(footer);

        //设置item单击事件监听器
        lv_msgs.setOnItemClickListener(new ZrcListView.OnItemClickListener() {

            @Override
            public void onItemClick(ZrcListView parent, View view,
                                    int position, long id) {
                // position indexes mOrderIds directly, so the adapter must show that same list
                // in the same order.
                openOrder(mOrderIds, position, mAct);
            }

        });

        lv_msgs.setItemAnimForTopIn(R.anim.topitem_in);
        lv_msgs.setItemAnimForBottomIn(R.anim.bottomitem_in);

        lv_msgs.setOnRefreshStartListener(new ZrcListView.OnStartListener() {
            @Override
            public void onStart() {
                MyOrderFragment.this.onRefresh();
            }
        });
        lv_msgs.setOnLoadMoreStartListener(new ZrcListView.OnStartListener() {
            @Override
            public void onStart() {
                MyOrderFragment.this.onMore();
            }
        });

        // Starts the first load as soon as the list is wired.
        onRefresh();

    }

    /**
     * page decides whether the two lists are recreated (0) or appended to (above 0). mPage
     * advances only on a non-empty result, e.g. a refresh with 4 orders leaves mPage at 1 and 4
     * rows.
     */
    private void loadData(final int page) {
        loadOrders(userId, false, page, new OrdersCallBack() {
            @Override
            public void onOrders(List<HomeOrderInfo> orders) {
                if (orders.size() > 0) {
                    mPage += 1;
                    if (page == 0) {
                        // Both lists are replaced together, so each position in mOrderIds stays
                        // aligned with the same row in mOrderInfos.
                        mOrderInfos = new ArrayList<OrderCombineInfo>();
                        mOrderIds = new ArrayList<Long>();
                    }
                    for (HomeOrderInfo info : orders) {
                        mOrderInfos.add(combine(info));
                        mOrderIds.add(info.orderid);
                    }

                    mHandler.sendEmptyMessage(GET_ORDER_SUCC);
                } else

                {
                    // An empty result is reported as a failure, and the lists keep their previous
                    // rows.
                    mHandler.sendEmptyMessage(GET_ORDER_FAIL);
                }
            }
        });
    }

    interface OrdersCallBack {
        void onOrders(List<HomeOrderInfo> orders);
    }

    /**
     * Collects the orders uid published (applied false) or applied to (applied true, read from each
     * order's applicant list) over the server's whole order list, and hands them over at page 0; a
     * later page is empty. A failed request ends the walk with what was found.
     */
    static void loadOrders(final long uid, final boolean applied, int page, final OrdersCallBack cb) {
        // found gathers only applicant matches; for applied false it stays empty, and it is what
        // every call with page above 0 receives.
        final List<HomeOrderInfo> found = new ArrayList<HomeOrderInfo>();
        if (page > 0) {
            cb.onOrders(found);
            return;
        }
        // One request object serves the whole walk: after each non-empty page its pag field is
        // bumped and the same object is sent again.
        final CT_HomeOrderInfo_Req req = CT_HomeOrderInfo_Req.getPck(0, 1, 0, 0, 255, 0, Macro.MONEY_TYPE_ALL, 0, 0,
                0, 0, Macro.TIME_TYPE_ALL, Macro.DISTANCE_TYPE_ALL, Macro.ORDER_SORT_TYPE_LATEST_CREATED, 0,
                Macro.VERSION_TYPE_CAMPUS);
        NetEngine.getInstance().send(req, TC_HomeOrderInfo_Resp.CMD_ID, new NetEngine.BaseDataSocketRecvCallBack() {
            // Matches from all pages accumulate in this callback instance, which is passed again
            // as the callback for each next page.
            private final List<HomeOrderInfo> candidates = new ArrayList<HomeOrderInfo>();

            @Override
            public void onSocketRecv(BaseData data) {
                TC_HomeOrderInfo_Resp resp = (TC_HomeOrderInfo_Resp) data;
                if (resp.result == 0 && resp.homeOrderInfos.length > 0) {
                    for (HomeOrderInfo info : resp.homeOrderInfos) {
                        // Keeps an order when "created by uid" differs from applied. With applied
                        // false only uid's own orders pass; with applied true only orders by
                        // others pass, to be checked against their applicants. E.g. createrUid 7,
                        // uid 7, applied false: true != false, so it is kept.
                        if ((info.createrUid == uid) != applied) {
                            candidates.add(info);
                        }
                    }
                    req.pag++;
                    NetEngine.getInstance().send(req, TC_HomeOrderInfo_Resp.CMD_ID, this, true);
                } else if (!applied) {
                    cb.onOrders(candidates);
                } else {
                    keepApplied(uid, candidates, found, cb);
                }
            }

            @Override
            public void onTimeOut() {
                // On time-out, published orders return the candidates gathered so far; applied
                // orders return found, which is still empty at this stage.
                cb.onOrders(applied ? found : candidates);
            }
        }, true);
    }

    /** Asks for each candidate's details in turn and keeps those uid applied to. */
    private static void keepApplied(final long uid, final List<HomeOrderInfo> candidates,
            final List<HomeOrderInfo> found, final OrdersCallBack cb) {
        // Ends once the candidate list is drained.
        if (candidates.isEmpty()) {
            cb.onOrders(found);
            return;
        }
        // Takes from the front, so candidates are checked in page order; the next request is sent
        // only from this request's callback, so requests run one at a time.
        final HomeOrderInfo next = candidates.remove(0);
        NetEngine.getInstance().send(ClientRequestAccessTradeSelectOrderDetailsInfo.getPck(next.orderid),
                TradeResponseAccessClientSelectOrderDetailsInfo.CMD_ID, new NetEngine.BaseDataSocketRecvCallBack() {
                    @Override
                    public void onSocketRecv(BaseData data) {
                        TradeResponseAccessClientSelectOrderDetailsInfo resp = (TradeResponseAccessClientSelectOrderDetailsInfo) data;
                        // A failed response, or one with no applicant list, skips the order and
                        // moves on.
                        if (resp.result == 0 && resp.apply_info_list != null) {
                            for (Apply_info apply : resp.apply_info_list) {
                                if (apply.uid == uid) {
                                    found.add(next);
                                }
                            }
                        }
                        keepApplied(uid, candidates, found, cb);
                    }

                    @Override
                    public void onTimeOut() {
                        // A time-out ends the scan and delivers the matches so far; the remaining
                        // candidates are never checked.
                        cb.onOrders(found);
                    }
                }, true);
    }

    /** The summary MyOlderBasicInfoAdapter shows for one order. */
    static OrderCombineInfo combine(HomeOrderInfo info) {
        // Copies only the fields listed here; the order id is kept separately in mOrderIds.
        OrderCombineInfo c = new OrderCombineInfo();
        c.status = info.status;
        c.pictureNum = info.pictureNum;
        c.pictureidList = info.pictureidList;
        c.createrUid = info.createrUid;
        c.applyNum = info.applyNum;
        c.discussNum = info.discussNum;
        c.particulars = info.particulars;
        c.createTime = info.createTime;
        c.moneyType = info.moneyType;
        c.moneyNum = info.moneyNum;
        c.createrGender = info.createrGender;
        return c;
    }

    /** Opens the order of row position (a row's picture carries its position under R.id.iv_head). */
    static void openOrder(List<Long> orderIds, int position, ITA act) {
        // A null list (before any successful load) or an out-of-range position does nothing.
        if (orderIds != null && position >= 0 && position < orderIds.size()) {
            Bundle bundle = new Bundle();
            bundle.putLong("orderId", orderIds.get(position));
            // Opens the detail screen through the host's doActivity, with the id under "orderId".
            act.doActivity(R.string.YouwoOrderDetialActivity, bundle);
        }
    }


    public void onRefresh() {
        // With mPage at 0, loadData recreates both lists on the next successful load.
        isRefreshing = true;
        mPage = 0;
        loadData(mPage);
    }

    public void onMore() {
        // Requests mPage, the page after the last non-empty one.
        isRefreshing = false;
        loadData(mPage);
    }


    @Override
    public void onClick(View v) {
        // The clicked view's R.id.iv_head tag must hold the row position as an Integer.
        openOrder(mOrderIds, (Integer) v.getTag(R.id.iv_head), mAct);
    }
}
