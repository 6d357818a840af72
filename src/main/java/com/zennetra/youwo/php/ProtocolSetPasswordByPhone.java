/*
 * POSTs the phone, new password and verification code to Login/setPasswordByPhone and hands the
 * reply, parsed as BasePhpBean, to the callback; a null argument is sent as the text "null".
 */
package com.zennetra.youwo.php;

import com.zennetra.youwo.php.bean.BasePhpBean;
import com.lidroid.xutils.http.client.HttpRequest;

// 设置password
public class ProtocolSetPasswordByPhone {
	public static final void Send(Object phone, Object password, Object verifyCode, PhpHttpBuild.PHPCallBack c) {
		PhpHttpBuild bu = PhpHttpBuild.Build();
		bu.setHttpMethod(HttpRequest.HttpMethod.POST);
		bu.setUrl("Login/setPasswordByPhone");
		bu.add("phone", phone + "");
		bu.add("password", password + "");
		bu.add("verifyCode", verifyCode + "");
		bu.send(c, BasePhpBean.class);
	}
}
