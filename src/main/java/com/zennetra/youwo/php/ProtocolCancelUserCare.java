package com.zennetra.youwo.php;

import com.zennetra.youwo.php.bean.UidArray;
import com.lidroid.xutils.http.client.HttpRequest;

/*
 * 取消关注
 * 数据类型:UidArray（第一个为取消关注的uid）
 */
public class ProtocolCancelUserCare
{
	public final static void Send(Object uid, PhpHttpBuild.PHPCallBack phpCallBack)
	{
		PhpHttpBuild build = PhpHttpBuild.Build();
		build.setHttpMethod(HttpRequest.HttpMethod.POST);
		build.setUrl("UserAction/cancelUserCare");
		build.add("uid", uid + "");
		build.send(phpCallBack, UidArray.class);
	}
}
