/*
 * Asks the server for accounts matching a nickname with a GET to AccountInfo/getAccountByNickName,
 * naming UserInfos as the data type handed on to send with the callback.
 */
package com.zennetra.youwo.php;

import com.zennetra.youwo.php.bean.UserInfos;
import com.lidroid.xutils.http.client.HttpRequest;

/*
 * 根据昵称获取用户信息
 * 数据类型:UserInfos
 */
public class ProtocolGetAccountByNickName 
{
	/*
	 * 
	 * nickname			昵称						
	 */
	public final static void Send(Object nickname ,PhpHttpBuild.PHPCallBack phpCallBack)
	{
		PhpHttpBuild build = PhpHttpBuild.Build();
		build.setHttpMethod(HttpRequest.HttpMethod.GET);
		build.setUrl("AccountInfo/getAccountByNickName");
		// Appending "" turns any object into text, so a null nickname is sent as the four letters
		// null.
		build.add("nickname", nickname + "");
		build.send(phpCallBack, UserInfos.class);
	}	
}
