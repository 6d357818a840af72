/*
 * Fetches a single order with a GET to OrderInfo/getOrderInfo, passing orderId and naming
 * OrderInfo as the data type.
 */
package com.zennetra.youwo.php;

import com.zennetra.youwo.php.bean.OrderInfo;
import com.lidroid.xutils.http.client.HttpRequest;

/*
 * 获取订单信息
 * 数据类型:OrderInfo
 */
public class ProtocolGetOrderInfo 
{
	/*
	 * 
	 * orderId				订单id				
	 */
	public final static void Send(Object orderId ,PhpHttpBuild.PHPCallBack phpCallBack)
	{
		PhpHttpBuild build = PhpHttpBuild.Build();
		build.setHttpMethod(HttpRequest.HttpMethod.GET);
		build.setUrl("OrderInfo/getOrderInfo");
		// A null orderId is sent as the text null.
		build.add("orderId", orderId + "");
		build.send(phpCallBack, OrderInfo.class);
	}	
}
