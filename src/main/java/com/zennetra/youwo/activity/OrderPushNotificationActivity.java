/*
 * Shows the messages of the chat conversation with id "1" as a pull-to-refresh, load-more list,
 * and each row opens an order detail screen using the message's orderId attribute. onRefresh
 * reloads the conversation's in-memory messages and, when there are fewer than a page, pulls older
 * ones from the database through onMore. Loaded lists are sorted newest first with mComparator,
 * then a message is posted to mHandler, which redraws the adapter and ends the list's refresh or
 * load-more indicator. lastMesId is the cursor shared by both loaders. Clearing goes through a
 * WarningDialog whose yes button empties the conversation and the list.
 */
package com.zennetra.youwo.activity;

import com.zennetra.youwo.school.activity.MySettingActivity;
import com.zennetra.youwo.school.activity.PersonInfoActivity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.zennetra.youwo.R;
import com.zennetra.youwo.adapter.OrderPushNotificationAdapter;
import com.zennetra.youwo.school.dialog.WarningDialog;
import com.zennetra.youwo.manager.OrderInfoManager;
import com.zennetra.youwo.manager.UserInfoManager;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.ta.TAActivity;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import zrc.widget.SimpleFooter;
import zrc.widget.SimpleHeader;
import zrc.widget.ZrcListView;

/**
 * Implements View.OnClickListener because the adapter and the WarningDialog are both given this
 * activity, so avatar taps and the dialog's buttons all arrive in onClick.
 */
