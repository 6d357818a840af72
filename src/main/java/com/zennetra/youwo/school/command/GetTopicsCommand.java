/*
 * Loads the list of chat topics for the current user's chat account name and reports them as
 * TopicBean objects. executeCommand sends the list request. The callback turns each returned room,
 * in server order, into a bean holding the room id, name, index and icon id, or sends a failure
 * message when result is non-zero.
 */
package com.zennetra.youwo.school.command;

import com.zennetra.youwo.school.application.MyApplication;
import com.zennetra.youwo.school.bean.TopicBean;
import com.ta.mvc.command.TACommand;

import domian.ChatRoomInfo;
import domian.ClientRequestAccessTradeGetChatRoomInfoList;
import domian.TradeResponseAccessClientGetChatRoomInfoList;

import java.util.ArrayList;
import java.util.List;

import procotol.BaseData;

import socket.NetEngine;

/**
 * 获取所有话题
 */
public class GetTopicsCommand extends TACommand {

	NetEngine.BaseDataSocketRecvCallBack getTopicCallBack = new NetEngine.BaseDataSocketRecvCallBack() {
		@Override
		public void onSocketRecv(BaseData data) {
			TradeResponseAccessClientGetChatRoomInfoList resp = (TradeResponseAccessClientGetChatRoomInfoList) data;
			if (resp.result == 0) {
				List<TopicBean> allTopic = new ArrayList<TopicBean>();
				for (ChatRoomInfo room : resp.chatRoomInfoList) {
					String groupId = new String(room.roomid._value);
					String name = new String(room.name._value);
					// The room's index field is passed as the bean's size argument.
					int size = room.index;
					// The numeric icon id is turned into a string and used as the path.
					String path = room.iconid + "";
					TopicBean topic = new TopicBean(groupId, name, size, path);
					allTopic.add(topic);
				}
				sendSuccessMessage(allTopic);
			} else {
				// The failure text says there is no topic data.
				sendFailureMessage("没有话题数据");
			}
		}

		@Override
		public void onTimeOut() {

		}
	};

	@Override
	protected void executeCommand() {
		getTopicFromServer();
	}

	private void getTopicFromServer() {
		NetEngine.getInstance().send(
				ClientRequestAccessTradeGetChatRoomInfoList.getPck(MyApplication.instance.getHXUsername()),
				TradeResponseAccessClientGetChatRoomInfoList.CMD_ID, getTopicCallBack, true);
	}
}
