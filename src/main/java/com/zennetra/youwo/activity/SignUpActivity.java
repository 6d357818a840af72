/*
 * Shows the messages of chat conversation "5" as a pull-to-refresh list, newest first, and opens
 * an order's detail page when a row is tapped. onRefresh reads the messages from the chat manager
 * and onMore pages more in from its database. Both then post to mHandler, which redraws the list
 * and switches between the list and the empty view. A login is required: without one the activity
 * opens LoginActivity and backs out. While it is open, updates from the user and order managers
 * only trigger a redraw, and onClick serves the avatar tap and the clear-messages dialog buttons.
 */
package com.zennetra.youwo.activity;

import com.zennetra.youwo.school.activity.LoginActivity;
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
import com.zennetra.youwo.adapter.SignUpAdapter;
import com.zennetra.youwo.school.application.MyApplication;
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

/** 消息通知 */
@ContentView(R.layout.message_notification)
public class SignUpActivity extends TAActivity implements View.OnClickListener ,UserInfoManager.UpdataUserInfoCallBack,OrderInfoManager.UpdataOrederInfoCallBack{

	@ViewInject(R.id.tv_top_title)
	private TextView mTvTopTitle;

	// sign up application
	@ViewInject(R.id.lv_message_notification)
	private ZrcListView lv_message_notification;
	
	@ViewInject(R.id.tv_everyday_login_diamond)
	private TextView tv_everyday_login_diamond;

	/**
	 * Page size for database loads; onRefresh also treats fewer in-memory messages than this as a
	 * cue to load another page.
	 */
	private final int pagesize = 20;
	private static final int REFRESH = 0;
	private static final int MORE = 1;
	/**
	 * Message id that the next database page is keyed on, taken from the first message of the
	 * in-memory list and then from each loaded page.
	 */
	private String lastMesId;
	private SignUpAdapter mAdapter;
	/**
	 * Null until onRefresh assigns it, which has to happen before the adapter is constructed with
	 * it.
	 */
	private List<EMMessage> mDatas = null;
	private EMConversation conversation;
	
	@ViewInject(R.id.iv_select)
	private ImageView mIvDelete;
	
	@ViewInject(R.id.tv_empty)
	private TextView tv_empty;

	WarningDialog warningDialog = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Toolbar toolbar = (Toolbar) findViewById(R.id.in_1);
		setSupportActionBar(toolbar);

		mTvTopTitle.setText(getString(R.string.applied_people));

		tv_everyday_login_diamond.setVisibility(View.GONE);

		// Without a login the activity opens LoginActivity and backs out, returning before the
		// conversation or adapter is set up; the manager callbacks are registered only on the
		// logged-in path.
		if (!UserInfoManager.ifLogin()){
			Intent intent= new Intent(SignUpActivity.this, LoginActivity.class);
			startActivity(intent);
			SignUpActivity.this.onBackPressed();
			return;
		}else {
			UserInfoManager.instance.addUpdateCallBack(SignUpActivity.this);
			OrderInfoManager.instance.addUpdateCallBack(this);
		}

		conversation = EMChatManager.getInstance().getConversation("5");

		// onRefresh has to run before the adapter is built because it fills mDatas; the REFRESH
		// message it posts is handled only after onCreate returns, when mAdapter already exists.
		onRefresh();

		// Opening this screen marks all of conversation "5" as read.
		conversation.markAllMessagesAsRead();

		mAdapter = new SignUpAdapter(MyApplication.instance, mDatas,
				R.layout.sign_up_list_item, SignUpActivity.this);
		
		// Empty state: the REFRESH handler then follows mDatas, showing the list when it has items
		// and the empty view again when it is emptied.
		if (mDatas.size() == 0) {
			tv_empty.setVisibility(View.VISIBLE);
			lv_message_notification.setVisibility(View.GONE);
		}

		mAdapter.notifyDataSetChanged();

		SimpleHeader header = new SimpleHeader(this);
		header.setTextColor(0xff0066aa);
		header.setCircleColor(0xff969696);
		lv_message_notification.setHeadable(header);

		// 设置加载更多的样式（可选）
		SimpleFooter footer = new SimpleFooter(this);
		footer.setCircleColor(0xff33bbee);
		lv_message_notification.setFootable(footer);
		// 设置列表项出现动画（可选）
		lv_message_notification
				.setItemAnimForTopIn(R.anim.topitem_in);
		lv_message_notification
				.setItemAnimForBottomIn(R.anim.bottomitem_in);
		lv_message_notification.setAdapter(mAdapter);
		lv_message_notification
				.setOnRefreshStartListener(new ZrcListView.OnStartListener() {
					@Override
					public void onStart() {
						onRefresh();
					}
				});

		lv_message_notification.setOnLoadMoreStartListener(new ZrcListView.OnStartListener() {
            @Override
            public void onStart() {
                SignUpActivity.this.onMore();
            }
        });
	