@ContentView(R.layout.message_notification)
public class OrderPushNotificationActivity extends TAActivity implements
		View.OnClickListener, UserInfoManager.UpdataUserInfoCallBack,
		OrderInfoManager.UpdataOrederInfoCallBack {

	@ViewInject(R.id.tv_top_right)
	private TextView mTvTopRight;
	@ViewInject(R.id.lv_message_notification)
	private ZrcListView lv_message_notification;
	@ViewInject(R.id.tv_empty)
	private TextView tv_empty;
	@ViewInject(R.id.tv_top_title)
	private TextView mTvTopTitle;
	@ViewInject(R.id.tv_everyday_login_diamond)
	private TextView tv_everyday_login_diamond;
	@ViewInject(R.id.iv_select)
	private ImageView mIvDelete;

	/**
	 * Fetched once in onCreate, and every refresh and page load reads from it.
	 */
	private EMConversation conversation;
	/**
	 * Serves both as the page size for database loads and as the threshold below which a refresh
	 * fetches more.
	 */
	private final int pagesize = 20;
	private final static int REFRESH = 0;
	private final static int MORE = 1;
	private OrderPushNotificationAdapter meaageAdapter;
	/**
	 * Null until the first onRefresh in onCreate, and sorted newest first after each load that
	 * finds messages.
	 */
	private List<EMMessage> mDatas = null;
	WarningDialog warningDialog = null;
	/**
	 * Message id handed to loadMoreMsgFromDB as the starting point of the next page.
	 */
	private String lastMesId;

	/**
	 * Created on the main thread, so posting REFRESH or MORE here keeps every adapter and view
	 * update on that thread.
	 */
	private Handler mHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case REFRESH:
				meaageAdapter.notifyDataSetChanged();
				lv_message_notification.setRefreshSuccess();
				// This switches between the empty view and the list, following the data.
				if (mDatas.size() > 0) {
					tv_empty.setVisibility(View.GONE);
					lv_message_notification.setVisibility(View.VISIBLE);
				} else {
					tv_empty.setVisibility(View.VISIBLE);
					lv_message_notification.setVisibility(View.GONE);
				}

				break;
			// Unlike REFRESH, this does not toggle the empty view, because a page load only adds
			// rows.
			case MORE:
				meaageAdapter.notifyDataSetChanged();
				lv_message_notification.setLoadMoreSuccess();
				break;

			default:
				break;
			}
			return false;
		}
	});

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Toolbar toolbar = (Toolbar) findViewById(R.id.in_1);
		setSupportActionBar(toolbar);
		mTvTopTitle.setText(getText(R.string.order_push_notification));
		mTvTopRight.setVisibility(View.INVISIBLE);
		mTvTopRight.setText(getString(R.string.setting));
		mIvDelete.setVisibility(View.INVISIBLE);
		mIvDelete.setImageResource(R.drawable.message_delect);

		UserInfoManager.instance.addUpdateCallBack(this);
		OrderInfoManager.instance.addUpdateCallBack(this);

		conversation = EMChatManager.getInstance().getConversation("1");
		// The REFRESH message posted here runs only after onCreate returns, so meaageAdapter
		// already exists when the handler uses it.
		onRefresh();
		conversation.markAllMessagesAsRead();

		meaageAdapter = new OrderPushNotificationAdapter(this, mDatas,
				R.layout.order_push_notification_item, this);
		// Shows the empty view at once when nothing is stored, instead of waiting for the posted
		// REFRESH.
		if (mDatas.size() == 0) {
			tv_empty.setVisibility(View.VISIBLE);
			lv_message_notification.setVisibility(View.GONE);
		}
		meaageAdapter.notifyDataSetChanged();
		SimpleHeader header = new SimpleHeader(this);
		header.setTextColor(0xff0066aa);
		header.setCircleColor(0xff969696);
		lv_message_notification.setHeadable(header);

		// /** 设置加载更多样式 **/
		SimpleFooter footer = new SimpleFooter(this);
		footer.setCircleColor(0xff33bbee);
		lv_message_notification.setFootable(footer);

		// /** 设置列表项出现动画 **/
		lv_message_notification.setItemAnimForTopIn(R.anim.topitem_in);
		lv_message_notification.setItemAnimForBottomIn(R.anim.bottomitem_in);

		lv_message_notification.setAdapter(meaageAdapter);

		lv_message_notification.setOnRefreshStartListener(new ZrcListView.OnStartListener() {
			@Override
			public void onStart() {
				onRefresh();

			}
		});

		lv_message_notification.setOnLoadMoreStartListener(new ZrcListView.OnStartListener() {
			@Override
			public void onStart() {
				onMore();
			}
		});

		lv_message_notification.setOnItemClickListener(new ZrcListView.OnItemClickListener() {

			@Override
			public void onItemClick(ZrcListView parent, View view,
					int position, long id) {
				Intent intent = new Intent(OrderPushNotificationActivity.this, OrderDetialActivity.class);
				// A message without an orderId attribute falls back to "0" and opens the detail
				// screen with order id 0.
				long orderId = Long.parseLong(mDatas.get(position).getStringAttribute("orderId", "0"));
				intent.putExtra("orderId", orderId);
				startActivity(intent);
			}
		});
	}

	private void onRefresh() {
		lv_message_notification.startLoadMore();
		mDatas = conversation.getAllMessages();
		int msgCount = mDatas != null ? mDatas.size() : 0;
		if (msgCount > 0) {
			// Taken before any sorting, from the list as the conversation returns it.
			lastMesId = mDatas.get(0).getMsgId();
			// 如果消息数不够，更新数据库获取一部分
			if (msgCount < pagesize) {
				// For example, with 5 messages in memory (below 20), onMore loads up to 20 older
				// ones, then sorts and posts MORE, so both MORE and REFRESH get posted.
				onMore();
			} else {
				// Only full pages are sorted here, because shorter lists are sorted inside onMore.
				Collections.sort(mDatas, mComparator);
			}
		}
		mHandler.sendEmptyMessage(REFRESH);
	}

	/**
	 * Orders newest first: the larger getMsgTime sorts earlier. Equal times compare as 0.
	 */
	private Comparator mComparator = new Comparator() {

		@Override
		public int compare(Object lhs, Object rhs) {
			long l = ((EMMessage) lhs).getMsgTime();
			long r = ((EMMessage) rhs).getMsgTime();
			return l > r ? -1 : (l < r ? 1 : 0);
		}
	};

	/**
	 * Loads another page only while fewer messages are shown than the conversation holds in total.
	 * For example, 25 shown of 60 stored fetches up to 20 older ones, giving 45.
	 */
	private void onMore() {
		int msgCount = mDatas != null ? mDatas.size() : 0;
		int allCount = conversation.getAllMsgCount();
		if (msgCount < allCount) {
			List<EMMessage> temp = conversation.loadMoreMsgFromDB(lastMesId,
					pagesize);
			// Moves the cursor to the first message of the page just loaded, so the next call
			// continues from there.
			lastMesId = temp.get(0).getMsgId();
			mDatas.addAll(temp);
		} else {
			// Nothing is left to load, so the footer is stopped and the list is redrawn as it is.
			mHandler.sendEmptyMessage(MORE);
			lv_message_notification.stopLoadMore();
		}
		// Re-sorts the merged list so that appended older messages fall into place by time.
		Collections.sort(mDatas, mComparator);
		mHandler.sendEmptyMessage(MORE);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Matches the registration in onCreate, so the managers stop holding and calling this
		// finished activity.
		UserInfoManager.instance.removeUpdateCallBack(this);
		OrderInfoManager.instance.removeUpdateCallBack(this);
	}

	@OnClick(R.id.iv_back)
	public void back(View v) {
		onBackPressed();
	}
	@OnClick(R.id.iv_select)
	public void clearMessage(View v) {

		// The dialog gets this activity as its listener, so its yes and no buttons come back to
		// onClick as btn_yes and btn_no.
		warningDialog = new WarningDialog(this, this);
		warningDialog.show();

	}

	@OnClick(R.id.iv_to_my_doula_msg)
	public void pushSetting(View ivew) {
		Intent intent = new Intent(this, MySettingActivity.class);
		startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.id_massege_item_image:
			// The uid is read from the tag stored under the same id as the view, and the cast
			// requires that tag to be an Integer.
			int uid = (Integer) v.getTag(R.id.id_massege_item_image);
			Intent intent = new Intent(this, PersonInfoActivity.class);
			intent.putExtra("showUID", uid);
			startActivity(intent);
			break;
		case R.id.btn_yes:
			// 执行清除所有消息操作
			EMChatManager.getInstance()
					.clearConversation("1");
			// The in-memory list is emptied as well, so the REFRESH that follows shows the empty
			// view.
			mDatas.clear();
			mHandler.sendEmptyMessage(REFRESH);
			warningDialog.dismiss();
			break;
		case R.id.btn_no:
			warningDialog.dismiss();
			break;
		default:
			break;
		}
	}

	@Override
	public void onUserInfoUpdate(int uid) {
		// Both update callbacks only redraw the current rows and do not reload messages.
		mHandler.sendEmptyMessage(REFRESH);

	}

	@Override
	public void onOrderInfoUpdate(long orderId) {
		mHandler.sendEmptyMessage(REFRESH);

	}


}
