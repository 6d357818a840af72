/*
 * Fetches applicant user info for an array of uids over the socket engine and reports it only when
 * every uid got an entry. tempUids carries the request array from executeCommand into the
 * callback.
 */
package com.zennetra.youwo.school.command;

import com.ta.mvc.command.TACommand;

import domian.ApplyerUserInfo;
import domian.ClientBaseInfoResp;
import domian.ClientRequestAccessTradeSelectApplyerUserInfoList;
import domian.TradeResponseAccessClientSelectApplyerUserInfoList;

import java.util.HashMap;

import procotol.BaseData;

import socket.NetEngine;

public class GetOrderApplyCommand extends TACommand {
	
	protected static final int GET_APPLYER_INFO_LIST_FIAL = 0;

	private ApplyerUserInfo[] applyerUserInfoList;
	
	private HashMap<long[], ClientBaseInfoResp> datas = new HashMap<long[], ClientBaseInfoResp>();
	@Override
	protected void executeCommand() {
		super.executeCommand();
		tempUids = (long[]) getRequest().getData();
		// Arrays use identity for equals and hashCode, so this map only hits for the very same
		// array instance.
		if(datas.containsKey(tempUids)){
			sendSuccessMessage(datas.get(tempUids));
			return;
		}
		NetEngine
        .getInstance()
        .send(ClientRequestAccessTradeSelectApplyerUserInfoList.getPck(tempUids.length, tempUids), 
        		TradeResponseAccessClientSelectApplyerUserInfoList.CMD_ID, getApplyerInfoListCallBack, true);
	}
	private long[] tempUids;
	
	private NetEngine.BaseDataSocketRecvCallBack getApplyerInfoListCallBack = new NetEngine.BaseDataSocketRecvCallBack() {
		
		@Override
		public void onSocketRecv(BaseData data) {
			TradeResponseAccessClientSelectApplyerUserInfoList resp = (TradeResponseAccessClientSelectApplyerUserInfoList)data;
			if (resp.result == 0) {
				applyerUserInfoList = resp.applyerUserInfoList;
				/**
				 * 数据不全
				 */
				if(applyerUserInfoList.length!=tempUids.length){
					sendFailureMessage(GET_APPLYER_INFO_LIST_FIAL);
				}else{
					sendSuccessMessage(applyerUserInfoList);
				}
			} else {
				sendFailureMessage(GET_APPLYER_INFO_LIST_FIAL);
			}
		}
		// A timeout sends no message.
		@Override
		public void onTimeOut() {}
	};
	
	
	
}
