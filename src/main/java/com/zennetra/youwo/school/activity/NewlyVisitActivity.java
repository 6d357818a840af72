/*
 * Shows the users who recently visited. initData marks the visit_admin conversation as read and
 * binds an empty mDatas to the adapter, then loadNewlyVisitors asks GetNewlyVisitCommand for an
 * array of user ids. The handler's LOAD_GROUP_MEMEBERS_SUC case hides the progress view and either
 * shows the empty layout or passes the ids to loadMembersFromServer. That method splits the ids
 * into requests of up to counts (10). Each successful GetUserBaseInfoCommand response appends its
 * users to mDatas, and SHOW_LIST refreshes the adapter. Tapping a row opens that user's profile.
 */
package com.zennetra.youwo.school.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.zennetra.youwo.school.R;
import com.zennetra.youwo.school.adapter.NewlyVisitorAdapter;
import com.zennetra.youwo.school.application.MyApplication;
import com.zennetra.youwo.school.bean.GroupMemberBean;
import com.zennetra.youwo.school.bean.UserAccountReq;
import com.zennetra.youwo.school.bean.UserBaseInfo;
import com.zennetra.youwo.school.view.utils.UpdatePersonInfoUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.ta.TAActivity;
import com.ta.mvc.common.TAIResponseListener;
import com.ta.mvc.common.TARequest;
import com.ta.mvc.common.TAResponse;
import com.lorletec.ywtx.hx.chat.utils.Tools;

import java.util.ArrayList;
import java.util.List;

/**
 * 最新来访界面
 *
 */
@ContentView(R.layout.newly_visit_layout)
public class NewlyVisitActivity extends TAActivity implements AdapterView.OnItemClickListener{
	
	@ViewInject(R.id.lv_group_list)
	private ListView lv_group_list;
	
	@ViewInject(R.id.ll_progress)
	private LinearLayout ll_progress;
	
	@ViewInject(R.id.ll_no_new_visit)
	private LinearLayout ll_no_new_visit;
	
	private final int LOAD_GROUP_MEMEBERS_SUC = 1;
	private final int SHOW_LIST = 2;
	
	/**
	 * For LOAD_GROUP_MEMEBERS_SUC, a null obj means there are no visitors (or loading them failed)
	 * and shows the empty view; otherwise obj is the list of id strings to fetch.
	 */
	private Handler mHanler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case LOAD_GROUP_MEMEBERS_SUC:
				if(ll_progress.getVisibility() == View.VISIBLE){
					ll_progress.setVisibility(View.GONE);
				}
				Object temp = msg.obj;
				if(temp == null){
					ll_no_new_visit.setVisibility(View.VISIBLE);
				}else{
					lv_group_list.setVisibility(View.VISIBLE);
					List<String> mMembers = (List<String>)msg.obj;
					loadMembersFromServer(mMembers);
				}
				break;
			case SHOW_LIST:
				// loadData sends mDatas itself as obj, so this assignment keeps the same list the
				// adapter and onItemClick use.
				mDatas = (List<GroupMemberBean>)msg.obj;
				mAdapter.refreshData(mDatas);
				break;

