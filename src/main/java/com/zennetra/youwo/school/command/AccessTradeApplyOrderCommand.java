/*
 * Sends an apply-order request for the order id and type read from a Bundle, and on success hands
 * back the ApplyedViewBean from that same Bundle rather than data from the reply.
 */
package com.zennetra.youwo.school.command;

import android.os.Bundle;

import com.zennetra.youwo.school.bean.ApplyedViewBean;
import com.ta.mvc.command.TACommand;

import domian.ClientRequestAccessTradeApplyOrder;
import domian.TradeResponseAccessClientApplyOrder;

import procotol.BaseData;

import socket.NetEngine;

public class AccessTradeApplyOrderCommand extends TACommand {

	private ApplyedViewBean applyedViewBean;

	@Override
	protected void executeCommand() {
		Bundle bundleData = (Bundle) this.getRequest().getData();
		// Missing keys give orderid 0 and type 0, since Bundle getters return 0 for an absent key.
		long orderid = bundleData.getLong("orderid");
		byte type = bundleData.getByte("type");
		// Kept in a field because the reply callback needs it later; a missing key leaves it null.
		applyedViewBean = (ApplyedViewBean) bundleData
				.getSerializable("ApplyedViewBean");
		NetEngine.getInstance().send(
				ClientRequestAccessTradeApplyOrder.getPck(orderid, type),
				TradeResponseAccessClientApplyOrder.CMD_ID,
				getApplyOrderDataCallBack, true);
	}

	private NetEngine.BaseDataSocketRecvCallBack getApplyOrderDataCallBack = new NetEngine.BaseDataSocketRecvCallBack() {

		@Override
		public void onTimeOut() {
			// A timeout is reported like a non-zero result, as a failure carrying false.
			sendFailureMessage(false);
		}

		@Override
		public void onSocketRecv(BaseData data) {
			TradeResponseAccessClientApplyOrder res = (TradeResponseAccessClientApplyOrder) data;
			if (res.result == 0) {
				sendSuccessMessage(applyedViewBean);
			} else {
				sendFailureMessage(false);
			}

		}
	};

}
