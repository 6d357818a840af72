/*
 * Requests a third-party payment access token from the server through the socket engine and
 * reports it as a string. The Short in the request data is stored in tokenIndex before sending, so
 * the reply callback can pick the matching failure message when result is non-zero.
 */
package com.zennetra.youwo.school.command;

import com.zennetra.youwo.school.R;
import com.ta.mvc.command.TACommand;
import com.ta.mvc.common.TARequest;

import domian.ClientGetThirdPartyPayTokenReq;
import domian.ClientGetThirdPartyPayTokenResp;

import procotol.BaseData;

import socket.NetEngine;

public class GetThirdPayAssessTokenCommand extends TACommand {
	// 1 requests the WeChat token, anything else the Alipay token
	private short tokenIndex = 1;

	private NetEngine.BaseDataSocketRecvCallBack tokenCallBack = new NetEngine.BaseDataSocketRecvCallBack() {

		@Override
		public void onSocketRecv(BaseData data) {
			ClientGetThirdPartyPayTokenResp resp = (ClientGetThirdPartyPayTokenResp) data;
			if (resp.result == 0) {
				// A zero result carries the token in tokenValue.
				String token = new String(resp.tokenValue);
				sendSuccessMessage(token);
			} else {
				if(tokenIndex == 1){
					sendFailureMessage(R.string.get_weixin_token_fail);
				}else{
					sendFailureMessage(R.string.get_alipay_token_fail);
				}
			}
		}

		@Override
		public void onTimeOut() {
		}
	};

	@Override
	protected void executeCommand() {
		TARequest request = getRequest();
		// The request data must be a Short; any other type fails the cast before anything is sent.
		tokenIndex = (Short) request.getData();
		NetEngine.getInstance().send(ClientGetThirdPartyPayTokenReq
				.getPck(tokenIndex), ClientGetThirdPartyPayTokenResp.CMD_ID, tokenCallBack, true);
	}

}
