/*
 * Lets a user whose account name arrives through processData set a new password and send it over
 * the socket engine. Input is restricted to ASCII letters and digits as the user types. The
 * confirm button debounces repeated taps, blocks while a request is pending, checks the length and
 * sends an MD5 digest. The socket callback posts a result code to mHandler. On success, the
 * handler stores the credentials and opens the login screen after a delay; on failure or timeout,
 * it re-enables sending.
 */
package com.zennetra.youwo.school.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.zennetra.youwo.school.R;
import com.zennetra.youwo.school.application.MyApplication;
import com.zennetra.youwo.school.custom.view.YWToast;
import com.zennetra.youwo.school.view.utils.ClickUtil;
import com.zennetra.youwo.school.view.utils.KeyboardUtil;
import com.zennetra.youwo.school.view.utils.MD5;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.ta.TAActivity;
import com.ta.mvc.common.TAResponse;

import domian.ClientModifyPasswordReq;
import domian.ClientModifyPasswordResp;

import java.util.regex.Pattern;

import procotol.BaseData;

import socket.NetEngine;

@ContentView(R.layout.youwo_activity_update_password)
public class UpdatePasswordActivity extends TAActivity {
	@ViewInject(R.id.et_password)
	private EditText et_password;
	@ViewInject(R.id.rl_password)
	private RelativeLayout rl_password;
	@ViewInject(R.id.bt_confirm)
	private Button bt_confirm;

	/**
	 * Comes from the bundle in processData and is parsed as a long when the request is built.
	 */
	private String username;
	private String password;
	protected static final int UPDATE_PASSWORD_FAIL = 2;
	protected static final int UPDATE_PASSWORD_SUCC = 1;
	protected static final int UPDATE_PASSWORD_TIMEOUT = 3;
	/**
	 * True while a request is in flight. It is cleared on failure or timeout; after success the
	 * screen moves on to login.
	 */
	private boolean isUpdate = false;

	@Override
	public void processData(TAResponse response) {
		super.processData(response);
		// A missing bundle leaves username null.
		Bundle bundle = (Bundle) response.getData();
		if (bundle != null) {
			username = bundle.getString("username");
		}
	}

	@Override
	public void setPendingTransition() {
		overridePendingTransition(R.anim.fade_in,
				R.anim.fade_out);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initEditText();
	}

	private void initEditText() {
		et_password.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					rl_password
					.setBackgroundResource(R.drawable.youwo_edittext_focused);
				} else {
					rl_password
					.setBackgroundResource(R.drawable.youwo_edittext_normal);
				}
			}
		});
		et_password.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			// Strips every character that is not an ASCII letter or digit, for example "ab中1"
			// becomes "ab1", and moves the cursor to the end. The setText call fires this method
			// again, but the second pass finds nothing to remove.
			@Override
			public void afterTextChanged(Editable s) {
				rl_password
				.setBackgroundResource(R.drawable.youwo_edittext_focused);
				// 限制只能输入英文数字，不能输入中文
				String password = s.toString();
				if (password.length() >= 1) {
					String reg = "[^a-zA-Z0-9]";
					Pattern pattern = Pattern.compile(reg);
					Boolean res = pattern.matcher(password).find();
					if (res) {
						password = pattern.matcher(password).replaceAll("");
						et_password.setText(password);
						et_password.setSelection(password.length());
					}
				}
			}
		});

	}

	@OnClick(R.id.bt_confirm)
	public void Confirm(View v) {
		KeyboardUtil.hideKeyboard(UpdatePasswordActivity.this, et_password);
		// A second tap within 1500 ms is ignored.
		if (ClickUtil.isFastDoubleClick(1500L)) {
			return;
		}
		if (isUpdate) {
			YWToast.MakeText(this, R.drawable.toast_succ_bg, "设置新密码请求已经发送，请稍候...",
					false).show();
			return;
		}
		password = et_password.getText().toString();
		// Passwords shorter than 6 characters are rejected before any request is sent.
		if (password.length() < 6) {
			rl_password.setBackgroundResource(R.drawable.youwo_edittext_warn);
			YWToast.MakeText(this, R.drawable.toast_warn_bg, "密码应设为6到15位数字或字母",
					false).show();
		} else {
			// Set before sending so that taps made while the request is pending only show the
			// "please wait" toast.
			isUpdate = true;
			// The digest string's bytes and their length are packed into the request; the plain
			// password is kept in the field for the success path.
			String MD5Password = MD5.getMessageDigest(password.getBytes());
			NetEngine.getInstance().send(
					ClientModifyPasswordReq.getPck(Long.parseLong(username),
							MD5Password.getBytes().length,
							MD5Password.getBytes()),
							ClientModifyPasswordResp.CMD_ID,
							updatePasswordCallBack, true);
		}
	}

	@OnClick(2131492998)
	private void backLast(View v) {
		justFinishCurrent();
	}

	public Handler mHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case UPDATE_PASSWORD_SUCC:
				YWToast.MakeText(UpdatePasswordActivity.this,
						R.drawable.toast_succ_bg, "恭喜您，设置新密码成功！", false).show();
				// The 2000 ms delay leaves the success toast visible before the saved username and
				// password are handed to the login screen.
				mHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						MyApplication.instance.getCurrentConfig().setString(R.string.username, username);
						MyApplication.instance.getCurrentConfig().setString(R.string.password, password);
						doActivity(R.string.LoginActivity);
					}
				}, 2000);
				break;
			case UPDATE_PASSWORD_FAIL:
				YWToast.MakeText(UpdatePasswordActivity.this,
						R.drawable.toast_warn_bg, "设置新密码失败，请重新再试！", false).show();
				isUpdate = false;
				break;
			case UPDATE_PASSWORD_TIMEOUT:
				YWToast.MakeText(UpdatePasswordActivity.this,
						R.drawable.toast_warn_bg, "设置新密码超时，请重新再试！", false).show();
				isUpdate = false;
				break;
			}
		}
	};

	private NetEngine.BaseDataSocketRecvCallBack updatePasswordCallBack = new NetEngine.BaseDataSocketRecvCallBack() {

		@Override
		public void onTimeOut() {
			mHandler.sendEmptyMessage(UPDATE_PASSWORD_TIMEOUT);
		}

		@Override
		public void onSocketRecv(BaseData data) {
			ClientModifyPasswordResp resp = (ClientModifyPasswordResp) data;
			// A result of 0 means success; any other value is reported as a failure.
			if (resp.result == 0) {
				mHandler.sendEmptyMessage(UPDATE_PASSWORD_SUCC);
			} else {
				mHandler.sendEmptyMessage(UPDATE_PASSWORD_FAIL);
			}
		}
	};

	@Override
	public void onBackPressed() {
		justFinishCurrent();
	}
}
