/*
 * Builds the main chat list from every local conversation and shows it.
 * loadConversationsWithRecentChat gathers the non-empty conversations from EMChatManager, newest
 * last message first, and puts a cached conversation named "7" on top while logged in.
 * loadAllMsgData then folds some one-to-one chats into one conversation named "4" at the end:
 * those with numeric ids whose users are not followed, not already pooled and known locally. It
 * also moves the conversation matching the stored top username to the front. Within this class
 * every rebuild or redraw goes through mHandler, which also refreshes MainActivity's unread label.
 */
package com.zennetra.youwo.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.util.Pair;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.zennetra.youwo.R;
import com.zennetra.youwo.school.activity.MainActivity;
import com.zennetra.youwo.adapter.MainMessageAdapter;
import com.zennetra.youwo.school.application.MyApplication;
import com.zennetra.youwo.dialog.DeletMsgDialog;
import com.zennetra.youwo.im.controller.YouWoHXSDKHelper;
import com.lorletec.ywtx.hx.chat.utils.CommonUtils;
import com.zennetra.youwo.manager.FollowerManager;
import com.zennetra.youwo.manager.SayHelloManager;
import com.zennetra.youwo.manager.UserInfoManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Hashtable;
import java.util.List;

/**
 * 主界面消息列表
 *
 */
@SuppressLint("NewApi")
public class MessageFragment extends Fragment implements View.OnClickListener , AdapterView.OnItemClickListener,AdapterView.OnItemLongClickListener,UserInfoManager.UpdataUserInfoCallBack,YouWoHXSDKHelper.onHXLoginCallBack {
	private View msgListView;
	/**
	 * Created in init over mConversationList; the handler calls notifyDataSetChanged after each
	 * change to that list, so the list is always filled before the adapter is told.
	 */
	public MainMessageAdapter messageAdapter;
	private ListView lv_msgs;
	private RelativeLayout rl_top_animation;//动画
	/**
	 * Built on the first logged-in load and then reused, so the read state set on it in
	 * onItemClick survives later rebuilds while the fragment lives.
	 */
	private EMConversation tuiJianConversation;
	/**
	 * Rows in display order; the click handlers index into it by adapter position, so it must stay
	 * in step with what the adapter shows.
	 */
	private List<EMConversation> mConversationList = new ArrayList<EMConversation>();
	private InputMethodManager inputMethodManager;
	private ViewGroup viewAdd = null;//搜索栏
	private EditText et_search = null;
	private Button btn_search = null;
	private DeletMsgDialog deleteMsgDialog = null;
	
	
	/**
	 * Public, and reset to an empty string each time a chat is opened from the list.
	 */
	public String mCaptureUrl = "";
	private static final int REFRESH = 0;
	private static final int CLEAN = 1;
	private static final int UPDATE = 2;
	/**
	 * A Handler built without a Looper binds to the looper of the thread creating the fragment, so
	 * onHXLogState, onUserInfoUpdate and refresh post messages and the list changes run on that
	 * thread. REFRESH rebuilds, CLEAN empties and UPDATE only redraws.
	 */
	private Handler mHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case REFRESH:
				loadAllMsgData();
				if (MainActivity.intance != null) {
					MainActivity.intance.updateUnreadLabelOnUiThead();
				}
				if (messageAdapter != null) {
					messageAdapter.notifyDataSetChanged();
				}
				break;
			case CLEAN:
				// Only the displayed list is emptied; the conversations held by EMChatManager
				// stay, and the next REFRESH rebuilds from them.
				mConversationList.clear();
				if (MainActivity.intance != null) {
					MainActivity.intance.updateUnreadLabelOnUiThead();
				}
				if (messageAdapter != null) {
					messageAdapter.notifyDataSetChanged();
				}
				break;
			case UPDATE:
				if (messageAdapter != null) {
					messageAdapter.notifyDataSetChanged();
				}
				break;
			default:
				break;
			}
			// Returning false lets Handler.handleMessage run as well, which for a plain Handler
			// does nothing.
			return false;
		}
	});

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		msgListView = inflater.inflate(R.layout.youwo_fragment_mainactivity_message, container, false);
		rl_top_animation = (RelativeLayout) msgListView.findViewById(R.id.rl_top_animation);
		// The search bar is inflated without a parent; only its field and button are wired here.
		viewAdd = (ViewGroup) LayoutInflater.from(getActivity()).inflate(R.layout.youwo_search_main, null);
		et_search = (EditText) viewAdd.findViewById(R.id.et_search);
		btn_search = (Button) viewAdd.findViewById(R.id.btn_search);
		et_search.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				 // The button label tracks whether the field has text, and onClick skips searching
				 // while it reads "取消", e.g. typing one letter switches it away and deleting it
				 // switches back.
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
		inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		lv_msgs = (ListView) msgListView.findViewById(R.id.lv_msgs);
		lv_msgs.setOnItemClickListener(this);
		lv_msgs.setOnItemLongClickListener(this);
		return msgListView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// init uses lv_msgs, which exists only after onCreateView, so it runs here.
		init();
	}
