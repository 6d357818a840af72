// Stand-in for xUtils' HttpException (com.lidroid.xutils.exception): a failed HttpUtils_2 request; the code is
// the HTTP status, or 0 when no answer came.
package com.lidroid.xutils.exception;

public class HttpException extends Exception {
	private final int exceptionCode;

	public HttpException(int exceptionCode, String message) {
		super(message);
		this.exceptionCode = exceptionCode;
	}

	public HttpException(String message, Throwable cause) {
		super(message, cause);
		this.exceptionCode = 0;
	}

	public int getExceptionCode() {
		return exceptionCode;
	}
}
