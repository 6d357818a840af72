/*
 * POSTs an orderId with the caller's longitude and latitude to OrderInfo/signUpOrder and hands the
 * reply, parsed as OrderInfo, to the callback; each value goes as its string form.
 */
package com.zennetra.youwo.php;

import com.zennetra.youwo.php.bean.OrderInfo;
import com.lidroid.xutils.http.client.HttpRequest;

// 签到一个订单
public class ProtocolSignUpOrder {
	public static final void Send(Object orderId, Object longitude, Object latitude, PhpHttpBuild.PHPCallBack c) {
		PhpHttpBuild bu = PhpHttpBuild.Build();
		bu.setHttpMethod(HttpRequest.HttpMethod.POST);
		bu.setUrl("OrderInfo/signUpOrder");
		bu.add("orderId", orderId + "");
		bu.add("longitude", longitude + "");
		bu.add("latitude", latitude + "");
		bu.send(c, OrderInfo.class);
	}
}
