package com.zennetra.youwo.php;

import com.zennetra.youwo.php.bean.UidArray;
import com.lidroid.xutils.http.client.HttpRequest;

/*
 * 关注用户
 * 数据类型:UidArray（第一个为关注的uid）
 */
public class ProtocolAddUserCare
{
	public final static void Send(Object uid ,Object type, PhpHttpBuild.PHPCallBack phpCallBack)
	{
		PhpHttpBuild build = PhpHttpBuild.Build();
		build.setHttpMethod(HttpRequest.HttpMethod.POST);
		build.setUrl("UserAction/addUserCare");
		build.add("uid", uid + "");
		build.add("type", type + "");
		build.send(phpCallBack, UidArray.class);
	}
}
