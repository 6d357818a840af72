/*
 * Looks up accounts by phone with a GET to AccountInfo/getAccountByPhone, passing the callback and
 * the UserInfos type to send.
 */
package com.zennetra.youwo.php;

import com.zennetra.youwo.php.bean.UserInfos;
import com.lidroid.xutils.http.client.HttpRequest;

/*
 * 根据电话获取用户信息
 * 数据类型:UserInfos
 */
public class ProtocolGetAccountByPhone 
{
	/*
	 * 
	 * phones			电话数组					
	 */
	public final static void Send(Object phones ,PhpHttpBuild.PHPCallBack phpCallBack)
	{
		PhpHttpBuild build = PhpHttpBuild.Build();
		build.setHttpMethod(HttpRequest.HttpMethod.GET);
		build.setUrl("AccountInfo/getAccountByPhone");
		// Phones goes out as one text value made by + "", so its toString output is exactly what
		// is sent.
		build.add("phones", phones + "");
		build.send(phpCallBack, UserInfos.class);
	}	
}
