/*
 * Sends an order's comment status to the server and reports the raw response, answering from a
 * per-command map first when the request bean is already a key.
 */
package com.zennetra.youwo.school.command;

import com.zennetra.youwo.school.bean.MyOlderCommentBean;
import com.ta.mvc.command.TACommand;
import com.ta.mvc.common.TARequest;

import domian.ClientBaseInfoResp;
import domian.ClientRequestAccessTradeUpdateArgue;
import domian.TradeResponseAccessClientUpdateArgue;

import java.util.HashMap;

import procotol.BaseData;

import socket.NetEngine;

public class GetOlderCommentInfoCommand extends TACommand {

	private HashMap<MyOlderCommentBean, ClientBaseInfoResp> datas=new HashMap<MyOlderCommentBean, ClientBaseInfoResp>();
	
	@Override
	protected void executeCommand() {
		
		TARequest request = getRequest();
		MyOlderCommentBean myOlderCommentBean=(MyOlderCommentBean) request.getData();
		
		if (datas.containsKey(myOlderCommentBean)) {
			sendSuccessMessage(datas.get(myOlderCommentBean));
			return;
		}
		long olderId=myOlderCommentBean.OlderId;
		// The status is narrowed to a byte, keeping only its low 8 bits: 3 stays 3, while 300
		// would be sent as 44.
		int oldercomment=myOlderCommentBean.OlderCommentStatu;
		NetEngine
        .getInstance()
        .send(ClientRequestAccessTradeUpdateArgue.getPck(olderId, (byte)oldercomment), 
        		TradeResponseAccessClientUpdateArgue.CMD_ID, getBaseNewsDataCallBack, true);
	}
	
	private NetEngine.BaseDataSocketRecvCallBack getBaseNewsDataCallBack = new NetEngine.BaseDataSocketRecvCallBack() {
		
		@Override
		public void onSocketRecv(BaseData data) {
			
			TradeResponseAccessClientUpdateArgue res=(TradeResponseAccessClientUpdateArgue) data;
			// The response is passed on as success whatever its content; a timeout sends nothing.
			sendSuccessMessage(res);
		}
		
		@Override
		public void onTimeOut() {
		}
	};

}
