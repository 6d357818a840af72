/*
 * Fetches a page of discussion entries for one order. executeCommand sends the order id, current
 * discussion id and wanted count taken from a GetDiscussBean. The socket callback converts each
 * DiscussDetailInfo into an OrderCommentBean and sends the list as success. A zero count, a
 * non-zero result and a timeout each send a failure with its own message.
 */
package com.zennetra.youwo.school.command;

import com.zennetra.youwo.school.bean.GetDiscussBean;
import com.zennetra.youwo.school.bean.OrderCommentBean;
import com.ta.mvc.command.TACommand;
import com.ta.mvc.common.TARequest;

import domian.CT_QueryDiscussDetail_Req;
import domian.DiscussDetailInfo;
import domian.TC_QueryDiscussDetail_Resp;

import java.util.ArrayList;
import java.util.List;

import procotol.BaseData;

import socket.NetEngine;

public class GetOrderDiscussCommand extends TACommand {
	private long maxDiscussId;
	/**
	 * 网络请求成功后的回调
	 */
	private NetEngine.BaseDataSocketRecvCallBack getDiscussDataSocketRecvCallBack = new NetEngine.BaseDataSocketRecvCallBack() {

		@Override
		public void onSocketRecv(BaseData data) {
			TC_QueryDiscussDetail_Resp res = (TC_QueryDiscussDetail_Resp) data;
			int result = res.result;
			List<OrderCommentBean> mCommentBeans =new ArrayList<OrderCommentBean>();
			if (result == 0) {
				int infoCount = res.infoCount;
				// A successful reply with no entries is reported through failure with the
				// no-more-comments text, so callers see the end of the list as a failure rather
				// than an empty success.
				if (infoCount > 0) {
					
					// The loop is bounded by the array length rather than infoCount, and the two
					// values are not compared.
					DiscussDetailInfo[] discussInfo = res.get_discussDetailInfos();
					for (int i = 0; i < discussInfo.length; i++) {
						OrderCommentBean mCommentBean = new OrderCommentBean();
						mCommentBean.uid = discussInfo[i].fromUid+"";
						mCommentBean.nickName = new String(discussInfo[i].nickName);
						mCommentBean.detailComments = new String(discussInfo[i].discussContent);
						mCommentBean.commentTime = discussInfo[i].discussTime+"";
						mCommentBean.sincerity_level = discussInfo[i].integrityLevel;
						mCommentBean.gender = discussInfo[i].gender;
						// Each bean carries its discussId in maxCommentId, the same kind of value
						// the request sends as curDiscussId.
						mCommentBean.maxCommentId = discussInfo[i].discussId;
						mCommentBeans.add(mCommentBean);
					}
					sendSuccessMessage(mCommentBeans);
				} else {
					sendFailureMessage("没有更多的评论");
				}
			} else {
				sendFailureMessage("获取评论失败");
			}

		}

		/**
		 * 网络请求超时执行本方法
		 */
		@Override
		public void onTimeOut() {
			sendFailureMessage("获取评论超时,请再试");
		}
	};

	@Override
	protected void executeCommand() {
		TARequest request = getRequest();
		GetDiscussBean getDiscussBean = (GetDiscussBean) request.getData();
		// A null request body sends nothing, so the caller gets no message.
		if (getDiscussBean != null) {
			//查询的订单id，最大的评论id，需要的评论数
			NetEngine.getInstance().send(
					CT_QueryDiscussDetail_Req.getPck(getDiscussBean.orderId, getDiscussBean.curDiscussId, getDiscussBean.expectedCount),
					TC_QueryDiscussDetail_Resp.CMD_ID,
					getDiscussDataSocketRecvCallBack, true);
		}
	};

}
