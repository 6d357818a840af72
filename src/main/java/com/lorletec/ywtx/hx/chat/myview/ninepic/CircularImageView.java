package com.lorletec.ywtx.hx.chat.myview.ninepic;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.lorletec.ywtx.hx.chat.utils.NineBitmapUtils;

import java.util.List;

/** A round picture: a head, or a group's heads put together (setImageBitmaps). */
public class CircularImageView extends ImageView {

	private final Path clip = new Path();

	public CircularImageView(Context context) {
		super(context);
	}

	public CircularImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CircularImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/** Shows the heads side by side in one round picture. */
	public void setImageBitmaps(List<Bitmap> bitmaps) {
		if (bitmaps == null || bitmaps.isEmpty()) {
			return;
		}
		setImageBitmap(NineBitmapUtils.getCombineBitmaps(NineBitmapUtils.getBitmapEntitys(bitmaps.size(), getContext()),
				bitmaps.toArray(new Bitmap[bitmaps.size()])));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		clip.reset();
		clip.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
		canvas.save();
		canvas.clipPath(clip);
		super.onDraw(canvas);
		canvas.restore();
	}
}
