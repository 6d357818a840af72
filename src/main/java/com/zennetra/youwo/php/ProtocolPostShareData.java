/*
 * Posts share data to Share/postShareData as one data value, naming BasePhpBean as the data type.
 */
package com.zennetra.youwo.php;

import com.zennetra.youwo.php.bean.BasePhpBean;
import com.lidroid.xutils.http.client.HttpRequest;

/*
 * 分享回传
 * 数据类型:BasePhpBean
 */
public class ProtocolPostShareData 
{
	/*
	 * 
	 * data			数据					
	 */
	public final static void Send(Object data ,PhpHttpBuild.PHPCallBack phpCallBack)
	{
		PhpHttpBuild build = PhpHttpBuild.Build();
		build.setHttpMethod(HttpRequest.HttpMethod.POST);
		build.setUrl("Share/postShareData");
		// Only one parameter is sent, so all share details must already be packed into data's
		// text.
		build.add("data", data + "");
		build.send(phpCallBack, BasePhpBean.class);
	}	
}
