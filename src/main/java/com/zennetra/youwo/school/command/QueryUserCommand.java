/*
 * Looks up a user by the id string passed as request data and sends a single query for it. The
 * first match's uid goes to sendSuccessMessage as a string; a non-zero result or an empty list
 * sends a failure message.
 */
package com.zennetra.youwo.school.command;

import com.zennetra.youwo.school.view.utils.Tools;
import com.ta.mvc.command.TACommand;
import com.ta.mvc.common.TARequest;

import domian.ClientAddressPhoneQueryReq;
import domian.ClientAddressPhoneQueryResp;

import procotol.BaseData;

import socket.NetEngine;

public class QueryUserCommand extends TACommand {

	private String searhId = "0";

	private NetEngine.BaseDataSocketRecvCallBack callBack = new NetEngine.BaseDataSocketRecvCallBack() {
		// Timeouts are dropped without any success or failure message.
		@Override
		public void onTimeOut() {
		}

		@Override
		public void onSocketRecv(BaseData data) {
			ClientAddressPhoneQueryResp addressPhoneQueryResponse = (ClientAddressPhoneQueryResp) data;
			if (addressPhoneQueryResponse.result == 0x00) {

				// Only the first entry is used, even if the reply lists several.
				if (addressPhoneQueryResponse.addressPhoneInfo.length > 0) {
					// 查到了
					sendSuccessMessage(addressPhoneQueryResponse.addressPhoneInfo[0].uid
							+ "");
				} else {
					sendFailureMessage("搜索失败");
				}
			} else {
				sendFailureMessage("搜索失败");
			}
		}
	};

	@Override
	protected void executeCommand() {
		TARequest request = this.getRequest();

		searhId = (String) request.getData();

		long searchId = 0;
		// A null string, or one that Tools.isNumeric rejects, leaves the id at 0, and the query is
		// still sent with that value.
		if (searhId != null && Tools.isNumeric(searhId)) {
			searchId = Long.parseLong(searhId);
		}
		// 查询
		NetEngine.getInstance().send(
				ClientAddressPhoneQueryReq.getPck(1, new long[] { searchId }),
				ClientAddressPhoneQueryResp.CMD_ID, callBack, true);
	}

}
