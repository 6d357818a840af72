/*
 * Confirms or cancels an order by the flag in the request. When the request is already a key in
 * the map, the stored value is returned as success with no network call; otherwise the request
 * goes to the server and the whole reply is passed back as success.
 */
package com.zennetra.youwo.school.command;

import com.ta.mvc.command.TACommand;
import com.ta.mvc.common.TARequest;

import domian.ClientConfirmOrCancelOrderReq;
import domian.ClientConfirmOrCancelOrderResp;

import java.util.HashMap;

import procotol.BaseData;

import socket.NetEngine;

public class ClientComfirmOrderCommand extends TACommand {

	/**
	 * Lookups go through ClientConfirmOrCancelOrderReq's equals and hashCode, and the map lives
	 * only as long as this command instance.
	 */
	private HashMap<ClientConfirmOrCancelOrderReq, ClientConfirmOrCancelOrderReq> datas = new HashMap<ClientConfirmOrCancelOrderReq, ClientConfirmOrCancelOrderReq>();

	@Override
	protected void executeCommand() {
		TARequest request = this.getRequest();
		ClientConfirmOrCancelOrderReq cccor = (ClientConfirmOrCancelOrderReq) request
				.getData();
		if (datas.containsKey(cccor)) {
			this.sendSuccessMessage(datas.get(cccor));
		} else {
			long orderidL = cccor.orderid;
			byte byteCC = cccor.confirmOrCancel;
			NetEngine.getInstance().send(
					ClientConfirmOrCancelOrderReq.getPck(orderidL, byteCC),
					ClientConfirmOrCancelOrderResp.CMD_ID, getBaseListCallBack,
					true);
		}
	}

	private NetEngine.BaseDataSocketRecvCallBack getBaseListCallBack = new NetEngine.BaseDataSocketRecvCallBack() {

		// Empty, so a timeout sends no message.
		@Override
		public void onTimeOut() {
		}

		@Override
		public void onSocketRecv(BaseData data) {
			ClientConfirmOrCancelOrderResp res = (ClientConfirmOrCancelOrderResp) data;
			// Every reply counts as success, so the caller must read the reply's own fields to
			// learn the outcome.
			sendSuccessMessage(res);
		}
	};

}
