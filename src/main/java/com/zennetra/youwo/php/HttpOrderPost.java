package com.zennetra.youwo.php;

import com.lidroid.xutils.http.RequestParams;
import com.lorletec.ywtx.utils.PHPAgent;

/*
 * 订单推广页面（网页）: the address a web view opens, under the PHP API base
 */
public class HttpOrderPost
{
	public final static String GetUrl(Object orderId, Object uid, Object icon, Object position, Object branch, Object extra)
	{
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("orderId", orderId + "");
		params.addQueryStringParameter("uid", uid + "");
		params.addQueryStringParameter("icon", icon + "");
		params.addQueryStringParameter("position", position + "");
		params.addQueryStringParameter("branch", branch + "");
		if (extra != null) {
			params.addQueryStringParameter("extra", extra + "");
		}
		return PHPAgent.getBaseUrl() + PhpHttpBuild.BASE_PATH + "Web/orderPost?" + params.toQueryString();
	}
}
