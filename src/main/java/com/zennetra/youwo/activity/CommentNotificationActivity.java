/*
 * Shows the messages of one chat conversation as a pull-to-refresh list of comment notifications,
 * newest first. onRefresh reads the messages held in memory into the shared mDatas list, and calls
 * onMore to add an older page from the database when fewer than one page were found. Both methods
 * sort mDatas and post REFRESH or MORE to mHandler, which redraws the adapter and finishes the
 * list's header or footer. Tapping a row opens that message's order, tapping an avatar opens a
 * profile, and the delete dialog clears the conversation.
 */
package com.zennetra.youwo.activity;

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
import com.zennetra.youwo.adapter.CommentNotificationAdapter;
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

@ContentView(R.layout.message_notification)
public class CommentNotificationActivity extends TAActivity implements View.OnClickListener , UserInfoManager.UpdataUserInfoCallBack,OrderInfoManager.UpdataOrederInfoCallBack{

	@ViewInject(R.id.tv_empty)
	private TextView tv_empty;

	@ViewInject(R.id.tv_top_title)
	private TextView mTvTopTitle;

	@ViewInject(R.id.lv_message_notification)
	private ZrcListView lv_message_notification;

	@ViewInject(R.id.iv_select)
	private ImageView mIvDelete;
	@ViewInject(R.id.tv_everyday_login_diamond)
	private TextView tv_everyday_login_diamond;//buxianshi 
	/**
	 * Fetched once in onCreate for the fixed id "3"; onRefresh, onMore and the delete confirmation
	 * all use it.
	 */
	private EMConversation conversation;

	/**
	 * Cursor for database paging: onRefresh sets it from the first loaded message, and onMore
	 * moves it to the first message of each page it loads.
	 */
	private String lastMesId;
	private final int pagesize = 20;
	
	private CommentNotificationAdapter meaageAdapter;
	private List<EMMessage> mDatas = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Toolbar toolbar = (Toolbar) findViewById(R.id.in_1);
		// 把Toolbar当做ActionBar给设置进去
		setSupportActionBar(toolbar);
		mTvTopTitle.setText(getText(R.string.comment_notification));
		tv_everyday_login_diamond.setVisibility(View.GONE);
		mIvDelete.setVisibility(View.INVISIBLE);
		mIvDelete.setImageResource(R.drawable.message_delect);
		UserInfoManager.instance.addUpdateCallBack(this);
		OrderInfoManager.instance.addUpdateCallBack(this);
		conversation = EMChatManager.getInstance().getConversation(
				"3");
		// Must run before the adapter is built, because onRefresh is what assigns mDatas; the
		// REFRESH it posts is handled only after onCreate returns, when the adapter exists.
		onRefresh();
		conversation.markAllMessagesAsRead();// 置为已读
		meaageAdapter = new CommentNotificationAdapter(this, mDatas, R.layout.message_notification_item, this);
		// Shows the empty text at once when nothing was loaded, before the queued REFRESH makes
		// the same choice.
		if(mDatas.size()==0){
		 	tv_empty.setVisibility(View.VISIBLE);
			lv_message_notification.setVisibility(View.GONE);
		 }
		meaageAdapter.notifyDataSetChanged();
		
		SimpleHeader header = new SimpleHeader(this);
		header.setTextColor(0xFF0066AA);
		header.setCircleColor(0xFF969696);
		lv_message_notification.setHeadable(header);
		SimpleFooter footer = new SimpleFooter(this);
		footer.setCircleColor(0xFF33BBEE);
		lv_message_notification.setFootable(footer);
		lv_message_notification.setItemAnimForTopIn(R.anim.topitem_in);
		lv_message_notification.setItemAnimForBottomIn(R.anim.bottomitem_in);
		lv_message_notification.setAdapter(meaageAdapter);
		lv_message_notification
				.setOnRefreshStartListener(new ZrcListView.OnStartListener() {
					@Override
					public void onStart() {
						onRefresh();
					}
				});

		lv_message_notification
				.setOnLoadMoreStartListener(new ZrcListView.OnStartListener() {
					@Override
					public void onStart() {
						onMore();
					}
				});
		
