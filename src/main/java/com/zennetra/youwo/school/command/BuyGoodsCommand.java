/*
 * Sends a deduction request built from a BuyParamBean and reports a fixed success or failure text
 * based on the reply's result code.
 */
package com.zennetra.youwo.school.command;

import com.zennetra.youwo.school.bean.BuyParamBean;
import com.ta.mvc.command.TACommand;

import domian.ClientMakeDealRequest;
import domian.ClientMakeDealResponse;

import procotol.BaseData;

import socket.NetEngine;

public class BuyGoodsCommand extends TACommand {

	private NetEngine.BaseDataSocketRecvCallBack callBack = new NetEngine.BaseDataSocketRecvCallBack() {

		// Empty, so on timeout the caller gets neither message.
		@Override
		public void onTimeOut() {
		}

		@Override
		public void onSocketRecv(BaseData data) {
			ClientMakeDealResponse resp = (ClientMakeDealResponse) data;
			if (resp.result == 0) {
				sendSuccessMessage("扣款成功");
			} else {
				sendFailureMessage("扣款失败");
			}
		}
	};

	@Override
	protected void executeCommand() {
		// The order id goes out as its bytes in the platform default charset together with their
		// count; for example "A12" sends length 3. A null order id throws before anything is sent.
		BuyParamBean buy = (BuyParamBean) getRequest().getData();
		// 发送统一接口
		NetEngine.getInstance().send(
				ClientMakeDealRequest.getPck(buy.getUid(), buy.getSjs(), buy
						.getUb(), buy.getFlag(), buy.getOrderId().getBytes().length,buy.getOrderId()
						.getBytes()), ClientMakeDealResponse.CMD_ID, callBack,
				true);
	}
}
