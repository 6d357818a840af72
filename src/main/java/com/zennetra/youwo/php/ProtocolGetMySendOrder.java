/*
 * Retrieves one page of orders published by a user with a GET to OrderInfo/getMySendOrder, with
 * OrderInfos as the data type.
 */
package com.zennetra.youwo.php;

import com.zennetra.youwo.php.bean.OrderInfos;
import com.lidroid.xutils.http.client.HttpRequest;

/*
 * 获取我发布的订单
 * 数据类型:OrderInfos
 */
public class ProtocolGetMySendOrder 
{
	/*
	 * 
	 * uid				用户id
	 * page				页数
	 */
	public final static void Send(Object uid, Object page ,PhpHttpBuild.PHPCallBack phpCallBack)
	{
		PhpHttpBuild build = PhpHttpBuild.Build();
		build.setHttpMethod(HttpRequest.HttpMethod.GET);
		build.setUrl("OrderInfo/getMySendOrder");
		// Uid and page are both added, so each call selects a user and a page together.
		build.add("uid", uid + "");
		build.add("page", page + "");
		build.send(phpCallBack, OrderInfos.class);
	}	
}
