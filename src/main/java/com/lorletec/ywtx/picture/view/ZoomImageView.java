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
 * The picture of the photo previews: pinch or double tap zooms (1x to 4x) and a drag pans the
 * zoomed picture; a single tap tells the PreviewHeadeImageListener to go back and a long press
 * calls the LongCallBack (save/report menu).
 */
public class ZoomImageView extends ImageView {

	public interface LongCallBack {
		void onLongCallBack();
	}

	private final Matrix zoom = new Matrix();
	private float scale = 1f;
	private PreviewHeadeImageListener previewListener;
	private LongCallBack longCallBack;
	private final GestureDetector gestures;
	private final ScaleGestureDetector scaleGestures;

	public ZoomImageView(Context context) {
		this(context, null);
	}

	public ZoomImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				return true;
			}

			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				if (previewListener != null) {
					previewListener.backHomePager();
				}
				return true;
			}

			@Override
			public boolean onDoubleTap(MotionEvent e) {
				zoomBy(scale > 1f ? 1f / scale : 2f, e.getX(), e.getY());
				return true;
			}

			@Override
			public void onLongPress(MotionEvent e) {
				if (longCallBack != null) {
					longCallBack.onLongCallBack();
				}
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
				if (scale > 1f) {
					zoom.postTranslate(-dx, -dy);
					apply();
				}
				return true;
			}
		});
		scaleGestures = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
				return true;
			}
		});
	}

	public void setPreviewHeadeImageListener(PreviewHeadeImageListener listener) {
		this.previewListener = listener;
	}

	public void setOnLongCallBack(LongCallBack callBack) {
		this.longCallBack = callBack;
	}

	private void zoomBy(float factor, float x, float y) {
		float target = Math.max(1f, Math.min(4f, scale * factor));
		factor = target / scale;
		scale = target;
		if (scale == 1f) {
			zoom.reset();
		} else {
			zoom.postScale(factor, factor, x, y);
		}
		apply();
	}

	private void apply() {
		setPivotX(0);
		setPivotY(0);
		float[] v = new float[9];
		zoom.getValues(v);
		setScaleX(v[Matrix.MSCALE_X]);
		setScaleY(v[Matrix.MSCALE_Y]);
		setTranslationX(v[Matrix.MTRANS_X]);
		setTranslationY(v[Matrix.MTRANS_Y]);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		scaleGestures.onTouchEvent(event);
		MotionEvent inParent = MotionEvent.obtain(event);
		inParent.transform(getMatrix());
		gestures.onTouchEvent(inParent);
		inParent.recycle();
		return true;
	}
}
