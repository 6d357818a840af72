package com.lorletec.ywtx.hx.chat.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/** Fetches a picture from its address (http:// or file://). */
public class DownloadImgUtils {

	/** Saves the picture at url into file; false when it can't be had. */
	public static boolean downloadImgByUrl(String url, File file) {
		try (InputStream in = new URL(url).openStream(); OutputStream out = new FileOutputStream(file)) {
			byte[] buffer = new byte[8192];
			for (int n; (n = in.read(buffer)) > 0;) {
				out.write(buffer, 0, n);
			}
			return true;
		} catch (IOException e) {
			file.delete();
			return false;
		}
	}

	/** The picture at url, or null when it can't be had. */
	public static Bitmap downloadImgByUrl(String url) {
		try (InputStream in = new URL(url).openStream()) {
			return BitmapFactory.decodeStream(in);
		} catch (IOException e) {
			return null;
		}
	}
}
