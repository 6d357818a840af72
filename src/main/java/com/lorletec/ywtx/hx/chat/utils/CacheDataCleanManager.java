package com.lorletec.ywtx.hx.chat.utils;

import java.io.File;

/**
 * Empties cache folders (the settings screen's "清除缓存").
 */
public class CacheDataCleanManager {

	/**
	 * Deletes everything inside directory, sub-folders included, and keeps the directory itself.
	 * A missing path or a plain file is left alone.
	 */
	public static void deleteFilesByDirectory(File directory) {
		if (directory == null || !directory.isDirectory()) {
			return;
		}
		File[] children = directory.listFiles();
		if (children == null) {
			return;
		}
		for (File child : children) {
			if (child.isDirectory()) {
				deleteFilesByDirectory(child);
			}
			child.delete();
		}
	}
}
