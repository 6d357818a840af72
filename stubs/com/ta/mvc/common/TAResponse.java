// Stand-in for ThinkAndroid's TAResponse (com.ta.mvc.common): the data a command sends back, or the launch extras
// Bundle handed to TAActivity.preProcessData/processData.
package com.ta.mvc.common;

public class TAResponse {
	private Object data;

	public TAResponse(Object data) {
		this.data = data;
	}

	public Object getData() {
		return data;
	}
}
