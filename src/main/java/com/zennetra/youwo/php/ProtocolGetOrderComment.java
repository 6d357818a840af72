/*
 * Loads one page of an order's chat messages with a GET to Comment/getOrderComment, naming
 * OrderComment as the data type.
 */
package com.zennetra.youwo.php;

import com.zennetra.youwo.php.bean.OrderComment;
import com.lidroid.xutils.http.client.HttpRequest;

/*
 * 获取订单的所有聊天信息
 * 数据类型:OrderComment
 */
public class ProtocolGetOrderComment 
{
	/*
	 * 
	 * orderId				订单id
	 * page					页数							
	 */
	public final static void Send(Object orderId,Object page ,PhpHttpBuild.PHPCallBack phpCallBack)
	{
		PhpHttpBuild build = PhpHttpBuild.Build();
		build.setHttpMethod(HttpRequest.HttpMethod.GET);
		build.setUrl("Comment/getOrderComment");
		// OrderId chooses the order and page chooses the slice; both go out as text.
		build.add("orderId", orderId + "");
		build.add("page", page + "");
		build.send(phpCallBack, OrderComment.class);
	}	
}
