/*
 * Logs in with a POST to Login/login carrying phone and password, naming Login as the data type
 * handed to send.
 */
package com.zennetra.youwo.php;

import com.zennetra.youwo.php.bean.Login;
import com.lidroid.xutils.http.client.HttpRequest;

/*
 * 登录
 * 数据类型:Login
 */
public class ProtocolLogin 
{
	/*
	 * 
	 * phone			电话							
	 * password			登录密码
	 */
	public final static void Send(Object phone ,Object password,PhpHttpBuild.PHPCallBack phpCallBack)
	{
		PhpHttpBuild build = PhpHttpBuild.Build();
		build.setHttpMethod(HttpRequest.HttpMethod.POST);
		build.setUrl("Login/login");
		build.add("phone", phone + "");
		// The password is added exactly as passed; this method applies no hashing or encoding.
		build.add("password", password + "");
		build.send(phpCallBack, Login.class);
	}
	
}
