/*
 * Fetches or updates a user's photo wall, an array of photo ids, and keeps a process-wide cache
 * keyed by user id. A Long request is answered from the cache when possible; otherwise a select
 * packet is sent, and its reply fills the cache. An UpdatePhotoWallBean request first uploads each
 * newly picked image under its new id, then sends the whole id list, and the reply caches that
 * list on success. Both callbacks read the uid and bean fields that executeCommand sets, so those
 * fields must be assigned before sending.
 */
package com.zennetra.youwo.school.command;

import com.zennetra.youwo.school.bean.UpdatePhotoWallBean;
import com.zennetra.youwo.school.photowall.utils.ImageItem;
import com.zennetra.youwo.school.view.utils.UpLoadingUtils;
import com.ta.mvc.command.TACommand;
import com.ta.mvc.common.TARequest;

import domian.ClientRequestAccessTradeSelectPhotoWall;
import domian.ClientRequestAccessTradeUpdatePhotoWall;
import domian.TradeResponseAccessClientSelectPhotoWall;
import domian.TradeResponseAccessClientUpdatePhotoWall;

import java.io.File;
import java.util.HashMap;

import procotol.BaseData;

import socket.NetEngine;

public class GetPhotoWallInfoCommand extends TACommand {
	/**
	 * Static, so cached walls are shared by every instance and outlive any one command; this class
	 * only ever puts entries into it.
	 */
	private static HashMap<Long, long[]> datas = new HashMap<Long, long[]>();
	private UpdatePhotoWallBean updatePhotoWallBean;
	private long uid;
	protected NetEngine.BaseDataSocketRecvCallBack getRecvCallBack = new NetEngine.BaseDataSocketRecvCallBack() {

		@Override
		public void onSocketRecv(BaseData data) {
			TradeResponseAccessClientSelectPhotoWall inforesp = (TradeResponseAccessClientSelectPhotoWall) data;
			// Caching before reporting lets later Long requests for this uid skip the network.
			datas.put(uid, inforesp.photoWall);
			sendSuccessMessage(inforesp.photoWall);
		}

		@Override
		public void onTimeOut() {
		}

	};
	protected NetEngine.BaseDataSocketRecvCallBack updateRecvCallBack = new NetEngine.BaseDataSocketRecvCallBack() {

		@Override
		public void onSocketRecv(BaseData data) {
			TradeResponseAccessClientUpdatePhotoWall inforesp = (TradeResponseAccessClientUpdatePhotoWall) data;
			// The cache is touched only when result is 0.
			if (inforesp.result == 0) {
				// Stores the bean's ids, the list that was sent, rather than anything taken from
				// the response.
				datas.put(uid, updatePhotoWallBean.ids);
				sendSuccessMessage(datas.get(uid));
			} else {
				sendFailureMessage(null);
			}
		}

		@Override
		public void onTimeOut() {
			sendFailureMessage(null);
		}

	};

	@Override
	protected void executeCommand() {
		TARequest request = getRequest();
		if (request.getData() instanceof Long) {
			uid = (Long) request.getData();
			// A cache hit reports at once and sends no packet.
			if (datas.containsKey((uid))) {
				sendSuccessMessage(datas.get(uid));
			} else {
				NetEngine.getInstance().send(ClientRequestAccessTradeSelectPhotoWall.getPck(uid),
						TradeResponseAccessClientSelectPhotoWall.CMD_ID, getRecvCallBack, true);
			}
		} else if (request.getData() instanceof UpdatePhotoWallBean) {
			updatePhotoWallBean = (UpdatePhotoWallBean) request.getData();
			uid = updatePhotoWallBean.uid;
			if (updatePhotoWallBean.tempSelectBitmap != null) {
				// Image i is uploaded under newids[i], so newids needs at least as many entries as
				// tempSelectBitmap. The first upload that returns -1 ends the command with a
				// failure, and the update packet is not sent.
				for (int i = 0; i < updatePhotoWallBean.tempSelectBitmap.size(); i++) {
					ImageItem imageItem = updatePhotoWallBean.tempSelectBitmap.get(i);
					File file = new File(imageItem.getImagePath());
					if (UpLoadingUtils.uploadPicWall(file, updatePhotoWallBean.newids[i]) == -1) {
						sendFailureMessage(null);
						return;
					}
				}
			}
			// The packet carries the id count and the ids. When no images were picked, this runs
			// straight away.
			NetEngine.getInstance().send(ClientRequestAccessTradeUpdatePhotoWall.getPck(updatePhotoWallBean.ids.length,
					updatePhotoWallBean.ids), TradeResponseAccessClientUpdatePhotoWall.CMD_ID, updateRecvCallBack, true);
		}
	}

}
