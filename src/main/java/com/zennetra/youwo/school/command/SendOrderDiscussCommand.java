/*
 * Posts a comment on an order and returns the server's reply as the success message. The datas map
 * is checked first, and a bean found there is answered from the stored reply without any network
 * call. The map is keyed by OrderDiscussBean, so that class's equals and hashCode decide what
 * counts as the same comment.
 */
package com.zennetra.youwo.school.command;

import com.zennetra.youwo.school.bean.OrderDiscussBean;
import com.ta.mvc.command.TACommand;
import com.ta.mvc.common.TARequest;

import domian.CT_DiscussOrder_Req;
import domian.TC_DiscussOrder_Resp;

import java.util.HashMap;

import procotol.BaseData;

import socket.NetEngine;

public class SendOrderDiscussCommand extends TACommand {
	private HashMap<OrderDiscussBean, TC_DiscussOrder_Resp> datas = new HashMap<OrderDiscussBean, TC_DiscussOrder_Resp>();

	@Override
	protected void executeCommand() {
		TARequest request = getRequest();
		OrderDiscussBean discussBean = (OrderDiscussBean) request.getData();
		if (datas.containsKey(discussBean)) {
			TC_DiscussOrder_Resp resp = datas.get(discussBean);
			sendSuccessMessage(resp);
		} else {
			NetEngine.getInstance().send(
					CT_DiscussOrder_Req.getPck(discussBean.discussUid, discussBean.discussToUid, discussBean.orderId, discussBean.discussComment.getBytes().length,
							discussBean.discussComment.getBytes()), TC_DiscussOrder_Resp.CMD_ID, discussDataSocketRecvCallBack, true);
		}
	}

	private NetEngine.BaseDataSocketRecvCallBack discussDataSocketRecvCallBack = new NetEngine.BaseDataSocketRecvCallBack() {

		// A timeout sends no message at all.
		@Override
		public void onTimeOut() {

		}

		@Override
		public void onSocketRecv(BaseData data) {
			TC_DiscussOrder_Resp res = (TC_DiscussOrder_Resp) data;
			// Every reply is passed on as success whatever its result field holds, so receivers
			// must check that field themselves.
			sendSuccessMessage(res);
		}
	};
}
