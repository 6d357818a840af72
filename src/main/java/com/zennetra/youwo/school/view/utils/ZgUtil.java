package com.zennetra.youwo.school.view.utils;

import android.content.Context;

/**
 * Size conversion for views sized in code (voice-note bars, order photos).
 */
public class ZgUtil {

	public static int dip2px(Context context, float dp) {
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
