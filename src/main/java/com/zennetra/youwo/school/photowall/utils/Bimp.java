package com.zennetra.youwo.school.photowall.utils;

import java.util.ArrayList;

/**
 * The pictures chosen so far (shared by the album, preview and the screens that upload them), and
 * the ids the next order upload gives them.
 */
public class Bimp {

	public static ArrayList<ImageItem> tempSelectBitmap = new ArrayList<ImageItem>();

	/** One id per entry of tempSelectBitmap, set when an order is sent. */
	public static long[] upLoadIds = new long[0];
}
