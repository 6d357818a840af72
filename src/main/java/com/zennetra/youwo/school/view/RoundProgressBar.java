package com.zennetra.youwo.school.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring that fills clockwise with progress / max (voice-note playback, daily quest progress).
 */
public class RoundProgressBar extends View {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF oval = new RectF();
	private int max = 100;
	private int progress;

	public RoundProgressBar(Context context) {
		this(context, null);
	}

	public RoundProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(4f);
	}

	public synchronized int getMax() {
		return max;
	}

	public synchronized void setMax(int max) {
		this.max = Math.max(0, max);
		postInvalidate();
	}

	public synchronized int getProgress() {
		return progress;
	}

	public synchronized void setProgress(int progress) {
		this.progress = Math.max(0, Math.min(progress, max));
		postInvalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float inset = paint.getStrokeWidth();
		oval.set(inset, inset, getWidth() - inset, getHeight() - inset);
		paint.setColor(Color.LTGRAY);
		canvas.drawArc(oval, 0, 360, false, paint);
		paint.setColor(Color.parseColor("#4cd964"));
		canvas.drawArc(oval, -90, max == 0 ? 0 : 360f * getProgress() / max, false, paint);
	}
}
