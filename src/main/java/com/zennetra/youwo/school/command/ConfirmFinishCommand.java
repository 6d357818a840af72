/*
 * Marks an order finished for either the creator or the applicant side, chosen by requestType in a
 * Bundle. Each side has its own request packet, reply id and callback, but both callbacks send the
 * same success and failure texts, so the caller can't tell from the message which side ran.
 */
package com.zennetra.youwo.school.command;

import android.os.Bundle;

import com.ta.mvc.command.TACommand;

import domian.ClientRequestAccessTradeOrderDoneApplyer;
import domian.ClientRequestAccessTradeOrderDoneCreater;
import domian.TradeResponseAccessClientOrderDoneApplyer;
import domian.TradeResponseAccessClientOrderDoneCreater;

import procotol.BaseData;

import socket.NetEngine;

public class ConfirmFinishCommand extends TACommand {

	@Override
	protected void executeCommand() {
		
		Bundle bundle = (Bundle) this.getRequest().getData();
		long orderid =  bundle.getLong("orderid");
		
		// getInt returns 0 for a missing key, so a Bundle without requestType takes the creator
		// path; values such as 1 or -1 both take the applicant path.
		int requestType = bundle.getInt("requestType");
		
		// 0: 发起者确认完成, 其他: 申请者确认完成
		if(requestType == 0) {
			NetEngine.getInstance().send(
					ClientRequestAccessTradeOrderDoneCreater
							.getPck(orderid),
					TradeResponseAccessClientOrderDoneCreater.CMD_ID,
					startServerCallBack2, true);
		} else {
			NetEngine.getInstance().send(
					ClientRequestAccessTradeOrderDoneApplyer
							.getPck(orderid),
					TradeResponseAccessClientOrderDoneApplyer.CMD_ID,
					startServerCallBack1, true);
		}
	}

	/**
	 * Handles only the applicant reply, paired with the else branch above.
	 */
	private NetEngine.BaseDataSocketRecvCallBack startServerCallBack1 = new NetEngine.BaseDataSocketRecvCallBack() {

		// Timeouts in either callback are ignored, so the caller gets no message.
		@Override
		public void onTimeOut() {
		}

		@Override
		public void onSocketRecv(BaseData data) {
			TradeResponseAccessClientOrderDoneApplyer resp = (TradeResponseAccessClientOrderDoneApplyer) data;
			if (resp.result == 0) {
				sendSuccessMessage("确认完成成功");
			} else {
				sendFailureMessage("确认完成失败");
			}
		}
	};

	/**
	 * Handles only the creator reply, paired with requestType 0.
	 */
	private NetEngine.BaseDataSocketRecvCallBack startServerCallBack2 = new NetEngine.BaseDataSocketRecvCallBack() {

		@Override
		public void onTimeOut() {
		}

		@Override
		public void onSocketRecv(BaseData data) {
			TradeResponseAccessClientOrderDoneCreater resp = (TradeResponseAccessClientOrderDoneCreater) data;
			if (resp.result == 0) {
				sendSuccessMessage("确认完成成功");
			} else {
				sendFailureMessage("确认完成失败");
			}
		}
	};

}
