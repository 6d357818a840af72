/*
 * Looks up accounts by user id with a GET to AccountInfo/getAccountByUid, passing the callback and
 * the UserInfos type to send.
 */
package com.zennetra.youwo.php;

import com.zennetra.youwo.php.bean.UserInfos;
import com.lidroid.xutils.http.client.HttpRequest;

/*
 * 根据用户id获取用户信息
 * 数据类型:UserInfos
 */
public class ProtocolGetAccountByUid 
{
	/*
	 * 
	 * uids			用户数组						
	 */
	public final static void Send(Object uids ,PhpHttpBuild.PHPCallBack phpCallBack)
	{
		PhpHttpBuild build = PhpHttpBuild.Build();
		build.setHttpMethod(HttpRequest.HttpMethod.GET);
		build.setUrl("AccountInfo/getAccountByUid");
		// Uids is sent as a single value, so its toString result is the whole parameter.
		build.add("uids", uids + "");
		build.send(phpCallBack, UserInfos.class);
	}	
}
