package com.lorletec.ywtx.hx.chat.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.Spannable.Factory;
import android.text.style.ImageSpan;

import com.zennetra.youwo.school.R;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Chat smileys: the text codes (e.g. "[):]") are shown as their pictures.
 */
public class SmileUtils {

	public static final String ee_1 = "[):]";
	public static final String ee_2 = "[:D]";
	public static final String ee_3 = "[;)]";
	public static final String ee_4 = "[:-o]";
	public static final String ee_5 = "[:p]";
	public static final String ee_6 = "[(H)]";

	private static final Factory spannableFactory = Spannable.Factory.getInstance();
	private static final Map<String, Integer> emoticons = new LinkedHashMap<String, Integer>();

	static {
		emoticons.put(ee_1, R.drawable.ee_1);
		emoticons.put(ee_2, R.drawable.ee_2);
		emoticons.put(ee_3, R.drawable.ee_3);
		emoticons.put(ee_4, R.drawable.ee_4);
		emoticons.put(ee_5, R.drawable.ee_5);
		emoticons.put(ee_6, R.drawable.ee_6);
	}

	/** text as a Spannable in which every smiley code is drawn as its picture, at the text's line height. */
	public static Spannable getSmiledText(Context context, CharSequence text) {
		Spannable spannable = spannableFactory.newSpannable(text == null ? "" : text);
		String plain = spannable.toString();
		int size = SizeUtils.dip2px(context, 20);
		for (Map.Entry<String, Integer> entry : emoticons.entrySet()) {
			String code = entry.getKey();
			int start = plain.indexOf(code);
			while (start >= 0) {
				Drawable drawable = context.getResources().getDrawable(entry.getValue());
				drawable.setBounds(0, 0, size, size);
				spannable.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM), start, start + code.length(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				start = plain.indexOf(code, start + code.length());
			}
		}
		return spannable;
	}
}
