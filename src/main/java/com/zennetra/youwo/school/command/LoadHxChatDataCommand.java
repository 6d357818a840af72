/*
 * Stores the chat contact usernames in the application and then reloads the group list from the
 * chat server; a chat-library error is printed and sends no message.
 */
package com.zennetra.youwo.school.command;

import android.util.Log;

import com.easemob.chat.EMContactManager;
import com.easemob.chat.EMGroupManager;
import com.easemob.exceptions.EaseMobException;
import com.zennetra.youwo.school.application.MyApplication;
import com.ta.mvc.command.TACommand;

import java.util.List;

public class LoadHxChatDataCommand extends TACommand{

	@Override
	protected void executeCommand() {
		loadContactAndGroupData();
	}
	
	private void loadContactAndGroupData(){
		Log.v("-----》》》", "环信连接成功");
		try {
			List<String> usernames = EMContactManager.getInstance().getContactUserNames();
			MyApplication.instance.setContactList(usernames);
			// Runs after the contacts are stored, so a failure here still leaves the contact list
			// set.
			EMGroupManager.getInstance().getGroupsFromServer();
		} catch (EaseMobException e) {
			e.printStackTrace();
		}
	}

}
