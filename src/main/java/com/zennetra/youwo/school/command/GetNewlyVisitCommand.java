/*
 * Requests the current user's recent visitors over the socket engine and reports the response's
 * visitors field as the result.
 */
package com.zennetra.youwo.school.command;

import com.zennetra.youwo.school.application.MyApplication;
import com.ta.mvc.command.TACommand;

import domian.ClientRequestAccessTradeSelectVisitorsList;
import domian.TradeResponseAccessClientSelectVisitorsList;

import procotol.BaseData;

import socket.NetEngine;

public class GetNewlyVisitCommand extends TACommand {

	@Override
	protected void executeCommand() {
		super.executeCommand();
		// The user's own id comes from the HX username held by MyApplication.
		NetEngine
				.getInstance()
				.send(ClientRequestAccessTradeSelectVisitorsList
						.getPck(MyApplication.instance.getHXUsername()),
						TradeResponseAccessClientSelectVisitorsList.CMD_ID,
						callBack, true);
	}

	private NetEngine.BaseDataSocketRecvCallBack callBack = new NetEngine.BaseDataSocketRecvCallBack() {

		@Override
		public void onSocketRecv(BaseData data) {

			TradeResponseAccessClientSelectVisitorsList resp = (TradeResponseAccessClientSelectVisitorsList) data;
			// Only -1 counts as failure; any other result code is reported as success.
			if (resp.result == -1) {
				sendFailureMessage("获取最近访客数据失败");
			} else {
				sendSuccessMessage(resp.visitors);
			}

		}

		@Override
		public void onTimeOut() {

		}

	};

}
