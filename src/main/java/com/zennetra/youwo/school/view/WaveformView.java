package com.zennetra.youwo.school.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Voice-recording level bars on the publish screen. Each updateAmplitude(0..1) pushes a bar in;
 * the bars run right to left, or left to right after oppositeDiretion() (the two views mirror each
 * other around the timer).
 */
public class WaveformView extends View {
	private static final int BARS = 20;
	private final float[] levels = new float[BARS];
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private boolean opposite;

	public WaveformView(Context context) {
		this(context, null);
	}

	public WaveformView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setColor(Color.parseColor("#4cd964"));
	}

	public void oppositeDiretion() {
		opposite = !opposite;
		invalidate();
	}

	public void updateAmplitude(float amplitude) {
		System.arraycopy(levels, 1, levels, 0, BARS - 1);
		levels[BARS - 1] = Math.max(0f, Math.min(1f, amplitude));
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float w = getWidth() / (float) BARS;
		float mid = getHeight() / 2f;
		for (int i = 0; i < BARS; i++) {
			int slot = opposite ? BARS - 1 - i : i;
			float h = Math.max(1f, levels[i] * mid);
			canvas.drawRect(slot * w + w / 4, mid - h, slot * w + w * 3 / 4, mid + h, paint);
		}
	}
}
