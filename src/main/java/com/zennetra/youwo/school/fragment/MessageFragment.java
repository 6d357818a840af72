/*
 * Shows the user's chat conversations as a list, and offers friend search and a "more" menu. When
 * the activity is created, one background task per joined group fetches that group from the server
 * and saves each member into GroupTempDao. init then creates the adapter and loads conversations,
 * first logging into the chat server through a command if needed. Conversations are built on the
 * calling thread: empty ones and the admin account are dropped, the rest are sorted newest first,
 * a pinned user is moved up, and a "群组推荐" placeholder goes in front. The list reaches mHandler
 * after 500 ms, where it replaces tempconversationList and the adapter data. Search results and
 * the long-press dialog's buttons come back through mHandler codes and onClick.
 */
package com.zennetra.youwo.school.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.chat.EMMessage;
import com.easemob.exceptions.EaseMobException;
import com.zennetra.youwo.school.R;
import com.zennetra.youwo.school.activity.MipcaActivityCapture;
import com.zennetra.youwo.school.application.MyApplication;
import com.zennetra.youwo.school.bean.LoginHXBean;
import com.zennetra.youwo.school.bean.UserAccountReq;
import com.zennetra.youwo.school.bean.UserBaseInfo;
import com.zennetra.youwo.school.dialog.DeletMsgDialog;
import com.ta.TAFragmentActivity;
import com.ta.mvc.common.TAIResponseListener;
import com.ta.mvc.common.TARequest;
import com.ta.mvc.common.TAResponse;
import com.lorletec.ywtx.hx.chat.adapter.MainMessageAdapter;
import com.lorletec.ywtx.hx.chat.db.GroupTempDao;
import com.lorletec.ywtx.hx.chat.entity.GroupTemp;
import com.lorletec.ywtx.hx.chat.myview.animations.Effectstype;
import com.lorletec.ywtx.hx.chat.myviews.MyPopupWindow;
import com.lorletec.ywtx.hx.chat.myviews.WDProgressDialog;
import com.lorletec.ywtx.hx.chat.utils.Tools;
import com.lorletec.ywtx.utils.PHPAgent;
import com.lorletec.ywtx.utils.T;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Hashtable;
import java.util.List;

