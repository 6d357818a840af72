/*
 * Lists order-operation notifications that are read from a local message store and turned into
 * NotifyBean rows. Startup loads them directly, or, when the chat client is not logged in, issues
 * a login command whose success listener loads them and posts to mHandler, which rebinds the
 * adapter and ends any refresh animation. unReadCount, taken from the response bundle in
 * processData, limits the first view to that many leading items. The footer row and pull-up then
 * reload everything. A confirm dialog, with this activity as its click listener, clears the
 * conversation and the list.
 */
package com.zennetra.youwo.school.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.zennetra.youwo.school.R;
import com.zennetra.youwo.school.adapter.MessageNotificationAdapter;
import com.zennetra.youwo.school.application.MyApplication;
import com.zennetra.youwo.school.bean.LoginHXBean;
import com.zennetra.youwo.school.bean.NotifyBean;
import com.zennetra.youwo.school.dialog.WarningDialog;
import com.zennetra.youwo.school.pulltorefresh.view.PullToRefreshBase;
import com.zennetra.youwo.school.pulltorefresh.view.PullToRefreshListView;
import com.zennetra.youwo.school.view.utils.Tools;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.ta.TAActivity;
import com.ta.mvc.common.TAIResponseListener;
import com.ta.mvc.common.TARequest;
import com.ta.mvc.common.TAResponse;
import com.lorletec.ywtx.hx.chat.db.HXMessageBean;
import com.lorletec.ywtx.hx.chat.db.OrderStatusDao;
import com.lorletec.ywtx.utils.T;

import java.util.ArrayList;
import java.util.List;

@ContentView(R.layout.message_notification)
public class MessageNotificationActivity extends TAActivity implements PullToRefreshBase.OnRefreshListener<ListView>,
		View.OnClickListener

