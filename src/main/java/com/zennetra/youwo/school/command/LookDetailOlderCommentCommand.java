/*
 * Fetches an older page of comments for the page id passed as request data. If the datas map
 * already holds that id, the command answers from the map. Otherwise it sends a select-discuss
 * request and passes the reply to sendSuccessMessage unchanged.
 */
package com.zennetra.youwo.school.command;

import com.ta.mvc.command.TACommand;
import com.ta.mvc.common.TARequest;

import domian.ClientRequestAccessTradeSelectDiscuss;
import domian.TradeResponseAccessClientCreateDiscuss;
import domian.TradeResponseAccessClientSelectDiscuss;

import java.util.HashMap;

import procotol.BaseData;

import socket.NetEngine;

/**
 * 点击查看更早的评论
 */
public class LookDetailOlderCommentCommand extends TACommand {
	private HashMap<Long, TradeResponseAccessClientCreateDiscuss> datas = new HashMap<Long, TradeResponseAccessClientCreateDiscuss>();

	private NetEngine.BaseDataSocketRecvCallBack baseDataSocketRecvCallBack = new NetEngine.BaseDataSocketRecvCallBack() {

		// Timeouts send no message, so the caller gets no reply in that case.
		@Override
		public void onTimeOut() {
		}

		@Override
		public void onSocketRecv(BaseData data) {
			TradeResponseAccessClientSelectDiscuss res = (TradeResponseAccessClientSelectDiscuss) data;

			// 在这里进行回调
			sendSuccessMessage(res);
		}
	};

	@Override
	protected void executeCommand() {
		TARequest request = this.getRequest();
		// The request data must be a non-null Long; unboxing null throws NullPointerException.
		long discussPagid = (Long) request.getData();
		if (datas.containsKey(discussPagid)) {
			// 已经加载过，那就直接回调回去
			sendSuccessMessage(datas.get(discussPagid));
		} else {
			NetEngine.getInstance().send(
					ClientRequestAccessTradeSelectDiscuss
							.getPck(discussPagid),
					TradeResponseAccessClientSelectDiscuss.CMD_ID,
					baseDataSocketRecvCallBack, true);
		}
	}

}
