/*
 * Loads a user's account info by uid from the server. On a zero result, it saves the nickname,
 * gender, birthday, portrait and uid into the local user table through YouwoUserDao. The response
 * is passed on as success whatever its result, so callers must check result themselves. A
 * per-instance map is checked before any request is sent.
 */
package com.zennetra.youwo.school.command;

import com.zennetra.youwo.school.application.MyApplication;
import com.ta.mvc.command.TACommand;
import com.ta.mvc.common.TARequest;
import com.lorletec.ywtx.hx.chat.db.YouwoUserDao;
import com.lorletec.ywtx.hx.chat.entity.YouwoUserTemp;

import domian.ClientUserAccountInfoReq;
import domian.ClientUserAccountInfoResp;

import java.util.HashMap;

import procotol.BaseData;

import socket.NetEngine;

public class GetPersonInfoCommand extends TACommand {
	private HashMap<Long, ClientUserAccountInfoResp> datas = new HashMap<Long, ClientUserAccountInfoResp>();
	// 数据库
	private YouwoUserDao mYouwoUserDao;

	@Override
	protected void executeCommand() {
		TARequest request = getRequest();
		// Unboxing a null request body throws here, so the request data must be a Long uid.
		long uid = (Long) request.getData();
		// The DAO is created on each execute, before any reply can arrive, so the callback always
		// writes through the DAO of the latest run.
		mYouwoUserDao = new YouwoUserDao(MyApplication.instance);
		if (datas.containsKey(uid)) {
			sendSuccessMessage(datas.get(uid));
		} else {
			NetEngine.getInstance().send(
					ClientUserAccountInfoReq.getPck(uid),
					ClientUserAccountInfoResp.CMD_ID, getBaseNewsDataCallBack,
					true);
		}

	}

	private NetEngine.BaseDataSocketRecvCallBack getBaseNewsDataCallBack = new NetEngine.BaseDataSocketRecvCallBack() {

		@Override
		public void onSocketRecv(BaseData data) {
			ClientUserAccountInfoResp res = (ClientUserAccountInfoResp) data;
			if (res.result == 0) {
				YouwoUserTemp userTemp = new YouwoUserTemp();
				userTemp.setBirthday(res.birthday + "");
				userTemp.setGender(res.gender);
				userTemp.setNickName(new String(res.nickName));
				userTemp.setPortrait(res.portrait + "");
				userTemp.setUid(res.uid + "");
				mYouwoUserDao.saveTemp(userTemp);
			}
			// This is sent for non-zero results as well; only the save above depends on the
			// result.
			sendSuccessMessage(res);

		}

		@Override
		public void onTimeOut() {
		}
	};
}
