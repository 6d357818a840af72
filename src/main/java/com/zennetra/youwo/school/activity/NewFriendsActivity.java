/*
 * Lists the stored friend-invitation messages and lets the user accept a pending one. onCreate
 * creates the dao, and initData fills mMessages through addData, then shows either the list or the
 * empty tip. A row's button reaches onClick, which calls agree with the row position. agree
 * accepts the invitation on a worker thread, then on the UI thread stores the AGREED status and
 * sends message 1 to mHandler. The handler broadcasts "com.youwo.add.suc", reloads mMessages from
 * the dao and refreshes the adapter. Tapping a row opens the sender's profile.
 */
package com.zennetra.youwo.school.activity;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMContactManager;
import com.zennetra.youwo.school.R;
import com.zennetra.youwo.school.adapter.NewFriendsAdapter;
import com.zennetra.youwo.school.application.MyApplication;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.ta.TAActivity;
import com.lorletec.ywtx.hx.chat.db.InviteMessgeDao;
import com.lorletec.ywtx.hx.chat.entity.InviteMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * 验证消息界面
 * 
 */
@ContentView(R.layout.new_friends_act)
public class NewFriendsActivity extends TAActivity implements View.OnClickListener {

	@ViewInject(R.id.lv_contact_persons)
	private ListView lvContactPersons;
	
	@ViewInject(R.id.add_friends)
	private TextView add_friends;
	
	@ViewInject(R.id.tv_back)
	private TextView tv_back;
	
	@ViewInject(R.id.empty_tips)
	private TextView emptyTips;
	
	@ViewInject(R.id.view_last_line)
	private View view_last_line;
	
	/**
	 * Holds this activity so the anonymous listener, the worker thread and the handler can reach
	 * it.
	 */
	private TAActivity mAct;
	
	/**
	 * The list object is never replaced; addData clears and refills it, and list positions index
	 * into it.
	 */
	private List<InviteMessage> mMessages = new ArrayList<InviteMessage>();
	private NewFriendsAdapter mAdapter;
	/**
	 * Created during field initialisation without a Looper argument, so it runs on the thread that
	 * builds the activity, which is the UI thread.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// Only the broadcast is sent here; the stored status was already updated before
				// this message was posted.
				Intent intent = new Intent("com.youwo.add.suc");
				mAct.sendBroadcast(intent);
				// Reloading from the dao picks up the AGREED status just written, so the accepted
				// row moves into the agreed part of the list.
				addData();
				mAdapter.refreshData(mMessages);
				break;
			case 18:
				Log.v("show add----->>" , "加载用户数据失败");
				break;

			default:
				break;
			}

		}
	};

	private InviteMessgeDao inviteMessgeDao;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		inviteMessgeDao = new InviteMessgeDao(this);
		mAct = this;
		initData();
	}

	private void initData() {
		// The list or empty views are chosen once here from the first load.
		addData();
		if (mMessages.size() > 0) {
			emptyTips.setVisibility(View.GONE);
			lvContactPersons.setVisibility(View.VISIBLE);
			view_last_line.setVisibility(View.VISIBLE);
			mAdapter = new NewFriendsAdapter(this, mMessages,
					R.layout.new_friends_adapter);
			lvContactPersons.setAdapter(mAdapter);
		} else {
			emptyTips.setVisibility(View.VISIBLE);
			lvContactPersons.setVisibility(View.GONE);
			view_last_line.setVisibility(View.GONE);
		}
		lvContactPersons.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Bundle bundle = new Bundle();
				// getFrom must hold a decimal number, or parseLong throws a NumberFormatException
				// on the click.
				bundle.putLong("userId", Long.parseLong(mMessages.get(position).getFrom()));
				mAct.doActivity(R.string.PersonInfoActivity, bundle);
			}
		});

	}

	/**
	 * Pending requests come first, then agreed ones. With 2 pending and 1 agreed, positions 0 and
	 * 1 are pending and 2 is agreed, and agree and the row click rely on this order.
	 */
	public void addData() {
		mMessages.clear();
		List<InviteMessage>  inviteMessages = inviteMessgeDao.getAddMessagesList();
		for(InviteMessage msg : inviteMessages){
			mMessages.add(msg);
		}
		List<InviteMessage>  agreeMessages = inviteMessgeDao.getAgreeMessagesList();
		for(InviteMessage msg : agreeMessages){
			mMessages.add(msg);
		}
	}

	/**
	 * 同意好友请求或者群申请 uid
	 */
	public void agree(int position) {
		// The message is taken before the thread starts, so a reload of mMessages while the accept
		// is running cannot change which invitation is updated.
		final InviteMessage t = mMessages.get(position);
		// The accept call runs off the UI thread. If it throws, the status update below is never
		// posted and a failure message is shown.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// 需要先同意刚才那个请求， 然后才去添加对方为好友
						EMChatManager.getInstance().acceptInvitation(t.getFrom());
						MyApplication.instance.getHXUsername();
						try{
							Long.parseLong(t.getFrom());
						}catch(NumberFormatException e){
							e.printStackTrace();
						}
						mAct.runOnUiThread(new Runnable() {
							
							@Override
							public void run() {
								// This fresh object only supplies the AGREED ordinal; only the
								// status column of t's stored row is changed.
								InviteMessage msg = new InviteMessage();
								msg.setStatus(InviteMessage.InviteMesageStatus.AGREED);
								ContentValues values = new ContentValues();
								values.put("status", msg.getStatus().ordinal());
								inviteMessgeDao.updateMessage(t.getId(), values);
								// Sent after updateMessage so the reload in the handler reads the
								// new status.
								mHandler.sendEmptyMessage(1);
							}
						});
					// 刷新联系人
					List<String> usernames = EMContactManager.getInstance()
							.getContactUserNames();
					// Runs on the worker thread after the UI update has been posted; an exception
					// here also reaches the catch, so the failure toast can appear after the
					// accept went through.
					MyApplication.instance.setContactList(usernames);
				} catch (Exception e) {
					e.printStackTrace();
					mAct.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(mAct, "同意失败", Toast.LENGTH_SHORT).show();
						}
					});
				}
			}
		}).start();
	}
	
	
	@OnClick( R.id.tv_back)
	private void back(View v){
		justFinishCurrent();
	}
	
	@OnClick( R.id.add_friends)
	private void addFriends(View v){
		doActivity(R.string.AddFriendsActivity);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_new_contact:
			// The cast expects the clicked view's tag to hold the row position as an Integer.
			int position = (Integer) v.getTag();
			agree(position);
			break;
		default:
			break;
		}
	}
	
	public class NewFriendInfo{
		public long uid ;
		public String nickName;
		public String phoneNumber;
		public boolean isAdded;
	}

}
