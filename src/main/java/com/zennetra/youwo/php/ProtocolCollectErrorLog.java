package com.zennetra.youwo.php;

import com.zennetra.youwo.php.bean.BasePhpBean;
import com.lidroid.xutils.http.client.HttpRequest;

/*
 * 上传错误日志（JSON数组）
 * 数据类型:BasePhpBean
 */
public class ProtocolCollectErrorLog
{
	public final static void Send(Object errors, PhpHttpBuild.PHPCallBack phpCallBack)
	{
		PhpHttpBuild build = PhpHttpBuild.Build();
		build.setHttpMethod(HttpRequest.HttpMethod.POST);
		build.setUrl("ErrorLog/collectErrorLog");
		build.add("errors", errors + "");
		build.send(phpCallBack, BasePhpBean.class);
	}
}
