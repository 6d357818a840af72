// Stand-in for ThinkAndroid's TALogger (com.ta.util): static logging over android.util.Log.
package com.ta.util;

import android.util.Log;

public final class TALogger {
	private TALogger() {
	}

	public static void d(String tag, String msg) {
		Log.d(tag, String.valueOf(msg));
	}

	public static void e(String tag, String msg) {
		Log.e(tag, String.valueOf(msg));
	}

	public static void v(String tag, String msg) {
		Log.v(tag, String.valueOf(msg));
	}
}
