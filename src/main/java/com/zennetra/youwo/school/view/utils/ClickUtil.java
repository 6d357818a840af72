package com.zennetra.youwo.school.view.utils;

import android.os.SystemClock;

/**
 * Guards handlers against a second click that comes too soon after the first.
 */
public class ClickUtil {

	private static long lastClickTime;

	/** True when the previous accepted click was less than interval ms ago; otherwise records this click. */
	public static synchronized boolean isFastDoubleClick(long interval) {
		long now = SystemClock.elapsedRealtime();
		if (lastClickTime != 0 && now - lastClickTime < interval) {
			return true;
		}
		lastClickTime = now;
		return false;
	}
}
