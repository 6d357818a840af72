/*
 * Shows a user's orders in a pull-to-refresh list that loads more pages. Without arguments the
 * user is the current one; otherwise it is the "userId" argument. onRefresh resets mPage to 0 and
 * onMore keeps it, and both call loadData, which goes through MyOrderFragment.loadOrders. The
 * callback starts new lists on page 0 or appends, then posts GET_ORDER_SUCC or GET_ORDER_FAIL. The
 * handler uses isRefreshing to decide how to finish the list's refresh or load-more state, and
 * taps open orders through mOrderIds.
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

import domian.HomeOrderInfo;
import domian.OrderCombineInfo;

import zrc.widget.SimpleFooter;
import zrc.widget.SimpleHeader;
import zrc.widget.ZrcListView;

/***
 * 显示报名的订单列表 (the orders userId applied to; see MyOrderFragment.loadOrders)
 *
 */
public class MyEnrollmentFragment extends Fragment implements View.OnClickListener{

	/**
	 * Whose orders are requested; set in onCreateView before initView starts the first load.
	 */
	private long userId;
	private ITA mAct;
	private static final int GET_ORDER_SUCC = 1;
	private static final int GET_ORDER_FAIL = 2;
	@ViewInject(R.id.lv_msgs)
	private ZrcListView lv_msgs;
	@ViewInject(R.id.ll_no_data)
	private LinearLayout ll_no_data;
	@ViewInject(R.id.tv_no_order_tip)
	private TextView tv_no_order_tip;
	/**
	 * Set by onRefresh to true and by onMore to false before each request; the handler reads it to
	 * finish the matching list state.
	 */
	private boolean isRefreshing = true;
	private long myUid;

