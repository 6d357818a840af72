package com.zennetra.youwo.school.interfaces;

/**
 * Called on the main thread once an image has been loaded (or a toast has gone).
 */
public interface ILoadFinishedListener {

	void onFinish();
}
