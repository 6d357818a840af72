package com.zennetra.youwo.php;

import com.zennetra.youwo.php.bean.BasePhpBean;
import com.lidroid.xutils.http.client.HttpRequest;

/*
 * 提现（分）
 * 数据类型:BasePhpBean
 */
public class ProtocolExtractMoney
{
	public final static void Send(Object amount ,Object type ,Object account, PhpHttpBuild.PHPCallBack phpCallBack)
	{
		PhpHttpBuild build = PhpHttpBuild.Build();
		build.setHttpMethod(HttpRequest.HttpMethod.POST);
		build.setUrl("Wallet/extractMoney");
		build.add("amount", amount + "");
		build.add("type", type + "");
		build.add("account", account + "");
		build.send(phpCallBack, BasePhpBean.class);
	}
}
