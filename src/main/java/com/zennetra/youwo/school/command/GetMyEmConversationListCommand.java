/*
 * Wraps each chat conversation in a MyEMConversation and, where a peer user id can be found, adds
 * that user's nickname and gender. executeCommand derives a user id per conversation, drops zeros
 * and asks GetUserBaseInfoCommand for the rest. getBaseInfoCallBack derives the id again for each
 * conversation and matches it with getRightUser. When no id is found or the lookup fails,
 * noNeedGetUserBaseInfos reports the conversations without names, using the same shared fields.
 */
package com.zennetra.youwo.school.command;

import android.text.TextUtils;

import com.easemob.chat.EMConversation;
import com.easemob.exceptions.EaseMobException;
import com.zennetra.youwo.school.R;
import com.zennetra.youwo.school.application.MyApplication;
import com.zennetra.youwo.school.bean.MyEMConversation;
import com.zennetra.youwo.school.bean.UserBaseInfo;
import com.ta.mvc.command.TACommand;
import com.ta.mvc.common.TAIResponseListener;
import com.ta.mvc.common.TARequest;
import com.ta.mvc.common.TAResponse;
import com.lorletec.ywtx.hx.chat.utils.Tools;

import java.util.ArrayList;
import java.util.List;

public class GetMyEmConversationListCommand extends TACommand {

	private List<EMConversation> emData;
	private ArrayList<MyEMConversation> newEMdata;
	private boolean isUserName = false;

	@Override
	protected void executeCommand() {
		emData = (List<EMConversation>) getRequest().getData();
		newEMdata = new ArrayList<MyEMConversation>();
		long[] ids = new long[emData.size()];
		String from = "";
		for (int i = 0; i < emData.size(); i++) {
			from = "";
			// Conversations under the configured add-conversation user name carry the sender in
			// the last message's from attribute; other one-to-one chats use the conversation user
			// name, and group chats give no id.
			if (emData
					.get(i)
					.getUserName()
					.equals(MyApplication.instance
							.getString(R.string.add_conversation_uid))) {
				try {
					from = emData.get(i).getLastMessage()
							.getStringAttribute("from");
				} catch (EaseMobException e) {
					e.printStackTrace();
				}
			} else {
				if (!emData.get(i).isGroup()) {
					from = emData.get(i).getUserName();
				}
			}
			if(!TextUtils.isEmpty(from)){
				// The admin account is skipped; any other non-numeric value makes parseLong throw
				// NumberFormatException.
				if(!from.equals("admin")){
					long uid = Long.parseLong(from);
					ids[i] = uid;
					isUserName = true;
				}
			}
		}

		if (isUserName) {
			List<String> uidsTemp = new ArrayList<String>();
			// Zero marks an index with no id, so only real ids are requested: three conversations
			// with ids 0, 42, 0 send just {42}.
			for (long l : ids) {
				if (l != 0) {
					uidsTemp.add("" + l);
				}
			}

			long[] uids = new long[uidsTemp.size()];
			for (int i = 0; i < uidsTemp.size(); i++) {
				uids[i] = Tools.getLong(uidsTemp.get(i));
			}

			if (uidsTemp != null && uidsTemp.size() > 0) {
				TARequest idsRequest = new TARequest();
				idsRequest.setData(uids);
				doCommand(R.string.GetUserBaseInfoCommand, idsRequest,
						getBaseInfoCallBack);
			} else {
				noNeedGetUserBaseInfos();
			}
		} else {
			noNeedGetUserBaseInfos();
		}
	}

	private void noNeedGetUserBaseInfos() {
		for (int i = 0; i < emData.size(); i++) {
			MyEMConversation one = new MyEMConversation();
			one.mEMConversation = emData.get(i);
			newEMdata.add(one);
		}
		sendSuccessMessage(newEMdata);
	}

	protected TAIResponseListener getBaseInfoCallBack = new TAIResponseListener() {

		@Override
		public void onSuccess(TAResponse response) {
			UserBaseInfo[] basInfo = (UserBaseInfo[]) response.getData();
			for (int i = 0; i < emData.size(); i++) {
				MyEMConversation one = new MyEMConversation();
				one.mEMConversation = emData.get(i);

				String from = "";
				if (emData
						.get(i)
						.getUserName()
						.equals(MyApplication.instance
								.getString(R.string.add_conversation_uid))) {
					try {
						from = emData.get(i).getLastMessage()
								.getStringAttribute("from");
					} catch (EaseMobException e) {
						e.printStackTrace();
					}
				} else {
					// Unlike executeCommand, group conversations are not excluded here; their user
					// name is matched like any other.
					from = emData.get(i).getUserName();
				}

				UserBaseInfo userInfo = getRightUser(from, basInfo);
				if (userInfo != null) {
					one.nickName = new String(userInfo.nickName);
					one.gender = userInfo.gender;
				}
				newEMdata.add(one);
			}

			sendSuccessMessage(newEMdata);
		}

		@Override
		public void onStart() {
		}

		@Override
		public void onRuning(TAResponse response) {
		}

		@Override
		public void onFinish() {
		}

		@Override
		public void onFailure(TAResponse response) {
			noNeedGetUserBaseInfos();
		}

	};

	/**
	 * Compares userName with each uid as a decimal string and returns the last match, or null when
	 * none matches, which leaves that conversation without a nickname.
	 */
	protected UserBaseInfo getRightUser(String userName,
			UserBaseInfo[] basInfos) {
		UserBaseInfo result = null;
		for (UserBaseInfo userBaseInfo : basInfos) {
			if (userName.equals("" + userBaseInfo.uid)) {
				result = userBaseInfo;
			}
		}
		return result;
	}

}
