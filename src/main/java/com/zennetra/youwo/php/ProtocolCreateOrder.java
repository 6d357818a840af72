package com.zennetra.youwo.php;

import com.zennetra.youwo.php.bean.OrderInfo;
import com.lidroid.xutils.http.client.HttpRequest;

/*
 * 发布订单
 * 数据类型:OrderInfo
 */
public class ProtocolCreateOrder
{
	public final static void Send(Object typeId ,Object orderType ,Object money ,Object moneyType ,Object desc ,Object position ,Object sex ,Object audio ,Object audioLen ,Object picture ,Object address ,Object gender, PhpHttpBuild.PHPCallBack phpCallBack)
	{
		PhpHttpBuild build = PhpHttpBuild.Build();
		build.setHttpMethod(HttpRequest.HttpMethod.POST);
		build.setUrl("OrderInfo/createOrder");
		build.add("typeId", typeId + "");
		build.add("orderType", orderType + "");
		build.add("money", money + "");
		build.add("moneyType", moneyType + "");
		build.add("desc", desc + "");
		build.add("position", position + "");
		build.add("sex", sex + "");
		build.add("audio", audio + "");
		build.add("audioLen", audioLen + "");
		build.add("picture", picture + "");
		build.add("address", address + "");
		build.add("gender", gender + "");
		build.send(phpCallBack, OrderInfo.class);
	}
}
