/*
 * Fetches one account's details with a GET to AccountInfo/getAccountInfo, sending uid and naming
 * Login as the callback's data type.
 */
package com.zennetra.youwo.php;

import com.zennetra.youwo.php.bean.Login;
import com.lidroid.xutils.http.client.HttpRequest;

/*
 * 获取用户信息
 * 数据类型:Login
 */
public class ProtocolGetAccountInfo 
{
	/*
	 * 
	 * uid				用户id						
	 */
	public final static void Send(Object uid ,PhpHttpBuild.PHPCallBack phpCallBack)
	{
		PhpHttpBuild build = PhpHttpBuild.Build();
		build.setHttpMethod(HttpRequest.HttpMethod.GET);
		build.setUrl("AccountInfo/getAccountInfo");
		// A null uid becomes the text null here.
		build.add("uid", uid + "");
		build.send(phpCallBack, Login.class);
	}	
}