/* 获取环信的数据并组装自己的信消息对象	*/
	public void loadAllMsgData() {
		// The hello pool is cleared before the loop and refilled inside it, so it holds only the
		// users folded during this pass.
		List<EMConversation> tempConversationList = loadConversationsWithRecentChat();
		SayHelloManager.instance.clearHelloPool();
		mConversationList.clear();
		EMConversation tempConversation = null;
		for (EMConversation mEMConversation : tempConversationList) {
			// The digits-only check lets parseInt below turn the username into a uid.
			if(!mEMConversation.isGroup() && TextUtils.isDigitsOnly(mEMConversation.getUserName())){//如果是单聊并且是数字ID
				int temuid = Integer.parseInt(mEMConversation.getUserName());
				if(!SayHelloManager.instance.isInHello(temuid)&&!FollowerManager.instance.isFollow(temuid)&&UserInfoManager.ifExist(temuid)){//如果不是招呼并且未关注，并且用户基本信息存在，则组装成招呼
					SayHelloManager.instance.putHelloPool(temuid);
					// Created lazily once per pass, so all folded chats share one conversation;
					// when none qualify it stays null and nothing is appended.
					if(null == tempConversation){
						tempConversation = new EMConversation("4");
						tempConversation.clear();
					}
					// Each folded chat becomes one synthetic received message holding a digest of
					// its last message, the sender username, a "uid" attribute, and an unread flag
					// copied from whether the chat has unread messages.
					String digest = CommonUtils.getMessageDigest(mEMConversation.getLastMessage(), getActivity());
					EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
                    TextMessageBody textBody = new TextMessageBody(digest);
                    message.setFrom(mEMConversation.getUserName());
                    message.addBody(textBody);
                    message.setAttribute("uid", temuid);
                    message.direct = EMMessage.Direct.RECEIVE;
                    if(mEMConversation.getUnreadMsgCount()>0){
                    	message.setUnread(true);
                    }else{
                    	message.setUnread(false);
                    }
                    tempConversation.addMessage(message);
				}else{//否则查看是否为置顶对话，置顶对话后放到列表第一项
					// The stored top username defaults to an empty string; a match goes to index 0
					// and the rest keep their order, e.g. sorted A, B(top), C becomes B, A, C.
					if (mEMConversation.getUserName().equals(MyApplication.instance.getCurrentConfig().getString(R.string.topUsername, ""))) {//置顶
						mConversationList.add(0, mEMConversation);
					} else {
						mConversationList.add(mEMConversation);
					}
				}
			}else{//群聊或非数字ID直接放进列表或置顶
				if (mEMConversation.getUserName().equals(MyApplication.instance.getCurrentConfig().getString(R.string.topUsername, ""))) {//置顶
					mConversationList.add(0, mEMConversation);
				} else {
					mConversationList.add(mEMConversation);
				}
			}
		}
		// Added after the loop, so the folded conversation sits below pinned and ordinary rows.
		if(null != tempConversation){
			mConversationList.add(tempConversation);
		}
	}
	private void init() {
		messageAdapter = new MainMessageAdapter(getActivity(), mConversationList);
		lv_msgs.setAdapter(messageAdapter);
		// First rebuild; onResume posts another REFRESH.
		mHandler.sendEmptyMessage(REFRESH);
		// Both registrations are undone in onDestroy; keep them paired so the helpers stop calling
		// this fragment once it is gone.
		YouWoHXSDKHelper.getInstance().addUpdateCallBack(this);
		UserInfoManager.instance.addUpdateCallBack(this);
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		YouWoHXSDKHelper.getInstance().removeUpdateCallBack(this);
		UserInfoManager.instance.removeUpdateCallBack(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		case R.id.tv_delete:
			// The view's tag is read as the conversation username.
			String toChatUsername = (String) v.getTag();
			// Clearing empties that conversation, and rebuilds skip conversations with no
			// messages, so its row disappears on refresh.
			EMChatManager.getInstance().clearConversation(toChatUsername);
			deleteMsgDialog.dismiss();
			refresh();
			break;
		case R.id.tv_chat_top:
			String toChatUsername2 = (String) v.getTag();
			// Only one top username is stored, so pinning a chat replaces the previous pin.
			MyApplication.instance.getCurrentConfig().setString(R.string.topUsername, toChatUsername2);
			refresh();
			deleteMsgDialog.dismiss();
			break;
		case R.id.btn_search:
			// A "取消" label means the field is empty, so nothing is searched.
			if(!btn_search.getText().toString().equals("取消")){
				String search = et_search.getText().toString().trim();
				searchUser(search);
			}
			break;
		default:
			break;
		}
	}