{

	@ViewInject(R.id.lv_message_notification)
	private PullToRefreshListView lv_message_notification;
	@ViewInject(R.id.iv_back)
	private ImageView iv_back;

	@ViewInject(R.id.iv_message_delect)
	private ImageView iv_message_delect;

	// 数据库消息
	private OrderStatusDao mStatusDao = null;

	// 数据源
	private List<NotifyBean> mDatas = null;

	/**
	 * The part of mDatas actually shown: the first unReadCount entries, or all of them when
	 * unReadCount is 0. loadConversationData replaces it with a new list on each call.
	 */
	private List<NotifyBean> mNewData = null;

	private MessageNotificationAdapter meaageAdapter;

	/**
	 * Message codes for mHandler: the new-data and no-more-data codes only end the refresh
	 * animations, while the load-more code also hands mNewData to the adapter.
	 */
	private static final int SUCCESS_LOAD_NEW_DATE = 0x0000;

	private static final int SUCCESS_LOAD_MORE_DATE = 0x0001;

	private static final int GET_MSG_SUC = 0x0002;

	private static final int NO_MORE_DATA = 0x0003;

	WarningDialog warningDialog = null;
	private EMConversation conversation;

	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {

			switch (msg.what) {
			case SUCCESS_LOAD_NEW_DATE:
				lv_message_notification.onPullDownRefreshComplete();
				lv_message_notification.onPullUpRefreshComplete();
				break;
			case SUCCESS_LOAD_MORE_DATE:
				if (meaageAdapter == null) {
					meaageAdapter = new MessageNotificationAdapter(
							MessageNotificationActivity.this, mNewData,
							R.layout.message_notification_item);
				} else {
					meaageAdapter.refreshData(mNewData);
				}
				lv_message_notification.onPullDownRefreshComplete();
				lv_message_notification.onPullUpRefreshComplete();

				break;
			case NO_MORE_DATA:
				T.showShort(MessageNotificationActivity.this, "没有更多的消息");
				lv_message_notification.onPullDownRefreshComplete();
				lv_message_notification.onPullUpRefreshComplete();
				break;

			default:
				break;

			}
		}
	};

	/**
	 * Runs after the login command succeeds. The store is read only then, and the load-more
	 * message makes mHandler pass the new list to the adapter.
	 */
	private TAIResponseListener loginHxListener = new TAIResponseListener() {

		@Override
		public void onSuccess(TAResponse response) {
			loadConversationData();
			mHandler.sendEmptyMessage(SUCCESS_LOAD_MORE_DATE);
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

	/**
	 * Number of leading entries shown on first load, where 0 means show all; onPullUpToRefresh
	 * resets it to 0.
	 */
	private int unReadCount;

	@Override
	public void processData(TAResponse response) {

	
		super.processData(response);
	
		// A missing bundle leaves unReadCount unchanged, and a missing key yields 0, which shows
		// every message.
		Bundle bundle = (Bundle) response.getData();

		if (bundle != null) {
			unReadCount = bundle.getInt("unReadCount", 0);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

	
		super.onCreate(savedInstanceState);

		mDatas = new ArrayList<NotifyBean>();

		// 首次加载未读消息
		initDatas();
		
		// Only pull-down is active at first; pull-up is enabled when the footer row is tapped, so
		// loading everything is an explicit request.
		lv_message_notification.setPullLoadEnabled(false);
		lv_message_notification.setPullRefreshEnabled(true);
		lv_message_notification.setScrollLoadEnabled(false);
		meaageAdapter = new MessageNotificationAdapter(this, mNewData,
				R.layout.message_notification_item);
		
		final ListView listview = lv_message_notification.getRefreshableView();

		AbsListView.LayoutParams params = new AbsListView.LayoutParams(
				AbsListView.LayoutParams.MATCH_PARENT, 120);

		final TextView tv = new TextView(this);
		tv.setGravity(Gravity.CENTER);
		tv.setText("更多消息");
		tv.setTextSize(15);
		tv.setTextColor(getResources().getColor(R.color.tv_color));
		tv.setLayoutParams(params);

		listview.addFooterView(tv);
		
		listview.setAdapter(meaageAdapter);
		

		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View view,
					int position, long id) {

				Bundle bundle;
				if (mNewData != null) {

					// 点击底部“更多消息”时加载全部消息
					if (position == mNewData.size()) {

						lv_message_notification.doPullRefreshing(true, 0, false);
						listview.removeFooterView(tv);
						lv_message_notification.setPullLoadEnabled(true);
					} else {
						bundle = new Bundle();
						bundle.putLong("orderId", mNewData.get(position)
								.getOrderId());
						doActivity(R.string.YouwoOrderDetialActivity, bundle);
					}

				}
			}
		});

		lv_message_notification.setOnRefreshListener(this);

	}

	/**
	 * 初始化数据
	 */
	private void initDatas() {
		// Login runs asynchronously, so in this branch the data is loaded later by
		// loginHxListener, not before this method returns.
		if (!EMChat.getInstance().isLoggedIn()) {
			// 登陆环信
			loginHx();
		} else {
			// 加载消息数据
			loadConversationData();
		}

		// Runs on both branches, so the admin conversation's unread count is reset and all its
		// messages are marked read each time initDatas runs.
		conversation = EMChatManager.getInstance().getConversation(
				getString(R.string.order_op_admin));
		conversation.resetUnreadMsgCount();
		conversation.markAllMessagesAsRead();
	}

	/**
	 * 获取消息的数据
	 */
	private void loadConversationData() {
		mStatusDao = new OrderStatusDao(this);
		List<HXMessageBean> mMsgs = mStatusDao.getOrderOperationsMsgList();

		// 把数据库获取的信息封装到中间对象中
		for (HXMessageBean hxMessageBean : mMsgs) {
			NotifyBean bean = Tools.getNotifyBean(hxMessageBean);
			if (bean != null) {
				mDatas.add(bean);
			}
		}

		mNewData = new ArrayList<NotifyBean>();
		// 有未读消息时只显示未读的条数，否则显示全部
		if (unReadCount > 0) {
			// Both bounds can stop the loop: with unReadCount 3 and 10 beans the first 3 are kept;
			// with unReadCount 12 and 10 beans all 10 are kept.
			for (int i = 0; i < unReadCount && i < mDatas.size(); i++) {
				mNewData.add(mDatas.get(i));
			}
		} else {
			mNewData.addAll(mDatas);
		}
		
		
	}

	/**
	 * 登陆环信
	 */
	private void loginHx() {
		TARequest request = new TARequest();
		LoginHXBean loginHxBean = new LoginHXBean();
		loginHxBean.setHxUsername("" + MyApplication.instance.getHXUsername());
		loginHxBean.setHxPassword(MyApplication.instance.getHXPassword());
		request.setData(loginHxBean);
		MyApplication.instance.doCommand(
				getString(R.string.LoginHXCommand), request,
				loginHxListener, false, false);
	}

	/**
	 * 最新消息
	 */
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

		Message msg = Message.obtain(mHandler, SUCCESS_LOAD_NEW_DATE);
		msg.sendToTarget();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// 上拉加载全部消息
		Message msg;
		// Clearing both lists first keeps loadConversationData from appending duplicates to
		// mDatas, and with unReadCount at 0 the reload keeps every bean.
		unReadCount=0;
		mNewData.clear();
		mDatas.clear();
		initDatas();
		if (mNewData == null) {
			msg = Message.obtain(mHandler, NO_MORE_DATA);
			msg.sendToTarget();
		} else if (mNewData.size() == meaageAdapter.getCount()) {
			msg = Message.obtain(mHandler, NO_MORE_DATA);
			msg.sendToTarget();
		} else {
			msg = Message.obtain(mHandler, SUCCESS_LOAD_MORE_DATE);
			msg.sendToTarget();
		}
	}

	/**
	 * 返回
	 * 
	 * @param v
	 */
	@OnClick(R.id.iv_back)
	private void back(View v) {
		justFinishCurrent();
	}

	/**
	 * 清空消息
	 * 
	 * @param v
	 */
	@OnClick(R.id.iv_message_delect)
	private void clearMessage(View v) {
		warningDialog = new WarningDialog(this, this);
		warningDialog.show();
		// 更改消息发送广播
		sendMsgBroadCast();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_yes:

			// Clears the admin conversation in the chat client, then empties the shown list and
			// the adapter, and broadcasts the change.
			EMChatManager.getInstance().clearConversation(getString(R.string.order_op_admin));
			// 更改消息发送广播
			sendMsgBroadCast();
			if (mNewData != null) {
				mNewData.clear();
			}
			meaageAdapter.refreshData(null);
			mHandler.sendEmptyMessage(GET_MSG_SUC);
			warningDialog.dismiss();
			break;

		case R.id.btn_no:

			warningDialog.dismiss();
			break;
		}
	}

	/**
	 * 消息发送广播
	 */
	private void sendMsgBroadCast() {
		Intent intent = new Intent("com.youwo.send.hx.msg");
		sendBroadcast(intent);

	}

}
