/*
 * POSTs an orderId to OrderInfo/shutDownOrder and hands the reply, parsed as BasePhpBean, to the
 * callback; the id is sent as its string form.
 */
package com.zennetra.youwo.php;

import com.zennetra.youwo.php.bean.BasePhpBean;
import com.lidroid.xutils.http.client.HttpRequest;

// 取消订单
public class ProtocolShutDownOrder {
	public static final void Send(Object orderId, PhpHttpBuild.PHPCallBack c) {
		PhpHttpBuild bu = PhpHttpBuild.Build();
		bu.setHttpMethod(HttpRequest.HttpMethod.POST);
		bu.setUrl("OrderInfo/shutDownOrder");
		bu.add("orderId", orderId + "");
		bu.send(c, BasePhpBean.class);
	}
}
