// Stand-in for ThinkAndroid's TARequest (com.ta.mvc.common): the data handed to a command.
package com.ta.mvc.common;

public class TARequest {
	private Object data;

	public TARequest() {
	}

	public Object getData() {
		return data;
	}

	public void setData(Object data) {
		this.data = data;
	}
}
