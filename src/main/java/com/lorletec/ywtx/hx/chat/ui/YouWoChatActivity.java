package com.lorletec.ywtx.hx.chat.ui;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.easemob.EMCallBack;
import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.ImageMessageBody;
import com.easemob.chat.TextMessageBody;
import com.easemob.exceptions.EaseMobException;
import com.easemob.util.DateUtils;
import com.zennetra.youwo.school.R;
import com.zennetra.youwo.school.activity.MainActivity;
import com.zennetra.youwo.school.application.MyApplication;
import com.zennetra.youwo.school.bean.UserBaseInfo;
import com.zennetra.youwo.school.command.LoginCommand;
import com.zennetra.youwo.school.dialog.ChatMorePopupWindow;
import com.zennetra.youwo.school.dialog.ClearRecordDialog;
import com.zennetra.youwo.school.dialog.OperationChatDialog;
import com.zennetra.youwo.school.dialog.ShowTextMsgDialog;
import com.zennetra.youwo.school.fragment.MessageFragment;
import com.zennetra.youwo.school.view.utils.YouwoLoadImageUtils;
import com.zennetra.youwo.school.interfaces.CommandListener;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.ta.TAActivity;
import com.ta.mvc.common.TARequest;
import com.ta.mvc.common.TAResponse;
import com.lorletec.ywtx.hx.chat.utils.SmileUtils;
import com.lorletec.ywtx.hx.chat.utils.Tools;
import com.lorletec.ywtx.utils.T;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The chat with one user (chatType 1, chatUid) or in a group (chatType 2, groupId; isPublic: a
 * square chat room, joined on opening). Opening marks the conversation read, and so does every
 * message that arrives while it is shown.
 * <p>
 * Sent messages carry the sender's nickname and gender, and in a one-to-one chat the peer's
 * (toNickname, togender: the "nickName"/"nickname" and "toGender" extras, else looked up), which the
 * message list shows. Extras that act on opening: isSend shows the keyboard, messageId forwards that
 * message here, capture_url sends that picture file. back_to_msg returns to the main screen on back,
 * and isMain refreshes the message list the chat was opened from; isContact (the friend search) and
 * isPerson (an order's applicants) only tell where it was opened from. Typing "@" in a group picks a
 * member (GroupMembersActivity, which answers with the broadcast com.youwo.send.at.nickname).
 * <p>
 * A long press on a text or picture opens ShowTextMsgDialog (copy or save, delete, @, forward), on
 * any other message OperationChatDialog (speaker or receiver, delete). "更多" opens
 * ChatMorePopupWindow (profile, clear the history, leave or dissolve the group), "群设置" the group
 * settings.
 */
@ContentView(R.layout.youwo_chat_activity)
public class YouWoChatActivity extends TAActivity implements View.OnClickListener, EMEventListener {

	public static final int CHATTYPE_SINGLE = 1;
	public static final int CHATTYPE_GROUP = 2;

	@ViewInject(R.id.tv_title)
	private TextView tv_title;
	@ViewInject(R.id.tv_group_setting)
	private TextView tv_group_setting;
	@ViewInject(R.id.list)
	private ListView listView;
	@ViewInject(R.id.et_content)
	private EditText et_content;

	private int chatType = CHATTYPE_SINGLE;
	private String toChatUsername = "";
	private String toNickname = "";
	private int toGender;
	private boolean isPublic, isSend, backToMsg, isMain;
	private String captureUrl, forwardMsgId;

	private EMConversation conversation;
	private final List<EMMessage> messages = new ArrayList<EMMessage>();
	private MessageAdapter adapter;
	private PopupWindow morePopup;
	private ClearRecordDialog clearDialog;
	private Dialog messageDialog;

	@Override
	public void processData(TAResponse response) {
		Bundle bundle = (Bundle) response.getData();
		if (bundle == null) {
			return;
		}
		chatType = bundle.getInt("chatType", CHATTYPE_SINGLE);
		toChatUsername = chatType == CHATTYPE_GROUP ? bundle.getString("groupId", "") : bundle.getString("chatUid", "");
		toNickname = bundle.getString("nickName", bundle.getString("nickname", ""));
		toGender = bundle.getInt("toGender");
		isPublic = bundle.getBoolean("isPublic");
		isSend = bundle.getBoolean("isSend");
		backToMsg = bundle.getBoolean("back_to_msg");
		isMain = bundle.getBoolean("isMain");
		captureUrl = bundle.getString("capture_url");
		forwardMsgId = bundle.getString("messageId");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (chatType == CHATTYPE_GROUP) {
			tv_group_setting.setVisibility(View.VISIBLE);
			EMGroup group = EMGroupManager.getInstance().getGroup(toChatUsername);
			tv_title.setText(group != null ? group.getGroupName() : "");
			if (isPublic && group == null) {
				joinPublicGroup();
			}
		} else {
			tv_title.setText(toNickname);
			if (TextUtils.isEmpty(toNickname)) {
				loadNickname();
			}
		}
		conversation = EMChatManager.getInstance().getConversationByType(toChatUsername,
				chatType == CHATTYPE_GROUP ? EMConversation.EMConversationType.GroupChat : EMConversation.EMConversationType.Chat);
		adapter = new MessageAdapter();
		listView.setAdapter(adapter);
		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				showMessageDialog(position);
				return true;
			}
		});
		et_content.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (chatType == CHATTYPE_GROUP && count == 1 && s.charAt(start) == '@') {
					Intent intent = new Intent(YouWoChatActivity.this, GroupMembersActivity.class);
					intent.putExtra("groupId", toChatUsername);
					startActivity(intent);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		registerReceiver(atReceiver, new IntentFilter("com.youwo.send.at.nickname"));
		registerReceiver(clearedReceiver, new IntentFilter("com.youwo.send.hx.msg"));
		EMChatManager.getInstance().registerEventListener(this,
				new EMNotifierEvent.Event[] { EMNotifierEvent.Event.EventNewMessage });
		if (isSend) {
			et_content.requestFocus();
			getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
		}
		if (!TextUtils.isEmpty(forwardMsgId)) {
			forward(EMChatManager.getInstance().getMessage(forwardMsgId));
		}
		if (!TextUtils.isEmpty(captureUrl)) {
			EMMessage message = EMMessage.createSendMessage(EMMessage.Type.IMAGE);
			message.addBody(new ImageMessageBody(new File(captureUrl)));
			send(message);
		}
		refresh();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A group left or dissolved from the group settings has no chat any more.
		if (chatType == CHATTYPE_GROUP && !isPublic && EMGroupManager.getInstance().getGroup(toChatUsername) == null) {
			finish();
			return;
		}
		if (chatType == CHATTYPE_GROUP) {
			EMGroup group = EMGroupManager.getInstance().getGroup(toChatUsername);
			if (group != null) {
				tv_title.setText(group.getGroupName());
			}
		}
		refresh();
	}

	@Override
	protected void onDestroy() {
		EMChatManager.getInstance().unregisterEventListener(this);
		unregisterReceiver(atReceiver);
		unregisterReceiver(clearedReceiver);
		if (isMain && MessageFragment.messageFragmentInstance != null) {
			MessageFragment.messageFragmentInstance.refreshMsg();
		}
		if (activityInstance == this) {
			activityInstance = null;
		}
		super.onDestroy();
	}

	/** Shows the conversation's messages, all read. */
	private void refresh() {
		conversation.markAllMessagesAsRead();
		messages.clear();
		messages.addAll(conversation.getAllMessages());
		adapter.notifyDataSetChanged();
		listView.setSelection(messages.size() - 1);
	}

	@Override
	public void onEvent(EMNotifierEvent event) {
		EMMessage message = (EMMessage) event.getData();
		String from = message.getChatType() == EMMessage.ChatType.Chat ? message.getFrom() : message.getTo();
		if (toChatUsername.equals(from)) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					refresh();
				}
			});
		}
	}

	private void joinPublicGroup() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					EMGroupManager.getInstance().joinGroup(toChatUsername);
					final EMGroup group = EMGroupManager.getInstance().getGroupFromServer(toChatUsername);
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							tv_title.setText(group.getGroupName());
						}
					});
				} catch (final EaseMobException e) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							T.showShort(MyApplication.instance, "加入群聊失败: " + e.getMessage());
						}
					});
				}
			}
		}).start();
	}

	private void loadNickname() {
		TARequest request = new TARequest();
		request.setData(new long[] { Tools.getLong(toChatUsername) });
		MyApplication.instance.doCommand(getString(R.string.GetUserBaseInfoCommand), request, new CommandListener() {
			@Override
			public void onSuccess(TAResponse response) {
				UserBaseInfo[] infos = (UserBaseInfo[]) response.getData();
				if (infos != null && infos.length > 0 && infos[0] != null) {
					toNickname = new String(infos[0].nickName);
					toGender = infos[0].gender;
					tv_title.setText(toNickname);
				}
			}
		}, false, false);
	}

	@OnClick(R.id.btn_send)
	private void sendClick(View v) {
		String content = et_content.getText().toString();
		if (TextUtils.isEmpty(content.trim())) {
			return;
		}
		EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
		message.addBody(new TextMessageBody(content));
		send(message);
		et_content.setText("");
	}

	/** A copy of the message, sent here. */
	private void forward(EMMessage original) {
		if (original == null) {
			return;
		}
		EMMessage message = EMMessage.createSendMessage(original.getType());
		message.addBody(original.getBody());
		send(message);
	}

	private void send(final EMMessage message) {
		if (chatType == CHATTYPE_GROUP) {
			message.setChatType(EMMessage.ChatType.GroupChat);
		} else {
			message.setAttribute("toNickname", toNickname);
			message.setAttribute("togender", toGender);
		}
		message.setReceipt(toChatUsername);
		message.setAttribute("nickname", new String(LoginCommand.loginUserBaseInfo.nickName));
		message.setAttribute("gender", (int) LoginCommand.loginUserBaseInfo.gender);
		EMChatManager.getInstance().sendMessage(message, new EMCallBack() {
			@Override
			public void onSuccess() {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						refresh();
					}
				});
			}

			@Override
			public void onError(int code, final String error) {
				// Kept in the conversation with its failed state.
				EMChatManager.getInstance().saveMessage(message);
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						T.showShort(MyApplication.instance, "发送失败: " + error);
						refresh();
					}
				});
			}

			@Override
			public void onProgress(int progress, String status) {
			}
		});
	}

	private void showMessageDialog(int position) {
		EMMessage message = messages.get(position);
		if (message.getType() == EMMessage.Type.TXT || message.getType() == EMMessage.Type.IMAGE) {
			messageDialog = new ShowTextMsgDialog(this, position, this, message);
		} else {
			messageDialog = new OperationChatDialog(this, this, position, message.getType().ordinal(),
					Tools.getLong(message.getFrom()));
		}
		messageDialog.show();
	}

	@OnClick(R.id.backBtn)
	private void backClick(View v) {
		onBackPressed();
	}

	@Override
	public void onBackPressed() {
		if (backToMsg) {
			MyApplication.instance.getAppManager().finishAllActivityEx(MainActivity.class);
		}
		back();
	}

	@OnClick(R.id.tv_group_setting)
	private void groupSettingClick(View v) {
		Bundle bundle = new Bundle();
		bundle.putString("groupId", toChatUsername);
		doActivity(R.string.GroupSettingActivity, bundle);
	}

	@OnClick(R.id.iv_more)
	private void moreClick(View v) {
		boolean isGroup = chatType == CHATTYPE_GROUP;
		EMGroup group = isGroup ? EMGroupManager.getInstance().getGroup(toChatUsername) : null;
		boolean isMyGroup = group != null && group.getOwner().equals(EMChatManager.getInstance().getCurrentUser());
		morePopup = new ChatMorePopupWindow(v, 0, this, isGroup, isMyGroup).showPop();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_copy:
			copy(messages.get((Integer) v.getTag()));
			messageDialog.dismiss();
			break;
		case R.id.tv_delete:
			conversation.removeMessage(messages.get((Integer) v.getTag()).getMsgId());
			messageDialog.dismiss();
			refresh();
			break;
		case R.id.tv_at_he:
			et_content.append("@" + messages.get((Integer) v.getTag()).getStringAttribute("nickname", "") + " ");
			messageDialog.dismiss();
			break;
		case R.id.tv_forward:
			Bundle bundle = new Bundle();
			bundle.putString("forward", "forward");
			bundle.putString("messageId", messages.get((Integer) v.getTag()).getMsgId());
			messageDialog.dismiss();
			doActivity(R.string.SendGroupChatActivity, bundle);
			break;
		case R.id.tv_playing_mode:
			boolean speaker = !EMChatManager.getInstance().getChatOptions().getUseSpeaker();
			EMChatManager.getInstance().getChatOptions().setUseSpeaker(speaker);
			T.showShort(MyApplication.instance, speaker ? "已切换为扬声器模式" : "已切换为听筒模式");
			messageDialog.dismiss();
			break;
		case R.id.btn_look_user_info:
			morePopup.dismiss();
			Bundle user = new Bundle();
			user.putLong("userId", Tools.getLong(toChatUsername));
			doActivity(R.string.PersonInfoActivity, user);
			break;
		case R.id.btn_clear_chat_record:
			morePopup.dismiss();
			clearDialog = new ClearRecordDialog(this, this, false);
			clearDialog.show();
			break;
		case R.id.btn_yes:
			clearDialog.dismiss();
			EMChatManager.getInstance().clearConversation(toChatUsername);
			sendBroadcast(new Intent("com.youwo.send.hx.msg"));
			refresh();
			break;
		case R.id.btn_no:
			clearDialog.dismiss();
			break;
		case R.id.btn_look_group_info:
			morePopup.dismiss();
			leaveGroup(false);
			break;
		case R.id.btn_dismiss_group:
			morePopup.dismiss();
			leaveGroup(true);
			break;
		default:
			break;
		}
	}

	private void copy(EMMessage message) {
		if (message.getType() == EMMessage.Type.IMAGE) {
			boolean saved = YouwoLoadImageUtils.copyFile(((ImageMessageBody) message.getBody()).getLocalUrl(), this);
			T.showShort(MyApplication.instance, saved ? "已保存到手机" : "保存失败");
		} else {
			ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
			clipboard.setPrimaryClip(ClipData.newPlainText("message", ((TextMessageBody) message.getBody()).getMessage()));
			T.showShort(MyApplication.instance, "已复制");
		}
	}

	/** Leaves the group, or dissolves it (the owner), and closes the chat. */
	private void leaveGroup(final boolean dissolve) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					if (dissolve) {
						EMGroupManager.getInstance().exitAndDeleteGroup(toChatUsername);
					} else {
						EMGroupManager.getInstance().exitFromGroup(toChatUsername);
					}
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							T.showShort(MyApplication.instance, dissolve ? "群聊已解散" : "已退出群聊");
							sendBroadcast(new Intent("com.youwo.send.hx.msg"));
							finish();
						}
					});
				} catch (final EaseMobException e) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							T.showShort(MyApplication.instance, "操作失败: " + e.getMessage());
						}
					});
				}
			}
		}).start();
	}

	/** The member picked in GroupMembersActivity takes the place of the "@" just typed. */
	private final BroadcastReceiver atReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String text = et_content.getText().toString();
			if (text.endsWith("@")) {
				text = text.substring(0, text.length() - 1);
			}
			et_content.setText(text + intent.getStringExtra("atnickname") + " ");
			et_content.setSelection(et_content.getText().length());
		}
	};

	/** Another screen cleared or left this conversation. */
	private final BroadcastReceiver clearedReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			refresh();
		}
	};

	private class MessageAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return messages.size();
		}

		@Override
		public EMMessage getItem(int position) {
			return messages.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(YouWoChatActivity.this).inflate(R.layout.youwo_chat_row, parent, false);
			}
			EMMessage message = getItem(position);
			boolean received = message.direct == EMMessage.Direct.RECEIVE;
			((LinearLayout) convertView).setGravity(received ? Gravity.LEFT : Gravity.RIGHT);
			((TextView) convertView.findViewById(R.id.tv_time)).setText(DateUtils.getTimestampString(new Date(message.getMsgTime())));
			TextView nickname = (TextView) convertView.findViewById(R.id.tv_nickname);
			nickname.setVisibility(received && chatType == CHATTYPE_GROUP ? View.VISIBLE : View.GONE);
			nickname.setText(message.getStringAttribute("nickname", message.getFrom()));
			TextView content = (TextView) convertView.findViewById(R.id.tv_content);
			ImageView picture = (ImageView) convertView.findViewById(R.id.iv_picture);
			content.setVisibility(View.VISIBLE);
			picture.setVisibility(View.GONE);
			switch (message.getType()) {
			case TXT:
				content.setText(SmileUtils.getSmiledText(YouWoChatActivity.this,
						((TextMessageBody) message.getBody()).getMessage()), TextView.BufferType.SPANNABLE);
				break;
			case IMAGE:
				content.setVisibility(View.GONE);
				picture.setVisibility(View.VISIBLE);
				picture.setImageBitmap(BitmapFactory.decodeFile(((ImageMessageBody) message.getBody()).getLocalUrl()));
				break;
			case VOICE:
				content.setText(R.string.voice);
				break;
			case VIDEO:
				content.setText(R.string.video);
				break;
			case LOCATION:
				content.setText(R.string.location_prefix);
				break;
			default:
				content.setText(R.string.file);
				break;
			}
			convertView.findViewById(R.id.msg_state).setVisibility(
					message.direct == EMMessage.Direct.SEND && message.status == EMMessage.Status.FAIL ? View.VISIBLE : View.GONE);
			return convertView;
		}
	}

	// ---- For the older version's callers (com.zennetra.youwo: CMDBean, AllGroupMemebersActivity) ----

	/** The chat screen last created and not yet destroyed, or null. */
	public static YouWoChatActivity activityInstance;

	{
		activityInstance = this;
	}

	/** Shows the conversation again (a message was saved into it from elsewhere). */
	public void refreshUI() {
		refresh();
	}
}
