/*
 * Fetches players near a given position over the socket engine and reports them as
 * NearbyPersonBean objects. executeCommand reads the coordinates and gender from a Bundle and
 * sends the request. callBack checks the result code and then fails, reports an empty list, or
 * lets getNearbyData convert the entries, leaving out the current user.
 */
package com.zennetra.youwo.school.command;

import android.os.Bundle;

import com.zennetra.youwo.school.application.MyApplication;
import com.zennetra.youwo.school.bean.NearbyPersonBean;
import com.ta.mvc.command.TACommand;

import domian.ClientPlayersNearbyReq;
import domian.ClientPlayersNearbyResp;
import domian.Macro;
import domian.PlayersNearbyInfo;

import java.util.ArrayList;
import java.util.List;

import procotol.BaseData;

import socket.NetEngine;

public class GetNearbyCommand extends TACommand {

	private List<NearbyPersonBean> mNearbyPersonBean;

	@Override
	protected void executeCommand() {
		super.executeCommand();
		
		Bundle mBundle = (Bundle) getRequest().getData();
		
		// Coordinates are read as longs, and getPck takes longitude before latitude.
		long myLatitude = mBundle.getLong("myLatitude");
		long myLongitude = mBundle.getLong("myLongitude");
		int gender = mBundle.getInt("gender");
		
		NetEngine
				.getInstance()
				.send(ClientPlayersNearbyReq.getPck(myLongitude, myLatitude,gender,
								Macro.VERSION_TYPE_CAMPUS),
						ClientPlayersNearbyResp.CMD_ID, callBack, true);
	}

	private NetEngine.BaseDataSocketRecvCallBack callBack = new NetEngine.BaseDataSocketRecvCallBack() {

		@Override
		public void onSocketRecv(BaseData data) {
			ClientPlayersNearbyResp resp = (ClientPlayersNearbyResp) data;

			// A non-zero result code and a timeout both send the same failure message.
			if (resp.result != 0) {
				sendFailureMessage("获取附近的人失败");
			} else {
				// With no players an empty list is sent.
				if (resp.playersNearbyCount == 0) {
					sendSuccessMessage(new ArrayList<NearbyPersonBean>());
				} else {
					getNearbyData(resp.playersNearbyInfo);
					sendSuccessMessage(mNearbyPersonBean);
				}

			}
		}

		@Override
		public void onTimeOut() {
			sendFailureMessage("获取附近的人失败");
		}

	};

	private void getNearbyData(PlayersNearbyInfo[] playersNearbyInfo) {
		mNearbyPersonBean = new ArrayList<NearbyPersonBean>();
		long meId = MyApplication.instance.getHXUsername();
		for (int i = 0; i < playersNearbyInfo.length; i++) {
			// Entries are compared with the HX username, so the current user is left out of the
			// list.
			if (meId != playersNearbyInfo[i].uid) {
				NearbyPersonBean mNearbyBean = new NearbyPersonBean();
				mNearbyBean.setUid(playersNearbyInfo[i].uid);
				mNearbyBean.setNickname(new String(
						playersNearbyInfo[i].nickname));
				mNearbyBean.setDistance(playersNearbyInfo[i].distance);
				mNearbyBean.setGender(playersNearbyInfo[i].gender);
				mNearbyBean.setSignature(new String(
						playersNearbyInfo[i].signature));
				// The birthday field goes to setAge unchanged.
				mNearbyBean.setAge(playersNearbyInfo[i].birthday);
				mNearbyBean.setLongitude(playersNearbyInfo[i].longitude);
				mNearbyBean.setLatitude(playersNearbyInfo[i].latitude);
				mNearbyPersonBean.add(mNearbyBean);
			}
		}
	}

}