		lv_message_notification.setOnItemClickListener(new ZrcListView.OnItemClickListener() {
			
			@Override
			public void onItemClick(ZrcListView parent, View view, int position,
					long id) {		
				Intent intent=new Intent(CommentNotificationActivity.this, OrderDetialActivity.class);
				// The order id is carried on each message as the string attribute "orderId" and
				// defaults to "0"; a non-numeric value makes Long.parseLong throw
				// NumberFormatException.
				long orderId = Long.parseLong(mDatas.get(position).getStringAttribute("orderId", "0"));
	 			intent.putExtra("orderId", orderId);
	 			startActivity(intent);
			}
		});
	}

	private static final int REFRESH = 0;
	private static final int MORE = 1;
	/**
	 * All list and empty-view updates pass through here. REFRESH also finishes the pull-down
	 * header and chooses between the list and the empty text, while MORE only finishes the footer.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case REFRESH:
				meaageAdapter.notifyDataSetChanged();
				lv_message_notification.setRefreshSuccess();
				if(mDatas.size()>0){
					   tv_empty.setVisibility(View.GONE);
					   lv_message_notification.setVisibility(View.VISIBLE);
			    } else {
					tv_empty.setVisibility(View.VISIBLE);
					lv_message_notification.setVisibility(View.GONE);
				}
				break;
			case MORE:
				meaageAdapter.notifyDataSetChanged();
				lv_message_notification.setLoadMoreSuccess();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * With 5 messages in memory, 5 < pagesize 20, so onMore tops the list up from the database and
	 * sorts it; with 20 or more, the list is sorted here and no page is read.
	 */
	private void onRefresh() {
		lv_message_notification.startLoadMore();
		mDatas = conversation.getAllMessages();
		int msgCount = mDatas != null ? mDatas.size() : 0;
		if (msgCount > 0) {
			lastMesId = mDatas.get(0).getMsgId();
			if (msgCount < pagesize) {
				onMore();
			}else{
				Collections.sort(mDatas, mComparator);
			}
		}
		mHandler.sendEmptyMessage(REFRESH);
	}

	/**
	 * While the list holds fewer than the conversation's total, e.g. 25 of 60, it appends a page
	 * of up to 20 older messages; once all are loaded it stops the footer instead. Either way it
	 * re-sorts the list and posts MORE.
	 */
	private void onMore() {
		int msgCount = mDatas != null ? mDatas.size() : 0;
		int allCount = conversation.getAllMsgCount();
		if (msgCount < allCount) {
			List<EMMessage> temp = conversation.loadMoreMsgFromDB(lastMesId,
					pagesize);
			lastMesId = temp.get(0).getMsgId();
			mDatas.addAll(temp);
		} else {
			mHandler.sendEmptyMessage(MORE);
			lv_message_notification.stopLoadMore();
		}
		Collections.sort(mDatas, mComparator);
		mHandler.sendEmptyMessage(MORE);
	}

	/**
	 * Newest first: compare(200, 100) returns -1, so the message at time 200 comes before the one
	 * at 100, and equal times return 0.
	 */
	private Comparator mComparator = new Comparator() {
		@Override
		public int compare(Object lhs, Object rhs) {
			long l = ((EMMessage) lhs).getMsgTime();
			long r = ((EMMessage) rhs).getMsgTime();
			return l > r ? -1 : (l == r ? 0 : 1);
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Undoes the registrations made in onCreate, so the managers stop calling back into this
		// activity.
		UserInfoManager.instance.removeUpdateCallBack(this);
		OrderInfoManager.instance.removeUpdateCallBack(this);
	}

	WarningDialog warningDialog = null;

	@OnClick(R.id.tv_left_1)
	private void back(View v) {
		onBackPressed();
	}

	@OnClick(R.id.id_massege_delect)
	private void clearMessage(View v) {
		// This activity is passed in so that the dialog's btn_yes and btn_no clicks arrive in
		// onClick below.
		warningDialog = new WarningDialog(this, this);
		warningDialog.show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.id_massege_item_image:
			// The avatar view carries the user id as an Integer tag keyed by its own id; if the
			// tag is missing, intValue() throws NullPointerException.
			int uid = ((Integer) v.getTag(R.id.id_massege_item_image)).intValue();
			Intent intent = new Intent(this,PersonInfoActivity.class);
			intent.putExtra("showUID", uid);
			startActivity(intent);
			break;
		case R.id.btn_yes:
			// Clears the conversation through the chat manager and empties the local list; the
			// REFRESH then swaps the list for the empty text.
			EMChatManager.getInstance().clearConversation("3");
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
	public void onOrderInfoUpdate(long orderId) {
		// The id is ignored here and in onUserInfoUpdate: any update redraws every row and
		// re-checks the empty state.
		mHandler.sendEmptyMessage(REFRESH);
	}

	@Override
	public void onUserInfoUpdate(int uid) {
		mHandler.sendEmptyMessage(REFRESH);
	}

}
