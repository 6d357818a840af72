/*
 * Lets the user pick contacts from a searchable checkbox list, then forwards a message to one of
 * them, returns new members to the calling screen, or creates a private group. Contacts come from
 * the application's cache or, when it is empty, are fetched page by page through a command, and
 * mHandler merges each page on its own thread. initGroupMemebers rebuilds contactList and the
 * parallel checkedArray, which the row clicks, the checkbox listeners and the grid of picked
 * avatars all read and write together with mAddedMembers. The confirm click reads the mode fields
 * set in processData, and NewGroupTask creates the group in the background, stores its members
 * locally, notifies the socket server and opens the chat once its dialog closes.
 */
package com.lorletec.ywtx.hx.chat.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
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

import com.easemob.chat.EMContactManager;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.exceptions.EaseMobException;
import com.zennetra.youwo.school.R;
import com.zennetra.youwo.school.application.MyApplication;
import com.zennetra.youwo.school.bean.GroupMemberBean;
import com.zennetra.youwo.school.bean.UserAccountReq;
import com.zennetra.youwo.school.bean.UserBaseInfo;
import com.zennetra.youwo.school.bean.UserInfo;
import com.zennetra.youwo.school.command.LoginCommand;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.ta.TAActivity;
import com.ta.mvc.common.TAIResponseListener;
import com.ta.mvc.common.TARequest;
import com.ta.mvc.common.TAResponse;
import com.lorletec.ywtx.hx.chat.adapter.MyContactAdapter;
import com.lorletec.ywtx.hx.chat.adapter.SendGroupsAdapter;
import com.lorletec.ywtx.hx.chat.db.GroupTempDao;
import com.lorletec.ywtx.hx.chat.entity.GroupTemp;
import com.lorletec.ywtx.hx.chat.entity.User;
import com.lorletec.ywtx.hx.chat.myviews.MySidebar;
import com.lorletec.ywtx.hx.chat.myviews.WDProgressDialog;
import com.lorletec.ywtx.hx.chat.utils.SizeUtils;
import com.lorletec.ywtx.hx.chat.utils.Tools;

import domian.ClientJoinGroupReq;
import domian.ClientJoinGroupResp;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

import procotol.BaseData;

import socket.NetEngine;

/**
 * The layout is bound through this annotation, and each ViewInject field below is filled from the
 * same layout by the xutils injection.
 */
@ContentView(R.layout.activity_send_group)
public class SendGroupChatActivity extends TAActivity
{
	private GroupTempDao groupTempDao;

	@ViewInject(R.id.et_search)
	private EditText et_search;

	@ViewInject(R.id.list)
	private ListView listView;

	@ViewInject(R.id.tv_temp_title)
	private TextView tv_temp_title;

	@ViewInject(R.id.group_sidebar)
	private MySidebar sidebar;

	@ViewInject(R.id.viewBase)
	private View viewBase;

	@ViewInject(R.id.horizontal_scroll_view)
	private HorizontalScrollView horizontal_scroll_view;

	@ViewInject(R.id.group_member_grid)
	private GridView group_member_grid;

	private SendGroupsAdapter mSendGroupAdapter;

	@ViewInject(R.id.tv_new_contact)
	private TextView tv_new_contact;

	private List<User> contactList;

	private PickContactAdapter adapter;

	/**
	 * checkedArray[i] describes contactList.get(i); the getForward* methods read both by the same
	 * index, so both must be rebuilt together.
	 */
	private GroupMemberBean[] checkedArray;// 选中状态,必须是数组，要和list的下标一一对应

	/**
	 * Picks in the order they were made; the avatar grid shows this list, so a grid position is
	 * also an index here.
	 */
	private List<GroupMemberBean> mAddedMembers;// 添加的成员

	/**
	 * Stays null unless processData runs its add branch; rows whose username is listed here ignore
	 * row clicks and show the already-member icon.
	 */
	private ArrayList<String> mMembers;// 已经存在的成员的uid

	/**
	 * Width in dp of one avatar cell, converted with SizeUtils.dip2px wherever the grid or scroll
	 * view is sized.
	 */
	private final int headViewWidth = 39;

	/**
	 * Set only in forward mode; the checkbox listener then clears every other pick.
	 */
	private boolean isSignleChecked;// 是否只能单选

	public final String TAG = "----->>>>>SendGroupChatActivity";

	private String messageId = "";

