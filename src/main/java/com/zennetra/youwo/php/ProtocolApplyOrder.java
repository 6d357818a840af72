package com.zennetra.youwo.php;

import com.zennetra.youwo.php.bean.OrderInfo;
import com.lidroid.xutils.http.client.HttpRequest;

/*
 * 选定报名者
 * 数据类型:OrderInfo
 */
public class ProtocolApplyOrder
{
	public final static void Send(Object orderId ,Object passUid, PhpHttpBuild.PHPCallBack phpCallBack)
	{
		PhpHttpBuild build = PhpHttpBuild.Build();
		build.setHttpMethod(HttpRequest.HttpMethod.POST);
		build.setUrl("OrderInfo/applyOrder");
		build.add("orderId", orderId + "");
		build.add("passUid", passUid + "");
		build.send(phpCallBack, OrderInfo.class);
	}
}
