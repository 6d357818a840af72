// Stand-in for ThinkAndroid's TACommand (com.ta.mvc.command): a unit of background work started by
// TAApplication.doCommand. executeCommand() runs off the main thread; whatever the command later sends (often from
// a socket callback, after executeCommand has returned) reaches its TAIResponseListener on the main thread:
// sendSuccessMessage -> onSuccess + onFinish, sendFailureMessage -> onFailure + onFinish,
// sendRuntingMessage -> onRuning.
package com.ta.mvc.command;

import android.os.Handler;
import android.os.Looper;

import com.ta.TAApplication;
import com.ta.mvc.common.TAIResponseListener;
import com.ta.mvc.common.TARequest;
import com.ta.mvc.common.TAResponse;

public abstract class TACommand {
	private static final int SUCCESS = 1, FAILURE = 2, RUNNING = 3;

	private TARequest request;
	private TAIResponseListener listener;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	/** Called by TAApplication before the command runs. */
	public void setup(TARequest request, TAIResponseListener listener) {
		this.request = request == null ? new TARequest() : request;
		this.listener = listener;
	}

	/** The command's work; it runs on a background thread. Subclasses override it (some call super). */
	protected void executeCommand() {
	}

	/** Runs executeCommand on the calling (background) thread; an exception becomes a failure message. */
	public void execute() {
		try {
			executeCommand();
		} catch (RuntimeException e) {
			android.util.Log.e("TACommand", getClass().getName() + " failed", e);
			sendFailureMessage(null);
		}
	}

	public TARequest getRequest() {
		return request;
	}

	public void sendSuccessMessage(Object data) {
		deliver(SUCCESS, data);
	}

	public void sendFailureMessage(Object data) {
		deliver(FAILURE, data);
	}

	public void sendRuntingMessage(Object data) {
		deliver(RUNNING, data);
	}

	/** Starts another registered command, as TAApplication.doCommand(resId, ...) does. */
	public void doCommand(int resId, TARequest request, TAIResponseListener listener) {
		TAApplication.getApplication().doCommand(resId, request, listener);
	}

	private void deliver(final int kind, Object data) {
		final TAIResponseListener l = listener;
		if (l == null) {
			return;
		}
		final TAResponse response = new TAResponse(data);
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				if (kind == RUNNING) {
					l.onRuning(response);
					return;
				}
				if (kind == SUCCESS) {
					l.onSuccess(response);
				} else {
					l.onFailure(response);
				}
				l.onFinish();
			}
		});
	}
}
