/*
 * Sends the user's edited profile to the server and reports the reply. Success passes the whole
 * response, failure passes null, and a timeout sends nothing. A null bean ends the command with no
 * request and no message.
 */
package com.zennetra.youwo.school.command;

import com.zennetra.youwo.school.bean.UpdataPersonInfoBean;
import com.ta.mvc.command.TACommand;
import com.ta.mvc.common.TARequest;

import domian.ClientRequestAccessTradeCompileUserInfo;
import domian.TradeResponseAccessClientCompileUserInfo;

import procotol.BaseData;

import socket.NetEngine;

public class UpdataPersonInfoCommand extends TACommand {

	private UpdataPersonInfoBean mUpdataPersonInfoBean; 
	
	@Override
	protected void executeCommand() {
		TARequest  tarq = this.getRequest();
		mUpdataPersonInfoBean= (UpdataPersonInfoBean) tarq.getData();
		if(mUpdataPersonInfoBean !=null){
			updataPersonInfoServer();
		}
	}

	/**更新个人信息到服务器*/
	private void updataPersonInfoServer() {
		// Each string field is sent as String.getBytes() preceded by its byte length, so lengths
		// count bytes rather than characters; a two-character Chinese nickname is 6 bytes in
		// UTF-8. All these strings must be non-null, or getBytes throws before anything is sent.
		// The constellation field is always 0, the start-of-relationship time is always 0L, and
		// the last argument is always 0, whatever the bean holds.
		NetEngine.getInstance().send( 
				ClientRequestAccessTradeCompileUserInfo.getPck(mUpdataPersonInfoBean.portrait,
						mUpdataPersonInfoBean.nickname.getBytes().length,
						mUpdataPersonInfoBean.nickname.getBytes(),
						mUpdataPersonInfoBean.sexNew,
						mUpdataPersonInfoBean.addressId,
						mUpdataPersonInfoBean.birthdayNew,
						0, // 星座
						mUpdataPersonInfoBean.interestTo,
						mUpdataPersonInfoBean.height,
						mUpdataPersonInfoBean.school,
						mUpdataPersonInfoBean.love_status,
						0L, // 开始恋爱时间
						mUpdataPersonInfoBean.signature.getBytes().length,
						mUpdataPersonInfoBean.signature.getBytes(), // 签名
						mUpdataPersonInfoBean.residentionDetail.getBytes().length,
						mUpdataPersonInfoBean.residentionDetail.getBytes(),
						mUpdataPersonInfoBean.inSchool, // 是否在校
						mUpdataPersonInfoBean.colleageName.getBytes().length, // 学院
						mUpdataPersonInfoBean.colleageName.getBytes(), // 学院
						mUpdataPersonInfoBean.profession.getBytes().length, // 专业
						mUpdataPersonInfoBean.profession.getBytes(), // 专业
						mUpdataPersonInfoBean.occupationName.getBytes().length,
						mUpdataPersonInfoBean.occupationName.getBytes(), 0),
						TradeResponseAccessClientCompileUserInfo.CMD_ID, new NetEngine.BaseDataSocketRecvCallBack() {
							@Override
							public void onTimeOut() {
						}

						@Override
						public void onSocketRecv(BaseData data) {
							TradeResponseAccessClientCompileUserInfo resp = (TradeResponseAccessClientCompileUserInfo) data;
							// Only result 0 is success; any other code sends failure with null and
							// drops the response.
							if (resp.result==0) {
								sendSuccessMessage(resp);
							} else {
								sendFailureMessage(null);
							}
						}
					}, true);
	}

}
