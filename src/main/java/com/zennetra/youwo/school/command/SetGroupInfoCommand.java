/*
 * Fills a group's name and icon views from its topic record. The record is looked up first in the
 * local TopicDao; when it is absent, the whole chat-room list is fetched from the server. Each
 * fetched room is saved to the DAO and passed to setGroupInfo, and the complete list is sent as
 * the success message. setGroupInfo changes views only for the room whose id matches the requested
 * group, and it makes those changes through runOnUiThread, as Android requires when the caller may
 * be on another thread.
 */
package com.zennetra.youwo.school.command;

import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennetra.youwo.school.application.MyApplication;
import com.zennetra.youwo.school.bean.SetGroupBean;
import com.zennetra.youwo.school.bean.TopicBean;
import com.zennetra.youwo.school.view.utils.UpLoadingUtils;
import com.ta.mvc.command.TACommand;
import com.ta.mvc.common.TARequest;
import com.lorletec.ywtx.hx.chat.db.TopicDao;
import com.lorletec.ywtx.hx.chat.myview.ninepic.CircularImageView;
import com.lorletec.ywtx.hx.chat.utils.ImageDownloader;
import com.lorletec.ywtx.hx.chat.utils.RoundImageLoader;

import domian.ChatRoomInfo;
import domian.ClientRequestAccessTradeGetChatRoomInfoList;
import domian.TradeResponseAccessClientGetChatRoomInfoList;

import java.util.ArrayList;
import java.util.List;

import procotol.BaseData;

import socket.NetEngine;

public class SetGroupInfoCommand extends TACommand {
	private SetGroupBean setGroupBean = null;
	private RoundImageLoader mRoundImageLoader = null;
	private TopicDao topicDao = null;

	@Override
	protected void executeCommand() {
		TARequest request = this.getRequest();
		setGroupBean = (SetGroupBean) request.getData();
		topicDao = new TopicDao(MyApplication.instance);
		mRoundImageLoader = RoundImageLoader.getInstance(3, ImageDownloader.Type.LIFO);
		// An empty or null group id ends the command with no message.
		if (!TextUtils.isEmpty(setGroupBean.getGroupId())) {
			TopicBean topic = topicDao.findUserAccount(setGroupBean.getGroupId());
			if (topic != null) {
				setGroupInfo(topic);
			} else {
				// The request asks for every room of the current HX user rather than a single
				// group, so one fetch also stores the other groups locally.
				NetEngine.getInstance().send(ClientRequestAccessTradeGetChatRoomInfoList.getPck(MyApplication.instance.getHXUsername()),
						TradeResponseAccessClientGetChatRoomInfoList.CMD_ID, getBaseListCallBack, true);
			}
		}
	}
	NetEngine.BaseDataSocketRecvCallBack getBaseListCallBack = new NetEngine.BaseDataSocketRecvCallBack() {

		@Override
		public void onTimeOut() {
		}

		@Override
		public void onSocketRecv(BaseData data) {
			TradeResponseAccessClientGetChatRoomInfoList res = (TradeResponseAccessClientGetChatRoomInfoList) data;
			if (res.result == 0) {
				List<TopicBean> allChatRooms = new ArrayList<TopicBean>();
				if (res.chatRoomInfoList != null) {
					for (ChatRoomInfo chatId : res.chatRoomInfoList) {
						String roomId = "";
						String roomName = "";
						// The room id and name arrive as raw byte arrays and are decoded with the
						// platform's default charset.
						roomId = new String(chatId.roomid._value);
						roomName = new String(chatId.name._value);

						// The icon id is stored as a string in the bean's path slot; getSquareUrl
						// later turns it into the image URL.
						TopicBean bean = new TopicBean(roomId, roomName, chatId.index, "" + chatId.iconid);

						topicDao.saveTopic(bean);
						setGroupInfo(bean);
						allChatRooms.add(bean);
					}
				}

				sendSuccessMessage(allChatRooms);
			} else {
				sendFailureMessage("gainfail");
			}
		}
	};
	private void setGroupInfo(final TopicBean bean) {
		// Rooms other than the requested group are still saved, but they leave the views
		// untouched.
		if (bean.getGroupId().equals(setGroupBean.getGroupId())) {
			// Without an activity there is no UI thread to post to, so no view is updated.
			if (setGroupBean.getActivity() == null) {
				return;
			}
			setGroupBean.getActivity().runOnUiThread(new Runnable() {

				@Override
				public void run() {
					TextView groupName = setGroupBean.getGroupName();
					if (groupName != null) {
						groupName.setText(bean.getName());
					}
					ImageView iv = setGroupBean.getImageView();
					// The URL is built once and used for both image views, and each view is
					// skipped on its own when it is null.
					String path = UpLoadingUtils.getSquareUrl(bean.getPath());
					if (iv != null) {
						mRoundImageLoader.loadImage(path, iv, true);
					}
					CircularImageView cir = setGroupBean.getCivIcon();
					if (cir != null) {

						mRoundImageLoader.loadImage(path, cir, true);

					}

				}
			});
		}
	}
}
