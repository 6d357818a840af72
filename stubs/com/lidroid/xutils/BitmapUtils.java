// Stand-in for xUtils' BitmapUtils (com.lidroid.xutils): image loading handed to universal-image-loader; the
// configured bitmap config goes into the display options.
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class BitmapUtils {
	private Bitmap.Config bitmapConfig = Bitmap.Config.RGB_565;

	public BitmapUtils(Context context) {
	}

	public BitmapUtils configDefaultBitmapConfig(Bitmap.Config config) {
		this.bitmapConfig = config;
		return this;
	}

	/** Shows the image at uri in view through the application's ImageLoader. */
	public void display(ImageView view, String uri) {
		DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
				.bitmapConfig(bitmapConfig).build();
		ImageLoader.getInstance().displayImage(uri, view, options);
	}
}
