/*
 * Shows a group chat's members in a grid, followed by a delete tile (only for the group owner) and
 * an add tile. onCreate first fills the grid from the chat SDK's local copy of the group, then
 * getGroupMembersFromServer fetches it again on a worker thread and rebuilds the list on the main
 * thread. Worker threads that add, remove or invite members report back by sending message codes
 * to mHandler, which shows a toast or refreshes the adapter. The activity registers with
 * UserInfoManager, so a changed profile replaces that member's entry; it unregisters in onDestroy.
 */
package com.zennetra.youwo.activity;

import com.zennetra.youwo.school.activity.PersonInfoActivity;
import com.lorletec.ywtx.hx.chat.ui.SendGroupChatActivity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.exceptions.EaseMobException;
import com.zennetra.youwo.R;
import com.zennetra.youwo.adapter.GroupMemberSettingAdapter;
import com.zennetra.youwo.school.application.MyApplication;
import com.zennetra.youwo.bean.GroupMemberBean;
import com.lorletec.ywtx.hx.chat.ui.YouWoChatActivity;
import com.zennetra.youwo.manager.UserInfoManager;
import com.zennetra.youwo.php.bean.UserInfo;
import com.lorletec.ywtx.utils.T;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.ta.TAActivity;

import java.util.ArrayList;
import java.util.List;

@ContentView(R.layout.all_members_layout)
public class AllGroupMemebersActivity extends TAActivity implements AdapterView.OnItemClickListener, View.OnClickListener, UserInfoManager.UpdataUserInfoCallBack {

	@ViewInject(R.id.gridView)
	private GridView mGridView;
	@ViewInject(R.id.tv_top_title)
	private TextView mTvTopTitle;
	@ViewInject(R.id.tv_top_left)
	private TextView mTvTopLeft;
	private GroupMemberSettingAdapter mApdater = null;
	private List<GroupMemberBean> mData = null;
	/**
	 * The same two tile objects are kept for the activity's lifetime and re-appended after each
	 * rebuild of mData.
	 */
	private GroupMemberBean addBean = new GroupMemberBean();
	private GroupMemberBean deleteBean = new GroupMemberBean();
	/**
	 * Message codes that mHandler turns into toasts, refreshes or closing the screen.
	 */
	protected static final int INVITE = 1;
	private final int REFRESH = 3;
	private final int CAN_NOT_DELETE = 20;
	private final int EXIT_AND_DELETE_GROUP_SUC=5;
	private final int EXIT_GROUP_SUC=7;
	private String mGroupId = "";
	private EMGroup mGroup;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Toolbar youwo_toolbar = (Toolbar) findViewById(R.id.in_1);
		setSupportActionBar(youwo_toolbar);
		mTvTopTitle.setText(getString(R.string.group_members));
		addBean.type = GroupMemberBean.ADD;
		deleteBean.type = GroupMemberBean.REDUCE;
		
		mData = new ArrayList<GroupMemberBean>();
		mApdater = new GroupMemberSettingAdapter(MyApplication.instance, mData,
				R.layout.group_setting_member);
		mGridView.setAdapter(mApdater);
		mGridView.setOnItemClickListener(this);

		mGroupId = getIntent().getStringExtra("groupId");
		// Reads the locally stored group, so members show before the server reply arrives.
		mGroup=EMGroupManager.getInstance().getGroup(mGroupId);
		// addGroupMembers has just cleared mData, so the tiles go on after the members: the delete
		// tile first, then the add tile.
		addGroupMembers();
		// The owner is a string, so the uid is joined to an empty string before comparing; for
		// example, uid 42 becomes "42".
		if((""+UserInfoManager.instance.getMyUserInfo().uid).equals(mGroup.getOwner())){//说明是群主，可以删除
			if(mData.contains(deleteBean)){
				mData.remove(deleteBean);
				mData.add(deleteBean);
			}else{
				mData.add(deleteBean);
			}
		}

