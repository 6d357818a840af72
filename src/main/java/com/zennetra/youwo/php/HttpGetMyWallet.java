package com.zennetra.youwo.php;

import com.lidroid.xutils.http.RequestParams;
import com.lorletec.ywtx.utils.PHPAgent;

/*
 * 我的钱包页面（网页）: the address a web view opens, under the PHP API base
 */
public class HttpGetMyWallet
{
	public final static String GetUrl(Object uid, Object phone, Object extra)
	{
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("uid", uid + "");
		params.addQueryStringParameter("phone", phone + "");
		if (extra != null) {
			params.addQueryStringParameter("extra", extra + "");
		}
		return PHPAgent.getBaseUrl() + PhpHttpBuild.BASE_PATH + "Web/myWallet?" + params.toQueryString();
	}
}
