/*
 * Asks the server to create a payment order number. executeCommand packs the fields of the
 * ClientGeneratePayOrderReq carried by the request. The callback passes the whole response on as
 * success when its result is 0, or sends a failure text otherwise.
 */
package com.zennetra.youwo.school.command;

import com.ta.mvc.command.TACommand;

import domian.ClientGeneratePayOrderReq;
import domian.ClientGeneratePayOrderResp;

import procotol.BaseData;

import socket.NetEngine;

public class GetOrderNoCommand extends TACommand {
	private ClientGeneratePayOrderReq req = null;

	@Override
	protected void executeCommand() {
		req = (ClientGeneratePayOrderReq) getRequest().getData();
		// A null request sends nothing and so yields no message.
		if (req != null) {
			NetEngine.getInstance().send(
					ClientGeneratePayOrderReq.getPck(req.price, req.quantity, req.itemType, req.itemNameLen, req.itemName, req.channelId, req.payWay, req.paymentType,
							req.appVersionLen, req.appVersion), ClientGeneratePayOrderResp.CMD_ID, getOrderNoCallBack, true);
		}
	}

	// 生成订单号的回调
	NetEngine.BaseDataSocketRecvCallBack getOrderNoCallBack = new NetEngine.BaseDataSocketRecvCallBack() {

		@Override
		public void onSocketRecv(BaseData data) {
			ClientGeneratePayOrderResp resp = (ClientGeneratePayOrderResp) data;
			if (resp.result == 0) {
				sendSuccessMessage(resp);
			} else {
				sendFailureMessage("获取订单号失败~~~");
			}
		}

		@Override
		public void onTimeOut() {
		}
	};
}
