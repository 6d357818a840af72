/*
 * Sends a registration request built from the RegisterBean in the request and reports the outcome
 * to the bean's Handler as an empty message. executeCommand hashes the password with MD5, parses
 * the promo code and the channel, and hands the packet to NetEngine together with
 * registerCallBack. The bean is kept in a field because the callback runs after executeCommand
 * returns and still needs the bean's handler.
 */
package com.zennetra.youwo.school.command;

import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.text.TextUtils;

import com.zennetra.youwo.school.application.MyApplication;
import com.zennetra.youwo.school.bean.RegisterBean;
import com.zennetra.youwo.school.utils.ChannelUtil;
import com.zennetra.youwo.school.view.utils.MD5;
import com.ta.mvc.command.TACommand;
import com.ta.mvc.common.TARequest;

import domian.ClientRegisterReq;
import domian.ClientRegisterResp;

import procotol.BaseData;

import socket.NetEngine;

public class RegisterCommand extends TACommand {
	private RegisterBean registerBean;
	public static final int REGISTER_SUCC = 0xe2;
	public static final int REGISTER_FIAL = 0xe3;
	public static final int REGISTER_TIMEOUT = 0xe4;

	@Override
	protected void executeCommand() {
		TARequest request = this.getRequest();
		registerBean = (RegisterBean) request.getData();
		String username = registerBean.username;
		String password = registerBean.password;
		// Only the MD5 digest string goes out; its bytes, not those of the typed password, supply
		// both the length and the payload below.
		password = MD5.getMessageDigest(password.getBytes());
		int code = registerBean.code;
		long promocode = 0l;
		String promocodeStr = registerBean.promocode;
		// An empty or null promo code leaves promocode at 0, while a non-numeric one makes
		// Long.parseLong throw before anything is sent.
		if (!TextUtils.isEmpty(promocodeStr))
			promocode = Long.parseLong(promocodeStr);
		// "0" is the fallback channel when the lookup below throws, and it is also the default
		// given to ChannelUtil; whatever ends up here must parse as an int for the packet.
		String pub = "0";
		try {
			PackageManager pm = MyApplication.instance.getPackageManager();
			pm.getApplicationInfo(MyApplication.instance.getPackageName(), PackageManager.GET_META_DATA);
			pub = ChannelUtil.getChannel(MyApplication.instance, "0");
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		// The username is sent twice, once parsed as a long, so it must be all digits, and once as
		// its raw bytes with their length.
		NetEngine.getInstance().send(
				ClientRegisterReq.getPck(Long.parseLong(username), code, username.getBytes().length, username.getBytes(), password.getBytes().length, password.getBytes(), promocode,
						Integer.parseInt(pub)), ClientRegisterResp.CMD_ID, registerCallBack, true);
	}

	private NetEngine.BaseDataSocketRecvCallBack registerCallBack = new NetEngine.BaseDataSocketRecvCallBack() {

		@Override
		public void onSocketRecv(BaseData data) {
			ClientRegisterResp resp = (ClientRegisterResp) data;
			// Only result 0 counts as success; every other value becomes REGISTER_FIAL, and the
			// code itself is not passed on.
			if (resp.result == 0) {// 注册成功
				registerBean.handler.sendEmptyMessage(REGISTER_SUCC);

			} else {// 注册失败
				registerBean.handler.sendEmptyMessage(REGISTER_FIAL);
			}
		}

		@Override
		public void onTimeOut() {
			registerBean.handler.sendEmptyMessage(REGISTER_TIMEOUT);
		}
	};
}
