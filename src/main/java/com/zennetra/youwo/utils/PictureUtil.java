package com.zennetra.youwo.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;

// Pictures of the older version: the app folder on external storage, and pictures read as JPEG bytes for upload
public class PictureUtil {
	/** Largest side of a picture sent for upload, in pixels. */
	private static final int MAX_SIDE = 1280;
	/** Largest compressed upload, in bytes. */
	private static final int MAX_BYTES = 200 * 1024;

	public static File appDir = new File(Environment.getExternalStorageDirectory(), "youwo");

	public static void initDir() {
		appDir = new File(Environment.getExternalStorageDirectory(), "youwo");
		appDir.mkdirs();
	}

	/** The picture at path, scaled down to at most MAX_SIDE, as JPEG bytes (smaller than MAX_BYTES when compress). */
	public static byte[] getimage(String path, boolean compress) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int sample = 1;
		while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		Bitmap bitmap = BitmapFactory.decodeFile(path, options);
		return bitmap == null ? null : compressImage(bitmap, compress);
	}

	/** JPEG bytes of the bitmap; when compress, the quality steps down until they fit MAX_BYTES. */
	public static byte[] compressImage(Bitmap bitmap, boolean compress) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		int quality = 100;
		bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
		while (compress && out.size() > MAX_BYTES && quality > 10) {
			out.reset();
			quality -= 10;
			bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
		}
		return out.toByteArray();
	}

	/** Tells the media scanner about a saved picture so that the gallery shows it. */
	public static void insertMediaStore(Context context, File file) {
		context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
	}
}
