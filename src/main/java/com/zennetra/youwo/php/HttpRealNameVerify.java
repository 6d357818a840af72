package com.zennetra.youwo.php;

import com.lidroid.xutils.http.RequestParams;
import com.lorletec.ywtx.utils.PHPAgent;

/*
 * 实名认证页面（网页）: the address a web view opens, under the PHP API base
 */
public class HttpRealNameVerify
{
	public final static String GetUrl(Object uid, Object extra)
	{
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("uid", uid + "");
		if (extra != null) {
			params.addQueryStringParameter("extra", extra + "");
		}
		return PHPAgent.getBaseUrl() + PhpHttpBuild.BASE_PATH + "Web/realNameVerify?" + params.toQueryString();
	}
}
