/*
 * Turns one chat conversation into a list of MyMessage wrappers and, for group chats, adds each
 * sender's nickname before reporting. executeCommand wraps every message and stores its sender id
 * at the same index; group conversations then run GetUserBaseInfoCommand and finish in
 * getBaseInfoCallBack, while other conversations report the list at once.
 */
package com.zennetra.youwo.school.command;

import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.zennetra.youwo.school.R;
import com.zennetra.youwo.school.bean.MyMessage;
import com.zennetra.youwo.school.bean.UserBaseInfo;
import com.ta.mvc.command.TACommand;
import com.ta.mvc.common.TAIResponseListener;
import com.ta.mvc.common.TARequest;
import com.ta.mvc.common.TAResponse;
import com.lorletec.ywtx.hx.chat.utils.Tools;

import java.util.ArrayList;
import java.util.List;

public class GetMyEmConversationCommand extends TACommand {

	private EMConversation emData;
	private List<MyMessage> myMsgs;
	private long[] ids = null;

	@Override
	protected void executeCommand() {
		emData = (EMConversation) getRequest().getData();
		myMsgs = new ArrayList<MyMessage>();
		List<EMMessage> allMsg = emData.getAllMessages();
		ids = new long[allMsg.size()];
		for (int i = 0; i < allMsg.size(); i++) {

			MyMessage myMsg = new MyMessage(allMsg.get(i));
			myMsgs.add(myMsg);

			// ids[i] always belongs to message i, which lets the callback pair results with
			// messages by position.
			ids[i] = Tools.getLong(myMsg.getmMsg().getFrom());
		}

		if (emData.isGroup()) {
			TARequest idsRequest = new TARequest();
			idsRequest.setData(ids);
			doCommand(R.string.GetUserBaseInfoCommand, idsRequest,
					getBaseInfoCallBack);
		} else {
			sendSuccessMessage(myMsgs);
		}
	}

	private TAIResponseListener getBaseInfoCallBack = new TAIResponseListener() {

		@Override
		public void onSuccess(TAResponse response) {
			UserBaseInfo[] basInfo = (UserBaseInfo[]) response
					.getData();
			// The i-th info is applied to the i-th message, so results must come back in request
			// order.
			for (int i = 0; i < basInfo.length; i++) {
				String nickname = new String(basInfo[i].nickName);
				myMsgs.get(i).setNickname(nickname);
			}
			sendSuccessMessage(myMsgs);
		}
		@Override
		public void onStart() {}
		
		@Override
		public void onRuning(TAResponse response) {}
		
		@Override
		public void onFinish() {}
		
		@Override
		public void onFailure(TAResponse response) {
			// Failure still reports success, with the messages left without nicknames.
			sendSuccessMessage(myMsgs);
		}
	};
}
