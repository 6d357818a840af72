package com.zennetra.youwo.php;

import com.zennetra.youwo.php.bean.BasePhpBean;
import com.lidroid.xutils.http.client.HttpRequest;

/*
 * 举报用户
 * 数据类型:BasePhpBean
 */
public class ProtocolComplaint
{
	public final static void Send(Object uid ,Object orderId ,Object type ,Object content ,Object imageType ,Object reason, PhpHttpBuild.PHPCallBack phpCallBack)
	{
		PhpHttpBuild build = PhpHttpBuild.Build();
		build.setHttpMethod(HttpRequest.HttpMethod.POST);
		build.setUrl("UserAction/complaint");
		build.add("uid", uid + "");
		build.add("orderId", orderId + "");
		build.add("type", type + "");
		build.add("content", content + "");
		build.add("imageType", imageType + "");
		build.add("reason", reason + "");
		build.send(phpCallBack, BasePhpBean.class);
	}
}