			default:
				break;
			}		
		};
	};
	
	private NewlyVisitorAdapter mAdapter;
	private List<GroupMemberBean> mDatas;
	/**
	 * Index of the next page of ids to request; it advances only when a page produced at least one
	 * request.
	 */
	private int currentPage = 0;
	private int counts = 10;
	private int allPage = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initData();
		loadNewlyVisitors();
	}
	
	private void loadNewlyVisitors() {
		doCommand(R.string.GetNewlyVisitCommand, null, new TAIResponseListener() {
			
			@Override
			public void onStart() {
				
			}

			@Override
			public void onSuccess(TAResponse response) {
				long[] temps = (long[])response.getData();
				if(temps != null && temps.length > 0){
					List<String> visitors = new ArrayList<String>();
					for(int j = 0; j < temps.length; j++){
						// Ids become decimal strings here and are turned back into longs with
						// Tools.getLong in loadMembersFromServer.
						visitors.add("" + temps[j]);
					}
					if(visitors.size() > 0){
						Message msg = Message.obtain();
						msg.what = LOAD_GROUP_MEMEBERS_SUC;
						msg.obj = visitors;
						mHanler.sendMessage(msg);
					}
				}else{
					Message msg = Message.obtain();
					msg.what = LOAD_GROUP_MEMEBERS_SUC;
					mHanler.sendMessage(msg);
				}
			}

			@Override
			public void onRuning(TAResponse response) {
				
			}

			@Override
			public void onFinish() {
				
			}

			@Override
			public void onFailure(TAResponse response) {
				// A failed request is handled like an empty result: obj stays null, so the empty
				// layout is shown.
				mHanler.sendEmptyMessage(LOAD_GROUP_MEMEBERS_SUC);
			}
		},false,false);
	}

	private void loadMembersFromServer(List<String> members) {
		// Integer division plus one. 25 ids give 3 pages (0-9, 10-19, 20-24). 20 ids also give 3,
		// but the third page is empty, sends nothing and leaves currentPage unchanged.
		allPage = members.size() / counts + 1;
		for(int j = 0; j < allPage; j++){
			List<UserAccountReq> temps = new ArrayList<UserAccountReq>();
			// Walks the slice of the current page and stops at the end of the list.
			for(int i = currentPage * counts; i < counts * (currentPage + 1) ; i++){
				if(members.size() > i){
					// Ids that are not all digits are left out of the request.
					if(TextUtils.isDigitsOnly(members.get(i))){
						temps.add(new UserAccountReq(Tools.getLong(members.get(i)), false));
					}
				}else{
					break;
				}
			}
			if(temps.size() > 0){
				currentPage++;
				loadData(temps);
			}
		}
	}

	private void loadData(List<UserAccountReq> temps) {
		TARequest request = new TARequest();
		request.setData(temps);
		
		// Each page goes out as its own request, and each successful response adds its users to
		// mDatas independently.
		MyApplication.instance.doCommand(getString(R.string.GetUserBaseInfoCommand), request, new TAIResponseListener() {
			
			@Override
			public void onStart() {
				
			}

			@Override
			public void onSuccess(TAResponse response) {
				UserBaseInfo[] userResps = (UserBaseInfo[])response.getData();
				if(userResps != null && userResps.length > 0){
					List<GroupMemberBean> beans = new ArrayList<GroupMemberBean>();
					for(UserBaseInfo userInfo : userResps){
						// Null entries in the response array are skipped.
						if(userInfo != null){
							GroupMemberBean bean = new GroupMemberBean();
							bean.setNickname(new String(userInfo.nickName));
							bean.setUid(userInfo.uid);
							// The birthday is passed as its string form to the age parser and the
							// result is cast to int.
							bean.setAge((int)UpdatePersonInfoUtils.parseAgeFromServer("" + userInfo.get_birthday()));
							bean.setGender(userInfo.get_gender());
							beans.add(bean);
						}
					}
					mDatas.addAll(beans);
					Message msg = Message.obtain();
					msg.what = SHOW_LIST;
					msg.obj = mDatas;
					mHanler.sendMessage(msg);
				}
			}

			@Override
			public void onRuning(TAResponse response) {
				
			}

			@Override
			public void onFinish() {
				
			}

			// A failed page is ignored, so its users are simply missing from the list.
			@Override
			public void onFailure(TAResponse response) {
				
			}
		}, false, false);
	}

	private void initData() {
		// Opening this screen zeroes the unread count and marks every message of the visit_admin
		// conversation as read.
		EMConversation conversation = EMChatManager.getInstance().getConversation(getString(R.string.visit_admin));
		conversation.resetUnreadMsgCount();
		conversation.markAllMessagesAsRead();
		mDatas = new ArrayList<GroupMemberBean>();
		mAdapter = new NewlyVisitorAdapter(MyApplication.instance, 
				mDatas, R.layout.group_member_list_item);
		lv_group_list.setAdapter(mAdapter);
		lv_group_list.setOnItemClickListener(this);
	}
	
	@OnClick(R.id.ivDetailPicBack)
	public void BackLick(View ivew){
		back();
	}

	/**
	 * 跳转到个人信息界面
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Bundle bundle = new Bundle();
		// The position indexes mDatas, the same list given to the adapter.
		bundle.putLong("userId", mDatas.get(position).getUid());
		doActivity(R.string.PersonInfoActivity, bundle);
	}

}
