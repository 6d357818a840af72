// Stand-in for xUtils' RequestParams (com.lidroid.xutils.http): query-string parameters of an HttpUtils_2 request.
package com.lidroid.xutils.http;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class RequestParams {
	private final List<String[]> query = new ArrayList<String[]>();

	public void addQueryStringParameter(String name, String value) {
		query.add(new String[] { name, value });
	}

	/** The parameters as name=value pairs joined by '&', URL-encoded in UTF-8. */
	public String toQueryString() {
		StringBuilder sb = new StringBuilder();
		try {
			for (String[] p : query) {
				if (sb.length() > 0) {
					sb.append('&');
				}
				sb.append(URLEncoder.encode(p[0], "UTF-8")).append('=');
				sb.append(p[1] == null ? "" : URLEncoder.encode(p[1], "UTF-8"));
			}
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
		return sb.toString();
	}
}
