/*
 * Closes an order whose id comes from a Bundle under "orderid" and reports a fixed success or
 * failure text from the reply's result code.
 */
package com.zennetra.youwo.school.command;

import android.os.Bundle;

import com.ta.mvc.command.TACommand;

import domian.ClientRequestAccessTradeOrderClosedown;
import domian.TradeRsponseAccessClientOrderClosedown;

import procotol.BaseData;

import socket.NetEngine;

public class CloseOrderCommand extends TACommand {

	@Override
	protected void executeCommand() {
		// Bundle.getLong returns 0 for a missing key, so a request without it sends order id 0.
		long orderid = ((Bundle) this.getRequest().getData()).getLong("orderid");
		NetEngine.getInstance().send(
				ClientRequestAccessTradeOrderClosedown.getPck(orderid),
				TradeRsponseAccessClientOrderClosedown.CMD_ID,
				closeOrderCallBack, true);
	}

	private NetEngine.BaseDataSocketRecvCallBack closeOrderCallBack = new NetEngine.BaseDataSocketRecvCallBack() {

		// Empty, so a timeout sends no message.
		@Override
		public void onTimeOut() {
		}

		@Override
		public void onSocketRecv(BaseData data) {
			TradeRsponseAccessClientOrderClosedown resp = (TradeRsponseAccessClientOrderClosedown) data;
			if (resp.result == 0) {
				sendSuccessMessage("关闭订单成功");
			} else {
				sendFailureMessage("关闭订单失败");
			}
		}
	};

}