	/**
	 * Gathers users from every page response; duplicates are removed by removeAgain before
	 * display.
	 */
	private List<User> mUserDatas = new ArrayList<User>();

	private ProgressDialog pd = null;

	/**
	 * Counts reload retries in checkContactListData; nothing in this class resets it, so at most
	 * five retries run per activity.
	 */
	private int time = 0;

	private SendGroupChatActivity mAct;
	
	private final int LOAD_USER_DATA_SUC = 1;
	
	/**
	 * The handler is created on the thread that builds the activity, so each page result is
	 * sorted, deduplicated and shown there; it runs once per non-empty page, so the list is
	 * rebuilt after every page.
	 */
	private Handler mHandler = new Handler(){
		public void handleMessage(Message msg) {
			switch(msg.what){
			case LOAD_USER_DATA_SUC:
				if(pd != null && pd.isShowing())
					pd.dismiss();
				sort();
				initGroupMemebers(removeAgain());
				checkContactListData();
				break;
			}
		};
	};

	private int currentPage = 0;
	/**
	 * Page size for user info requests; allPage and the slice bounds in loadContactData derive
	 * from it.
	 */
	private int counts = 10;
	
	private int allPage = 0;

	@Override
	public void processData(TAResponse response)
	{
		Bundle bundle = (Bundle) response.getData();
		if (bundle != null)
		{
			// A "forward" extra switches to single-choice forwarding; without it the activity adds
			// members to an existing group.
			if (bundle.getString("forward") != null)
			{
				if (bundle.getString("forward").equals("forward"))
				{// 转发
					tv_temp_title.setText("选择要转发的人");
					isSignleChecked = true;// 只能单选
					messageId = bundle.getString("messageId");
				}
			}
			else
			{// 添加
				// A missing bundle leaves mMembers null, which NewContactClick treats as creating
				// a new group.
				mMembers = getIntent().getStringArrayListExtra("members");
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		mAct = this;
		// Registration lets the tagged refreshConfirmBtn subscriber receive events; onDestroy
		// unregisters it.
		EventBus.getDefault().register(this);
		initData();
	}

	private void initData()
	{
		mAddedMembers = new ArrayList<GroupMemberBean>();
		groupTempDao = new GroupTempDao(this);
		EMContactManager.getInstance().getBlackListUsernames();
		contactList = new ArrayList<User>();
		// A null cache triggers the paged network load, whose handler later calls
		// initGroupMemebers; otherwise the list is built at once.
		List<User> tempList = MyApplication.instance.getContactPersons();
		
		if (tempList == null)
			loadContactData();
		else
			initGroupMemebers(tempList);
	}

	private void initGroupMemebers(List<User> tempList)
	{
		contactList.clear();
		for (User user : tempList)
		{
			// The fixed rows (and the nearby row of an empty contact list) are dropped here, before
			// Long.parseLong. Every other username must be numeric or parsing throws.
			if (!user.getUsername().equals(getString(R.string.new_friend)) && !user.getUsername().equals(getString(R.string.group_chat))
					&& !user.getUsername().equals(getString(R.string.nearby_person)))
				contactList.add(user);
		}

		// The array is recreated on every rebuild, and isChecked is restored from mAddedMembers so
		// picks survive a reload.
		checkedArray = new GroupMemberBean[contactList.size()];// 选中状态,必须是数组，要和list的下标一一对应
		for (int i = 0; i < contactList.size(); i++)
		{
			GroupMemberBean personInfo = new GroupMemberBean();
			User user = contactList.get(i);
			personInfo.uid = Long.parseLong(user.getUsername());
			personInfo.nickname = user.getMyNick();
			personInfo.isChecked = contains(mAddedMembers, personInfo.uid);
			personInfo.gender = user.getGender();
			checkedArray[i] = personInfo;
		}

		// The adapter and every listener are created again on each rebuild.
		initAdapterData();// init data into ListView
	}

	/**
	 * 根据首字母排序
	 */
	private void sort()
	{
		// Orders by the header letter that Tools.setUserHearder derives from the nickname; when
		// either header is null the pair compares as equal.
		Collections.sort(mUserDatas, new Comparator<User>()
		{
			@Override
			public int compare(User lhs, User rhs)
			{
				int temp = 0;
				if (rhs.getHeader() != null && lhs.getHeader() != null)
				{
					temp = lhs.getHeader().compareTo(rhs.getHeader());
				}
				return temp;
			}
		});
	}

	/**
	 * 根据username过滤重复数据
	 */
	protected List<User> removeAgain()
	{
		// Distinct usernames are gathered in first-seen order, then getRightUid picks the last
		// User with each name. Example: [A(page 1), B, A(page 2)] gives [A(page 2), B]. The result
		// is cached on the application so a later initData skips the fetch.
		List<String> temps = new ArrayList<String>();
		for (User user : mUserDatas)
		{
			if (!temps.contains(user.getUsername()))
				temps.add(user.getUsername());
		}

		List<User> tempUsers = new ArrayList<User>();

		for (String string : temps)
		{
			tempUsers.add(getRightUid(string));
		}
		MyApplication.instance.setContactPersons(tempUsers);
		return tempUsers;
	}

	/**
	 * 列表只有两项时重新加载联系人，最多重试5次
	 */
	public void checkContactListData()
	{
		if (adapter != null && adapter.getCount() == 2)
		{
			// A retry is posted 100 ms later and resets currentPage so paging starts again from
			// the first slice.
			time++;
			if (time <= 5)
			{
				mHandler.postDelayed(new Runnable()
				{
					@Override
					public void run()
					{
						currentPage = 0;
						loadContactData();
					}

				}, 100L);
			}
		}
	}
 
	private void loadContactData()
	{
		List<String> users = MyApplication.instance.getContactList();
		// One more page than whole pages: 25 contacts give 3 pages (0-9, 10-19, 20-24); 20
		// contacts also give 3, and the empty third slice is skipped by the size check.
		allPage = users.size() / counts + 1;

		for (int j = 0; j < allPage; j++)
		{
			List<UserAccountReq> tempUsers = new ArrayList<UserAccountReq>();

			// Slices are taken by currentPage, not j, and currentPage only advances after a
			// non-empty slice.
			for (int i = currentPage * counts; i < counts * (currentPage + 1) && users.size() > i; i++)
			{
				tempUsers.add(new UserAccountReq(Tools.getLong(users.get(i)), false));
			}

			if (tempUsers.size() > 0)
			{
				currentPage++;
				loadData(tempUsers);
			}
		}
	}

	private void loadData(List<UserAccountReq> tempUsers)
	{
		if (tempUsers != null)
		{
			TARequest request = new TARequest();
			request.setData(tempUsers);

			// Each non-null UserBaseInfo becomes a User whose username is the decimal uid and
			// whose header comes from the nickname; failures and empty responses add nothing and
			// send no message.
			MyApplication.instance.doCommand("GetUserBaseInfoCommand", request, new TAIResponseListener()
			{

				@Override
				public void onSuccess(TAResponse response)
				{
					UserBaseInfo[] userAccount = (UserBaseInfo[]) (UserBaseInfo[]) response.getData();
					if (userAccount != null && userAccount.length > 0)
					{
						for (UserBaseInfo userInfo : userAccount)
						{
							if (userInfo != null)
							{
								User user = new User();
								String myNick = new String(userInfo.nickName);
								user.setMyNick(myNick);
								user.setNick(myNick);
								user.setUsername("" + userInfo.uid);
								user.setGender(userInfo.gender);
								Tools.setUserHearder(myNick, user);
								mUserDatas.add(user);
							}
						}
						// Handing the merge to mHandler keeps sorting and list rebuilding on the
						// handler's thread.
						mHandler.sendEmptyMessage(LOAD_USER_DATA_SUC);
					}
				}

				@Override
				public void onStart()
				{

				}

				@Override
				public void onRuning(TAResponse response)
				{

				}

				@Override
				public void onFinish()
				{

				}

				@Override
				public void onFailure(TAResponse response)
				{

				}

			}, false, false);
		}
	}

	/**
	 * 根据字符串资源创建一个联系人条目
	 */
	private User getUser(int res)
	{
		User user = new User();
		user.setNick(getString(res));
		int newInviteMsgCount = MyApplication.instance.getCurrentConfig().getInt(R.string.new_invite_msg, 0);
		user.setUnreadMsgCount(newInviteMsgCount);
		user.setHeader("");
		user.setUsername(getString(res));
		return user;
	}

	private void initAdapterData()
	{
		// The adapter shares the contactList instance, so clearing and refilling it in
		// initGroupMemebers changes the adapter's data.
		adapter = new PickContactAdapter(this, R.layout.row_contact_with_checkbox, contactList, viewBase);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				User user = adapter.getItem(position);
				String username = user.getUsername();
				// Rows for existing members are ignored, so they can never be picked.
				if (mMembers == null || !mMembers.contains(username))
				{
					// Every checkedArray entry with this uid is toggled, and mAddedMembers gains
					// or loses the user to match.
					for (int i = 0; i < checkedArray.length; i++)
					{
						if (username.equals("" + checkedArray[i].uid))
						{
							checkedArray[i].isChecked = !checkedArray[i].isChecked;
							if (checkedArray[i].isChecked)
								addGroupMembers(user);
							else
								deleteGroupMembers(user);
						}
					}
					
					int size = mAddedMembers.size();
					refreshConfirmBtn(size);
					
					adapter.notifyDataSetChanged();
					
					// Past seven picks the scroll view is fixed at seven cells, so the grid
					// scrolls inside it; for example 9 picks at 39 dp give a 273 dp viewport over
					// a 351 dp grid.
					if(size > 7){
						ViewGroup.LayoutParams p = horizontal_scroll_view.getLayoutParams();
						p.width = SizeUtils.dip2px(mAct, headViewWidth) * 7;
						horizontal_scroll_view.setLayoutParams(p);
					}else{
						ViewGroup.LayoutParams p = horizontal_scroll_view.getLayoutParams();
						p.width = ViewGroup.LayoutParams.WRAP_CONTENT;
						horizontal_scroll_view.setLayoutParams(p);
					}
					
					// Grid width is one cell per pick and column count equals the pick count, so
					// all avatars sit in a single row.
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(SizeUtils.dip2px(mAct, headViewWidth) * mAddedMembers.size(), ViewGroup.LayoutParams.MATCH_PARENT);
					group_member_grid.setLayoutParams(params);
					group_member_grid.setColumnWidth(SizeUtils.dip2px(mAct, headViewWidth));
					group_member_grid.setNumColumns(size);
					mSendGroupAdapter.refreshData(mAddedMembers);
					
					if(et_search.getText() != null && !et_search.getText().equals("")){
						et_search.setText("");
						adapter.refreshData(contactList);//重置listview
					}
				}
			}
		});

