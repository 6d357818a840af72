package com.lorletec.ywtx.hx.chat.utils;

import android.graphics.BitmapFactory;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;

/**
 * Target sizes for decoding images: the size an ImageView will show, and the power-of-two sample
 * size that brings a picture down to about that size.
 */
public class ImageSizeUtil {

	public static class ImageSize {
		public int width;
		public int height;

		public ImageSize() {
		}

		public ImageSize(int width, int height) {
			this.width = width;
			this.height = height;
		}
	}

	/**
	 * The largest power of two that keeps both sides of the picture (read with inJustDecodeBounds)
	 * at least as big as reqWidth x reqHeight; 1 when it is already that small.
	 */
	public static int caculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
		int width = options.outWidth;
		int height = options.outHeight;
		int inSampleSize = 1;
		if (reqWidth > 0 && reqHeight > 0) {
			while (width / (inSampleSize * 2) >= reqWidth && height / (inSampleSize * 2) >= reqHeight) {
				inSampleSize *= 2;
			}
		}
		return inSampleSize;
	}

	/**
	 * The view's laid-out size, else its layout params, else its max size, else the screen.
	 */
	public static ImageSize getImageViewSize(ImageView imageView) {
		ImageSize imageSize = new ImageSize();
		LayoutParams lp = imageView.getLayoutParams();
		int width = imageView.getWidth();
		if (width <= 0 && lp != null) {
			width = lp.width;
		}
		if (width <= 0) {
			width = imageView.getMaxWidth();
		}
		if (width <= 0 || width == Integer.MAX_VALUE) {
			width = SizeUtils.getSreenWidthPx(imageView.getContext());
		}
		int height = imageView.getHeight();
		if (height <= 0 && lp != null) {
			height = lp.height;
		}
		if (height <= 0) {
			height = imageView.getMaxHeight();
		}
		if (height <= 0 || height == Integer.MAX_VALUE) {
			height = SizeUtils.getSreenHeightPx(imageView.getContext());
		}
		imageSize.width = width;
		imageSize.height = height;
		return imageSize;
	}
}
