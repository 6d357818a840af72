package com.zennetra.youwo.school.photowall.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.util.LruCache;
import android.text.TextUtils;
import android.widget.ImageView;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Album thumbnails: decoded off the main thread at about 256 px, kept in memory by path, and
 * handed to the callback on the main thread.
 */
public class BitmapCache {

	public interface ImageCallback {
		/** params[0] is the source path the bitmap was asked for. */
		void imageLoad(ImageView imageView, Bitmap bitmap, Object... params);
	}

	private static final int THUMB_SIZE = 256;
	private static final ExecutorService POOL = Executors.newFixedThreadPool(2);
	private static final LruCache<String, Bitmap> CACHE = new LruCache<String, Bitmap>(
			(int) (Runtime.getRuntime().maxMemory() / 16)) {
		@Override
		protected int sizeOf(String key, Bitmap value) {
			return value.getRowBytes() * value.getHeight();
		}
	};

	private final Handler handler = new Handler(Looper.getMainLooper());

	/**
	 * Shows the picture at sourcePath (its gallery thumbnail thumbPath when there is one) through
	 * callback, at once when it is cached.
	 */
	public void displayBmp(final ImageView imageView, final String thumbPath, final String sourcePath,
			final ImageCallback callback) {
		if (TextUtils.isEmpty(thumbPath) && TextUtils.isEmpty(sourcePath)) {
			return;
		}
		final String key = !TextUtils.isEmpty(thumbPath) ? thumbPath : sourcePath;
		Bitmap cached = CACHE.get(key);
		if (cached != null) {
			if (callback != null) {
				callback.imageLoad(imageView, cached, sourcePath);
			}
			return;
		}
		POOL.execute(new Runnable() {
			@Override
			public void run() {
				Bitmap bitmap = decode(key);
				if (bitmap == null && !key.equals(sourcePath) && !TextUtils.isEmpty(sourcePath)) {
					bitmap = decode(sourcePath);
				}
				if (bitmap == null) {
					return;
				}
				CACHE.put(key, bitmap);
				final Bitmap result = bitmap;
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (callback != null) {
							callback.imageLoad(imageView, result, sourcePath);
						}
					}
				});
			}
		});
	}

	private static Bitmap decode(String path) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int sample = 1;
		while (options.outWidth / (sample * 2) >= THUMB_SIZE && options.outHeight / (sample * 2) >= THUMB_SIZE) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		return BitmapFactory.decodeFile(path, options);
	}
}
