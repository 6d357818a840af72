/*
 * Turns a list of apply records into display beans for the applicants. executeCommand collects the
 * uid of each record and asks the trade server for those users' info through NetEngine. The
 * receive callback pairs each returned user with its apply record by uid, then sends the finished
 * beans as the success message. The records stay in tempUids so the callback and getRightApply can
 * reach them; a second execute before the reply arrives replaces the list the reply is matched
 * against.
 */
package com.zennetra.youwo.school.command;

import com.zennetra.youwo.school.bean.ApplyManageBean2;
import com.zennetra.youwo.school.view.utils.UpLoadingUtils;
import com.zennetra.youwo.school.view.utils.Utils;
import com.ta.mvc.command.TACommand;
import com.umeng.socialize.utils.Log;

import domian.Apply_info;
import domian.ApplyerUserInfo;
import domian.ClientRequestAccessTradeSelectApplyerUserInfoList;
import domian.TradeResponseAccessClientSelectApplyerUserInfoList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import procotol.BaseData;

import socket.NetEngine;

public class GetOrderApplyCommand2 extends TACommand {
	protected static final int GET_APPLYER_INFO_LIST_FIAL = 0;

	/**
	 * The cache is keyed by the list object, so lookups go through the list's equals and hashCode:
	 * a list equal to an earlier one hits the same entry.
	 */
	private HashMap<List<Apply_info>, List<ApplyManageBean2>> datas = new HashMap<List<Apply_info>, List<ApplyManageBean2>>();
	private List<Apply_info> tempUids;
	private long[] sendUids = null;

	@Override
	protected void executeCommand() {
		super.executeCommand();	
		tempUids = (List<Apply_info>) getRequest().getData();
		// A null or empty request ends here with neither a success nor a failure message.
		if (tempUids ==null||tempUids.size()==0) {
			return;
		}
		// The uid array keeps request order; for example, three records with uids 7, 9 and 12 give
		// {7, 9, 12}.
		sendUids = new long[tempUids.size()];
		for (int i = 0; i < tempUids.size(); i++) {
			sendUids[i] = tempUids.get(i).get_uid();
		}
		if (datas.containsKey(tempUids)) {
			sendSuccessMessage(datas.get(tempUids));
		} else {
			NetEngine.getInstance().send(ClientRequestAccessTradeSelectApplyerUserInfoList.getPck(sendUids.length, sendUids),
					TradeResponseAccessClientSelectApplyerUserInfoList.CMD_ID,
					getApplyerInfoListCallBack, true);
		}
	}
	private NetEngine.BaseDataSocketRecvCallBack getApplyerInfoListCallBack = new NetEngine.BaseDataSocketRecvCallBack() {

		@Override
		public void onSocketRecv(BaseData data) {
			TradeResponseAccessClientSelectApplyerUserInfoList resp = (TradeResponseAccessClientSelectApplyerUserInfoList) data;
			if (resp.result == 0) {
				// A reply whose count differs from the request count is treated as failure, so
				// every requested uid must come back before any beans are built.
				if (resp.applyerUserInfoList.length == tempUids.size()) {
					sendSuccessMessage(getApplyBean(tempUids,
							resp.applyerUserInfoList));
				} else {
					sendFailureMessage(GET_APPLYER_INFO_LIST_FIAL);
				}
			} else {
				sendFailureMessage(GET_APPLYER_INFO_LIST_FIAL);
			}
		}

		@Override
		public void onTimeOut() {
		}
	};

	private List<ApplyManageBean2> getApplyBean(List<Apply_info> mApplyDats,
			ApplyerUserInfo[] applyerUserInfoList) {
		List<ApplyManageBean2> applyBean = new ArrayList<ApplyManageBean2>();
		for (int i = 0; i < applyerUserInfoList.length; i++) {
			// Records are matched by uid rather than by position, so the order of the server's
			// reply does not matter.
			Apply_info temp = getRightApply(applyerUserInfoList[i].uid);
			ApplyManageBean2 bean = new ApplyManageBean2();
			bean.setAge(Utils.getAge(applyerUserInfoList[i].birthday + ""));
			long time = System.currentTimeMillis();
			Log.v("dsfas", time + "");
			// apply_time is treated as seconds and multiplied by a long 1000 to give milliseconds;
			// for example, 1500 becomes 1500000.
			bean.setApplyTime(Utils.getYWTime(temp.apply_time*1000l));
			bean.setFriend(applyerUserInfoList[i].isFriend == 1 ? true : false);
			bean.setGender(applyerUserInfoList[i].gender);
			bean.setGisInfo(null);
			bean.setHeadUrl(UpLoadingUtils.getHeadUrl(applyerUserInfoList[i].uid));
			bean.setIntegrity_level(applyerUserInfoList[i].integrity_level);
			bean.setNickName(new String(applyerUserInfoList[i].nickName));
			bean.setOrderApplyFiniCount(applyerUserInfoList[i].orderApplyFiniCount);
			// Status 1 on the apply record maps to pass status 2, and every other status maps to
			// 1.
			int passStatus = 1;
			if (temp.status == 1) {
				passStatus = 2;
			}
			bean.setPassStatus(passStatus);
			bean.setSincerityValue(applyerUserInfoList[i].sincerityValue);
			bean.setUid(applyerUserInfoList[i].uid);
			applyBean.add(bean);
		}
		return applyBean;
	}

	/**
	 * This is a linear scan of tempUids. With duplicate uids the last matching record wins,
	 * because the loop keeps overwriting result and never breaks. It returns null when nothing
	 * matches.
	 */
	private Apply_info getRightApply(long uid) {
		Apply_info result = null;
		for (Apply_info applyerUserInfo : tempUids) {
			if (applyerUserInfo.uid == uid) {
				result = applyerUserInfo;
			}
		}
		return result;
	}

}
