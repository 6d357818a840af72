/*
 * Retrieves one page of orders a user signed up for with a GET to OrderInfo/getMySignUpOrder, with
 * OrderInfos as the data type.
 */
package com.zennetra.youwo.php;

import com.zennetra.youwo.php.bean.OrderInfos;
import com.lidroid.xutils.http.client.HttpRequest;

/*
 * 获取我报名的订单
 * 数据类型:OrderInfos
 */
public class ProtocolGetMySignUpOrder 
{
	/*
	 * 
	 * uid				用户id
	 * page             页数						
	 */
	public final static void Send(Object uid, Object page ,PhpHttpBuild.PHPCallBack phpCallBack)
	{
		PhpHttpBuild build = PhpHttpBuild.Build();
		build.setHttpMethod(HttpRequest.HttpMethod.GET);
		build.setUrl("OrderInfo/getMySignUpOrder");
		// Both values are stringified with + "", so a null page is sent as the text null.
		build.add("uid", uid + "");
		build.add("page", page + "");
		build.send(phpCallBack, OrderInfos.class);
	}	
}
