/*
 * Groups registration credentials, verification code and a main-thread Handler in one object.
 */
package com.zennetra.youwo.command.bean;

import android.os.Handler;

public class RegisterBean {
	public String username;//用户名
	public String password;//密码
	public String verifyCode;//验证码
	public Handler handler;//主线程handler
}
