/*
 * Fetches the followed-user list with a GET to UserAction/getMyCareUser, using UidArray as the
 * data type.
 */
package com.zennetra.youwo.php;

import com.zennetra.youwo.php.bean.UidArray;
import com.lidroid.xutils.http.client.HttpRequest;

/*
 * 获取我关注的用户
 * 数据类型:UidArray
 */
public class ProtocolGetMyCareUser 
{
	public final static void Send(PhpHttpBuild.PHPCallBack phpCallBack)
	{
		PhpHttpBuild build = PhpHttpBuild.Build();
		build.setHttpMethod(HttpRequest.HttpMethod.GET);
		// This method adds no parameters of its own.
		build.setUrl("UserAction/getMyCareUser");
		build.send(phpCallBack, UidArray.class);
	}	
}
