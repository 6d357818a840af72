package com.zennetra.youwo.school.view.utils;

import android.content.Context;
import android.view.View;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zennetra.youwo.school.R;
import com.zennetra.youwo.school.view.RoundedImageView;
import com.lorletec.ywtx.hx.chat.utils.SizeUtils;

/**
 * View helpers of the order rows and forms: order photo thumbnails, sincerity marks and the
 * "fill this in" shake.
 */
public class ViewUtil {

	/** The most sincerity marks a row shows. */
	private static final int MAX_MARKS = 5;

	/**
	 * Shows the order picture pictureIds[position] of uid in view as a widthDp x heightDp
	 * thumbnail. The view keeps uid, position and the ids as tags (order_creater_uid,
	 * order_photo_position, order_photo_content) for the click that opens the preview.
	 */
	public static void setPhotoPreview(RoundedImageView view, long uid, int position, long[] pictureIds,
			int widthDp, int heightDp, View.OnClickListener listener) {
		Context context = view.getContext();
		view.setVisibility(View.VISIBLE);
		String url = UpLoadingUtils.getSmallOrderPicUrl(uid, pictureIds[position],
				SizeUtils.dip2px(context, widthDp), SizeUtils.dip2px(context, heightDp));
		YouwoLoadImageUtils.loadImage(url, view, true, -1);
		view.setTag(R.id.order_creater_uid, uid);
		view.setTag(R.id.order_photo_position, position);
		view.setTag(R.id.order_photo_content, pictureIds);
		view.setOnClickListener(listener);
	}

	/** Fills layout with one mark per sincerity level (at most five) and returns it. */
	public static LinearLayout showGroundNum(LinearLayout layout, int level, Context context) {
		int size = SizeUtils.dip2px(context, 12);
		int count = Math.max(0, Math.min(MAX_MARKS, level));
		for (int i = 0; i < count; i++) {
			ImageView mark = new ImageView(context);
			mark.setImageResource(R.drawable.creater_integrity_level1);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
			lp.rightMargin = SizeUtils.dip2px(context, 2);
			layout.addView(mark, lp);
		}
		return layout;
	}

	/** Shows as many of the five marks as the sincerity level, hides the rest. */
	public static void showSincerityLevel(ImageView level1, ImageView level2, ImageView level3, ImageView level4,
			ImageView level5, int level) {
		ImageView[] marks = {level1, level2, level3, level4, level5};
		for (int i = 0; i < marks.length; i++) {
			if (marks[i] != null) {
				marks[i].setVisibility(i < level ? View.VISIBLE : View.GONE);
			}
		}
	}

	/** Shakes view sideways a few times (an empty or wrong field). */
	public static void shakeHorAnimation(Context context, View view) {
		TranslateAnimation shake = new TranslateAnimation(0, SizeUtils.dip2px(context, 8), 0, 0);
		shake.setInterpolator(new CycleInterpolator(4));
		shake.setDuration(500);
		view.startAnimation(shake);
	}
}
