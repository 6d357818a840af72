/*
 * Confirms the start of service on an order by sending the order id with the confirm flag of the
 * confirm-or-cancel request. Result 0 produces a success message, any other result a failure
 * message, and a timeout produces none.
 */
package com.zennetra.youwo.school.command;

import com.ta.mvc.command.TACommand;
import com.ta.mvc.common.TARequest;

import domian.ClientConfirmOrCancelOrderReq;
import domian.ClientConfirmOrCancelOrderResp;
import domian.Macro;

import procotol.BaseData;

import socket.NetEngine;

public class StartServerCommand extends TACommand {
	private long orderid = 0;

	@Override
	protected void executeCommand() {
		TARequest taq = getRequest();
		// The request data must be a non-null Long; unboxing null throws NullPointerException.
		orderid = (Long) taq.getData();
		NetEngine.getInstance().send(ClientConfirmOrCancelOrderReq.getPck(orderid, (byte) Macro.CONFIRM_CANCEL_ORDER_CONFIRM), ClientConfirmOrCancelOrderResp.CMD_ID, startServerCallBack, true);
	}

	private NetEngine.BaseDataSocketRecvCallBack startServerCallBack = new NetEngine.BaseDataSocketRecvCallBack() {

		@Override
		public void onTimeOut() {

		}

		@Override
		public void onSocketRecv(BaseData data) {
			ClientConfirmOrCancelOrderResp resp = (ClientConfirmOrCancelOrderResp) data;
			if (resp.result == 0) {
				sendSuccessMessage("确认开始服务");
			} else {
				sendFailureMessage("确认开始服务失败");
			}
		}
	};
}
