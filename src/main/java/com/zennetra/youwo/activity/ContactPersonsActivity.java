/*
 * Shows a contact list for inviting people. onCreate sets up the toolbar and title, then initData
 * loads contacts through Tools.getContactList on the calling thread, binds them to a
 * ContactPersonAdapter and queues a result code on mHandler. The handler then hides the progress
 * panel and shows either the list or the empty tip, so the screen switches state only after
 * onCreate returns.
 */
package com.zennetra.youwo.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zennetra.youwo.R;
import com.zennetra.youwo.adapter.ContactPersonAdapter;
import com.zennetra.youwo.bean.PhoneBean;
import com.lorletec.ywtx.utils.T;
import com.zennetra.youwo.utils.Tools;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.ta.TAActivity;

import java.util.ArrayList;

/**
 * 
 * 邀请联系人
 * 
 */
@ContentView(R.layout.contact_persons_act)
public class ContactPersonsActivity extends TAActivity{
	
	/**
	 * Result codes read by mHandler's switch; any other value falls through and changes nothing.
	 */
	protected static final int GET_PHONE_NUMBERS_SUCCESS = 1;
	protected static final int GET_PHONE_NUMBERS_FAILED = 2;
	protected static final int NO_PHONE_NUMBER = 3;
	@ViewInject(R.id.lv_contact_friends)
	private ListView lvContactFriends;
	@ViewInject(R.id.tv_back)
	private TextView tv_back;
	@ViewInject(R.id.tv_top_title)
	private TextView mTitleTextView;
	@ViewInject(R.id.ll_progress)
	private LinearLayout ll_progress;
	@ViewInject(R.id.empty_tips)
	private TextView emptyTips;
	
	private ContactPersonAdapter mAdapter;
	/**
	 * The same list object is given to the adapter in initData and again to refreshData. The
	 * handler reads its size, so it must be assigned before any message is handled.
	 */
	private ArrayList<PhoneBean> mLocalContacts;
	
	/**
	 * The field initializer runs while the activity is constructed on the main thread, so this
	 * Handler uses the main looper and may touch views. Returning false lets the Handler's own
	 * handleMessage run afterwards.
	 */
	public Handler mHandler = new Handler(new Handler.Callback()
	{
		@Override
		public boolean handleMessage(Message msg)
		{
			switch (msg.what)
			{
			case GET_PHONE_NUMBERS_SUCCESS:
				// 获取联系人成功，刷新列表，隐藏加载框
				mAdapter.refreshData(mLocalContacts);
				ll_progress.setVisibility(View.GONE);
				lvContactFriends.setVisibility(View.VISIBLE);
				// A size of 0 hides the list again and shows emptyTips instead. initData sends
				// this code only when the size is above 0, so this branch matters only if the code
				// is sent from elsewhere.
				if(mLocalContacts.size()<=0){
					emptyTips.setVisibility(View.VISIBLE);
					lvContactFriends.setVisibility(View.GONE);
				}else{
					emptyTips.setVisibility(View.GONE);
					lvContactFriends.setVisibility(View.VISIBLE);
				}
				break;
			case GET_PHONE_NUMBERS_FAILED:
				ll_progress.setVisibility(View.GONE);
				lvContactFriends.setVisibility(View.VISIBLE);
				T.showLong(ContactPersonsActivity.this, "更新失败");
				break;
			case NO_PHONE_NUMBER:
				emptyTips.setVisibility(View.VISIBLE);
				lvContactFriends.setVisibility(View.GONE);
				ll_progress.setVisibility(View.GONE);
				T.showLong(ContactPersonsActivity.this, "没有联系人");
				break;
			}
			return false;
		}
	});
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		Toolbar toolbar = (Toolbar) findViewById(R.id.in_1);
		setSupportActionBar(toolbar);
		mTitleTextView.setText(R.string.communication_contact);
		initData();
	}
	
	/**
	 * 加载联系人列表
	 */
	private void initData()
	{
		// The progress panel stays up until the queued message is handled, which happens after
		// onCreate finishes.
		ll_progress.setVisibility(View.VISIBLE);
		lvContactFriends.setVisibility(View.GONE);
		// Runs synchronously, so onCreate waits for the whole load before the screen is first
		// drawn.
		mLocalContacts = Tools.getContactList();
		mAdapter = new ContactPersonAdapter(this, mLocalContacts);
		lvContactFriends.setAdapter(mAdapter);
		//发送加载结果消息
		if (mLocalContacts.size()>0)
			mHandler.sendEmptyMessage(GET_PHONE_NUMBERS_SUCCESS);
		else{
			mHandler.sendEmptyMessage(NO_PHONE_NUMBER);
		}
	}
	
	/**
	 * The top-left view just closes the screen; no result is set.
	 */
	@OnClick(R.id.tv_top_left)
	private void back(View v) {
		finish();
	}
	
}