/*根据输入搜索用户*/
	private void searchUser(String search) {
	}

	/**
	 * 获取所有会话
	 */
	public List<EMConversation> loadConversationsWithRecentChat() {
		// Hashtable methods lock on the table itself, so holding that lock while iterating keeps
		// other writers out until the pairs are copied.
		Hashtable<String, EMConversation> conversations = EMChatManager.getInstance().getAllConversations();
		List<Pair<Long, EMConversation>> sortList = new ArrayList<Pair<Long, EMConversation>>();
		synchronized (conversations) {
			for (EMConversation conversation : conversations.values()) {
				// Conversations without messages are skipped, since they have no last message time
				// to sort by.
				if (conversation.getAllMessages().size() != 0) {
					sortList.add(new Pair<Long, EMConversation>(conversation.getLastMessage().getMsgTime(), conversation));
				}
			}
		}
		// If sorting throws, the trace is printed and the list keeps map order.
		try {
			sortConversationByLastChatTime(sortList);
		} catch (Exception e) {
			e.printStackTrace();
		}
		List<EMConversation> list = new ArrayList<EMConversation>();
		for (Pair<Long, EMConversation> sortItem : sortList) {
			list.add(sortItem.second);
		}
		// Only while the SDK helper reports a login is the cached conversation added, always at
		// index 0.
		if (YouWoHXSDKHelper.getInstance().isLogined()) {
			if (tuiJianConversation == null) {
				tuiJianConversation = new EMConversation("7");
				tuiJianConversation.clear();
				EMMessage tuiJianMessage = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
				tuiJianMessage.addBody(new TextMessageBody("萌妹子·小鲜肉在这里等你哟"));
				tuiJianConversation.addMessage(tuiJianMessage);
			}
			list.add(0, tuiJianConversation);
		}
		return list;
	}

	/**
	 * 根据最后一条消息的时间排序
	 */
	private void sortConversationByLastChatTime(List<Pair<Long, EMConversation>> conversationList) {
		// Sorts newest first, e.g. times 100, 300, 200 give 300, 200, 100; equal times return 0
		// and keep their order because Collections.sort is stable.
		Collections.sort(conversationList, new Comparator<Pair<Long, EMConversation>>() {
			@Override
			public int compare(final Pair<Long, EMConversation> con1, final Pair<Long, EMConversation> con2) {
				if (con1.first.equals(con2.first)) {
					return 0;
				} else if (con2.first > con1.first) {
					return 1;
				} else {
					return -1;
				}
			}
		});
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

		// Returning true consumes the long click, so onItemClick does not also fire.
		if (mConversationList == null || mConversationList.size() == 0) {
			return true;
		}
		//获取用户名
		String nickname = ((TextView) view.findViewById(R.id.tv_nickname)).getText().toString();
		String username = mConversationList.get(position).getUserName();
		// Only group chats, or numeric ids with local user info, get the delete and pin dialog;
		// other rows get nothing.
		if(mConversationList.get(position).isGroup() || (TextUtils.isDigitsOnly(username)&&!mConversationList.get(position).isGroup()&& UserInfoManager.ifExist(Integer.parseInt(username))))//如果为群聊或者存在于本地
		{
			deleteMsgDialog = new DeletMsgDialog(getActivity(), this,nickname, username);
			deleteMsgDialog.show();
		}
		//以上是操作长按，删除和置顶的
		return true;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (mConversationList == null || mConversationList.size() == 0) {
			return;
		}
		// The chat type given to the intent follows the conversation type.
		String chatUid = mConversationList.get(position).getUserName();
		Intent intent = null;
		if(mConversationList.get(position).getType() == EMConversation.EMConversationType.Chat)//单聊
			intent = CommonUtils.getMessageIntent(getActivity(), chatUid, EMMessage.ChatType.Chat);
		else if(mConversationList.get(position).getType() == EMConversation.EMConversationType.ChatRoom)//聊天室
			intent = CommonUtils.getMessageIntent(getActivity(), chatUid, EMMessage.ChatType.ChatRoom);
		else if(mConversationList.get(position).getType() == EMConversation.EMConversationType.GroupChat)//群聊
			intent = CommonUtils.getMessageIntent(getActivity(), chatUid, EMMessage.ChatType.GroupChat);
		
		// Opening the cached "7" conversation marks its message read, which survives rebuilds
		// because the object is reused.
		if (chatUid.equals("7") && (tuiJianConversation != null)) {
			tuiJianConversation.markAllMessagesAsRead();
		}
		startActivity(intent);
		mCaptureUrl = "";
	}
	
	public void setAlaphAnimation(float alpha) {
		rl_top_animation.setAlpha(alpha);
	}

	public void toTop() {
		// lv_msgs exists only after the view is created, so the call is skipped when the fragment
		// is not added.
		if (isAdded()) {
			lv_msgs.setSelection(0);
		}
	}

	public void refresh() {
		mHandler.sendEmptyMessage(REFRESH);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Rebuilds on every resume so the list reflects conversations that changed while another
		// screen was shown.
		mHandler.sendEmptyMessage(REFRESH);
	}

	@Override
	public void onUserInfoUpdate(int id) {
		// User info changes only need a redraw, not a rebuild.
		mHandler.sendEmptyMessage(UPDATE);
	}

	@Override
	public void onHXLogState(Boolean state) {
		// Login rebuilds from the SDK; logout only empties the displayed list.
		if (state) {
			mHandler.sendEmptyMessage(REFRESH);
		} else {
			mHandler.sendEmptyMessage(CLEAN);
		}
	}
}
