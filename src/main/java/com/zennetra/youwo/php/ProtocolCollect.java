package com.zennetra.youwo.php;

import com.zennetra.youwo.php.bean.BasePhpBean;
import com.lidroid.xutils.http.client.HttpRequest;

/*
 * 收藏
 * 数据类型:BasePhpBean
 */
public class ProtocolCollect
{
	public final static void Send(Object collectUid ,Object type ,Object content ,Object imageType, PhpHttpBuild.PHPCallBack phpCallBack)
	{
		PhpHttpBuild build = PhpHttpBuild.Build();
		build.setHttpMethod(HttpRequest.HttpMethod.POST);
		build.setUrl("UserAction/collect");
		build.add("collectUid", collectUid + "");
		build.add("type", type + "");
		build.add("content", content + "");
		build.add("imageType", imageType + "");
		build.send(phpCallBack, BasePhpBean.class);
	}
}
