package com.zennetra.youwo.school.interfaces;

import com.ta.mvc.common.TAIResponseListener;
import com.ta.mvc.common.TAResponse;

/**
 * A command response listener that ignores every event; callers override the ones they need.
 */
public abstract class CommandListener implements TAIResponseListener {

	@Override
	public void onStart() {
	}

	@Override
	public void onSuccess(TAResponse response) {
	}

	@Override
	public void onRuning(TAResponse response) {
	}

	@Override
	public void onFailure(TAResponse response) {
	}

	@Override
	public void onFinish() {
	}
}
