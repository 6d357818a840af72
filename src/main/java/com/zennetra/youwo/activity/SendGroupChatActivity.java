/*
 * Lets a logged-in user pick followers from a searchable, checkable list and shows each pick as a
 * head in a horizontal strip, then either returns the picks to the caller or opens a chat.
 * initData turns follower ids into two parallel structures: contactList, the User rows for the
 * list adapter, and checkedArray, the check flag for each id. mAddedMembers keeps the picks in the
 * order they were made and feeds the strip, the confirm label and confirm itself. When the intent
 * carries "members", those ids can't be toggled and confirm returns only the new ids; otherwise
 * one pick leads to a single chat, several picks create a private group in the background, and the
 * list header opens a picker for an existing group. A shared image taken from the launch intent is
 * passed to any ChatActivity this screen starts.
 */
package com.zennetra.youwo.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.easemob.chat.EMContactManager;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.exceptions.EaseMobException;
import com.zennetra.youwo.R;
import com.zennetra.youwo.adapter.MyContactAdapter;
import com.zennetra.youwo.adapter.SendGroupsAdapter;
import com.zennetra.youwo.school.application.MyApplication;
import com.zennetra.youwo.bean.GroupMemberBean;
import com.zennetra.youwo.im.activity.ChatActivity;
import com.zennetra.youwo.im.activity.GroupsActivity;
import com.zennetra.youwo.im.controller.YouWoHXSDKHelper;
import com.zennetra.youwo.im.domain.User;
import com.zennetra.youwo.manager.FollowerManager;
import com.zennetra.youwo.manager.UserInfoManager;
import com.zennetra.youwo.php.bean.UserInfo;
import com.lorletec.ywtx.hx.chat.utils.SizeUtils;
import com.lorletec.ywtx.hx.chat.myviews.MySidebar;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.ta.TAActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The ViewInject fields are filled from the layout named in ContentView by the annotation library,
 * and onCreate uses them directly.
 */
@ContentView(R.layout.activity_send_group)
public class SendGroupChatActivity extends TAActivity implements UserInfoManager.UpdataUserInfoCallBack {
    @ViewInject(R.id.group_sidebar)
    private MySidebar sidebar;
    @ViewInject(R.id.et_search)
    private EditText et_search;
    @ViewInject(R.id.group_member_list)
    private ListView listView;
    private boolean isSignleChecked;
    private PickContactAdapter adapter;
    /**
     * Holds one entry per follower, in the same order as contactList, with the id string and
     * whether it is checked; list clicks flip entries and strip clicks rebuild them from
     * mAddedMembers.
     */
    private GroupMemberBean[] checkedArray;
    private List<User> contactList;
    @ViewInject(R.id.tv_top_title)
    private TextView mTvTopTitle;
    @ViewInject(R.id.tv_top_right)
    private TextView mTvTopRight;
    /**
     * Comes from the "select" extra; when true, results go back only through setResult and no
     * ChatActivity is started from here.
     */
    private boolean isSelect;
    
    @ViewInject(R.id.group_member_grid)
    private GridView group_member_grid; 
    @ViewInject(R.id.horizontal_scroll_view)
    private HorizontalScrollView horizontal_scroll_view; 
    private SendGroupsAdapter mSendGroupAdapter;
    /**
     * Picked members in pick order; the strip, the confirm count and confirm's output all read
     * from it.
     */
    private List<GroupMemberBean> mAddedMembers;
    private SendGroupChatActivity mAct;
    /**
     * Width in dp of one head in the strip; dip2px converts it to pixels for the column width, the
     * grid width and the scroll offset.
     */
    private final int headViewWidth = 39;
    /**
     * Ids already in the target group, from the "members" extra; null means a new chat is being
     * started rather than members being added.
     */
    private ArrayList<Integer> mMembers;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        Toolbar toolbar = (Toolbar) findViewById(R.id.in_1);
        setSupportActionBar(toolbar);
        
        mTvTopTitle.setText(getString(R.string.pick_contacts));
        mTvTopRight.setVisibility(View.VISIBLE);
        mTvTopRight.setText(getString(R.string.confirm));
        
        isSelect = getIntent().getBooleanExtra("select", false);
        
        mAct = this;
        mMembers = getIntent().getIntegerArrayListExtra("members");
        Intent intent = getIntent();
        String action = intent.getAction();
        intent.getType();
        // The "shareImage" extra is read first; for ACTION_SEND it is replaced by EXTRA_STREAM, so
        // an image shared from another app takes precedence.
        shareImage = intent.getParcelableExtra("shareImage");
        if (Intent.ACTION_VIEW.equals(action))
          {
            
          }
        else if (Intent.ACTION_SEND.equals(action))
          {
              shareImage = intent.getParcelableExtra(Intent.EXTRA_STREAM);
          }

