/*
 * POSTs an orderId to OrderInfo/signDownOrder and hands the reply to the callback, parsed as
 * OrderInfo rather than the base bean.
 */
package com.zennetra.youwo.php;

import com.zennetra.youwo.php.bean.OrderInfo;
import com.lidroid.xutils.http.client.HttpRequest;

// 完成订单
public class ProtocolSignDownOrder {
	public static final void Send(Object orderId, PhpHttpBuild.PHPCallBack c) {
		PhpHttpBuild bu = PhpHttpBuild.Build();
		bu.setHttpMethod(HttpRequest.HttpMethod.POST);
		bu.setUrl("OrderInfo/signDownOrder");
		bu.add("orderId", orderId + "");
		bu.send(c, OrderInfo.class);
	}
}
