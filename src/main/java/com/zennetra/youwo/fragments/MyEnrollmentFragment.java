package com.zennetra.youwo.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennetra.youwo.R;
import com.zennetra.youwo.activity.OrderDetialActivity;
import com.zennetra.youwo.adapter.MyOrderAdapter;
import com.zennetra.youwo.manager.OrderInfoManager;
import com.zennetra.youwo.manager.UserInfoManager;
import com.zennetra.youwo.php.PhpHttpBuild;
import com.zennetra.youwo.php.ProtocolGetMySignUpOrder;
import com.zennetra.youwo.php.bean.OrderInfo;
import com.zennetra.youwo.php.bean.OrderInfos;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.ta.TAActivity;
import com.umeng.socialize.utils.Log;

import java.util.ArrayList;
import java.util.List;

import zrc.widget.SimpleFooter;
import zrc.widget.SimpleHeader;
import zrc.widget.ZrcListView;

/***
 * 显示报名的订单列表
 *
 */
public class MyEnrollmentFragment extends Fragment implements View.OnClickListener{

	private int userId;
	private TAActivity mAct;
	private static final int GET_ORDER_SUCC = 1;
	private static final int GET_ORDER_FAIL = 2;
	@ViewInject(R.id.lv_msgs)
	private ZrcListView lv_msgs;
	@ViewInject(R.id.ll_no_data)
	private LinearLayout ll_no_data;
	@ViewInject(R.id.tv_no_order_tip)
	private TextView tv_no_order_tip;
	/**
	 * Tells the handler whether a result belongs to a pull refresh or a load-more. onRefresh and
	 * onMore set it before each request.
	 */
	private boolean isRefreshing = true;
	private int myUid;

	/**
	 * GET_ORDER_SUCC after a refresh immediately starts load-more, so the next page is fetched
	 * without the user scrolling. GET_ORDER_FAIL on load-more stops further loading.
	 */
	private Handler mHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case GET_ORDER_SUCC:
				if (mOrderInfos.size() > 0) {
					ll_no_data.setVisibility(View.GONE);
					lv_msgs.setVisibility(View.VISIBLE);
					if (isRefreshing) {
						lv_msgs.setRefreshSuccess("刷新成功");
						lv_msgs.startLoadMore();
					} else {
						lv_msgs.setLoadMoreSuccess();
					}
					mOrderAdapter.refreshData(mOrderInfos);
				} else {
					ll_no_data.setVisibility(View.VISIBLE);
					lv_msgs.setVisibility(View.GONE);
					tv_no_order_tip.setText(mAct.getString(R.string.no_my_apply_order_tip));
				}
				break;
			case GET_ORDER_FAIL:
				if (isRefreshing) {
					lv_msgs.setRefreshFail("刷新失败");
					ll_no_data.setVisibility(View.VISIBLE);
					lv_msgs.setVisibility(View.GONE);
					tv_no_order_tip.setText(mAct.getString(R.string.no_my_apply_order_tip));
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
	private MyOrderAdapter mOrderAdapter = null;
	private List<OrderInfo> mOrderInfos = null;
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
		super.onAttach(activity);
		// The host activity must be a TAActivity, otherwise this cast throws ClassCastException.
		mAct = (TAActivity) activity;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.my_order_fragment, null);
		ViewUtils.injectView(this,view);
		myUid=UserInfoManager.instance.getMyUserInfo().uid;
		// Without arguments the fragment shows the current user's own orders. With arguments it
		// shows the user under "userId", and Bundle.getInt returns 0 if that key is absent.
		Bundle bundle = getArguments();
		if(bundle != null){//已有参数传入
			userId = bundle.getInt("userId");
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
	}
	
	public void initView(View root) {
		initData();
	}
	
	private void initData() {
		// The adapter starts with mOrderInfos still null. The handler hands it the filled list
		// through refreshData.
		mOrderAdapter = new MyOrderAdapter(mAct, mOrderInfos, R.layout.my_order_item_layout);
		lv_msgs.setAdapter(mOrderAdapter);
		mOrderAdapter.isOrderApply(isMyApply);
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
				Intent intent=new Intent(getActivity(),OrderDetialActivity.class);
				// Position indexes mOrderInfos directly, so the list must match what the adapter
				// shows.
				intent.putExtra("orderId",mOrderInfos.get(position).orderId);
				startActivity(intent);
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
		// Loads the first page when the view is created, without waiting for a pull gesture.
		onRefresh();
	}
	
	/***
	 * 请求并加载列表信息
	 * 
	 * @param page 起始页
	 */
	private void loadData(final int page) {
		ProtocolGetMySignUpOrder.Send(userId + "", page + "", new PhpHttpBuild.PHPCallBack() {
			@Override
			public <T> void onSuccess(T classvalue) {
				OrderInfos orderInfos = (OrderInfos) classvalue;
				if (orderInfos.orderInfos.length > 0) {
					// Advanced only for non-empty pages, so an empty page keeps mPage and a later
					// load-more asks for the same page again.
					mPage++;
					// Page 0 starts a new list, so a refresh replaces the orders instead of
					// appending to them.
					if (page == 0)
						mOrderInfos = new ArrayList<OrderInfo>();
					for (OrderInfo orderInfo : orderInfos.orderInfos) {
						mOrderInfos.add(orderInfo);
						OrderInfoManager.instance.AddOrderInfo(orderInfo);
					}
					mHandler.sendEmptyMessage(GET_ORDER_SUCC);
				} else {
					mHandler.sendEmptyMessage(GET_ORDER_FAIL);
				}
			}
			
			@Override
			public void onFailure(int errocode, String msg) {
				Log.v("msg", msg);
				mHandler.sendEmptyMessage(GET_ORDER_FAIL);
			}
		});
	}
	
	public void onRefresh() {
		isRefreshing = true;
		mPage = 0;
		loadData(mPage);
	}
	
	public void onMore() {
		isRefreshing = false;
		loadData(mPage);
	}
}
