/*
 * Files a complaint about an order with a POST to OrderInfo/orderComplain, sending uid, orderId
 * and desc, with BasePhpBean as the data type.
 */
package com.zennetra.youwo.php;

import com.zennetra.youwo.php.bean.BasePhpBean;
import com.lidroid.xutils.http.client.HttpRequest;

/*
 * 投诉订单
 * 数据类型:BasePhpBean
 */
public class ProtocolOrderComplain 
{
	/*
	 * 
	 * uid				用户id
	 * orderId		    订单id						
	 * desc				投诉理由
	 */
	public final static void Send(Object uid ,Object orderId ,Object desc ,PhpHttpBuild.PHPCallBack phpCallBack)
	{
		PhpHttpBuild build = PhpHttpBuild.Build();
		build.setHttpMethod(HttpRequest.HttpMethod.POST);
		build.setUrl("OrderInfo/orderComplain");
		build.add("uid", uid + "");
		build.add("orderId", orderId + "");
		// Desc is sent as given; an empty reason is not rejected here.
		build.add("desc", desc + "");
		build.send(phpCallBack, BasePhpBean.class);
	}	
}