@SuppressLint("NewApi")
public class MessageFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
	/**
	 * Assigned in onActivityCreated, so before that it is null; afterwards it gives static access
	 * to this fragment's public methods.
	 */
	public static MessageFragment messageFragmentInstance=null;
	private PopupWindow addPopupWindow = null;
	private ViewGroup viewAdd = null;
	private EditText et_search = null;
	private Button btn_search = null;
	private WDProgressDialog loadTopicDialog=null;
	private DeletMsgDialog deleteMsgDialog=null;
	/**
	 * Created without a looper argument, so it runs on the thread that builds the fragment. Codes:
	 * 244 reloads after data loading, 1 carries a conversation list, 6 carries a found uid as a
	 * String, and 7 means the search found nothing.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Bundle bundle=null;
			switch (msg.what) {
			case 244://数据加载完成
				if(loadTopicDialog!=null && loadTopicDialog.isShowing()){
					loadTopicDialog.dismissWithSuccess("数据加载成功", 1500);
				}
				refreshMsg();
				break;
			case 1://获取聊天信息
				if (ll_progress.getVisibility()==View.VISIBLE) {
					ll_progress.setVisibility(View.GONE);// 如果获取到聊天信息则隐藏进度条
					lv_msgs.setVisibility(View.VISIBLE);
				}
				// The click handlers index into this same list by row position, so it must stay
				// the list the adapter was just given.
				tempconversationList=(List<EMConversation>) msg.obj;
				if (messageAdapter!=null) {
					messageAdapter.refreshData(tempconversationList);
				}
				break;
			case 6://查询账号信息成功
				T.showShort(getActivity(), "搜索成功");
				et_search.setText("");
				if(addPopupWindow!=null && addPopupWindow.isShowing()){
					addPopupWindow.dismiss();
				}
				// The keyboard is hidden through the focused view's window token, so nothing
				// happens when no view has focus.
				if(getActivity().getWindow().getAttributes().softInputMode!=WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN){  
					if(getActivity().getCurrentFocus()!=null){  
						inputMethodManager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
					}  
				} 
				bundle=new Bundle();
				// The uid string is converted with Tools.getLong; orderid 0 is passed along with
				// it.
				bundle.putLong("userId", Tools.getLong(((String)msg.obj)));
				bundle.putLong("orderid", 0);
				((TAFragmentActivity)getActivity()).doActivity(R.string.PersonInfoActivity,bundle);
				break;
			case 7:
				T.showShort(getActivity(), "没有您要添加的账号");
				break;
			}
		};
	};

	/**
	 * 更多弹出窗口
	 */
	private PopupWindow morePopupWindow;
	/**
	 * Rows of the "more" popup. ll_pw_layout is the view that fades in and out, and tapping it
	 * closes the popup.
	 */
	private LinearLayout ll_add_friends,ll_send_group_chat,ll_qr_scan,ll_pw_layout;

	/**
	 * 获取更多
	 */
	private ImageView iv_more;

	/**
	 * 弹出窗口布局
	 */
	private ViewGroup moreList;
	private View msgListView;
	private LinearLayout ll_progress;
	private ListView lv_msgs;

	public MainMessageAdapter messageAdapter;
	private List<EMConversation> tempconversationList;
	private InputMethodManager inputMethodManager;
	private GroupTempDao groupTempDao;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		msgListView = inflater.inflate(
				R.layout.youwo_fragment_mainactivity_message, container, false);
		// Both popup layouts are inflated with no parent, since they are later placed inside
		// PopupWindows rather than in this fragment's view.
		moreList = (ViewGroup) LayoutInflater.from(getActivity()).inflate(
				R.layout.youwo_chat_more_popup,null);
		title=(RelativeLayout) msgListView.findViewById(R.id.title);
		rl_top_animation=(RelativeLayout) msgListView.findViewById(R.id.rl_top_animation);
		ll_add_friends = (LinearLayout) moreList.findViewById(R.id.ll_add_friends);
		ll_send_group_chat = (LinearLayout) moreList.findViewById(R.id.ll_send_group_chat);
		ll_qr_scan=(LinearLayout) moreList.findViewById(R.id.ll_qr_scan);
		ll_pw_layout=(LinearLayout) moreList.findViewById(R.id.ll_pw_layout);
		title.setOnClickListener(this);
		ll_add_friends.setOnClickListener(this);
		ll_send_group_chat.setOnClickListener(this);
		ll_qr_scan.setOnClickListener(this);
		ll_pw_layout.setOnClickListener(this);

		viewAdd=(ViewGroup)LayoutInflater.from(getActivity()).inflate(R.layout.youwo_search_main, null);
		et_search = (EditText)viewAdd.findViewById(R.id.et_search);
		btn_search = (Button) viewAdd.findViewById(R.id.btn_search);
		// Keeps the button label in step with the text: "确定" while there is input and "取消" when it
		// is empty. onClick decides between searching and closing by comparing this exact label,
		// so the strings in both places must match.
		et_search.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count){
				if(s.length()>0){
					btn_search.setText("确定");
				}else{
					btn_search.setText("取消");
				}
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		btn_search.setOnClickListener(this);
		inputMethodManager= (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		iv_more = (ImageView) msgListView.findViewById(R.id.iv_more);

		lv_msgs = (ListView) msgListView.findViewById(R.id.lv_msgs);
		ll_progress = (LinearLayout) msgListView.findViewById(R.id.ll_progress);

		lv_msgs.setOnItemClickListener(this);
		lv_msgs.setOnItemLongClickListener(this);

		iv_more.setOnClickListener(this);

		// Written to from LoadGroupTask's background threads.
		groupTempDao=new GroupTempDao(getActivity());
		return msgListView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		messageFragmentInstance=this;
		// Starts one task per group and does not wait for them; init runs right away.
		List<EMGroup> groups = EMGroupManager.getInstance().getAllGroups();
		for(EMGroup group:groups){
			loadGroupData(group);
		}
		init();
	}
	/**
	 * If not logged in, only loginHx runs, and its listener loads conversations on success. If
	 * login fails, the list stays unloaded and the progress view stays visible.
	 */
	public void loadAllMsgData(){
		if (!EMChat.getInstance().isLoggedIn()) {
			loginHx();
		}else{
			loadConversationData();
		}
	}
	
	private TAIResponseListener loginHxListener = new TAIResponseListener() {
		@Override
		public void onStart() {
		}
		@Override
		public void onSuccess(TAResponse response) {
			loadConversationData();
		}
		@Override
		public void onRuning(TAResponse response) {
		}
		@Override
		public void onFinish() {
		}
		@Override
		public void onFailure(TAResponse response) {
		}
	};
	private void loginHx() {
		TARequest request = new TARequest();
		LoginHXBean loginHxBean = new LoginHXBean();
		// Prefixing with "" turns whatever getHXUsername returns into a String.
		loginHxBean.setHxUsername(""+MyApplication.instance.getHXUsername());
		loginHxBean.setHxPassword(MyApplication.instance.getHXPassword());
		request.setData(loginHxBean);
		MyApplication.instance.doCommand(getString(R.string.LoginHXCommand),request, loginHxListener, false, false);
	}
	
	/**
	 * 加载群数据
	 */
	private void loadGroupData(EMGroup emGroup) {
		new LoadGroupTask().execute(emGroup);
	}

	/**
	 * Fetches the group's latest state from the server and saves one GroupTemp row per (groupId,
	 * member) pair. If the server call throws, emGroup stays null and nothing is saved.
	 */
	private class LoadGroupTask extends AsyncTask<EMGroup, String, EMGroup> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
		@Override
		protected EMGroup doInBackground(EMGroup... params) {
			EMGroup emGroup = null;
			String groupId = params[0].getGroupId();
			try {
				emGroup = EMGroupManager.getInstance().getGroupFromServer(groupId);
			} catch (EaseMobException e) {
			}
			if (emGroup != null) {
				List<String> allMembers = emGroup.getMembers();
				String group = emGroup.getGroupId();
				if (allMembers != null && allMembers.size() > 0) {
					for (String string : allMembers) {
						GroupTemp groupTemp=new GroupTemp(group, string);
						groupTempDao.saveGroupTemp(groupTemp);
					}
				}
			}
			return emGroup;
		}

		@Override
		protected void onPostExecute(EMGroup result) {
			super.onPostExecute(result);
			if (!isCancelled()) {// 如果当前线程没有被取消，则取消
				cancel(true);
			}
		}
	}
	/**
	 * tempconversationList is still null here; the data arrives later through handler code 1 and
	 * refreshData.
	 */
	private void init() {
		messageAdapter=new MainMessageAdapter(getActivity(), tempconversationList);
		lv_msgs.setAdapter(messageAdapter);
		loadAllMsgData();
	}
	private void loadConversationData(){
		// The list is built right now on the calling thread, and only its delivery to the handler
		// is delayed by 500 ms.
		mHandler.sendMessageDelayed(mHandler.obtainMessage(1, loadConversationsWithRecentChat()),500);// 发送会话列表,刷新会话列表
	}
	/**
	 * Scans every entry and returns the nickname of the last one whose uid, as a string, equals
	 * userName. For example, uid 42 matches "42". Returns "" when there is no match or either
	 * argument is null; null entries are skipped.
	 */
	protected String getRightUsername(UserBaseInfo[] userAccount,String userName) {
		String result="";
		if (userAccount==null || userName==null) {
			return result;
		}
		for (int i = 0; i < userAccount.length; i++) {
			UserBaseInfo baseInfo=userAccount[i];
			if (baseInfo==null) {
				continue;
			}
			String uid=baseInfo.uid+"";
			if (userName.equals(uid)) {
				result=new String(baseInfo.nickName);
			}
		}
		return result;
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_more:
			if (morePopupWindow != null && morePopupWindow.isShowing()) {
				dismissPopupWindow();
			} else {
				showPopupWindow(moreList, v);
			}
			break;
		case R.id.tv_delete:
			// The dialog passes this fragment as its click listener, and the tag on its buttons
			// holds the conversation's user name.
			String toChatUsername=(String) v.getTag();
			EMChatManager.getInstance().clearConversation(toChatUsername);
			deleteMsgDialog.dismiss();
			sendMsgBroadCast();
			break;
		case R.id.tv_chat_top:
			String toChatUsername2= (String) v.getTag();
			// Only one user can be pinned, because setString replaces the stored name. refreshMsg
			// rebuilds the list so the pin is applied.
			MyApplication.instance.getCurrentConfig().setString(R.string.topUsername, toChatUsername2);
			refreshMsg();
			deleteMsgDialog.dismiss();
			break;
		case R.id.title:
			// The title opens the search bar (uid or phone number).
			if (addPopupWindow == null) {
				// Created once on first tap; later taps show it again only if it is hidden.
				addPopupWindow = MyPopupWindow.openDropPopupWindow(viewAdd, v, 0);
			} else if (!addPopupWindow.isShowing()) {
				addPopupWindow.showAsDropDown(v, 0, 0);
			}
			break;
		case R.id.ll_pw_layout:
			dismissPopupWindow();
			break;
		case R.id.ll_add_friends:
			dismissPopupWindow();
			((TAFragmentActivity)getActivity()).doActivity(R.string.AddFriendsActivity);
			break;
		case R.id.ll_send_group_chat:
			dismissPopupWindow();
			((TAFragmentActivity)getActivity()).doActivity(R.string.SendGroupChatActivity);
			break;
		case R.id.ll_qr_scan:
			dismissPopupWindow();
			Intent intent=new Intent(getActivity(),MipcaActivityCapture.class); 
			intent.putExtra("type",1); 
			getActivity().startActivity(intent);
			break;
		// Which branch runs depends only on the button's current label, which the TextWatcher
		// sets.
		case R.id.btn_search:
			if(btn_search.getText().toString().equals("取消")){
				if(addPopupWindow!=null && addPopupWindow.isShowing()){
					addPopupWindow.dismiss();
				}
			}else{
				String search = et_search.getText().toString().trim();
				searchUser(search);
			}
			break;
		default:
			break;
		}
	}

	/**删除会话后广播通知*/
	private void sendMsgBroadCast(){
		Intent intent = new Intent("com.youwo.send.hx.msg");
		getActivity().sendBroadcast(intent);
	}
	
	private void searchUser(String search) {
		if (TextUtils.isEmpty(search)) {
			T.showShort(getActivity(), "请输入要添加好友的Uid");
		}else{
			// Stops the user from searching for their own chat account name.
			if (search.equals(MyApplication.instance.getHXUsername()+"")) {
				T.showShort(getActivity(), "不能添加自己为好友");
				return;
			}
			try {
			// Parsing only checks that the input is numeric and fits in a long; letters or a
			// too-long number go to the catch below.
			long userId=Long.parseLong(search);
				TARequest request = new TARequest();
				// An 11-digit number starting with 1, such as "13800000000", is looked up as a
				// phone number, and the response data is the uid string. Other numbers, such as
				// "12345", take the uid lookup below.
				if (search.startsWith("1") && search.length()==11) {
					request.setData(search);
					MyApplication.instance.doCommand(getString(R.string.QueryUserCommand),request, new TAIResponseListener() {
						@Override
						public void onStart() {
						}
						@Override
						public void onSuccess(TAResponse response) {
							String uid = (String) response.getData();
							Message msg=Message.obtain();
							msg.what=6;
							msg.obj=uid;
							mHandler.sendMessage(msg);
						}
						@Override
						public void onRuning(TAResponse response) {
						}
						@Override
						public void onFinish() {
						}
						@Override
						public void onFailure(TAResponse response) {
							mHandler.sendEmptyMessage(7);
						}
					}, false, false);
				}else{
					// Only the first result is used. An empty or null result sends no message, so
					// the user sees no reply.
					UserAccountReq[] data={new UserAccountReq(userId,false)};
					request.setData(data);
					MyApplication.instance.doCommand(getString(R.string.GetUserBaseInfoCommand),request, new TAIResponseListener() {
						@Override
						public void onStart() {
						}
						@Override
						public void onSuccess(TAResponse response) {
							UserBaseInfo[] resps = (UserBaseInfo[]) response.getData();
							if (resps!=null && resps.length>0) {
								UserBaseInfo resp=resps[0];
								Message msg=Message.obtain();
								msg.what=6;
								msg.obj=resp.uid+"";
								mHandler.sendMessage(msg);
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
							mHandler.sendEmptyMessage(7);
						}
					}, false, false);
				}
			}catch(NumberFormatException  e){
				T.showShort(getActivity(), "输入的UId不对");
			}
		}
	}

	/**
	 * 弹出Pop窗口
	 */
	private void showPopupWindow(ViewGroup popLayout, View vPopWindow) {
		if (morePopupWindow == null) {
			morePopupWindow=MyPopupWindow.openDropPopupWindow(popLayout, vPopWindow,0);
		} else if (!morePopupWindow.isShowing()) {
			morePopupWindow.showAsDropDown(vPopWindow, 0, 0);
		}
		// The fade-in runs on every call, even when the popup was already showing.
		Tools.starEStAnimation(Effectstype.Fadein,350,ll_pw_layout);
		morePopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
			}
		});

	}

	public void dimissAnimation(){
		Tools.starEStAnimation(Effectstype.Fadeout,350,ll_pw_layout);
	}

	/**
	 * The fade-out lasts 350 ms and the dismiss is delayed to 500 ms, so the animation finishes
	 * before the window closes.
	 */
	public void dismissPopupWindow() {
		dimissAnimation();
		mHandler.postDelayed(new Runnable() {
			public void run() {
				if (morePopupWindow != null && morePopupWindow.isShowing()) {
					morePopupWindow.dismiss();
				}
			}
		}, 500);
	}

	/**
	 * Guarded by isAdded because getString in loadConversationsWithRecentChat throws if the
	 * fragment is not attached to an activity.
	 */
	public void refreshMsg(){
		if (isAdded()) {
			loadConversationData();
		}
	}
	/**
	 * 获取所有聊天记录
	 */
	public List<EMConversation> loadConversationsWithRecentChat() {
		Hashtable<String, EMConversation> conversations =EMChatManager.getInstance().getAllConversations();
		List<EMConversation> list = new ArrayList<EMConversation>();
		for (EMConversation conversation:conversations.values()) {
			// Conversations with no messages are skipped, and so is the admin account named by
			// order_op_admin. This also means every kept conversation has a last message for the
			// sort.
			if (conversation.getAllMessages().size() != 0 && !conversation.getUserName().equals(getString(R.string.order_op_admin))) {
				list.add(conversation);
			}
		}
		sortConversationByLastChatTime(list);
		
		// The stored pinned name, or "" if none is stored, picks the conversation to move to the
		// front.
		String topUserName=MyApplication.instance.getCurrentConfig().getString(R.string.topUsername, "");
		EMConversation topEMConversation=null;
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).getUserName().equals(topUserName)) {
				topEMConversation=list.get(i);
				list.remove(i);
			}
		}
		if (topEMConversation!=null) {
			list.add(0, topEMConversation);
		}
		// The placeholder is always at index 0, so a pinned conversation ends up at index 1. The
		// click handlers recognise the placeholder by this name.
		EMConversation conversation=new EMConversation("群组推荐");
		list.add(0,conversation);
		return list;
	}
	
	/**
	 * 是否展示
	 */
	public boolean isShow(){
		if (morePopupWindow!=null) {
			return morePopupWindow.isShowing();
		}
		return false;
	}

	/**
	 * 根据最后一条聊天记录时间倒排序
	 */
	private void sortConversationByLastChatTime(
			List<EMConversation> tempconversationList) {
		// Sorts newest first. For example, if con1's last message is at 200 and con2's at 100,
		// compare returns -1, so con1 comes first.
		Collections.sort(tempconversationList, new Comparator<EMConversation>() {
			@Override
			public int compare(final EMConversation con1,EMConversation con2) {
				EMMessage con2LastMessage = con2.getLastMessage();
				EMMessage con1LastMessage = con1.getLastMessage();
				if (con2LastMessage.getMsgTime() == con1LastMessage.getMsgTime()) {
					return 0;
				} else if (con2LastMessage.getMsgTime() > con1LastMessage.getMsgTime()) {
					return 1;
				} else {
					return -1;
				}
			}

		});
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,int position, long id) {
		// The placeholder row gets no dialog. Returning true in every case consumes the long
		// press, so no item click follows it.
		if (tempconversationList==null || tempconversationList.size()==0 || tempconversationList.get(position).getUserName().equals("群组推荐")) {
			return true;
		}
		// The nickname is read from the row's displayed text, not from the conversation.
		String nickname=((TextView) view.findViewById(R.id.tv_nickname)).getText().toString();
		String username=tempconversationList.get(position).getUserName();
		deleteMsgDialog=new DeletMsgDialog(getActivity(),this,nickname,username);
		deleteMsgDialog.show();
		return true;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		TAFragmentActivity taf=(TAFragmentActivity) getActivity();
		if (tempconversationList==null||tempconversationList.size()==0) {
			return;
		}
		if (tempconversationList.get(position).getUserName().equals("群组推荐")) {
			Bundle bundle=new Bundle();
			// The placeholder opens a web page at the configured chatRoomURL.
			String url=PHPAgent.getConfigParams("chatRoomURL");
			bundle.putString("url", url);
			taf.doActivity(R.string.SquareHtmlActivity, bundle);
		}else{
			if (EMChat.getInstance().isLoggedIn()) {
				//跳转到聊天界面
				Bundle bundle=new Bundle();
				int chatType=1;
				String chatUid=tempconversationList.get(position).getUserName();
				String from="";
				String reason="";
				boolean isGroup=false;
				int msgId=0;
				// A friend-request conversation opens a dialog instead of a chat. Its details come
				// from the last message's attributes; if reading them throws, the defaults "" and
				// 0 are sent.
				if(tempconversationList.get(position).getUserName().equals(getString(R.string.add_conversation_uid))){
					try {
						from=tempconversationList.get(position).getLastMessage().getStringAttribute("from");
						reason=tempconversationList.get(position).getLastMessage().getStringAttribute("reason");
						msgId=tempconversationList.get(position).getLastMessage().getIntAttribute("msgId");
					} catch (EaseMobException e) {
					}catch(Exception e){
						
					}
					bundle=new Bundle();
					bundle.putString("from", from);
					bundle.putString("reason", reason);
					bundle.putBoolean("isGroup", isGroup);
					bundle.putInt("msgId",msgId);
					bundle.putInt("position", position);
					taf.doActivity(R.string.ShowAddFriendWarningDialog,bundle);
				}else{
					// mCaptureUrl holds an image waiting to be sent. It is cleared when the target
					// is a system chat, and again after any chat opens, so it is used at most
					// once.
					if (!TextUtils.isEmpty(mCaptureUrl) && Tools.isSystemChat(tempconversationList.get(position).getUserName())) {
						mCaptureUrl="";
						T.showShort(getActivity(), "不能发送图片给系统用户");
					}
					bundle.putString("capture_url", mCaptureUrl);
					bundle.putBoolean("isMain", true);

					// Group chats send groupId with chatType 2. Single chats send chatType 1 with
					// the uid and the displayed nickname.
					if (tempconversationList.get(position).getIsGroup()) {
						chatType=2;
						bundle.putString("groupId", chatUid);
						bundle.putInt("chatType", chatType);
					}else{
						bundle.putInt("chatType", chatType);
						bundle.putString("chatUid",chatUid );
						bundle.putString("nickName",((TextView) view.findViewById(R.id.tv_nickname)).getText().toString());
					}
					((TAFragmentActivity)getActivity()).doActivity(R.string.YouWoChatActivity,bundle);
					mCaptureUrl="";
				}
			}else{
				// When not logged in, the tap only starts a login; on success the list reloads,
				// but no chat is opened.
				loginHx();
			}
		}
	}
	
	/**
	 * Set by code outside this file; read and cleared only in onItemClick.
	 */
	public String mCaptureUrl="";
	
	public void setAlaphAnimation(float alpha){
		rl_top_animation.setAlpha(alpha);
	}

	
	/**
	 * Scrolls to the first row, which is the placeholder; skipped when the fragment is not
	 * attached.
	 */
	public void toTop(){
		if(isAdded()){
			lv_msgs.setSelection(0);
		}
	}
	private RelativeLayout rl_top_animation,title;
}
