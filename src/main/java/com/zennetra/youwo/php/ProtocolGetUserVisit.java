/*
 * Requests potential users filtered by sex with a GET to AccountInfo/getUserVisit, using UidArray
 * as the data type.
 */
package com.zennetra.youwo.php;

import com.zennetra.youwo.php.bean.UidArray;
import com.lidroid.xutils.http.client.HttpRequest;

/*
 * 获取登录用户的潜在用户
 * 数据类型:UidArray
 */
public class ProtocolGetUserVisit 
{
	/*
	 * 
	 * sex				性别						
	 */
	public final static void Send(Object sex ,PhpHttpBuild.PHPCallBack phpCallBack)
	{
		PhpHttpBuild build = PhpHttpBuild.Build();
		build.setHttpMethod(HttpRequest.HttpMethod.GET);
		build.setUrl("AccountInfo/getUserVisit");
		// A null sex is sent as the text null.
		build.add("sex", sex + "");
		build.send(phpCallBack, UidArray.class);
	}	
}
