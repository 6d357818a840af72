package com.zennetra.youwo.php;

import com.zennetra.youwo.php.bean.InitParams;
import com.lidroid.xutils.http.client.HttpRequest;

/*
 * 客户端初始化参数
 * 数据类型:InitParams
 */
public class ProtocolClientInit
{
	public final static void Send(Object imei ,Object ua ,Object version ,Object firstLogin ,Object sign, PhpHttpBuild.PHPCallBack phpCallBack)
	{
		PhpHttpBuild build = PhpHttpBuild.Build();
		build.setHttpMethod(HttpRequest.HttpMethod.GET);
		build.setUrl("Client/clientInit");
		build.add("imei", imei + "");
		build.add("ua", ua + "");
		build.add("version", version + "");
		build.add("firstLogin", firstLogin + "");
		build.add("sign", sign + "");
		build.send(phpCallBack, InitParams.class);
	}
}
