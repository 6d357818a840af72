/*
 * Retrieves one page of collected orders with a GET to UserAction/getMyCollect, naming
 * UserCollects as the data type.
 */
package com.zennetra.youwo.php;

import com.zennetra.youwo.php.bean.UserCollects;
import com.lidroid.xutils.http.client.HttpRequest;

/*
 * 获取我收藏的订单
 * 数据类型:UserCollects
 */
public class ProtocolGetMyCollect 
{
	/*
	 * 
	 * page				分页码						
	 */
	public final static void Send(Object page ,PhpHttpBuild.PHPCallBack phpCallBack)
	{
		PhpHttpBuild build = PhpHttpBuild.Build();
		build.setHttpMethod(HttpRequest.HttpMethod.GET);
		build.setUrl("UserAction/getMyCollect");
		// Page is sent as text, so an integer 2 becomes 2.
		build.add("page", page + "");
		build.send(phpCallBack, UserCollects.class);
	}	
}
