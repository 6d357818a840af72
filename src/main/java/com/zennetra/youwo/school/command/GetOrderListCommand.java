/*
 * Builds the displayed order list in stages. executeCommand copies every order into a
 * TradeBasicInfoBean and sends the list at once as a running message, then starts two lookups for
 * the creators. The trade-server reply fills level and sincerity fields, and the
 * GetUserBaseInfoCommand reply fills nickname, gender, birthday and head image. Both callbacks
 * write into the shared tradeBasicInfoList, indexed like orderBasicInfos, and each calls
 * checkStep. Success is sent only once step reaches 2.
 */
package com.zennetra.youwo.school.command;

import com.zennetra.youwo.school.R;
import com.zennetra.youwo.school.bean.TradeBasicInfoBean;
import com.zennetra.youwo.school.bean.UserAccountReq;
import com.zennetra.youwo.school.bean.UserBaseInfo;
import com.zennetra.youwo.school.view.utils.UpLoadingUtils;
import com.ta.mvc.command.TACommand;
import com.ta.mvc.common.TAIResponseListener;
import com.ta.mvc.common.TARequest;
import com.ta.mvc.common.TAResponse;

import domian.ClientRequestAccessTradeSelectUserInfoList;
import domian.OrderBasicInfoToClient;
import domian.TradeResponseAccessClientSelectUserInfoList;
import domian.UserInfoSimp;

import procotol.BaseData;

import socket.NetEngine;

public class GetOrderListCommand extends TACommand {

	private OrderBasicInfoToClient[] orderBasicInfos;
	/**
	 * Counts how many of the two lookups have finished; it is reset to 0 at the start of every
	 * execute.
	 */
	private int step;// 步骤
	private TradeBasicInfoBean[] tradeBasicInfoList;
	/**
	 * Number of orders, and the bound that both callbacks loop over.
	 */
	private int length;

	@Override
	protected void executeCommand() {
		step = 0;
		TARequest request = getRequest();
		orderBasicInfos = (OrderBasicInfoToClient[]) request.getData();
		length = orderBasicInfos.length;
		long[] tempUids = new long[length];
		UserAccountReq[] userAccountReqs = new UserAccountReq[length];
		tradeBasicInfoList = new TradeBasicInfoBean[length];
		for (int i = 0; i < length; i++) {
			tempUids[i] = orderBasicInfos[i].createrUid;
			userAccountReqs[i] = new UserAccountReq(
					orderBasicInfos[i].createrUid, false);
			tradeBasicInfoList[i] = new TradeBasicInfoBean();
			tradeBasicInfoList[i].applyStatus = orderBasicInfos[i].applyStata;
			tradeBasicInfoList[i].createrUid = orderBasicInfos[i].createrUid;
			tradeBasicInfoList[i].discussNum = orderBasicInfos[i].discussNum;
			tradeBasicInfoList[i].gISInfo = orderBasicInfos[i].gISInfo;
			tradeBasicInfoList[i].gratuity = orderBasicInfos[i].gratuity;
			tradeBasicInfoList[i].orderid = orderBasicInfos[i].orderid;
			tradeBasicInfoList[i].overTime = orderBasicInfos[i].overTime;
			tradeBasicInfoList[i].payType = orderBasicInfos[i].payType;
			tradeBasicInfoList[i].posID = orderBasicInfos[i].posID;
			tradeBasicInfoList[i].posInfo = new String(orderBasicInfos[i].posInfo);
			tradeBasicInfoList[i].status = orderBasicInfos[i].status;
			tradeBasicInfoList[i].topic = new String(orderBasicInfos[i].topic);
			tradeBasicInfoList[i].tryMoney = orderBasicInfos[i].tryMoney;
			tradeBasicInfoList[i].type = orderBasicInfos[i].type;
		}
		// 先直接把订单信息返回给页面
		sendRuntingMessage(tradeBasicInfoList);
		TARequest baseUserInfoRequest = new TARequest();
		baseUserInfoRequest.setData(userAccountReqs);
		// The trade-side lookup by creator uid; its callback matches results back by uid.
		NetEngine.getInstance().send(
				ClientRequestAccessTradeSelectUserInfoList.getPck(
						tempUids.length, tempUids),
				TradeResponseAccessClientSelectUserInfoList.CMD_ID,
				getTradeSelectUserInfosCallBack, true);
		// The base-info lookup; its reply is read by index, so it must return one entry per
		// request, in the same order.
		doCommand(R.string.GetUserBaseInfoCommand, baseUserInfoRequest,
				getBaseInfoListCallBack);
	}

