package com.lorletec.ywtx.picture.view;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

import com.zennetra.youwo.school.view.mylistener.PreviewHeadeImageListener;

/**
 * A picture that pinches to zoom (1x to 4x) and zooms 2x on a double tap. A single tap tells the
 * PreviewHeadeImageListener (the preview screens go back).
 */
public class ZoomImageView extends ImageView {
	private PreviewHeadeImageListener listener;
	private float scale = 1f;
	private final ScaleGestureDetector scaleDetector;
	private final GestureDetector tapDetector;

	public ZoomImageView(Context context) {
		this(context, null);
	}

	public ZoomImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				zoomTo(scale * detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
				return true;
			}
		});
		tapDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				if (listener != null) {
					listener.backHomePager();
				}
				return true;
			}

			@Override
			public boolean onDoubleTap(MotionEvent e) {
				zoomTo(scale > 1f ? 1f : 2f, e.getX(), e.getY());
				return true;
			}
		});
	}

	public void setPreviewHeadeImageListener(PreviewHeadeImageListener listener) {
		this.listener = listener;
	}

	private void zoomTo(float newScale, float x, float y) {
		newScale = Math.max(1f, Math.min(4f, newScale));
		if (newScale == 1f) {
			setScaleType(ScaleType.FIT_CENTER);
		} else {
			Matrix m = new Matrix(getImageMatrix());
			m.postScale(newScale / scale, newScale / scale, x, y);
			setScaleType(ScaleType.MATRIX);
			setImageMatrix(m);
		}
		scale = newScale;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		scaleDetector.onTouchEvent(event);
		tapDetector.onTouchEvent(event);
		return true;
	}
}