		if (mData.contains(addBean)) {
			mData.remove(addBean);
			mData.add(addBean);
		} else {
			mData.add(addBean);
		}
		mApdater.refreshData(mData);
		UserInfoManager.instance.addUpdateCallBack(this);
		getGroupMembersFromServer();
	}

	
	/**
	 * Fetches the group from the server on a new thread, then swaps mGroup and rebuilds mData on
	 * the main thread, because mData backs the adapter. The rebuild keeps onCreate's order:
	 * members, then the delete tile if the current user owns the group, then the add tile. If the
	 * fetch fails, only the stack trace is printed and the cached list stays on screen.
	 */
	private void getGroupMembersFromServer() {
		new Thread(new Runnable() {			
			@Override
			public void run() {
				try {
					final EMGroup emGroup = EMGroupManager.getInstance().getGroupFromServer(mGroupId	);
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							mGroup=emGroup;
							addGroupMembers();
							if((""+UserInfoManager.instance.getMyUserInfo().uid).equals(mGroup.getOwner())){
								mData.add(deleteBean);
							}
							mData.add(addBean);
							mApdater.notifyDataSetChanged();
						}
					});
					
				} catch (EaseMobException e) {
					e.printStackTrace();
				}
				
			}
		}).start();
		
	}


	/**
	 * Clears mData and adds one entry per member id that is non-empty and all digits; other ids
	 * are skipped. When UserInfoManager has no cached profile, a minimal UserInfo is built from
	 * the id, so id "1007" shows as nickname "1007".
	 */
	private void addGroupMembers() {
		mData.clear();
		List<String> result=mGroup.getMembers();
		for (int i = 0; i < result.size(); i++) {
			if(!TextUtils.isEmpty(result.get(i))&&TextUtils.isDigitsOnly(result.get(i))){
				GroupMemberBean groupMemberBean=new GroupMemberBean();
				groupMemberBean.userInfo=UserInfoManager.instance.getUserInfoById(Integer.parseInt(result.get(i)),false);
				if(groupMemberBean.userInfo==null){
					groupMemberBean.userInfo=new UserInfo();
					groupMemberBean.userInfo.uid=Integer.parseInt(result.get(i));
					groupMemberBean.userInfo.nickname=result.get(i);
				}
				mData.add(groupMemberBean);
			}

		}
	}



	/**
	 * Created on the main thread, so work posted or sent here from worker threads runs there.
	 * Leaving a group closes both this screen and any open chat screen. Returning false lets the
	 * Handler's own handleMessage run too, and that method is not overridden here.
	 */
	private Handler mHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case INVITE:
				T.showShort(MyApplication.instance, "已经发出邀请");
				break;
			case REFRESH:
				mApdater.notifyDataSetChanged();
				break;
			case CAN_NOT_DELETE:
				T.showShort(MyApplication.instance, "亲,不能再删了");
				break;
			case EXIT_AND_DELETE_GROUP_SUC:
				T.showShort(MyApplication.instance, "删除并退出群聊成功");
				if(YouWoChatActivity.activityInstance != null) {
					YouWoChatActivity.activityInstance.finish();
				}
				finish();
				break;
			case EXIT_GROUP_SUC:
				T.showShort(MyApplication.instance, "退出群聊成功");
				if(YouWoChatActivity.activityInstance != null) {
					YouWoChatActivity.activityInstance.finish();
				}
				finish();
				break;
			default:
				break;
			}
			return false;
		}
	});

	@Override
	public void onUserInfoUpdate(int uid) {
		if(mData!=null){
			for (int i = 0; i < mData.size(); i++) {
				if(mData.get(i).userInfo.uid==uid){
					mData.get(i).userInfo=UserInfoManager.instance.getUserInfoById(uid, false);
					mHandler.sendEmptyMessage(REFRESH);
					return;
				}
			}

		}

	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, final int position,
			long id) {
		// In edit mode, tapping a tile leaves edit mode; tapping a member removes them from the
		// group, unless that member is the owner.
		if (mApdater.ismIsEdit()) {
			if (mData.get(position).type != GroupMemberBean.PEOPLE) {
				mApdater.setEditMode(false,mGroup.getOwner());
				mApdater.refreshData();
			} else {
				if(mGroup.getOwner().equals(""+mData.get(position).userInfo.uid)){
					T.showShort(MyApplication.instance, "不能删除群主");
					return;
				}
				new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							// The size counts the two trailing tiles, so 5 entries means 3 members
							// plus the delete and add tiles.
							if (mData.size() == 5) {// 只剩三人时不允许再删除
								mHandler.sendEmptyMessage(CAN_NOT_DELETE);
							} else {
								// Once the server has removed the member, the entry is dropped
								// from mData and the group is renamed from the nicknames that
								// remain.
								EMGroupManager
										.getInstance()
										.removeUserFromGroup(
												mGroupId,
												""+mData.get(position).userInfo.uid);
								mData.remove(position);
								String groupName = "";
								//mData.size()-2 是因为末尾还有删除和添加两个按钮
								for (int i = 0; i < mData.size()-2; i++) {//成员名字拼成群名字
									groupName += mData.get(i).userInfo.nickname ;
									groupName+=("、");
								}
								// The name is capped at 45 characters, then one trailing separator
								// is stripped; for example, members A and B build "A、B、", which
								// becomes "A、B".
								if (groupName.length() > 45) {
									groupName = groupName.substring(0, 45);
								}
								if(groupName.endsWith("、")){
									groupName = groupName.substring(0, groupName.length() - 1);
								}
								
								EMGroupManager.getInstance().changeGroupName(mGroupId, groupName);//适当修改群名字
								mHandler.sendEmptyMessage(REFRESH);
							}
						} catch (EaseMobException e) {
							e.printStackTrace();
						}
					}
				}).start();
			}
		} else {// 非编辑模式
			// Outside edit mode, the add tile opens the picker with the current member uids and
			// expects request code 100. The delete tile switches to edit mode, and a member tile
			// opens that person's profile.
			if (((GroupMemberBean) mApdater.getItem(position)).type == GroupMemberBean.ADD) {// 添加按钮
				Intent intent = new Intent(this, SendGroupChatActivity.class);
				intent.putExtra("members", getGroupMemberList());
				startActivityForResult(intent, 100);
			} else if (((GroupMemberBean) mApdater.getItem(position)).type == GroupMemberBean.REDUCE) {// 编辑按钮
				mApdater.setEditMode(true,mGroup.getOwner());
				mApdater.refreshData();
			} else {// 单个人点击
				Intent intent = new Intent(this, PersonInfoActivity.class);
				intent.putExtra("showUID",
						((GroupMemberBean) mApdater.getItem(position)).userInfo.uid);
				startActivity(intent);
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the picker started with code 100 is handled; its "toAdds" extra holds the chosen
		// uids as strings.
		if (requestCode == 100 && data != null) {// 确认添加好友
			final ArrayList<String> temps = (ArrayList<String>) data
					.getSerializableExtra("toAdds");
			addMemberToGroup(temps);
		}
	}

	/**
	 * The owner adds the chosen users directly and shows them at once. Anyone else can only send
	 * invitations, and success shows the INVITE toast.
	 */
	private void addMemberToGroup(final ArrayList<String> temps) {
		if((""+UserInfoManager.instance.getMyUserInfo().uid).equals(mGroup.getOwner())){
			new Thread(new Runnable() {
				@Override
				public void run() {//向群里添加人
					try {
						EMGroupManager.getInstance().addUsersToGroup(mGroupId, temps.toArray(new String[temps.size()]));
						for (String temp : temps) {
							GroupMemberBean tempG = new GroupMemberBean();
							tempG.userInfo = UserInfoManager.instance.getUserInfoById(Integer.parseInt(temp),false);
							if(tempG.userInfo==null){
								tempG.userInfo=new UserInfo();
								tempG.userInfo.uid=Integer.parseInt(temp);
								tempG.userInfo.nickname=temp;
							}
							// Inserting at size()-2 keeps the delete and add tiles last; with 4
							// members plus 2 tiles, the new entry goes at index 4.
							mData.add(mData.size()-2,tempG);
						}
						mHandler.sendEmptyMessage(REFRESH);
					} catch (EaseMobException e) {
						e.printStackTrace();
					}
				}
			}).start();
		}else{//邀请人
			if (temps == null || temps.size() == 0) {
				return;
			}

			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						EMGroupManager.getInstance().inviteUser(mGroupId, temps.toArray(new String[temps.size()]), "");
						mHandler.sendEmptyMessage(INVITE);
					} catch (EaseMobException e) {
						e.printStackTrace();
					}
				}
			}).start();

		}

	}
	
	
	/**
	 * Collects the uid of each entry that UserInfoManager.ifExist accepts, to be sent to the
	 * picker as "members".
	 */
	private ArrayList<Integer> getGroupMemberList() {
		ArrayList<Integer> results = new ArrayList<Integer>();
		for (GroupMemberBean gmb : mData) {
			if(UserInfoManager.ifExist(gmb.userInfo)){
				results.add	(gmb.userInfo.uid);
			}
		}
		return results;

	}

	@OnClick(R.id.tv_top_left)
	public void backClick(View v) {
		onBackPressed();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops the callback registered in onCreate, so UserInfoManager stops calling into this
		// finished activity.
		UserInfoManager.instance.removeUpdateCallBack(this);
	}

}
