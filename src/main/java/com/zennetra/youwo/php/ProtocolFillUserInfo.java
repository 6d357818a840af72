package com.zennetra.youwo.php;

import com.zennetra.youwo.php.bean.BasePhpBean;
import com.lidroid.xutils.http.client.HttpRequest;

/*
 * 完善资料
 * 数据类型:BasePhpBean
 */
public class ProtocolFillUserInfo
{
	public final static void Send(Object nickname ,Object birthday ,Object cityId ,Object interest ,Object latitude ,Object longitude ,Object gender ,Object icon ,Object college, PhpHttpBuild.PHPCallBack phpCallBack)
	{
		PhpHttpBuild build = PhpHttpBuild.Build();
		build.setHttpMethod(HttpRequest.HttpMethod.POST);
		build.setUrl("AccountInfo/fillUserInfo");
		build.add("nickname", nickname + "");
		build.add("birthday", birthday + "");
		build.add("cityId", cityId + "");
		build.add("interest", interest + "");
		build.add("latitude", latitude + "");
		build.add("longitude", longitude + "");
		build.add("gender", gender + "");
		build.add("icon", icon + "");
		build.add("college", college + "");
		build.send(phpCallBack, BasePhpBean.class);
	}
}