		// The grid adapter starts with no data; refreshData fills it after each change.
		mSendGroupAdapter = new SendGroupsAdapter(this, null, R.layout.send_groups_adapter_item);
		group_member_grid.setAdapter(mSendGroupAdapter);
		group_member_grid.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				// The grid shows mAddedMembers, so the clicked position removes that pick; the
				// loop then re-syncs every checkbox state from the remaining picks.
				mAddedMembers.remove(position);
				for (int i = 0; i < checkedArray.length; i++)
				{
					if (contains(mAddedMembers, checkedArray[i].uid))
						checkedArray[i].isChecked = true;
					else
						checkedArray[i].isChecked = false;
				}
				
				int size = mAddedMembers.size();
				refreshConfirmBtn(size);
				
				adapter.notifyDataSetChanged();
				
				if(size > 7){
					ViewGroup.LayoutParams p = horizontal_scroll_view.getLayoutParams();
					p.width = SizeUtils.dip2px(mAct, headViewWidth) * 7;
					horizontal_scroll_view.setLayoutParams(p);
				}else{
					ViewGroup.LayoutParams p = horizontal_scroll_view.getLayoutParams();
					p.width = ViewGroup.LayoutParams.WRAP_CONTENT;
					horizontal_scroll_view.setLayoutParams(p);
				}
				
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(SizeUtils.dip2px(mAct, headViewWidth) * mAddedMembers.size(), ViewGroup.LayoutParams.MATCH_PARENT);
				group_member_grid.setLayoutParams(params);
				group_member_grid.setColumnWidth(SizeUtils.dip2px(mAct, headViewWidth));
				group_member_grid.setNumColumns(size);
				mSendGroupAdapter.refreshData(mAddedMembers);
				adapter.notifyDataSetChanged();
			}
		});

		horizontal_scroll_view.addOnLayoutChangeListener(new View.OnLayoutChangeListener()
		{
			@Override
			public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom)
			{
					// Scrolls to cell width times the avatar count, which keeps the newest pick in
					// view after each layout change.
					horizontal_scroll_view.smoothScrollTo(SizeUtils.dip2px(mAct, headViewWidth) * group_member_grid.getCount(), 0);
			}
		});

		sidebar.setListView(listView);

		// 添加搜索框变化的监听
		et_search.addTextChangedListener(new TextWatcher()
		{

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
				// Filtering is delegated to the list adapter on each keystroke.
				adapter.setSearchContent(s);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{
			}

			@Override
			public void afterTextChanged(Editable s)
			{
			}
		});
	}

	private void addGroupMembers(User user)
	{
		// Throws NumberFormatException if the username is not numeric; the bean gets uid and
		// gender but no nickname.
		long uid = Long.parseLong(user.getUsername());
		if (!contains(mAddedMembers, uid))
		{
			GroupMemberBean memberBean = new GroupMemberBean();
			memberBean.uid = uid;
			memberBean.gender = user.getGender();
			mAddedMembers.add(memberBean);
		}
	}

	private void deleteGroupMembers(User user)
	{
		long uid = Long.parseLong(user.getUsername());
		// getGroupItem returns null when the uid is absent, and since the list never holds null
		// the remove then changes nothing.
		mAddedMembers.remove(this.getGroupItem(uid));
	}

	private boolean contains(List<GroupMemberBean> list, long uid)
	{
		boolean contain = false;
		for (GroupMemberBean memberBean : list)
		{
			if (memberBean.uid == uid)
			{
				contain = true;
				break;
			}
		}
		return contain;
	}

	private GroupMemberBean getGroupItem(long uid)
	{
		GroupMemberBean result = null;
		for (GroupMemberBean temp : mAddedMembers)
		{
			if (temp.uid == uid)
			{
				result = temp;
				break;
			}
		}
		return result;
	}

	private ArrayList<UserInfo> getToBeAddMembers2()
	{
		// Collects checked entries that are not already members; the result is empty whenever
		// mMembers is null.
		ArrayList<UserInfo> members = new ArrayList<UserInfo>();

		for (int i = 0, length = checkedArray.length; i < length; i++)
		{
			if (checkedArray[i].isChecked && mMembers != null && !mMembers.contains("" + checkedArray[i].uid))
			{
				UserInfo gmb = new UserInfo();
				gmb.setNickname(checkedArray[i].nickname);
				gmb.setUid(checkedArray[i].uid);
				gmb.setGender(checkedArray[i].gender);
				members.add(gmb);
			}
		}

		return members;
	}

	private String getForwardUserName()
	{
		String result = "";
		for (int i = 0, length = checkedArray.length; i < length; i++)
		{
			String username = contactList.get(i).getUsername();
			if (checkedArray[i].isChecked)
				result = username;
		}
		return result;
	}

	private String getForwardNickname()
	{
		String result = "";
		for (int i = 0, length = checkedArray.length; i < length; i++)
		{
			String username = contactList.get(i).getMyNick();
			if (checkedArray[i].isChecked)
				result = username;
		}
		return result;
	}

	private int getForwardGender()
	{
		int result = 0;
		for (int i = 0, length = checkedArray.length; i < length; i++)
		{
			if (checkedArray[i].isChecked)
				result = contactList.get(i).getGender();
		}
		return result;
	}

	@OnClick(R.id.tv_new_contact)
	public void NewContactClick(View view)
	{
		int size = mAddedMembers.size();
		if (size > 0)
		{
			if (isSignleChecked)
			{
				// Forwarding needs the messageId from processData; chatType 1 opens a one-to-one
				// chat with the picked user.
				if (!TextUtils.isEmpty(messageId))
				{
					Bundle bundle = new Bundle();
					bundle.putString("chatUid", getForwardUserName());
					bundle.putInt("chatType", 1);
					bundle.putString("messageId", messageId);
					bundle.putString("nickname", getForwardNickname());
					bundle.putInt("toGender", getForwardGender());
					doActivity(R.string.YouWoChatActivity, bundle);
				}
			}
			else
			{
				if (mMembers != null)
				{
					if (mAddedMembers.size() > 0)
					{
						Intent data = new Intent();
						data.putExtra("toAdds", getToBeAddMembers2());
						// Returns result code 0 with the new members under "toAdds" and closes
						// this screen.
						setResult(0, data);
						finish();
					}
				}
				else
				{
					Bundle bundle = new Bundle();
					if (mAddedMembers.size() == 0)
					{
						bundle.putStringArrayList("choosenContacts", null);
						doActivity(R.string.GroupsActivity, bundle);
					}
					else
					{
						// Uids become strings because NewGroupTask takes them as usernames to look
						// up in contactList.
						String[] members = new String[mAddedMembers.size()];
						int i = 0;
						for (GroupMemberBean memberBean : mAddedMembers)
						{
							members[i] = "" + memberBean.uid;
							i++;
						}
						new NewGroupTask().execute(members);
					}
				}
			}
		}
	}

	@Override
	public void onResume()
	{
		super.onResume();
		
	}

	public User getRightUser(String string)
	{
		for (int i = 0; i < contactList.size(); i++)
		{
			if (contactList.get(i).getUsername().equals(string))
			{
				return contactList.get(i);
			}
		}
		return null;
	}

	private User getRightUid(String userName)
	{
		User result = null;
		for (User user : mUserDatas)
		{
			if (userName.equals(user.getUsername()))
				result = user;
		}
		return result;
	}

	/**
	 * 新建群组
	 */
	private class NewGroupTask extends AsyncTask<String[], String, EMGroup> implements WDProgressDialog.OnDialogDismissListener
	{
		private WDProgressDialog newGroupDialog = null;

		/**
		 * Set only after a successful creation, so closing the dialog opens the new group chat
		 * only once; onDialogDismiss resets it.
		 */
		private boolean isOk = false;//是否成功创建群

		private String groupIdNew = "";

		private String[] choosenContacts = null;

		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			newGroupDialog = WDProgressDialog.getProgress(SendGroupChatActivity.this, "正在发起群聊...", this);
			newGroupDialog.show();
		}

		@Override
		protected EMGroup doInBackground(String[]... params)
		{
			EMGroup testgroup = null;
			try
			{
				choosenContacts = params[0];
				String gorupName = "";

				try
				{
					// The current user's nickname goes first; any failure reading it is ignored
					// and the name starts with the contacts.
					gorupName = new String(LoginCommand.loginUserBaseInfo.nickName) + "、";
				}
				catch (Exception e)
				{

				}

				// Each chosen uid is looked up in contactList, from the background thread, to
				// append its nickname and a separator.
				for (int i = 0; i < choosenContacts.length; ++i)
				{
					User user = getRightUser(choosenContacts[i]);
					gorupName += user.getMyNick() + "、";
				}

				// The name is cut to 45 characters, then a trailing separator is dropped;
				// "Ann、Bo、" becomes "Ann、Bo".
				if (gorupName.length() > 45)
				{
					gorupName = gorupName.substring(0, 45);
				}
				if (gorupName.endsWith("、"))
					gorupName = gorupName.substring(0, gorupName.length() - 1);

				// An EaseMobException leaves testgroup null, which onPostExecute reports as a
				// failure.
				testgroup = EMGroupManager.getInstance().createPrivateGroup(gorupName, "没有群的简介", params[0], true);
			}
			catch (EaseMobException e)
			{
				e.printStackTrace();
			}
			return testgroup;
		}

		@Override
		protected void onPostExecute(EMGroup result)
		{
			super.onPostExecute(result);
			if (result != null)
			{
				groupIdNew = result.getGroupId();
				
				// Each chosen member and then the owner are saved against the new group id through
				// GroupTempDao.
				for(String memberId : choosenContacts){
					GroupTemp groupTemp = new GroupTemp(result.getGroupId(), memberId);
					groupTempDao.saveGroupTemp(groupTemp);//保存新群成员
				}
				
				GroupTemp groupTemp = new GroupTemp(result.getGroupId(), result.getOwner());
				groupTempDao.saveGroupTemp(groupTemp);//保存新群群主

				newGroupDialog.dismissWithSuccess("新建群成功", 2000);
				
				long groupId = Tools.getLong(result.getGroupId());
				long groupOwnerId = Tools.getLong(result.getOwner());
				// The name length is counted in bytes of the platform default charset and cast to
				// short, like the member count below.
				short groupNameCount = (short) result.getGroupName().getBytes().length;
				byte[] groupNames = result.getGroupName().getBytes();
				short memberUidCount = (short) choosenContacts.length;
				long[] memberUid = Tools.getLongS(choosenContacts);
				
				// The join request carries the group id, owner, name bytes and member uids; the
				// reply is only logged, and a timeout does nothing.
				NetEngine.getInstance().send(ClientJoinGroupReq.getPck(groupId, groupOwnerId, groupNameCount, groupNames, memberUidCount, memberUid), ClientJoinGroupResp.CMD_ID, new NetEngine.BaseDataSocketRecvCallBack(){

					@Override
					public void onSocketRecv(BaseData data) {
						ClientJoinGroupResp res = (ClientJoinGroupResp)data;
						if(res.result == 0)
						Log.d("Meassage", "---------------->>>>添加成员成功");
						else
							Log.d("Meassage", "---------------->>>>添加成员失败");
					}

					@Override
					public void onTimeOut() {
					}}, true);
					
					MyApplication.instance.setGroupCount();
					
					isOk = true;
			}
			else
			{
				newGroupDialog.dismissWithError("新建群失败", 2000);
			}
		}

		@Override
		public void onDialogDismiss()
		{
			// Closing the dialog cancels the task if it is still running, then opens the group
			// chat (chatType 2) when creation succeeded.
			if (!isCancelled())
				cancel(true);

			if (isOk)
			{
				Bundle bundle = new Bundle();
				bundle.putString("groupId", groupIdNew);
				bundle.putBoolean("isSend", true);
				bundle.putInt("chatType", 2);
				doActivity(R.string.YouWoChatActivity, bundle);
				isOk = false;
			}
		}
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	/**
	 * 对adapter进行扩展
	 */
	private class PickContactAdapter extends MyContactAdapter
	{
		public PickContactAdapter(Context context, int resource, List<User> users, View baseLine)
		{
			// The fourth constructor argument of MyContactAdapter is passed as null.
			super(context, resource, users, null, baseLine);
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent)
		{
			View view = super.getView(position, convertView, parent);

			final User curUser = getItem(position);

			CheckBox checkBox = (CheckBox) view.findViewById(R.id.checkbox);

			// Only in add mode: existing members get a non-clickable checkbox with the
			// already-member icon, and other rows keep the normal selector.
			if (mMembers != null)
			{
				if (mMembers.contains(getItem(position).getUsername()))
				{
					checkBox.setClickable(false);
					checkBox.setButtonDrawable(R.drawable.youwo_send_group_aready_exist);
				}
				else
				{
					checkBox.setButtonDrawable(R.drawable.checkbox_bg_selector);
					checkBox.setClickable(true);
				}
			}

			// checkbox多选事件
			if (checkBox != null)
			{
				// The listener is attached before setChecked below, so a state restored on a
				// recycled view runs through this row's listener with the row's stored value,
				// which only writes that same value back.
				checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
				{
					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
					{
						int i = 0;
						String username = curUser.getUsername();
						while (i < checkedArray.length)
						{
							if (username != null && username.equals("" + checkedArray[i].uid))
							{
								checkedArray[i].isChecked = isChecked;
								if (isChecked)
									addGroupMembers(curUser);
								else
									deleteGroupMembers(curUser);
							}
							i++;
						}
						refreshConfirmBtn(mAddedMembers.size());

						// In single-choice mode checking a row unchecks every other entry, removes
						// it from the picks and redraws the list.
						if (isSignleChecked)
						{
							if (isChecked)
							{
								for (int j = 0; j < checkedArray.length; ++j)
								{
									if (!("" + checkedArray[j].uid).equals(username))
									{
										checkedArray[j].isChecked = false;
										mAddedMembers.remove(getGroupItem(checkedArray[j].uid));
									}
								}
								refreshConfirmBtn(mAddedMembers.size());
								adapter.notifyDataSetChanged();
							}
						}
					}
				});
				// The restore runs only once checkedArray covers this position; the checkbox takes
				// the isChecked of the entry with the same uid.
				if (checkedArray != null && checkedArray.length > position)
				{
					String username = curUser.getUsername();
					for (int i = 0; i < checkedArray.length; i++)
					{
						if (username != null && username.equals("" + checkedArray[i].uid))
							checkBox.setChecked(checkedArray[i].isChecked);
					}
				}
			}
			return view;
		}
	}

	/**
	 * 跳转到上一Activity
	 * 
	 * @param view
	 */
	@OnClick(R.id.back_container)
	public void BackClick(View view)
	{
		back();
	}

	@Override
	public void onBackPressed()
	{
		back();
	}

	@Subscriber(tag = "refresh_send_groups")
	private void refreshConfirmBtn(int size)
	{
		if(size == 0)
		tv_new_contact.setText("确定");
		else
		tv_new_contact.setText("确定(" + size + ")");
	}

}