	private NetEngine.BaseDataSocketRecvCallBack getTradeSelectUserInfosCallBack = new NetEngine.BaseDataSocketRecvCallBack() {

		@Override
		public void onSocketRecv(BaseData data) {
			TradeResponseAccessClientSelectUserInfoList res = (TradeResponseAccessClientSelectUserInfoList) data;
			UserInfoSimp[] tempSimp;
			if (res.result == 0) {
				tempSimp = res.userInfoList;
				// The nested scan compares every order against every returned user, so a creator
				// with several orders fills all of them. With n orders and m users this costs n×m
				// comparisons; for example, 20 by 20 is 400.
				for (int i = 0; i < length; i++) {
					for (int j = 0; j < res.userInfoList.length; j++) {
						if (orderBasicInfos[i].createrUid == tempSimp[j].uid) {
							tradeBasicInfoList[i].level = tempSimp[j].level;
							tradeBasicInfoList[i].sincerity_level = tempSimp[j].sincerity_value;
							tradeBasicInfoList[i].sincerityGoldLevel = tempSimp[j].get_integrity_level();
						}
					}
				}
				checkStep();
			} else {
				// A non-zero result sends failure without calling checkStep, so step stays below 2
				// and no success follows, even if the other lookup completes.
				sendFailureMessage(null);
			}

		}

		@Override
		public void onTimeOut() {
		}
	};

	/**
	 * 获取订单中用户信息的Callback
	 */
	private TAIResponseListener getBaseInfoListCallBack = new TAIResponseListener() {

		@Override
		public void onStart() {
		}

		@Override
		public void onSuccess(TAResponse response) {
			UserBaseInfo[] userTemps = (UserBaseInfo[]) response.getData();
			// The order fields are copied again alongside the user fields, so this pass alone
			// yields a complete bean for index i. userTemps[i] is taken to be the creator of order
			// i.
			for (int i = 0; i < length; i++) {
				OrderBasicInfoToClient orderInfo = orderBasicInfos[i];
				UserBaseInfo userTemp = userTemps[i];
				tradeBasicInfoList[i].applyStatus = orderInfo.applyStata;
				tradeBasicInfoList[i].createrBirthday = userTemp.birthday;
				tradeBasicInfoList[i].createrGender = userTemp.gender;
				tradeBasicInfoList[i].createrNickName = new String(userTemp.nickName);
				tradeBasicInfoList[i].createrUid = orderInfo.createrUid;
				tradeBasicInfoList[i].discussNum = orderInfo.discussNum;
				tradeBasicInfoList[i].gISInfo = orderInfo.gISInfo;
				tradeBasicInfoList[i].gratuity = orderInfo.gratuity;
				tradeBasicInfoList[i].headImageUrl = UpLoadingUtils.getHeadUrl(userTemp.uid);
				tradeBasicInfoList[i].orderid = orderInfo.orderid;
				tradeBasicInfoList[i].overTime = orderInfo.overTime;
				tradeBasicInfoList[i].payType = orderInfo.payType;
				tradeBasicInfoList[i].posID = orderInfo.posID;
				tradeBasicInfoList[i].posInfo = new String(orderInfo.posInfo);
				tradeBasicInfoList[i].status = orderInfo.status;
				tradeBasicInfoList[i].topic = new String(orderInfo.topic);
				tradeBasicInfoList[i].tryMoney = orderInfo.tryMoney;
				tradeBasicInfoList[i].type = orderInfo.type;
			}
			checkStep();

		}

		@Override
		public void onRuning(TAResponse response) {
		}

		@Override
		public void onFailure(TAResponse response) {
			sendFailureMessage(null);
		}

		@Override
		public void onFinish() {
		}
	};

	/**
	 * 专门用来验证这两个请求是否成功的
	 */
	private void checkStep() {
		// Each finished lookup raises step and pushes the partly filled list as a running message;
		// whichever lookup finishes second also sends success. For example, if the trade reply
		// comes first, step becomes 1 and a running message goes out; when base info arrives, step
		// becomes 2 and a running message is followed by success.
		step++;
		sendRuntingMessage(tradeBasicInfoList);
		if (step == 2) {
			sendSuccessMessage(tradeBasicInfoList);
		}
	}
}
