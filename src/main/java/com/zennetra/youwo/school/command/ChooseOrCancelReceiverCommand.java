/*
 * Sends the selected applicant id for an order and reports a fixed success or failure text from
 * the reply's result code.
 */
package com.zennetra.youwo.school.command;

import com.zennetra.youwo.school.bean.ChooseOrCancel;
import com.ta.mvc.command.TACommand;

import domian.ClientRequestAccessTradeSelectApplyer;
import domian.TradeResponseAccessClientSelectApplyer;

import procotol.BaseData;

import socket.NetEngine;

public class ChooseOrCancelReceiverCommand extends TACommand {

	@Override
	protected void executeCommand() {
		// Runs the base class step before reading the ChooseOrCancel data and sending.
		super.executeCommand();
		ChooseOrCancel bundle = (ChooseOrCancel) getRequest().getData();
		long orderId = bundle.orderId;
		long applyId = bundle.applyId;
		NetEngine.getInstance().send(
				ClientRequestAccessTradeSelectApplyer.getPck(orderId, applyId),
				TradeResponseAccessClientSelectApplyer.CMD_ID, cocCallBack,
				true);
	}

	/**
	 * Though declared after executeCommand, this field is set when the command is constructed, so
	 * it already exists when the send passes it.
	 */
	NetEngine.BaseDataSocketRecvCallBack cocCallBack = new NetEngine.BaseDataSocketRecvCallBack() {

		@Override
		public void onSocketRecv(BaseData data) {

			TradeResponseAccessClientSelectApplyer resp = (TradeResponseAccessClientSelectApplyer) data;
			if (resp.result == 0) {
				sendSuccessMessage("通过成功");
			} else {
				sendFailureMessage("通过失败");
			}
		}

		// Empty, so a timeout sends no message.
		@Override
		public void onTimeOut() {
		}
	};
}
