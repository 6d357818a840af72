package com.lorletec.ywtx.hx.chat.utils;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * dp/px conversion and screen size, from the context's display metrics.
 */
public class SizeUtils {

	/** dp to whole pixels, rounded to the nearest. */
	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	/** Pixels to whole dp, rounded to the nearest. */
	public static int px2dip(Context context, float pxValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (pxValue / scale + 0.5f);
	}

	public static int getSreenWidthPx(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return dm.widthPixels;
	}

	public static int getSreenHeightPx(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return dm.heightPixels;
	}
}
