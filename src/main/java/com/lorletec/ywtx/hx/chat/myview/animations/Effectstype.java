package com.lorletec.ywtx.hx.chat.myview.animations;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

/**
 * The entrance and exit effects the screens run on a view (Tools.starEStAnimation): fades, slides
 * and the bounce of the game-money panel.
 */
public enum Effectstype {
	/** Alpha 0 to 1. */
	Fadein,
	/** Alpha 1 to 0. */
	Fadeout,
	/** Drops in from above (translationY from to to, default one view height above). */
	Slidetop,
	/** Slides by translationY from to to (default down by one view height). */
	SlideBottom,
	/** Rises in from below, fading in. */
	SlideFromBottom,
	/** The fixed-point pin: drops a little from above and settles with a bounce. */
	SlideFixedPointTop,
	/** The game-money panel: grows from nothing with an overshoot. */
	TouchMoneyAnimation;

	/** Runs the effect on view with the default distances. */
	public void start(View view, long duration) {
		float h = view.getHeight() > 0 ? view.getHeight() : view.getResources().getDisplayMetrics().heightPixels / 4f;
		switch (this) {
			case Slidetop:
				start(view, duration, -h, 0);
				return;
			case SlideBottom:
				start(view, duration, 0, h);
				return;
			default:
				start(view, duration, 0, 0);
		}
	}

	/** Runs the effect; from and to are the translationY range of the slides (ignored by the others). */
	public void start(View view, long duration, float from, float to) {
		AnimatorSet set = new AnimatorSet();
		Animator[] parts;
		switch (this) {
			case Fadein:
				parts = new Animator[]{ObjectAnimator.ofFloat(view, "alpha", 0f, 1f)};
				break;
			case Fadeout:
				parts = new Animator[]{ObjectAnimator.ofFloat(view, "alpha", 1f, 0f)};
				break;
			case Slidetop:
			case SlideBottom:
				parts = new Animator[]{ObjectAnimator.ofFloat(view, "translationY", from, to)};
				break;
			case SlideFromBottom:
				float rise = view.getResources().getDisplayMetrics().density * 120;
				parts = new Animator[]{ObjectAnimator.ofFloat(view, "translationY", rise, 0f),
						ObjectAnimator.ofFloat(view, "alpha", 0f, 1f)};
				break;
			case SlideFixedPointTop:
				float drop = view.getResources().getDisplayMetrics().density * 30;
				parts = new Animator[]{ObjectAnimator.ofFloat(view, "translationY", -drop, 0f, -drop / 3, 0f)};
				break;
			default:
				parts = new Animator[]{ObjectAnimator.ofFloat(view, "scaleX", 0f, 1.15f, 1f),
						ObjectAnimator.ofFloat(view, "scaleY", 0f, 1.15f, 1f)};
				break;
		}
		set.playTogether(parts);
		set.setDuration(Math.abs(duration));
		set.start();
	}
}
