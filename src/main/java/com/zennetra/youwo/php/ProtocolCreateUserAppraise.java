package com.zennetra.youwo.php;

import com.zennetra.youwo.php.bean.BasePhpBean;
import com.lidroid.xutils.http.client.HttpRequest;

/*
 * 评价订单
 * 数据类型:BasePhpBean
 */
public class ProtocolCreateUserAppraise
{
	public final static void Send(Object orderId ,Object score, PhpHttpBuild.PHPCallBack phpCallBack)
	{
		PhpHttpBuild build = PhpHttpBuild.Build();
		build.setHttpMethod(HttpRequest.HttpMethod.POST);
		build.setUrl("OrderInfo/createUserAppraise");
		build.add("orderId", orderId + "");
		build.add("score", score + "");
		build.send(phpCallBack, BasePhpBean.class);
	}
}
