// Stand-in for ThinkAndroid's TAIResponseListener (com.ta.mvc.common): receives a command's start, progress
// ("onRuning" [sic]), success, failure and finish, always on the main thread.
package com.ta.mvc.common;

public interface TAIResponseListener {
	void onStart();

	void onSuccess(TAResponse response);

	void onRuning(TAResponse response);

	void onFailure(TAResponse response);

	void onFinish();
}