		// Without an IM login the user is sent to login and this screen closes; initData is
		// skipped, so no list is built and no update callback is registered.
		if (!YouWoHXSDKHelper.getInstance().isLogined()) {
			Intent loginIntent = new Intent(SendGroupChatActivity.this, LoginActivity.class);
		    startActivity(loginIntent);
		    onBackPressed();
		} else {
			initData();
			UserInfoManager.instance.addUpdateCallBack(this);
		}
        
    }
    
    @Override
    protected void onDestroy() {
    	super.onDestroy();
    	// Unregisters the callback added in onCreate so the manager stops calling into a destroyed
    	// activity.
    	UserInfoManager.instance.removeUpdateCallBack(this);
    }

    private void initData() {
        // 获取好友列表
    	mAddedMembers = new ArrayList<GroupMemberBean>();
        EMContactManager.getInstance().getBlackListUsernames();// 获取黑名单list
        // 获取好友username列表
        contactList = new ArrayList<User>();
        List<Integer> followerList = FollowerManager.instance.getMyFollowers();
        
        // checkedArray is sized to the follower count and filled in the same loop as contactList,
        // so index i refers to the same id in both.
        checkedArray = new GroupMemberBean[followerList.size()];
        for (int i = 0; i < followerList.size(); i++) {
        	UserInfo userInfo = UserInfoManager.instance.getUserInfoById(followerList.get(i),false);
        	User user = new User();
        	// The user name is the numeric id as a string; later code parses it back with
        	// Integer.parseInt.
        	user.setUserName(""+String.valueOf(followerList.get(i)));
        	// When no info is found, the User keeps only its id, with no nickname or icon, until
        	// onUserInfoUpdate fills them in.
        	if (userInfo != null)
        	{
        		user.setNickName(userInfo.nickname);
        		user.icon = userInfo.icon;
        		User.setUserHearder(user);
        	}
            contactList.add(user);
            
            GroupMemberBean per = new GroupMemberBean();
            per.isChecked = false;
            per.userName = (""+String.valueOf(followerList.get(i)));
            checkedArray[i] = per;
        }
        
        initAdapterData();
        sidebar.setListView(listView);
        
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            	// Each change passes the whole search text to the adapter, which does the
            	// filtering.
            	adapter.setSearchContent(s);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        
    }
    
    private Uri shareImage;
    /**
     * Request code for the group picker opened from the list header.
     */
    private static final int REQUESTCODE_SELECTGROUP = 0;
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful pick is handled; a cancelled picker leaves this screen open.
        if (resultCode == RESULT_OK) {
          switch (requestCode) {
            case REQUESTCODE_SELECTGROUP:
              // The picker's data, including its groupId, is passed unchanged to this activity's
              // caller.
              setResult(RESULT_OK, data);
              if (!isSelect)
              {
                  Intent intent = new Intent(SendGroupChatActivity.this, ChatActivity.class);
                  // 进入群聊
                  intent.putExtra("groupId", data.getStringExtra("groupId"));
                  intent.putExtra("shareImage",shareImage);
                  intent.putExtra("chatType", 1);
                  startActivity(intent);
              }
              onBackPressed();
              break;

            default:
              break;
          }
      }
    }
    
    private void initAdapterData()
    {
        // The list adapter wraps contactList directly, so changes to those User objects show on
        // the next notifyDataSetChanged.
        adapter = new PickContactAdapter(this, R.layout.row_contact_with_checkbox,
                contactList,null);
        
        // Header row that opens GroupsActivity in select mode; its result arrives in
        // onActivityResult under REQUESTCODE_SELECTGROUP.
        TextView selectMmbers = new TextView(this);
        selectMmbers.setPadding(SizeUtils.dip2px(SendGroupChatActivity.this, 15), SizeUtils.dip2px(SendGroupChatActivity.this, 15), 0, SizeUtils.dip2px(SendGroupChatActivity.this, 15));        
        selectMmbers.setText("选择一个群");
        selectMmbers.setBackgroundResource(R.drawable.mm_listitem);
        selectMmbers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	Intent intent = new Intent(SendGroupChatActivity.this, GroupsActivity.class);
            	intent.putExtra("select", true);
            	startActivityForResult(intent, REQUESTCODE_SELECTGROUP);
            }
        });

        // The header is added before setAdapter, which older ListView versions require when a
        // header is used.
        listView.addHeaderView(selectMmbers);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            // 勾选群成员
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            	// parent.getAdapter() is the header-wrapping adapter, so getItem maps the click
            	// position past the header row to the right User.
            	User user = (User) parent.getAdapter().getItem(position);
            	
	            String username = user.getUserName();
				// Ids already in the target group are locked; a click on them changes nothing.
				if(mMembers!=null && mMembers.contains(Integer.parseInt(username)))
					return;
                // The matching flag is flipped, and the member is added to or removed from
                // mAddedMembers to match, keeping both structures in step.
                for (int i = 0; i < checkedArray.length; i++) {
                    if (username.equals(checkedArray[i].userName))
                    {
                    	checkedArray[i].isChecked = !checkedArray[i].isChecked;
                    	
                    	if(checkedArray[i].isChecked)
							addGroupMembers(user);
						else
							deleteGroupMembers(user);
                    }
                }
                
                int size = mAddedMembers.size();
                refreshConfirmBtn(size);
                adapter.notifyDataSetChanged();
                
                // 超过7个头像时限制横向滚动区域宽度
                if (size > 7)
			   	{
			   		// With more than seven heads the scroll view is capped at seven head widths;
			   		// with 8 picks it stays 7 × dip2px(39) wide and the eighth head scrolls.
			   		// Otherwise it wraps the grid.
			   		ViewGroup.LayoutParams p=horizontal_scroll_view.getLayoutParams();
			   		p.width = SizeUtils.dip2px(mAct, headViewWidth)*7;
			   		horizontal_scroll_view.setLayoutParams(p);
				}
				else
				{
					ViewGroup.LayoutParams p=horizontal_scroll_view.getLayoutParams();
					p.width = ViewGroup.LayoutParams.WRAP_CONTENT;
					horizontal_scroll_view.setLayoutParams(p);
				}
                
                // The grid gets one column per pick, each one head wide, so with 3 picks it is 3 ×
                // dip2px(39) wide with 3 columns.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(SizeUtils.dip2px(mAct, headViewWidth)*mAddedMembers.size(), LinearLayout.LayoutParams.MATCH_PARENT);
                group_member_grid.setLayoutParams(params);
                group_member_grid.setColumnWidth(SizeUtils.dip2px(mAct, headViewWidth));

                group_member_grid.setNumColumns(size);
                mSendGroupAdapter.refreshData(mAddedMembers);
				// After each toggle the search box is cleared and the full contact list reloaded,
				// so the next search starts from every contact.
				if(et_search.getText()!=null && !et_search.getText().equals(""))
				{
					et_search.setText("");
					adapter.refreshData(contactList);
				}
            }
        });
        // The strip adapter starts empty and is filled by refreshData after each change to
        // mAddedMembers.
        mSendGroupAdapter = new SendGroupsAdapter(this,null,R.layout.send_groups_adapter_item);
        group_member_grid.setAdapter(mSendGroupAdapter);
        group_member_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The grid position is the index in mAddedMembers, because the strip is always
				// refreshed from that list.
				mAddedMembers.remove(position);

				// Every flag is recomputed from mAddedMembers instead of one being flipped, so the
				// list checkboxes match the strip again.
				for (int i = 0; i < checkedArray.length; i++) {                    	
                	int tempUid = Integer.parseInt(checkedArray[i].userName);
                	if(contains(mAddedMembers,tempUid))
                	{
                		checkedArray[i].isChecked = true;
                	}
                	else
                	{
                		checkedArray[i].isChecked = false;
                	}
                }
				
				int size = mAddedMembers.size();
                refreshConfirmBtn(size);
				
				adapter.notifyDataSetChanged();
				if (size > 7)
			   	{
			   		// Same seven-head cap as in the list click handler.
			   		ViewGroup.LayoutParams p=horizontal_scroll_view.getLayoutParams();
			   		p.width = SizeUtils.dip2px(mAct, headViewWidth)*7;
			   		horizontal_scroll_view.setLayoutParams(p);
				}
				else
				{
					ViewGroup.LayoutParams p=horizontal_scroll_view.getLayoutParams();
					p.width = ViewGroup.LayoutParams.WRAP_CONTENT;
					horizontal_scroll_view.setLayoutParams(p);
				}
				
				// The grid is resized to the new count; with no picks left its width becomes zero.
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(SizeUtils.dip2px(mAct, headViewWidth)*mAddedMembers.size(), LinearLayout.LayoutParams.MATCH_PARENT);
	            group_member_grid.setLayoutParams(params);
            group_member_grid.setColumnWidth(SizeUtils.dip2px(mAct, headViewWidth));

            group_member_grid.setNumColumns(size);
                mSendGroupAdapter.refreshData(mAddedMembers);
				
				adapter.notifyDataSetChanged();
			}
		});
        
        // After each layout change the view scrolls to count × head width, past the last head, so
        // the newest pick stays in view; smoothScrollTo clamps this to the scrollable range.
        horizontal_scroll_view.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
			@Override
			public void onLayoutChange(View v, int left, int top, int right,
					int bottom, int oldLeft, int oldTop, int oldRight,
					int oldBottom) {
				// 滚动到最后添加的成员
				horizontal_scroll_view.smoothScrollTo(SizeUtils.dip2px(mAct, headViewWidth)*group_member_grid.getCount(), 0);
			}
		});
    }
    
    /**
     * Appends the user only if that id isn't already present, so repeated adds don't duplicate
     * heads; the stored UserInfo comes from the one-argument lookup.
     */
    private void addGroupMembers(User user) {
		// 添加群成员

		int uid = Integer.parseInt(user.getUserName());
		// 过滤已存在的成员
		if (!contains(mAddedMembers, uid)) {
			GroupMemberBean groupItem = new GroupMemberBean();

			UserInfo userInfo = UserInfoManager.instance.getUserInfoById(uid);

			groupItem.userName = user.getUserName();
			groupItem.userInfo = userInfo;

			mAddedMembers.add(groupItem);
		}

	}
	
	/**
	 * getGroupItem returns null when the id is absent, and removing null leaves a list without
	 * null entries unchanged.
	 */
	private void deleteGroupMembers(User user) {
		long uid = Long.parseLong(user.getUserName());
		mAddedMembers.remove(getGroupItem(uid));
	}
    
    /**
     * Linear scan that parses each stored user name; an empty list returns false.
     */
    private boolean contains(List<GroupMemberBean> list, int id) {
		if (list.size() > 0) {
			for (GroupMemberBean user : list) {
				int tempUid = Integer.parseInt(user.userName);
				if (tempUid == id)
					return true;
			}
		}
		return false;
	}
    
    /**
     * Returns the first member whose parsed id equals id (the int is widened to long for the
     * comparison), or null.
     */
    private GroupMemberBean getGroupItem(long id) {
		for (GroupMemberBean user : mAddedMembers) {
			int tempUid = Integer.parseInt(user.userName);
			if (tempUid == id)
				return user;
		}
		return null;
	}
    
    /**
     * Collects checked ids that aren't already members; with mMembers null nothing is added, and
     * it is only called when mMembers is set.
     */
    private ArrayList<String> getToBeAddMembers2() {
        ArrayList<String> members = new ArrayList<String>();
        for (int i = 0, length = checkedArray.length; i < length; i++) {
        	if (checkedArray[i].isChecked) {
        		if(mMembers!=null && !mMembers.contains(Integer.parseInt(checkedArray[i].userName)))
        			members.add(checkedArray[i].userName);
        	}
        }
        return members;
    }
    
    /**
     * Does nothing with no picks. With mMembers set it returns the new ids as "toAdds"; otherwise
     * one pick opens or returns a single chat and two or more start NewGroupTask.
     */
    @OnClick(R.id.tv_top_right)
    public void confirm(View view) {
    	int size = mAddedMembers.size();

		if (size > 0) {
			if(mMembers!=null)
			{
				if(mAddedMembers.size()>0)
				{
					Intent intent = new Intent();  
			        intent.putExtra("toAdds", getToBeAddMembers2());
			        this.setResult(0, intent);
			        finish();
				}
			}
			else
			{
				Bundle b = new Bundle();
				if (mAddedMembers.size() == 0)
					b.putStringArrayList("choosenContacts", null);
				else {
					// Copies each pick's user name in pick order; this array is the member list
					// for a new group.
					String[] choosenContacts = new String[mAddedMembers.size()];
					int index = 0;
					for (GroupMemberBean groupUser : mAddedMembers) {
						choosenContacts[index] = groupUser.userName;
						index++;
					}
					
					// Exactly one pick means a one-to-one chat with that id instead of a group.
					if(choosenContacts.length == 1)
					{	
						int tempUid = Integer.parseInt(mAddedMembers.get(0).userName);
						
						// Unless the "forward" extra is true, any open ChatActivity instance is
						// finished first so the new chat replaces it.
						if(!getIntent().getBooleanExtra("forward", false)&&ChatActivity.activityInstance != null)
				            ChatActivity.activityInstance.finish();
						if(!isSelect)
						{
							Intent intent = new Intent(SendGroupChatActivity.this, ChatActivity.class);
			                // 进入单聊
			                intent.putExtra("chatUid", tempUid);
			                intent.putExtra("chatType", 0);
			                intent.putExtra("shareImage",shareImage);
			                startActivity(intent);
						}
						
		                // 别外进入单聊
		                Intent resultIntent = new Intent();
		                // The caller also gets chatUid and chatType 0 with RESULT_OK, whether or
		                // not a chat was started here.
		                resultIntent.putExtra("chatUid", tempUid);
		                resultIntent.putExtra("chatType", 0);
		                setResult(RESULT_OK, resultIntent);
		                onBackPressed();
					}
					else
						new NewGroupTask().execute(choosenContacts);
				}
			}
		}
    }
    
    /**
     * Creates a private group off the UI thread behind a progress dialog; navigation happens in
     * the dismiss callback, so on success it waits for the 2000 ms auto-dismiss.
     */
    private class NewGroupTask extends AsyncTask<String[], String, EMGroup> implements SweetAlertDialog.OnDialogDismissListener {
		private SweetAlertDialog newGroupDialog = null;
		/**
		 * Set only when creation succeeds and read when the dialog closes.
		 */
		private boolean isOk = false;
		private String groupIdNew = "";
		private String[] choosenContacts = null;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			newGroupDialog = new SweetAlertDialog(SendGroupChatActivity.this, SweetAlertDialog.PROGRESS_TYPE, this);
			newGroupDialog.setTitleText("正在发起群聊...");
			newGroupDialog.show();
		}

		@Override
		protected EMGroup doInBackground(String[]... params) {
			EMGroup testgroup = null;
			try {
				// The stored groupCount is incremented and saved before creation, so a failed
				// attempt still uses up a number; a stored 2 gives a name ending "(3)".
				int groupCount = MyApplication.instance.getCurrentConfig().getInt(R.string.groupCount, 0)+1;
				MyApplication.instance.getCurrentConfig().setInt(R.string.groupCount, groupCount);
				String s2 = "群聊"+"("+groupCount+")";
				// params[0] is the picked id array from confirm; an EaseMobException is printed
				// and null is returned, which onPostExecute shows as failure.
				testgroup = EMGroupManager.getInstance().createPrivateGroup(s2, "没有群的简介", params[0], true);
			} catch (EaseMobException e) {
				e.printStackTrace();
			}
			return testgroup;
		}

		@Override
		protected void onPostExecute(EMGroup result) {
			super.onPostExecute(result);
			// On success the group id is kept for navigation, and the dialog switches to success
			// and closes itself after 2000 ms.
			if (result != null) {
				groupIdNew = result.getGroupId();
				newGroupDialog.changeAlertType(SweetAlertDialog.SUCCESS_TYPE);
				newGroupDialog.setTitleText("新建群成功").dismissDelay(2000);
				isOk = true;
			} else {
				newGroupDialog.changeAlertType(SweetAlertDialog.ERROR_TYPE);
				newGroupDialog.setTitleText("新建群失败").dismissDelay(2000);
			}
		}

		@Override
		public void onDialogDismiss() {
			// If the dialog closes while creation is still running, cancel(true) interrupts the
			// task, and onPostExecute won't run for a cancelled task.
			if (!isCancelled())
				cancel(true);
			// Same navigation as the single-chat path, but with groupId and chatType 1.
			if (isOk) {
				if(!getIntent().getBooleanExtra("forward", false)&&ChatActivity.activityInstance != null)
			    	ChatActivity.activityInstance.finish();
				if(!isSelect)
				{
					Intent intent = new Intent(SendGroupChatActivity.this, ChatActivity.class);
		            // 进入群聊
		            intent.putExtra("groupId", groupIdNew);
		            intent.putExtra("shareImage",shareImage);
		            intent.putExtra("chatType",1);
		            startActivity(intent);
				}
	            
	            // 别外进入群聊
                Intent resultIntent = new Intent();
                resultIntent.putExtra("groupId", groupIdNew);
                resultIntent.putExtra("chatType", 1);
                setResult(RESULT_OK, resultIntent);
	            onBackPressed();
				// Reset so that a later dismiss can't navigate a second time.
				isOk = false;
			}
		}
	}
    
    @Override
    public void onResume() {
        super.onResume();
    }
    
    /**
     * Linear search of contactList by user name; returns the first match, or null if none.
     */
    public User getRightUser(String userName)
    {
        User user = null;
        for (int i = 0; i < contactList.size(); i++) {
            if(contactList.get(i).getUserName().equals(userName))
            {
                user = contactList.get(i);
                break;
            }
        }
        return user;

    }


    /**
     * Adds checkbox state on top of MyContactAdapter rows, reading it from checkedArray so
     * recycled views show the right state.
     */
    private class PickContactAdapter extends MyContactAdapter {

        public PickContactAdapter(Context context, int resource,
                List<User> objects, View baseLine) {
            super(context, resource, objects,null,baseLine);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View view = super.getView(position, convertView, parent);
           final User curUser = getItem(position);
            final CheckBox checkBox = (CheckBox) view.findViewById(R.id.checkbox);
            // 选择框checkbox
            if(mMembers!=null)
            {
            		// When adding to an existing group the box itself isn't tappable (row clicks
            		// toggle instead), and existing members get a separate drawable.
            		checkBox.setClickable(false);
            		if(mMembers.contains(Integer.parseInt(getItem(position).getUserName())))
            			checkBox.setButtonDrawable(R.drawable.youwo_send_group_aready_exist);
            		else
            			checkBox.setButtonDrawable(R.drawable.checkbox_bg_selector);
            	
            }
            if (checkBox != null) {
                // The listener is replaced before setChecked below, so a recycled view's old
                // listener doesn't write to another user's flag; restoring the state fires this
                // one with the same value.
                checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        String username = curUser.getUserName();
                        // 之前的checkbox状态变化之后也要保持
                        for (int i = 0; i < checkedArray.length; i++) {
                            // Every checkedArray entry with this user name takes the new state.
                            if (username.equals(checkedArray[i].userName)) {
                                // 选中了就保存为true，没选中则为false
                                checkedArray[i].isChecked = isChecked;
                            }
                        }
                        
                        // 只能单选（单聊时）
                        if (isSignleChecked && isChecked) {
                            // In single-check mode every other flag is cleared and the list is
                            // redrawn.
                            for (int i = 0; i < checkedArray.length; i++) {
                                if (i != position) {
                                    checkedArray[i].isChecked = false;
                                }
                            }
                            adapter.notifyDataSetChanged();
                        }
                    }
                });
                // 群聊操作，设置默认checkbox状态(getview前面是重新加载一遍)
                if (checkedArray != null && checkedArray.length > position) {
                	// The checked state is looked up by this row's user name rather than by
                	// position, matching how the click handlers update it.
                	String username = curUser.getUserName();
                	for (int i = 0; i < checkedArray.length; i++) 
                	{
                		if(username.equals(checkedArray[i].userName))
                		{
                			 // 根据数组的值来设置checkbox勾选状态
     	                     checkBox.setChecked(checkedArray[i].isChecked);     
                		}
  	            	}
                   
                }

            }
            return view;
        }

    }
    
    
    
    @OnClick(R.id.tv_top_left)
    public void BackClick(View view) {
       
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // Back only finishes; whatever was last passed to setResult is what the caller receives.
        finish();
    }
    
    /**
     * Adds the count to the label; 3 picks give the confirm string followed by "(3)", and zero
     * shows the plain string.
     */
    private void refreshConfirmBtn(int count)
    {
    	if(count == 0)
   		 mTvTopRight.setText(getString(R.string.confirm));
    	else
    		mTvTopRight.setText(getString(R.string.confirm)+"("+count+")");
    }

	/**
	 * Called by UserInfoManager when a user's info changes; copies the new nickname and icon into
	 * matching rows and redraws both the list and the strip. contactList is null until initData
	 * runs.
	 */
	@Override
	public void onUserInfoUpdate(int uid) {
		if(contactList!=null)
		{
			UserInfo userInfo = UserInfoManager.instance.getUserInfoById(uid,false);
			for(int i = 0;i<contactList.size();i++)
			{
				
				if(contactList.get(i).getUserName().equals(""+userInfo.uid))
				{
					contactList.get(i).setNickName(userInfo.nickname);
					contactList.get(i).icon = userInfo.icon;
					User.setUserHearder(contactList.get(i));
				}						
			}
			adapter.notifyDataSetChanged();
			mSendGroupAdapter.notifyDataSetChanged();
		}
	}

}
