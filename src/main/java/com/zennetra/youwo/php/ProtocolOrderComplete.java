/*
 * Marks an order as complete with a POST to OrderInfo/orderComplete, sending orderId and naming
 * BasePhpBean as the data type.
 */
package com.zennetra.youwo.php;

import com.zennetra.youwo.php.bean.BasePhpBean;
import com.lidroid.xutils.http.client.HttpRequest;

/*
 * 完成订单
 * 数据类型:BasePhpBean
 */
public class ProtocolOrderComplete 
{
	/*
	 * 
	 * orderId			订单id					
	 */
	public final static void Send(Object orderId ,PhpHttpBuild.PHPCallBack phpCallBack)
	{
		PhpHttpBuild build = PhpHttpBuild.Build();
		build.setHttpMethod(HttpRequest.HttpMethod.POST);
		build.setUrl("OrderInfo/orderComplete");
		// A null orderId is sent as the text null.
		build.add("orderId", orderId + "");
		build.send(phpCallBack, BasePhpBean.class);
	}	
}
