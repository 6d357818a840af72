package com.zennetra.youwo.school.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.zennetra.youwo.school.R;
import com.zennetra.youwo.school.custom.view.YWToast;
import com.zennetra.youwo.school.view.utils.ClickUtil;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.ta.TAActivity;

import domian.ClientVcCodeReq;
import domian.ClientVcCodeResp;

import procotol.BaseData;

import socket.NetEngine;

/**
 * 找回密码: the phone number gets an SMS code (ClientVcCodeReq, as on the register screen); with the
 * number registered and a 4-digit code typed, UpdatePasswordActivity takes the new password for it.
 */
@ContentView(R.layout.youwo_activity_find_password)
public class FindPasswordActivity extends TAActivity {
	private static final int SENT = 1, NOT_REGISTERED = 2, FAIL = 3;

	@ViewInject(R.id.et_username)
	private EditText et_username;
	@ViewInject(R.id.rl_username)
	private RelativeLayout rl_username;
	@ViewInject(R.id.et_vccode)
	private EditText et_vccode;
	@ViewInject(R.id.rl_vccode)
	private RelativeLayout rl_vccode;
	@ViewInject(R.id.bt_getcode)
	private Button bt_getcode;

	/** The number the last code was sent to (a registered one), or null. */
	private String codePhone;

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			bt_getcode.setEnabled(true);
			switch (msg.what) {
			case SENT:
				codePhone = (String) msg.obj;
				YWToast.MakeText(FindPasswordActivity.this, R.drawable.toast_succ_bg, "验证码已发送，注意查收！", false).show();
				break;
			case NOT_REGISTERED:
				YWToast.MakeText(FindPasswordActivity.this, R.drawable.toast_warn_bg, "此号码还没有注册！", false).show();
				break;
			default:
				YWToast.MakeText(FindPasswordActivity.this, R.drawable.toast_warn_bg, "获取验证码失败，请重新获取！", false).show();
				break;
			}
		}
	};

	@Override
	public void setPendingTransition() {
		overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
	}

	@OnClick(R.id.bt_getcode)
	public void getCode(View v) {
		if (ClickUtil.isFastDoubleClick(1500)) {
			return;
		}
		final String phone = et_username.getText().toString();
		if (phone.length() != 11) {
			rl_username.setBackgroundResource(R.drawable.youwo_edittext_warn);
			YWToast.MakeText(this, R.drawable.toast_warn_bg, "输入的手机号码有误，请查证", false).show();
			return;
		}
		bt_getcode.setEnabled(false);
		NetEngine.getInstance().send(ClientVcCodeReq.getPck(Long.parseLong(phone)), ClientVcCodeResp.CMD_ID,
				new NetEngine.BaseDataSocketRecvCallBack() {
					@Override
					public void onSocketRecv(BaseData b) {
						ClientVcCodeResp resp = (ClientVcCodeResp) b;
						if (resp.result != 0) {
							handler.sendEmptyMessage(FAIL);
						} else if (resp.isRegister == 1) {
							handler.obtainMessage(SENT, phone).sendToTarget();
						} else {
							handler.sendEmptyMessage(NOT_REGISTERED);
						}
					}

					@Override
					public void onTimeOut() {
						handler.sendEmptyMessage(FAIL);
					}
				}, true);
	}

	@OnClick(R.id.bt_confirm)
	public void next(View v) {
		String phone = et_username.getText().toString();
		if (codePhone == null || !codePhone.equals(phone)) {
			rl_username.setBackgroundResource(R.drawable.youwo_edittext_warn);
			YWToast.MakeText(this, R.drawable.toast_warn_bg, "请先获取验证码", false).show();
		} else if (et_vccode.getText().length() != 4) {
			rl_vccode.setBackgroundResource(R.drawable.youwo_edittext_warn);
			YWToast.MakeText(this, R.drawable.toast_warn_bg, "验证码应为4位数字，请查证", false).show();
		} else {
			Intent intent = new Intent(this, UpdatePasswordActivity.class);
			intent.putExtra("username", phone);
			startActivity(intent);
			justFinishCurrent();
		}
	}

	@OnClick(R.id.tv_back)
	private void backLast(View v) {
		justFinishCurrent();
	}
}
