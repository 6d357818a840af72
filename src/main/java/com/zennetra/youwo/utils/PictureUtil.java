package com.zennetra.youwo.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Pictures of the older version: the app folder on external storage, pictures read as JPEG bytes for upload,
 * and picking a square picture: {@link #uploadPic} offers the camera (request 241) or the gallery (242); the
 * activity's onActivityResult hands the result to {@link #crop} (request 243), whose result
 * {@link #getCropBitmap} / {@link #getCropBitmapUri} read.
 */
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

	public static final int TAKE_PHOTO = 241, PICK_PHOTO = 242, CROP_PHOTO = 243;
	/** Side of the cropped square, in pixels. */
	private static final int CROP_SIDE = 300;

	private static File cameraFile() {
		appDir.mkdirs();
		return new File(appDir, "camera.jpg");
	}

	public static void uploadPic(String title, Context context) {
		uploadPic(title, context, null, null);
	}

	/** Asks whether to take a photo or pick one; context is the activity that gets the result. */
	public static void uploadPic(String title, final Context context, DialogInterface.OnDismissListener onDismiss,
			DialogInterface.OnCancelListener onCancel) {
		AlertDialog dialog = new AlertDialog.Builder(context).setTitle(title)
				.setItems(new String[] { "拍照", "从相册选择" }, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface d, int which) {
						Intent intent;
						if (which == 0) {
							intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
							intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile()));
						} else {
							intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
						}
						((Activity) context).startActivityForResult(intent, which == 0 ? TAKE_PHOTO : PICK_PHOTO);
					}
				}).setOnCancelListener(onCancel).create();
		dialog.setOnDismissListener(onDismiss);
		dialog.show();
	}

	/** Crops the photo just taken. */
	public static void crop(Context context) {
		crop(context, Uri.fromFile(cameraFile()));
	}

	/** Crops the picture at uri to a CROP_SIDE square, returned in the result's extras ("data"). */
	public static void crop(Context context, Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", CROP_SIDE);
		intent.putExtra("outputY", CROP_SIDE);
		intent.putExtra("return-data", true);
		((Activity) context).startActivityForResult(intent, CROP_PHOTO);
	}

	public static Bitmap getCropBitmap(Bundle extras) {
		return extras == null ? null : (Bitmap) extras.getParcelable("data");
	}

	/** The cropped picture saved as a JPEG file in the app folder, or null. */
	public static Uri getCropBitmapUri(Bundle extras) {
		Bitmap bitmap = getCropBitmap(extras);
		if (bitmap == null) {
			return null;
		}
		appDir.mkdirs();
		File file = new File(appDir, "crop_" + System.currentTimeMillis() + ".jpg");
		try {
			OutputStream out = new FileOutputStream(file);
			try {
				out.write(compressImage(bitmap, false));
			} finally {
				out.close();
			}
		} catch (IOException e) {
			return null;
		}
		return Uri.fromFile(file);
	}
}
