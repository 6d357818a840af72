/*
 * Registers an account with a POST to Login/register, carrying phone, password, verification code
 * and channel, with Login as the data type.
 */
package com.zennetra.youwo.php;

import com.zennetra.youwo.php.bean.Login;
import com.lidroid.xutils.http.client.HttpRequest;

/*
 * 注册
 * 数据类型:Login
 */
public class ProtocolRegister 
{
	/*
	 * 
	 * phone				电话						
	 * password			密码
	 * verifyCode    验证码
	 * channel    渠道号						
	 */
	public final static void Send(Object phone ,Object password ,Object verifyCode ,Object channel,PhpHttpBuild.PHPCallBack phpCallBack)
	{
		PhpHttpBuild build = PhpHttpBuild.Build();
		build.setHttpMethod(HttpRequest.HttpMethod.POST);
		build.setUrl("Login/register");
		build.add("phone", phone + "");
		build.add("password", password + "");
		// The verification code comes from a separate earlier request; this method sends whatever
		// value it receives.
		build.add("verifyCode", verifyCode + "");
		build.add("channel", channel + "");
		build.send(phpCallBack, Login.class);
	}	
}
