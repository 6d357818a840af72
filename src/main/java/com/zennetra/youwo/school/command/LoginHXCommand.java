/*
 * Logs the user into the Easemob chat service with the name and password from a LoginHXBean, and
 * does nothing when either is empty. On success it sets MainActivity.isHxLogin, loads groups and
 * conversations, stores the contact names in the application and calls sendSuccessMessage. On
 * error it passes the SDK's message and code to sendFailureMessage.
 */
package com.zennetra.youwo.school.command;

import android.text.TextUtils;
import android.util.Log;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMContactManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMGroupManager;
import com.zennetra.youwo.school.activity.MainActivity;
import com.zennetra.youwo.school.application.MyApplication;
import com.zennetra.youwo.school.bean.LoginHXBean;
import com.ta.mvc.command.TACommand;
import com.ta.mvc.common.TARequest;

import java.util.Hashtable;
import java.util.List;

public class LoginHXCommand extends TACommand {
	private final String TAG = "LoginHXCommand----";

	private LoginHXBean loginHXBean;

	@Override
	protected void executeCommand() {
		TARequest request = this.getRequest();
		loginHXBean = (LoginHXBean) request.getData();
		String hxUsername = loginHXBean.getHxUsername();
		String hxPassword = loginHXBean.getHxPassword();
		if (!TextUtils.isEmpty(hxUsername) && !TextUtils.isEmpty(hxPassword)) {
			loginHxChat(hxUsername, hxPassword);
		}
	}

	/**
	 * 登录环信
	 * 
	 * @param uid
	 * @param hxPassword
	 */
	private void loginHxChat(String uid, String hxPassword) {
		// Cleared before the asynchronous login starts, so LoginCommand will start another chat
		// login if asked while this one is still pending.
		MainActivity.isHxLogin = false;
		Log.d(TAG, "环信登陆登陆时间==" + System.currentTimeMillis());
		EMChatManager.getInstance().login("" + uid, hxPassword, new EMCallBack() {// 回调
					@Override
					public void onSuccess() {
						Log.d(TAG, "环信登陆成功==" + System.currentTimeMillis());
						MainActivity.isHxLogin = true;
						// Any exception while loading groups, conversations or contacts is only
						// logged, so success is still reported even if the contact list was not
						// stored.
						try {
							EMGroupManager.getInstance().loadAllGroups();
							EMChatManager.getInstance().loadAllConversations();
							Hashtable<String, EMConversation> cons = EMChatManager
									.getInstance().getAllConversations();
							Log.v("===", "" + cons.entrySet().size());

							// 获取当前用户的好友和群聊列表
							List<String> usernames = EMContactManager
									.getInstance().getContactUserNames();
							MyApplication.instance.setContactList(
									usernames);

							EMGroupManager.getInstance().getGroupsFromServer();
						} catch (Exception e) {
							e.printStackTrace();
						}
						sendSuccessMessage("环信登陆成功");
					}

					@Override
					public void onError(int arg0, String arg1) {
						Log.d(TAG, "环信登陆失败==" + System.currentTimeMillis());
						// The failure text is the message followed directly by the numeric code;
						// for example, "bad" and 202 give "bad202".
						sendFailureMessage(arg1 + arg0);
					}

					@Override
					public void onProgress(int arg0, String arg1) {
						sendRuntingMessage(arg1);
					}
				});
	}

}
