/*
 * Shows a group's member list and lets the owner add, invite, remove or rename, and lets any
 * member clear the chat record. It works in one of two modes. If processData received a
 * "groupMembers" list, that list feeds the adapter along with its add and remove tiles. Otherwise
 * the group is fetched by id and only its members are shown in mData. SDK calls that block run on
 * new threads and post a message code to mHandler, which changes the lists and refreshes the
 * adapter on the main thread. The adapter and ClearRecordDialog send their clicks back through
 * onClick.
 */
package com.lorletec.ywtx.hx.chat.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.exceptions.EaseMobException;
import com.zennetra.youwo.school.R;
import com.zennetra.youwo.school.adapter.GroupMemberSettingAdapter;
import com.zennetra.youwo.school.application.MyApplication;
import com.zennetra.youwo.school.bean.UserInfo;
import com.zennetra.youwo.school.command.LoginCommand;
import com.zennetra.youwo.school.dialog.ClearRecordDialog;
import com.zennetra.youwo.school.manager.UserManager;
import com.zennetra.youwo.school.view.MyListView2;
import com.zennetra.youwo.school.view.RoundedImageView;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.ta.TAActivity;
import com.ta.mvc.common.TAIResponseListener;
import com.ta.mvc.common.TARequest;
import com.ta.mvc.common.TAResponse;
import com.lorletec.ywtx.hx.chat.utils.Tools;
import com.lorletec.ywtx.utils.T;

import java.util.ArrayList;

