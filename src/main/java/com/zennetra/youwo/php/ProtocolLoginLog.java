/*
 * Reports a login event with a POST to Login/loginLog, sending one data value and naming
 * BasePhpBean as the data type.
 */
package com.zennetra.youwo.php;

import com.zennetra.youwo.php.bean.BasePhpBean;
import com.lidroid.xutils.http.client.HttpRequest;

/*
 * 登录日志
 * 数据类型:BasePhpBean
 */
public class ProtocolLoginLog 
{
	/*
	 * 
	 * data			设备号					
	 */
	public final static void Send(Object data ,PhpHttpBuild.PHPCallBack phpCallBack)
	{
		PhpHttpBuild build = PhpHttpBuild.Build();
		build.setHttpMethod(HttpRequest.HttpMethod.POST);
		build.setUrl("Login/loginLog");
		// Data is stringified with + "", so null becomes null.
		build.add("data", data + "");
		build.send(phpCallBack, BasePhpBean.class);
	}	
}
