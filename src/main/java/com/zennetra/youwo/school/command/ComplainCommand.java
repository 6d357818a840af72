/*
 * Files a complaint from one user against another about an order, using a ComplainRequest built by
 * ComplaintActivity, and reports a fixed success or failure text from the reply.
 */
package com.zennetra.youwo.school.command;

import com.zennetra.youwo.school.activity.ComplaintActivity;
import com.ta.mvc.command.TACommand;

import domian.CT_UserComplaint_Req;
import domian.TC_UserComplaint_Resp;

import procotol.BaseData;

import socket.NetEngine;

public class ComplainCommand extends TACommand {

	@Override
	protected void executeCommand() {
		super.executeCommand();
		ComplaintActivity.ComplainRequest cr = (ComplaintActivity.ComplainRequest) getRequest()
				.getData();
		// The reason goes out as default-charset bytes with their count, not the character count;
		// under UTF-8 a two-character Chinese reason gives 6 bytes. A null reason throws before
		// sending.
		NetEngine.getInstance().send(
				CT_UserComplaint_Req.getPck(cr.comComplainUid,
						cr.comComplain_phone, cr.toComplainUid,
						cr.toComplain_phone, cr.complainReason.getBytes().length,
						cr.complainReason.getBytes(), cr.orderid),
				TC_UserComplaint_Resp.CMD_ID, crCallBack, true);
	}

	NetEngine.BaseDataSocketRecvCallBack crCallBack = new NetEngine.BaseDataSocketRecvCallBack() {
		@Override
		public void onSocketRecv(BaseData data) {

			TC_UserComplaint_Resp resp = (TC_UserComplaint_Resp) data;
			if (resp.result == 0) {
				sendSuccessMessage("投诉成功");
			} else {
				sendFailureMessage("投诉失败");
			}

		}

		// Empty, so a timeout sends no message.
		@Override
		public void onTimeOut() {
		}
	};
}