	/**
	 * Load callbacks only post message codes here, so every view change happens in this callback.
	 */
	private Handler mHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case GET_ORDER_SUCC:
				// Success with rows hides the empty view; no rows shows the empty tip instead.
				if (mOrderInfos.size() > 0) {
					ll_no_data.setVisibility(View.GONE);
					lv_msgs.setVisibility(View.VISIBLE);
					if (isRefreshing) {
						lv_msgs.setRefreshSuccess("刷新成功");
						lv_msgs.startLoadMore();
					} else {
						lv_msgs.setLoadMoreSuccess();
					}
					// The whole accumulated list is handed over each time, not only the new page.
					mOrderAdapter.refresh(mOrderInfos.toArray(new OrderCombineInfo[0]), false);
				} else {
					ll_no_data.setVisibility(View.VISIBLE);
					lv_msgs.setVisibility(View.GONE);
					tv_no_order_tip.setText(R.string.no_my_apply_order_tip);
				}
				break;
			// An empty page also arrives here. Example: if page 2 comes back empty during
			// load-more, the existing rows stay and load-more is stopped; an empty refresh shows
			// the empty tip.
			case GET_ORDER_FAIL:
				if (isRefreshing) {
					lv_msgs.setRefreshFail("刷新失败");
					ll_no_data.setVisibility(View.VISIBLE);
					lv_msgs.setVisibility(View.GONE);
					tv_no_order_tip.setText(R.string.no_my_apply_order_tip);
				} else {
					lv_msgs.setLoadMoreSuccess();
					lv_msgs.stopLoadMore();
				}
				break;
			}
			return false;
		}
	});
	
	private boolean isMyApply = false;
	private MyOlderBasicInfoAdapter mOrderAdapter = null;
	/**
	 * mOrderInfos and mOrderIds grow together one entry per order, and both are replaced on page
	 * 0. mPage counts non-empty pages loaded and is the next page onMore asks for, e.g. 1 after a
	 * successful refresh.
	 */
	private List<OrderCombineInfo> mOrderInfos = null;
	/** The order id of each row of mOrderInfos. */
	private List<Long> mOrderIds = null;
	// 已加载到的页数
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
		// mAct is kept for MyOrderFragment.openOrder.
		super.onAttach(activity);
		// The host activity must be a ThinkAndroid screen, otherwise this cast throws ClassCastException.
		mAct = (ITA) activity;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.my_order_fragment, null);
		// The @ViewInject fields are filled here, before initView uses lv_msgs.
		ViewUtils.injectView(this,view);
		myUid=MyApplication.instance.getHXUsername();
		// Without arguments the fragment shows the current user's own orders. With arguments it
		// shows the user under "userId" (a long, as MyOrderActivity passes it).
		Bundle bundle = getArguments();
		// getLong returns 0 when the bundle has no "userId" key.
		if(bundle != null){//已有参数传入
			userId = bundle.getLong("userId");
			isMyApply = false;
		}else//如果什么都没传，为查看自己的订单
		{
			isMyApply = true;
			userId = myUid;
		}
		initView(view);
		return view;
	}
	
	@Override
	public void onClick(View arg0) {
		// Reads the row index stored as the view's tag under R.id.iv_head and opens that row's
		// order, like a row tap.
		MyOrderFragment.openOrder(mOrderIds, (Integer) arg0.getTag(R.id.iv_head), mAct);
	}
	
	public void initView(View root) {
		initData();
	}
	
	private void initData() {
		// The adapter starts with mOrderInfos still null. The handler hands it the filled list
		// through refresh.
		mOrderAdapter = new MyOlderBasicInfoAdapter(getActivity(), userId, null, true, this, false);
		lv_msgs.setAdapter(mOrderAdapter);
		SimpleHeader header = new SimpleHeader(getActivity());
		header.setTextColor(0xff0066aa);
		header.setCircleColor(0xff969696);
		lv_msgs.setHeadable(header);
		SimpleFooter footer = new SimpleFooter(getActivity());
		footer.setCircleColor(0xff33bbee);
		lv_msgs.setFootable(footer);
		lv_msgs.setOnItemClickListener(new ZrcListView.OnItemClickListener()
		{
			@Override
			public void onItemClick(ZrcListView parent, View view, int position, long id) {
				// Position indexes mOrderIds directly, so the list must match what the adapter
				// shows.
				MyOrderFragment.openOrder(mOrderIds, position, mAct);
			}
		});
		lv_msgs.setItemAnimForTopIn(R.anim.topitem_in);
		lv_msgs.setItemAnimForBottomIn(R.anim.bottomitem_in);
		lv_msgs.setOnRefreshStartListener(new ZrcListView.OnStartListener() {
			@Override
			public void onStart() {
				onRefresh();
			}
		});
		lv_msgs.setOnLoadMoreStartListener(new ZrcListView.OnStartListener() {
			@Override
			public void onStart() {
				onMore();
			}
		});
		// Loads page 0 as soon as the list is set up.
		onRefresh();
	}
	
	/***
	 * 请求并加载列表信息
	 * 
	 * @param page 起始页
	 */
	private void loadData(final int page) {
		MyOrderFragment.loadOrders(userId, true, page, new MyOrderFragment.OrdersCallBack() {
			@Override
			public void onOrders(List<HomeOrderInfo> orderInfos) {
				// mPage advances only for non-empty pages, so a failed load-more asks for the same
				// page next time.
				if (orderInfos.size() > 0) {
					mPage++;
					// A refresh replaces both lists rather than appending, so stale rows from
					// earlier pages are dropped.
					if (page == 0) {
						mOrderInfos = new ArrayList<OrderCombineInfo>();
						mOrderIds = new ArrayList<Long>();
					}
					for (HomeOrderInfo orderInfo : orderInfos) {
						mOrderInfos.add(MyOrderFragment.combine(orderInfo));
						mOrderIds.add(orderInfo.orderid);
					}
					mHandler.sendEmptyMessage(GET_ORDER_SUCC);
				} else {
					mHandler.sendEmptyMessage(GET_ORDER_FAIL);
				}
			}
		});
	}
	
	public void onRefresh() {
		isRefreshing = true;
		mPage = 0;
		loadData(mPage);
	}
	
	/**
	 * Requests page mPage without resetting it, appending to the current lists.
	 */
	public void onMore() {
		isRefreshing = false;
		loadData(mPage);
	}
}
