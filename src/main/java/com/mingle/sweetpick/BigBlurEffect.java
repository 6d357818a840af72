/*
 * Blurs either a bitmap taken from a view group or a caller's bitmap off the UI thread, then shows
 * the result in an image view. Each effect() call starts a new BlurAsyncTask with the source
 * bitmap and the stored value cast to int. The background step blurs with radius five times that
 * value. The UI step sets the result as the background when a view group was given, or as the
 * image bitmap otherwise, then releases its view references.
 */
package com.mingle.sweetpick;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.enrique.stackblur.StackBlurManager;
import com.zennetra.youwo.school.application.MyApplication;
import com.mingle.utils.Blur;

public class BigBlurEffect implements Effect {

	private float Value;

	public BigBlurEffect(float value) {
		this.Value = value;
	}

	public void setValue(float value) {
		this.Value = value;
	}

	@Override
	public float getValue() {
		return Value;
	}

	@Override
	public void effect(ViewGroup vp, ImageView view) {

		// The bitmap is built from vp on the calling thread, before the task starts; the int cast
		// truncates, so 2.7 gives radius 5 * 2 = 10.
		new BlurAsyncTask(vp, view, Blur.convertFromView(vp)).execute((int) this.Value);
	}
	
	public void effect(Bitmap bt, ImageView view) {
		// A null view group keeps bt owned by the caller: it is not recycled, and the result goes
		// to setImageBitmap.
		new BlurAsyncTask(null, view, bt).execute((int) this.Value);
	}

	private class BlurAsyncTask extends AsyncTask<Integer, Void, Bitmap> {

		private Bitmap mOriginalBitmap;
		private Context mContext;
		private View mViewGroup;
		private ImageView mImageView;

		public BlurAsyncTask(View v, ImageView view, Bitmap b) {
			mOriginalBitmap = b;
			mViewGroup = v;
			mImageView = view;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if (mViewGroup != null)
				mContext = mViewGroup.getContext();
		}

		@Override
		protected Bitmap doInBackground(Integer... params) {
			if (isCancelled()) {
				return null;
			} else {
				Bitmap bitmap = null;
				if (mOriginalBitmap != null) {
					StackBlurManager stackBlurManager = new StackBlurManager(
							mOriginalBitmap);
					// A value of 3 blurs with radius 15.
					stackBlurManager.processNatively(5 * params[0]);
					if (mViewGroup != null) {
						// Only the bitmap taken from the view group is recycled; a caller's bitmap
						// is left alone.
						mOriginalBitmap.recycle();
						mOriginalBitmap = null;
					}
					bitmap = stackBlurManager.returnBlurredImage();
				}
				return bitmap;
			}
		}

		@SuppressLint("NewApi")
		@Override
		protected void onPostExecute(Bitmap result) {
			super.onPostExecute(result);

			if (result != null) {

				if (mViewGroup != null)
					mImageView.setBackground(new BitmapDrawable(
							MyApplication.instance.getResources(), result));
				else
					mImageView.setImageBitmap(result);
			}

			// recycle
			if (mViewGroup != null) {
				// Runs even when the blur returned null, so the view group's drawing cache is
				// always cleared and disabled.
				mViewGroup.destroyDrawingCache();
				mViewGroup.setDrawingCacheEnabled(false);
				mViewGroup = null;
			}
			mImageView = null;
			mContext = null;
		}
	}
}
