/*
 * Callback for a download: progress updates with a result string, and a failure report.
 */
package com.zennetra.youwo.listeners;

public interface DownLoaderListener {

	public void onProgress(int progress,String result);
	public void downloadFail(String result);
}
