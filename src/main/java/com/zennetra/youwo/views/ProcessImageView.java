package com.zennetra.youwo.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

// An image that, while it loads, is shaded over the part not yet loaded and shows the percentage
public class ProcessImageView extends ImageView {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private float progress = 100f;

	public ProcessImageView(Context context) {
		super(context);
	}

	public ProcessImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Progress in percent (0..100). */
	public void setProgress(float progress) {
		this.progress = progress;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (progress >= 100f) {
			return;
		}
		int w = getWidth(), h = getHeight();
		paint.setColor(0x88000000);
		canvas.drawRect(0, h * progress / 100f, w, h, paint);
		paint.setColor(Color.WHITE);
		paint.setTextSize(h / 8f + 1);
		paint.setTextAlign(Paint.Align.CENTER);
		canvas.drawText((int) progress + "%", w / 2f, h / 2f, paint);
	}
}
