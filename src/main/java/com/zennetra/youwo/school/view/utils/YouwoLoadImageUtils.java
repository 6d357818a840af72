/*
 * Static helpers that send image loading, refreshing, cache lookup, local-file loading and copying
 * through one shared round-image loader. An instance method also sizes chat images against the
 * screen. Because every static call uses the same loader field, any queueing or caching it does is
 * shared by all callers. The sizing result is an inner, non-static Point, so creating one needs an
 * outer instance.
 */
package com.zennetra.youwo.school.view.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.ImageView;

import com.zennetra.youwo.school.application.MyApplication;
import com.zennetra.youwo.school.interfaces.ILoadFinishedListener;
import com.lorletec.ywtx.hx.chat.myview.ninepic.CircularImageView;
import com.lorletec.ywtx.hx.chat.utils.ImageDownloader;
import com.lorletec.ywtx.hx.chat.utils.RoundImageLoader;
import com.lorletec.ywtx.hx.chat.utils.SizeUtils;

import java.io.File;

/**
 * 网络图片加载工具类
 * 
 */
public class YouwoLoadImageUtils {
	/**
	 * Created once when the class loads and used by every static method; the constructor arguments
	 * are passed to the loader as given.
	 */
	private static RoundImageLoader mImageLoader = RoundImageLoader
			.getInstance(3, ImageDownloader.Type.FIFO);

	/**
	 * 加载网络图片
	 * 
	 * @param url
	 * @param iamgeView
	 * @param bSquare
	 */
	public static void loadImage(String url, ImageView iamgeView,
			boolean bSquare, int gender) {
		// A null view is skipped silently, so this call loads nothing.
		if (iamgeView != null) {
			mImageLoader.loadImage(url, iamgeView, bSquare, gender);
		}
	}

	/**
	 * 加载圆形图片
	 * 
	 * @param url
	 * @param iamgeView
	 * @param bSquare
	 */
	public static void loadRoundImage(String url, CircularImageView iamgeView,
			boolean bSquare, int gender) {
		mImageLoader.loadImage(url, iamgeView, bSquare, gender);
	}

	// 刷新bitmap
	public static void refreshImage(String url, ImageView iamgeView,
			boolean bSquare, int gender) {
		// Null or empty URLs are ignored, and the refresh uses the application-wide context
		// instead of one from the caller.
		if (!TextUtils.isEmpty(url)) {
			mImageLoader.refreshBitmap(MyApplication.instance, url, iamgeView,
					bSquare, gender);
		}
	}

	// 获取缓存中的bitmap
	public static Bitmap getStorageImage(String url) {
		return mImageLoader.getBitmap(url);
	}

	/**
	 * 获取图片合适大小
	 * 
	 * @param msgWidth
	 * @param msgHeight
	 * @return
	 */
	public Point getChatImageSuitablePoint(int msgWidth, int msgHeight) {
		int screen_height = SizeUtils.getSreenHeightPx(MyApplication.instance);
		int screen_width = SizeUtils.getSreenWidthPx(MyApplication.instance);

		// Stays null when no branch matches, for example when the width is under a quarter of the
		// screen but the height is over a third, so callers must check for null.
		Point returnPoint = null;
		int minTempX = screen_width / 4;
		int minTempY = screen_height / 4;

		int maxTempX = screen_width / 3;
		int maxTempY = screen_height / 3;
		// Small image: it gets the quarter-screen box scaled down. On a 1080x1920 screen the
		// minimum box is 270x480, and a 100x200 image gives a factor of min(0.370, 0.417) = 0.370,
		// so about 100x177 after truncation.
		if (minTempX >= msgWidth && minTempY > msgHeight) {// 图片小于最小尺寸
			float beishu = Math.min(msgWidth * 1f / minTempX, msgHeight * 1f
					/ minTempY);
			returnPoint = new Point(minTempX * beishu, minTempY * beishu);
		} else if (maxTempX <= msgWidth && maxTempY <= msgHeight) {// 图片大于最大尺寸
			float beishu = Math.min(maxTempX * 1f / msgWidth, maxTempY * 1f
					/ msgHeight);
			returnPoint = new Point(msgWidth * beishu, msgHeight * beishu);
		} else if (msgWidth > minTempX && msgWidth < maxTempX
				&& msgHeight > minTempY && msgHeight <= maxTempY) {// 图片介于最小和最大尺寸之间
			float beishu = Math.min(maxTempX * 1f / msgWidth, maxTempY * 1f
					/ msgHeight);
			returnPoint = new Point(msgWidth * beishu, msgHeight * beishu);
		}
		return returnPoint;
	}

	public class Point {
		private int width;

		private int height;

		public Point(float lastMsgWidth, float lastMsgHeight) {
			// The casts truncate toward zero, so 177.7 becomes 177.
			width = (int) lastMsgWidth;
			height = (int) lastMsgHeight;
		}

		public Point(int msgWidth, int msgHeight) {
			width = msgWidth;
			height = msgHeight;
		}

		public int getWidth() {
			return width;
		}

		public void setWidth(int width) {
			this.width = width;
		}

		public int getHeight() {
			return height;
		}

		public void setHeight(int height) {
			this.height = height;
		}

		@Override
		public String toString() {
			return "Point [width=" + width + ", height=" + height + "]";
		}

	}

	/**
	 * 加载本地图片
	 * 
	 * @param imageView
	 * @param path
	 * @return
	 */
	public static Bitmap loadLocalImage(ImageView imageView, String path) {
		File file = new File(path);
		Bitmap bitmap = null;
		// When no file exists at the path, the loader is not called and null is returned.
		if (file.exists()) {
			bitmap = mImageLoader.loadImageFromLocal(path, imageView);
		}
		return bitmap;
	}

	/**
	 * 获取大图
	 * 
	 * @param iamgeView
	 * @param url
	 */
	public static void loadBigImage(ImageView iamgeView, String url,
			ILoadFinishedListener loadFinishedListener) {
		mImageLoader.loadBigBitmap(url, iamgeView, true, loadFinishedListener);
	}

	/**
	 * 检查图片是否存在本地
	 * 
	 * @param url
	 * @return
	 */
	public static boolean isExitBitmap(String url) {
		return mImageLoader.isExitBitmap(url);
	}

	/**
	 * 移动图片到内存卡
	 * 
	 * @param url
	 * @return
	 */
	public static boolean copyFile(String url, Context context) {
		return mImageLoader.copyImageFile(url, context);
	}

	public static boolean copyFile(String url, File file, Context context) {
		return mImageLoader.copyImageFile(url, file, context);
	}

	/**
	 * 灰化XML，
	 */
	// 选中
	public static final float[] BT_SELECTED = new float[] { 1, 0, 0, 0, -255,
			1, 0, 0, 0, -255, 1, 0, 0, 0, -255, 0, 0, 0, 1, 0 };
	// 未选中
	public static final float[] BT_NOT_SELECTED = new float[] { 1, 0, 0, 0, 0,
			0, 1, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 1, 0 };
}
