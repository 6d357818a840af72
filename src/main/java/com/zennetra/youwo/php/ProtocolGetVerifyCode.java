/*
 * Requests a verification code with a GET to Login/getVerifyCode, sending phone and code type and
 * naming VerifyCode as the data type.
 */
package com.zennetra.youwo.php;

import com.zennetra.youwo.php.bean.VerifyCode;
import com.lidroid.xutils.http.client.HttpRequest;

/*
 * 获取验证码
 * 数据类型:VerifyCode
 */
public class ProtocolGetVerifyCode 
{
	/*
	 * 
	 * phone				电话						
	 * type				验证码类型
	 */
	public final static void Send(Object phone ,Object type ,PhpHttpBuild.PHPCallBack phpCallBack)
	{
		PhpHttpBuild build = PhpHttpBuild.Build();
		build.setHttpMethod(HttpRequest.HttpMethod.GET);
		build.setUrl("Login/getVerifyCode");
		build.add("phone", phone + "");
		// Type is passed through unchanged as text; its allowed values are not checked here.
		build.add("type", type + "");
		build.send(phpCallBack, VerifyCode.class);
	}	
}
