/*
 * Sends a report about another user's order to the server and turns the reply into the command's
 * success or failure message. The ReportInfoBean supplies the reporter, the target user, the order
 * id and a description, which is sent as its byte length followed by its bytes.
 */
package com.zennetra.youwo.school.command;

import com.zennetra.youwo.school.bean.ReportInfoBean;
import com.ta.mvc.command.TACommand;
import com.ta.mvc.common.TARequest;

import domian.CT_ReportInfo_Req;
import domian.TC_ReportInfo_Resp;

import procotol.BaseData;

import socket.NetEngine;

public class ReportInfoCommand extends TACommand {
	private ReportInfoBean reportBean;

	@Override
	protected void executeCommand() {
		TARequest taq = getRequest();
		reportBean = (ReportInfoBean) taq.getData();
		NetEngine.getInstance().send(
				CT_ReportInfo_Req.getPck(reportBean.reporterUid, reportBean.objectUid, reportBean.objectOrderId, reportBean.reportDesc.getBytes().length, reportBean.reportDesc.getBytes()),
				TC_ReportInfo_Resp.CMD_ID, reportInfoCallBack, true);
	}

	private NetEngine.BaseDataSocketRecvCallBack reportInfoCallBack = new NetEngine.BaseDataSocketRecvCallBack() {

		// A timeout posts nothing, so listeners receive neither success nor failure.
		@Override
		public void onTimeOut() {

		}

		@Override
		public void onSocketRecv(BaseData data) {
			TC_ReportInfo_Resp infoResp = (TC_ReportInfo_Resp) data;
			if (infoResp.result == 0) {
				sendSuccessMessage("举报成功");
			} else {
				sendFailureMessage("举报失败");
			}

		}
	};
}
