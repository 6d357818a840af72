// Stand-in for xUtils' ResponseInfo (com.lidroid.xutils.http): the result of an HttpUtils_2 request (the body
// text, or the downloaded File).
package com.lidroid.xutils.http;

public final class ResponseInfo<T> {
	public final T result;
	public final int statusCode;

	public ResponseInfo(int statusCode, T result) {
		this.statusCode = statusCode;
		this.result = result;
	}
}
