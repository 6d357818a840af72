/*
 * Looks up global user info for an array of user ids and reports only the first entry of the reply
 * as success. The request array must be non-null, because its length is read before sending. A
 * non-zero result yields a failure text.
 */
package com.zennetra.youwo.school.command;

import com.ta.mvc.command.TACommand;

import domian.CT_GlobalUserInfoList_Req;
import domian.GlobalUserInfo;
import domian.TC_GlobalUserInfoList_Resp;

import procotol.BaseData;

import socket.NetEngine;

public class GetPersonDetailInfoCommand extends TACommand {

	@Override
	protected void executeCommand() {
		long[] userId = (long[]) getRequest().getData();
		NetEngine
				.getInstance()
				.send(CT_GlobalUserInfoList_Req.getPck(userId.length, userId),
						TC_GlobalUserInfoList_Resp.CMD_ID, accountInfoList,
						true);

	}

	private NetEngine.BaseDataSocketRecvCallBack accountInfoList = new NetEngine.BaseDataSocketRecvCallBack() {

		@Override
		public void onSocketRecv(BaseData data) {
			TC_GlobalUserInfoList_Resp clientBaseInfoListResp = (TC_GlobalUserInfoList_Resp) data;
			int isSuccess = clientBaseInfoListResp.result;
			if (isSuccess == 0) {
				GlobalUserInfo[] mGlobalUserInfo = clientBaseInfoListResp.globalUserInfos;
				// When the list is null or empty after a zero result, no message is sent at all.
				if (mGlobalUserInfo != null && mGlobalUserInfo.length > 0) {
					// Only index 0 is passed on, so a request with several ids still produces a
					// single user.
					sendSuccessMessage(mGlobalUserInfo[0]);
				}
			} else {
				sendFailureMessage("请求失败");
			}

		}

		@Override
		public void onTimeOut() {
		}
	};
}