		lv_message_notification.setOnItemClickListener(new ZrcListView.OnItemClickListener() {
			@Override
			public void onItemClick(ZrcListView parent, View view, int position, long id) {
				Intent intent=new Intent(SignUpActivity.this,OrderDetialActivity.class);
				EMMessage emMessage=mDatas.get(position);
				// Each message carries its order id as a string attribute; a missing one falls
				// back to "0", which gives order id 0.
				long orderId=Long.parseLong(emMessage.getStringAttribute("orderId","0"));
				intent.putExtra("orderId",orderId);
				startActivity(intent);
			}
		});

	}
	
	  /**
	   * Created on the main thread, so every list redraw runs there. REFRESH also ends the pull
	   * indicator and chooses the list or the empty view from mDatas' size.
	   */
	  private Handler mHandler = new Handler() {
	        @Override
	        public void handleMessage(Message msg) {
	            switch (msg.what) {
	                case REFRESH:
	                	mAdapter.notifyDataSetChanged();
	                    lv_message_notification.setRefreshSuccess();
	                    if (mDatas.size()>0){
	                    	tv_empty.setVisibility(View.GONE);
	                    	lv_message_notification.setVisibility(View.VISIBLE);
	                    } else {
	                    	tv_empty.setVisibility(View.VISIBLE);
	                    	lv_message_notification.setVisibility(View.GONE);
	                    }
	                    break;
	                case MORE:
	                	// Same redraw as REFRESH, but it ends the load-more indicator instead.
	                	mAdapter.notifyDataSetChanged();
                    	lv_message_notification.setLoadMoreSuccess();
	                default:
	                    break;
	            }

	        };
	    };
	    
	    /**
	     * Reloads the whole conversation into mDatas. With fewer than pagesize messages, for
	     * example 5 of 30 stored, it calls onMore to pull one more page, which also sorts. With 20
	     * or more it only sorts. The paging key is taken before sorting.
	     */
	    private void onRefresh() {
	    	lv_message_notification.startLoadMore();
			mDatas = conversation.getAllMessages();
			int msgCount = mDatas != null ? mDatas.size() : 0;
			if (msgCount > 0) {
				lastMesId = mDatas.get(0).getMsgId();
			if (msgCount < pagesize) {
					onMore();
				}else {
					Collections.sort(mDatas, mComparator);
				}

			}
			mHandler.sendEmptyMessage(REFRESH);
	    }
	    
	    private void onMore() {
			int msgCount = mDatas != null ? mDatas.size() : 0;
			int allCount = conversation.getAllMsgCount();
			// Loads a page only while memory holds fewer messages than the conversation's total,
			// for example 25 of 40; once the counts are equal, load-more is stopped on the list.
			if (msgCount < allCount) {
				List<EMMessage> temp = conversation.loadMoreMsgFromDB(lastMesId, pagesize);
				// The first message of the new page becomes the key for the next page.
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
	     * Orders messages by descending time: for times 100 and 200 it returns 1, so the message
	     * at 200 sorts first.
	     */
	    private Comparator mComparator = new Comparator() {
			@Override
			public int compare(Object lhs, Object rhs) {
				long lt = ((EMMessage)lhs).getMsgTime();
				long rt = ((EMMessage)rhs).getMsgTime();
				return lt > rt ? -1 : (lt < rt ? 1 : 0);
			}
		};

	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregisters from both managers so they stop posting REFRESH for this activity once it is
		// gone.
		UserInfoManager.instance.removeUpdateCallBack(this);
		OrderInfoManager.instance.removeUpdateCallBack(this);
	}

	@OnClick(R.id.iv_back)
	private void back(View view) {
		SignUpActivity.this.onBackPressed();
	}

	@SuppressWarnings("unused")
	@OnClick(R.id.ly_message_delete)
	private void clearMessage(View view) {

		warningDialog = new WarningDialog(this, SignUpActivity.this);
		warningDialog.show();

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.id_say_hello_item_image:
			// The avatar view carries the user id as a tag stored under its own view id, and that
			// id is passed on as showUID.
			int uid = (Integer) v.getTag(R.id.id_say_hello_item_image);
			Intent intent=new Intent(SignUpActivity.this,PersonInfoActivity.class);
			intent.putExtra("showUID",uid);
			startActivity(intent);
			break;

		case R.id.btn_yes:
			// Clears conversation "5" in the chat manager and empties the in-memory list, so
			// REFRESH then shows the empty view.
			EMChatManager.getInstance().clearConversation("5");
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

	/**
	 * Order and user updates don't reload messages; they only post REFRESH, which redraws the
	 * current list and its empty state.
	 */
	@Override
	public void onOrderInfoUpdate(long orderId) {
		mHandler.sendEmptyMessage(REFRESH);
	}

	@Override
	public void onUserInfoUpdate(int uid) {
		mHandler.sendEmptyMessage(REFRESH);
	}
}
