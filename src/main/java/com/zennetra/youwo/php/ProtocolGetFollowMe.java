/*
 * Fetches a follower list with a GET to UserAction/getFollowMe, using UidArray as the data type.
 */
package com.zennetra.youwo.php;

import com.zennetra.youwo.php.bean.UidArray;
import com.lidroid.xutils.http.client.HttpRequest;

/*
 * 获取我的粉丝
 * 数据类型:UidArray
 */
public class ProtocolGetFollowMe 
{
	public final static void Send(PhpHttpBuild.PHPCallBack phpCallBack)
	{
		PhpHttpBuild build = PhpHttpBuild.Build();
		build.setHttpMethod(HttpRequest.HttpMethod.GET);
		// This method adds no parameters of its own.
		build.setUrl("UserAction/getFollowMe");
		build.send(phpCallBack, UidArray.class);
	}	
}