//群成员
@ContentView(R.layout.group_setting)
public class GroupSettingActivity2 extends TAActivity implements View.OnClickListener,UserManager.UpdateUserInfoCallBack {
	/**
	 * Only written in the CHANGE_GROUP_NAME_SUC handler case, and only when it is non-null.
	 */
	private TextView tv_group_name;
	@ViewInject(R.id.gridView) MyListView2 mGridView;
	private GroupMemberSettingAdapter mApdater = null;
	/**
	 * Adapter data in fetch mode, replaced with the group's members when LOAD_GROUP_DATA_SUC
	 * arrives.
	 */
	private ArrayList<String> mData = new ArrayList<String>();
	private String mGroupId = "";
	private EMGroup mGroup = null;
	/**
	 * Message codes for mHandler; each background path posts one so that list and view changes
	 * happen on the handler's thread.
	 */
	private final int LOAD_GROUP_DATA_SUC = 1;
	private final int LOAD_GROUP_MEMBER_DATA_SUC = 2;
	private final int ADD_MEMBER_SUC = 3;
	private final int SUBTRACT_MEMBER_SUC=4;
	private final int CAN_NOT_DELETE=20;
	private final int CHANGE_GROUP_NAME_SUC=6;
	private GroupSettingActivity2 mAct;
	@ViewInject(R.id.name)TextView name;
	@ViewInject(R.id.rl_nums)View rl_nums;@ViewInject(R.id.tv_nums)TextView tv_nums;
	/**
	 * Missing keys leave null in these fields, so mGroupId can become null here, which the check
	 * in onCreate guards against.
	 */
	@Override public void processData(TAResponse response) {
		super.processData(response);
		Bundle bundle = (Bundle)response.getData();
		if(bundle!=null){
			mGroupId = bundle.getString("groupId");
			allMembers = bundle.getStringArrayList("groupMembers");
			mGroup = bundle.getParcelable("group");
		}
	}
	
	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mAct = GroupSettingActivity2.this;
		name.setText("群成员");
		// The count row shows only in fetch mode, when no member list was passed in.
		if(allMembers==null){
			rl_nums.setVisibility(View.VISIBLE);
		}else{
			rl_nums.setVisibility(View.GONE);
		}
		if(allMembers==null)
			mApdater = new GroupMemberSettingAdapter(MyApplication.instance, mData,R.layout.four_listview_item_layout,this);
		else
			mApdater = new GroupMemberSettingAdapter(MyApplication.instance,allMembers,R.layout.four_listview_item_layout,this);
		mGridView.setAdapter(mApdater);
		// Fetches only when an id was given and no list was supplied; the user-info callback is
		// registered only on this path.
		if(mGroupId!=null&&!"".equals(mGroupId) && allMembers==null){
			TARequest request = new TARequest();
			request.setData(mGroupId);
			MyApplication.instance.doCommand(this.getString(R.string.GetGroupCommand),
			request, new TAIResponseListener() {
				
				// Hands the group to mHandler instead of touching mData here, so the list and
				// adapter change on the handler's thread.
				@Override public void onSuccess(TAResponse response) {
					EMGroup emGroup = (EMGroup)response.getData();
					if(emGroup!=null){
						Message msg = Message.obtain();
						msg.what = LOAD_GROUP_DATA_SUC;
						msg.obj = emGroup;
						mHandler.sendMessage(msg);
					}
				}
				@Override public void onStart() {
				}
				
				@Override public void onRuning(TAResponse response) {
					
				}
				
				@Override public void onFinish() {
				}
				
				@Override public void onFailure(TAResponse response) {
					
				}
			},false,false);
			UserManager.instance.addUpdateCallBack(this);
		}
	}
	@OnClick(R.id.backBtn)public void backClick(View v){
		back();
	}
	/**
	 * Created with no Looper argument during field setup, so it handles messages on the thread
	 * that built the activity.
	 */
	@SuppressLint("HandlerLeak") private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case LOAD_GROUP_DATA_SUC:
				mGroup = (EMGroup) msg.obj;
				mData.clear();
				mData.addAll(mGroup.getMembers());
				mApdater.refreshData();
				break;
			case LOAD_GROUP_MEMBER_DATA_SUC:
				mApdater.refreshVisibleItem(mGridView);
				break;
			case ADD_MEMBER_SUC:
				for (String temp:(String[]) msg.obj) {
					// Inserts each new id before the last two entries, the add and remove tiles,
					// e.g. [a, b, 添加, 减少] with x gives [a, b, x, 添加, 减少].
					allMembers.add(allMembers.size()-2, temp);
				}
				mApdater.refreshData();
				break;
			case SUBTRACT_MEMBER_SUC:
				// Removes by value, so the first entry equal to the removed id goes.
				allMembers.remove(msg.obj);
				mApdater.refreshData();
				break;
			case CHANGE_GROUP_NAME_SUC:
				String groupName = (String) msg.obj;
				if(tv_group_name!=null)
					tv_group_name.setText(groupName);
				break;
			case CAN_NOT_DELETE:
				T.showShort(MyApplication.instance, "亲,不能再删了");
			break;
			default:
				break;
			}
		}
	};
	public void noTroubleClick(CompoundButton v ,boolean isChecked){
	}
	@Override protected void onActivityResult(int requestCode, int resultCode,Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 100 matches the startActivityForResult call in memberClick; "toAdds" carries the picked
		// UserInfo list.
		if (requestCode == 100 && data!=null) {// 返回成员列表
			ArrayList<UserInfo> temps = (ArrayList<UserInfo>) data.getSerializableExtra("toAdds");
			addMemberToGroup(temps);
		}
		
	}
	//添加成员
	private void addMemberToGroup(final ArrayList<UserInfo> temps) {
		// The uid is turned into a string to compare with the owner id. The owner adds users
		// directly and the list is updated, while others only send an invite and no message is
		// posted, so the list stays as it is.
		if((LoginCommand.userDetailBean.getUid()+"").equals(mGroup.getOwner())){//是否是群主
			new Thread(new Runnable() {
				@Override public void run() {
					try {
						String[] temps2 = new String[temps.size()];
						for (int i=0; i<temps.size(); i++) {
							temps2[i] = temps.get(i).getUid()+"";
							
						}
						// This call blocks, which is why it runs on its own thread; on failure the
						// stack trace is printed and nothing is posted.
						EMGroupManager.getInstance().addUsersToGroup(mGroupId, temps2);
						Message msg = Message.obtain();
						msg.what = ADD_MEMBER_SUC;
						msg.obj = temps2;
						mHandler.sendMessage(msg);
					} catch (EaseMobException e) {
						e.printStackTrace();
					}
				}
			}).start();
		}else{
			//邀请成员
			new Thread(new Runnable() {
				@Override public void run() {
					try {
						String[] temps2 = new String[temps.size()];
						for (int i=0; i<temps.size(); i++) {
							temps2[i] = temps.get(i).getUid()+"";
						}
						EMGroupManager.getInstance().inviteUser(mGroupId, temps2,"");
					} catch (EaseMobException e) {
						e.printStackTrace();
					}
				}
			}).start();
		}
		
	}
   //清空群记录
	public void clearRecordClick(View v) {
		// The flag tells onClick's btn_yes case to clear the conversation instead of renaming.
		isEditGroupName=false;
		deleteDialog = new ClearRecordDialog(this, this,isEditGroupName);
		deleteDialog.show();

	}
	//编辑群名称
	public void groupNameClick(View v){
		// Only the owner gets the rename dialog; the same dialog class and the btn_yes handler are
		// shared with clearing, told apart by isEditGroupName.
		if(mGroup!=null&&(LoginCommand.userDetailBean.getUid()+"").equals(mGroup.getOwner())){//是否是群主
			isEditGroupName=true;
			deleteDialog = new ClearRecordDialog(this, this,isEditGroupName);
        	deleteDialog.show();
		}
        
	}
	private void sendMsgBroadCast() {
		Intent intent = new Intent("com.youwo.send.hx.msg");
		sendBroadcast(intent);
	}     
	private ClearRecordDialog deleteDialog=null;
	private boolean isEditGroupName=false;
	/**
	 * Handles taps on member tiles, whose tag is the list position, and on the dialog's yes and no
	 * buttons.
	 */
	@Override public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_group_member:
			if(v instanceof View){
				RoundedImageView riv=(RoundedImageView) v.findViewById(R.id.iv_group_member);
				riv.reset();
				memberClick((Integer)v.getTag());
			}
			break;
		case R.id.ll_group_member1:
			if(v instanceof View){
				RoundedImageView riv=(RoundedImageView) v.findViewById(R.id.iv_group_member1);
				riv.reset();
				memberClick((Integer)v.getTag());
			}
			break;
		case R.id.ll_group_member2:
			if(v instanceof View){
				RoundedImageView riv=(RoundedImageView) v.findViewById(R.id.iv_group_member2);
				riv.reset();
				memberClick((Integer)v.getTag());
			}
			break;
		case R.id.ll_group_member3:
			if(v instanceof View){
				RoundedImageView riv=(RoundedImageView) v.findViewById(R.id.iv_group_member3);
				riv.reset();
				memberClick((Integer)v.getTag());
			}
			break;
		case R.id.btn_yes:
			if(isEditGroupName){
				final String groupName=deleteDialog.getInputGroupName();
				// Emptiness is checked on the trimmed text, but the untrimmed name is sent.
				if(!TextUtils.isEmpty(groupName.trim())){
					new Thread(new Runnable() {
						@Override public void run() {
							try {
								EMGroupManager.getInstance().changeGroupName(mGroupId, groupName);
							    Message msg=Message.obtain();
							    msg.what=CHANGE_GROUP_NAME_SUC;
							    msg.obj=groupName;
								mHandler.sendMessage(msg);
							} catch (EaseMobException e) {
								e.printStackTrace();
							}
						}
					}).start();
				}else{
					T.showShort(MyApplication.instance, "请输入新的群名称");
				}
				
			}else{
				EMChatManager.getInstance().clearConversation(mGroupId);
				sendMsgBroadCast();
			}
			
			// Dismisses in every yes case, including when an empty name only shows the toast.
			deleteDialog.dismiss();
			break;
		case R.id.btn_no:
			deleteDialog.dismiss();
			break;

		default:
			break;
		}
	}
	/**
	 * In edit mode a tap on either tile leaves edit mode, a tap on the owner is refused, and a tap
	 * on anyone else removes them. Outside edit mode the tiles add or start editing, and a member
	 * opens a profile.
	 */
	private void memberClick(final int i) {
		if(allMembers==null){
			Bundle bundle=new Bundle();
			bundle.putStringArrayList("groupMembers", allMemberTemps);
			doActivity(R.string.GroupSettingActivity,bundle);
		}else{
			if(mApdater.ismIsEdit()){
				if (allMembers.get(i).equals("减少")) {//点击的是减少
					mApdater.setEditMode(false,mGroup.getOwner());
				    mApdater.refreshData();
				} else if (allMembers.get(i).equals("添加")) {//点击的是增加
					mApdater.setEditMode(false,mGroup.getOwner());
					mApdater.refreshData();
				} else if (mGroup.getOwner().equals((String) allMembers.get(i)+"")) {//点击的是群主
					T.showShort(MyApplication.instance, "不能删除群主");
				} else{
					//减人
					final ArrayList<String> members = new ArrayList<String>(allMembers);
					new Thread(new Runnable() {
						@Override public void run() {
							try {
								// Size 4 means two real members plus the two tiles, e.g. [owner,
								// x, 添加, 减少], so removal is refused at that point.
								if(members.size()==4){
									mHandler.sendEmptyMessage(CAN_NOT_DELETE);
								}else{
									EMGroupManager.getInstance().removeUserFromGroup(mGroupId, members.get(i)+"");
									Message msg=Message.obtain();
									msg.what=SUBTRACT_MEMBER_SUC;
									// remove(i) returns the removed id, which SUBTRACT_MEMBER_SUC
									// then removes from allMembers by value.
									msg.obj=members.remove(i);
									mHandler.sendMessage(msg);
									String groupName="";
									// Rebuilds the group name from the remaining members'
									// nicknames, skipping the two trailing tiles and users with no
									// UserInfo; this loop's i is a new local, not the tapped
									// position. Example: "A", "B" gives "A、B、", which becomes
									// "A、B".
									for(int i=0;i<members.size()-2;i++){
										UserInfo info=UserManager.instance.getUserInfoById(Tools.getLong(members.get(i)), false);
										if(info!=null){
											groupName+=(info.getNickname()+"、");
										}
									}
									// Cuts at 45 characters, which may split a nickname before the
									// trailing separator is stripped.
									if(groupName.length()>45){
										groupName=groupName.substring(0, 45);
									}
									if(groupName.endsWith("、")){
										groupName=groupName.substring(0,groupName.length()-1);
									}
									// A rename failure is caught here so that the refresh
									// broadcast below is still sent.
									try {
										EMGroupManager.getInstance().changeGroupName(mGroupId, groupName);
									} catch (EaseMobException e) {
										e.printStackTrace();
									}
									mAct.sendBroadcast(new Intent("com.you.refresh.group.members"));
								}
							} catch (EaseMobException e) {
								e.printStackTrace();
							}
						}
					}).start();
				}
			}else{
				// The picker gets the current id list, and its result returns through
				// onActivityResult with request 100.
				if (allMembers.get(i).equals("添加")) {//点击的是增加
					Intent intent=new Intent(this,SendGroupChatActivity.class);
					intent.putStringArrayListExtra("members", getGroupMemberList());
					startActivityForResult(intent,100);
				} else if (allMembers.get(i).equals("减少")) {//点击的是减少
					mApdater.setEditMode(true,mGroup.getOwner());
				    mApdater.refreshData();
				
				}
				else{
					Bundle bundle = new Bundle();
					// Any other entry is a member id, parsed to a long for the profile screen.
					bundle.putLong("userId",Tools.getLong(allMembers.get(i)));//点击的是成员
					doActivity(R.string.PersonInfoActivity,bundle);
				}
			}
		}
	}
	/**
	 * Null selects fetch mode; otherwise it is the supplied list, shared with the adapter and
	 * changed only in mHandler.
	 */
	private ArrayList<String> allMembers=null;
	private ArrayList<String> allMemberTemps=null;
	/**
	 * Passed to the adapter's setLoadImage on every user-info update.
	 */
	private boolean canReresh=true;
	/**
	 * Returns the live list, tiles included, not a copy.
	 */
	private ArrayList<String> getGroupMemberList() {
        return allMembers;
	}
	@Override protected void onDestroy() {
		super.onDestroy();
		UserManager.instance.removeCallBack(this);
	}
	/**
	 * Posts LOAD_GROUP_MEMBER_DATA_SUC; that case only refreshes the visible rows and does not
	 * read the uid in msg.obj.
	 */
	@Override public void onUserInfoUpdate(long uid) {
		mApdater.setLoadImage(canReresh);
		Message msg = Message.obtain();
		msg.what = LOAD_GROUP_MEMBER_DATA_SUC;
		msg.obj = uid+"";
		mHandler.sendMessage(msg);
	}
	
	@Override public void onGetUserInfoError(long uid) {
		
	}
}
