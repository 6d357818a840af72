/*
 * Performs a GET on AccountInfo/getAccountInfoByPhone with Login as the data type for the
 * callback.
 */
package com.zennetra.youwo.php;

import com.zennetra.youwo.php.bean.Login;
import com.lidroid.xutils.http.client.HttpRequest;

/*
 * 根据电话获取用户信息
 * 数据类型:Login
 */
public class ProtocolGetAccountInfoByPhone 
{
	/*
	 * 
	 * uid				用户id						
	 */
	public final static void Send(Object uid ,PhpHttpBuild.PHPCallBack phpCallBack)
	{
		PhpHttpBuild build = PhpHttpBuild.Build();
		build.setHttpMethod(HttpRequest.HttpMethod.GET);
		// The single argument travels under the key uid, not phone.
		build.setUrl("AccountInfo/getAccountInfoByPhone");
		build.add("uid", uid + "");
		build.send(phpCallBack, Login.class);
	}	
}
