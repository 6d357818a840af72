/*
 * Fetches one user's detailed profile from the server by uid and reports it as a UserDetailsResp.
 * executeCommand reads a Long uid from the request and sends only when it is positive; a null or
 * non-positive uid ends the command with no message. The callback builds the result from the first
 * returned entry, turning uid, service and exp into strings, and a timeout reports failure.
 */
package com.zennetra.youwo.school.command;

import com.zennetra.youwo.school.bean.UserDetailsResp;
import com.ta.mvc.command.TACommand;

import domian.CT_GlobalUserInfoList_Req;
import domian.GlobalUserInfo;
import domian.TC_GlobalUserInfoList_Resp;

import procotol.BaseData;

import socket.NetEngine;

/**
 * 获取个人详细资料数据类
 */
public class GetUserDetailInfoCommand extends TACommand {
	/**
	 * Kept in a field so the request built in loadUserDetailsFromServer reads the value
	 * executeCommand has checked.
	 */
	private Long		uid;

	@Override
	protected void executeCommand() {
		uid = (Long) getRequest().getData();

		if (uid != null && uid > 0) {
			loadUserDetailsFromServer();
		}
	}

	private void loadUserDetailsFromServer() {
		// Uses the batched list request with a count of 1 and a one-element uid array.
		NetEngine.getInstance().send(CT_GlobalUserInfoList_Req.getPck(1, new long[] { uid }),
				TC_GlobalUserInfoList_Resp.CMD_ID, new NetEngine.BaseDataSocketRecvCallBack() {

					@Override
					public void onTimeOut() {
						sendFailureMessage(null);
					}

					@Override
					public void onSocketRecv(BaseData data) {
						TC_GlobalUserInfoList_Resp resp = (TC_GlobalUserInfoList_Resp) data;
						// A non-zero result sends a failure. An empty list sends a
						// failure too.
						if (resp.result != 0) {
							sendFailureMessage(null);
							return;
						}
						
						if(resp.globalUserInfos.length > 0){
							// Only the first entry is read, since a single uid was requested.
							GlobalUserInfo mUserInfoSimp = resp.globalUserInfos[0];
							UserDetailsResp userResp = new UserDetailsResp( 
									mUserInfoSimp.uid + "",
									mUserInfoSimp.gold_integrity, 
									mUserInfoSimp.gold_youwo, 
									mUserInfoSimp.gold_game, 
									mUserInfoSimp.gold_validate, 
									mUserInfoSimp.vip_level, 
									mUserInfoSimp.vip_buy_time, 
									mUserInfoSimp.vip_deadline, 
									mUserInfoSimp.photo_count, 
									mUserInfoSimp.cert_flags, 
									mUserInfoSimp.sincerity_value, 
									mUserInfoSimp.business_value, 
									mUserInfoSimp.authentication_value, 
									mUserInfoSimp.charm_value, 
									mUserInfoSimp.praise, 
									mUserInfoSimp.attended, 
									mUserInfoSimp.service + "", 
									mUserInfoSimp.visitor_count, 
									mUserInfoSimp.gifts_num,
									mUserInfoSimp.gifts_pag_num,
									mUserInfoSimp.exp + "",
									mUserInfoSimp.level,
									mUserInfoSimp.praise_count,
									mUserInfoSimp.bad_count,
									mUserInfoSimp.recharge,
									mUserInfoSimp.guarantee_count,
									mUserInfoSimp.promise_count,
									mUserInfoSimp.deposit_level,
									mUserInfoSimp.order_create_fnum,
									mUserInfoSimp.order_apply_fnum,
									mUserInfoSimp.deposit_limit,
									mUserInfoSimp.interest,
									mUserInfoSimp.offline_deposit_limit,
									mUserInfoSimp.integrity_level);
							
							sendSuccessMessage(userResp);
						}else{
							sendFailureMessage(null);
						}
					}
				}, true);
	}
}
