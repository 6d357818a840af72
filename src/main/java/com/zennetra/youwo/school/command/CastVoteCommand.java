/*
 * Sends a reputation vote for one user id and reports a fixed success or failure text from the
 * reply's result code; timeouts are ignored.
 */
package com.zennetra.youwo.school.command;

import com.ta.mvc.command.TACommand;

import domian.ClientRequestAccessTradeMakeReputation;
import domian.TradeResponseAccessClientMakeReputation;

import procotol.BaseData;

import socket.NetEngine;

public class CastVoteCommand extends TACommand {

	private NetEngine.BaseDataSocketRecvCallBack callBack = new NetEngine.BaseDataSocketRecvCallBack() {

		@Override
		public void onTimeOut() {
		}

		@Override
		public void onSocketRecv(BaseData data) {
			TradeResponseAccessClientMakeReputation resp = (TradeResponseAccessClientMakeReputation) data;
			if (resp.result == 0) {
				sendSuccessMessage("投票成功");
			} else {
				sendFailureMessage("投票失败");
			}
		}
	};

	@Override
	protected void executeCommand() {
		// The request data must be a Long: null throws NullPointerException on unboxing and any
		// other type throws ClassCastException.
		long userId = (Long) getRequest().getData();
		NetEngine.getInstance().send(
				ClientRequestAccessTradeMakeReputation.getPck(userId),
				TradeResponseAccessClientMakeReputation.CMD_ID, callBack, true);
	}

}
