package com.lorletec.ywtx.utils;

import java.io.File;
import java.math.BigDecimal;

/**
 * The size of a file or of everything under a folder, in B, KB, MB or GB.
 */
public class GetFileSize {

	public static final int SIZETYPE_B = 1;
	public static final int SIZETYPE_KB = 2;
	public static final int SIZETYPE_MB = 3;
	public static final int SIZETYPE_GB = 4;

	/**
	 * Size of filePath (a file, or a folder counted with all it holds) in the unit sizeType
	 * (SIZETYPE_*), rounded to two decimals; 0 when the path does not exist.
	 */
	public static double getFileOrFilesSize(String filePath, int sizeType) {
		long size = filePath == null ? 0 : getSize(new File(filePath));
		double value;
		switch (sizeType) {
			case SIZETYPE_KB:
				value = size / 1024.0;
				break;
			case SIZETYPE_MB:
				value = size / 1048576.0;
				break;
			case SIZETYPE_GB:
				value = size / 1073741824.0;
				break;
			default:
				value = size;
				break;
		}
		return new BigDecimal(value).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
	}

	private static long getSize(File file) {
		if (!file.exists()) {
			return 0;
		}
		if (file.isFile()) {
			return file.length();
		}
		long size = 0;
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				size += getSize(child);
			}
		}
		return size;
	}
}
