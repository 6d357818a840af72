package com.lorletec.ywtx.hx.chat.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.net.Uri;
import android.support.v4.util.LruCache;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;
import com.zennetra.youwo.school.R;
import com.zennetra.youwo.school.application.MyApplication;
import com.zennetra.youwo.school.interfaces.ILoadFinishedListener;
import com.zennetra.youwo.school.view.utils.MD5;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Loads heads, photo walls and order pictures (http:// or file:// addresses, or file paths) into
 * ImageViews through Universal Image Loader, cached in memory and on disk. While a head loads, or
 * when it can't be had, the default head of the person's gender is shown. Map markers get their
 * heads as round bitmaps kept here by address.
 */
public class RoundImageLoader {

	private static RoundImageLoader mInstance;
	private final ImageLoader loader;
	/** Round heads for map markers, by address. */
	private final LruCache<String, Bitmap> mLruCache = new LruCache<String, Bitmap>(
			(int) (Runtime.getRuntime().maxMemory() / 16)) {
		@Override
		protected int sizeOf(String key, Bitmap value) {
			return value.getRowBytes() * value.getHeight();
		}
	};

	private RoundImageLoader(Context context, int threadCount, ImageDownloader.Type type) {
		loader = ImageLoader.getInstance();
		if (!loader.isInited()) {
			ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
					.threadPoolSize(threadCount)
					.tasksProcessingOrder(type == ImageDownloader.Type.FIFO ? QueueProcessingType.FIFO : QueueProcessingType.LIFO)
					.diskCache(new UnlimitedDiskCache(new File(context.getCacheDir(), "images")))
					.build();
			loader.init(config);
		}
	}

	public static RoundImageLoader getInstance() {
		return getInstance(3, ImageDownloader.Type.LIFO);
	}

	/**
	 * The shared loader. The thread count and queue order apply when it is the first to set up the
	 * image loader.
	 */
	public static synchronized RoundImageLoader getInstance(int threadCount, ImageDownloader.Type type) {
		if (mInstance == null) {
			mInstance = new RoundImageLoader(MyApplication.instance, threadCount, type);
		}
		return mInstance;
	}

	public void loadImage(String url, ImageView imageView, boolean bSquare) {
		loadImage(url, imageView, bSquare, -1);
	}

	/**
	 * Shows url in imageView: as it is when bSquare, else cut to a circle. gender 1 or 2 picks the
	 * default head shown while loading and on failure; any other value a plain picture.
	 */
	public void loadImage(String url, ImageView imageView, boolean bSquare, int gender) {
		loader.displayImage(uri(url), imageView, options(bSquare, placeholder(gender), true));
	}

	/** Shows url without a placeholder and without keeping it in memory (a large preview). */
	public void loadnoPerImage(String url, ImageView imageView, boolean bSquare) {
		loader.displayImage(uri(url), imageView, options(bSquare, 0, false));
	}

	public void refreshBitmap(Context context, String url, ImageView imageView, boolean bSquare) {
		refreshBitmap(context, url, imageView, bSquare, -1);
	}

	/** Forgets the cached copies of url (it changed, e.g. a new head) and shows it again. */
	public void refreshBitmap(Context context, String url, ImageView imageView, boolean bSquare, int gender) {
		MemoryCacheUtils.removeFromCache(uri(url), loader.getMemoryCache());
		DiskCacheUtils.removeFromCache(uri(url), loader.getDiskCache());
		mLruCache.remove(url);
		loadImage(url, imageView, bSquare, gender);
	}

	/** The picture of url if it is cached in memory or on disk, else null. */
	public Bitmap getBitmap(String url) {
		Bitmap bitmap = getBitmapFromLruCache(url);
		if (bitmap == null && !MemoryCacheUtils.findCachedBitmapsForImageUri(uri(url), loader.getMemoryCache()).isEmpty()) {
			bitmap = MemoryCacheUtils.findCachedBitmapsForImageUri(uri(url), loader.getMemoryCache()).get(0);
		}
		if (bitmap == null) {
			File file = cachedFile(url);
			if (file != null) {
				bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
			}
		}
		return bitmap;
	}

	/** The round marker head of url, once loadNearbyBitmap has fetched it. */
	public Bitmap getBitmapFromLruCache(String url) {
		return url == null ? null : mLruCache.get(url);
	}

	/**
	 * Fetches url for a map marker, keeps it (cut to a circle when bRound) for
	 * getBitmapFromLruCache and tells listener, also when it fails.
	 */
	public void loadNearbyBitmap(Context context, final String url, final boolean bRound,
			final ILoadFinishedListener listener) {
		final int size = SizeUtils.dip2px(context, 40);
		loader.loadImage(uri(url), new SimpleImageLoadingListener() {
			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				if (loadedImage != null) {
					Bitmap scaled = Bitmap.createScaledBitmap(loadedImage, size, size, true);
					mLruCache.put(url, bRound ? circle(scaled) : scaled);
				}
				if (listener != null) {
					listener.onFinish();
				}
			}

			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				if (listener != null) {
					listener.onFinish();
				}
			}
		});
	}

	/** Decodes the local picture at path at about imageView's size and shows it; null when unreadable. */
	public Bitmap loadImageFromLocal(String path, ImageView imageView) {
		ImageSizeUtil.ImageSize size = ImageSizeUtil.getImageViewSize(imageView);
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		options.inSampleSize = ImageSizeUtil.caculateInSampleSize(options, size.width, size.height);
		options.inJustDecodeBounds = false;
		Bitmap bitmap = BitmapFactory.decodeFile(path, options);
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
		}
		return bitmap;
	}

	/** Shows the full picture of url and tells listener once it is shown. */
	public void loadBigBitmap(String url, ImageView imageView, boolean bSquare, final ILoadFinishedListener listener) {
		loader.displayImage(uri(url), imageView, options(bSquare, 0, false), new SimpleImageLoadingListener() {
			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				if (listener != null) {
					listener.onFinish();
				}
			}
		});
	}

	/** Whether the picture of url is on this device (cached, or a local file). */
	public boolean isExitBitmap(String url) {
		return cachedFile(url) != null;
	}

	/** Saves the cached picture of url into the app's picture folder and adds it to the gallery. */
	public boolean copyImageFile(String url, Context context) {
		String dir = SDCard.getYouwoImgSavePath();
		if (dir == null) {
			return false;
		}
		return copyImageFile(url, new File(dir, MD5.getMessageDigest(url.getBytes()) + ".jpg"), context);
	}

	/** Saves the cached picture of url as file and adds it to the gallery; false when it isn't cached. */
	public boolean copyImageFile(String url, File file, Context context) {
		File source = cachedFile(url);
		if (source == null) {
			return false;
		}
		File dir = file.getParentFile();
		if (dir != null && !dir.exists()) {
			dir.mkdirs();
		}
		try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(file)) {
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) > 0) {
				out.write(buffer, 0, n);
			}
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
		context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
		return true;
	}

	/** The disk-cache file of url, or the file itself for a file:// address; null when absent. */
	private File cachedFile(String url) {
		if (url == null) {
			return null;
		}
		url = uri(url);
		File file = url.startsWith("file://") ? new File(Uri.parse(url).getPath()) : DiskCacheUtils.findInCache(url, loader.getDiskCache());
		return file != null && file.exists() ? file : null;
	}

	/** A plain file path as a file:// address, which the image loader needs. */
	private static String uri(String url) {
		return url != null && url.startsWith("/") ? "file://" + url : url;
	}

	private static int placeholder(int gender) {
		if (gender == 1) {
			return R.drawable.male_default_icon_180;
		}
		if (gender == 2) {
			return R.drawable.female_default_icon_210;
		}
		return R.drawable.photo_default;
	}

	private static DisplayImageOptions options(boolean bSquare, int placeholder, boolean inMemory) {
		DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder()
				.cacheInMemory(inMemory)
				.cacheOnDisk(true)
				.considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565);
		if (placeholder != 0) {
			builder.showImageOnLoading(placeholder).showImageForEmptyUri(placeholder).showImageOnFail(placeholder);
		}
		if (!bSquare) {
			builder.displayer(new CircleBitmapDisplayer());
		}
		return builder.build();
	}

	private static Bitmap circle(Bitmap source) {
		int size = Math.min(source.getWidth(), source.getHeight());
		Bitmap out = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(out);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP,
				Shader.TileMode.CLAMP));
		canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
		return out;
	}
}
