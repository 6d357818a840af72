package com.zennetra.youwo.school.view.utils;

import android.content.Context;

/**
 * The application context for the photo helpers, handed over by the profile screen.
 */
public class Constants {

	private static Context context;

	public static void setContext(Context context) {
		Constants.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
	}

	public static Context getContext() {
		return context;
	}
}
