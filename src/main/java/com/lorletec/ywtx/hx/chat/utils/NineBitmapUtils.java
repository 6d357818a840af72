package com.lorletec.ywtx.hx.chat.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.RectF;

import com.lorletec.ywtx.hx.chat.entity.MyBitmapEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * A group's avatar made of its members' heads: up to nine squares in rows of one (1 head), two (2 to
 * 4) or three (5 to 9), centred on a square of SIDE_DP.
 */
public class NineBitmapUtils {

	private static final int SIDE_DP = 60;
	private static final int GAP_DP = 2;

	/** Where each of count heads goes on the combined square, in pixels. */
	public static List<MyBitmapEntity> getBitmapEntitys(int count, Context context) {
		float side = SizeUtils.dip2px(context, SIDE_DP);
		float gap = SizeUtils.dip2px(context, GAP_DP);
		int columns = count <= 1 ? 1 : count <= 4 ? 2 : 3;
		int rows = (count + columns - 1) / columns;
		float cell = (side - gap * (columns + 1)) / columns;
		float top = (side - rows * cell - (rows - 1) * gap) / 2;
		List<MyBitmapEntity> entities = new ArrayList<MyBitmapEntity>();
		for (int i = 0; i < count; i++) {
			int row = i / columns;
			// The last row is centred when it is not full.
			int inRow = row == rows - 1 ? count - row * columns : columns;
			float left = (side - inRow * cell - (inRow - 1) * gap) / 2;
			MyBitmapEntity entity = new MyBitmapEntity();
			entity.x = left + (i % columns) * (cell + gap);
			entity.y = top + row * (cell + gap);
			entity.width = cell;
			entity.height = cell;
			entities.add(entity);
		}
		return entities;
	}

	/** The heads drawn on one square at the places getBitmapEntitys gave; null heads stay blank. */
	public static Bitmap getCombineBitmaps(List<MyBitmapEntity> entities, Bitmap[] bitmaps) {
		MyBitmapEntity first = entities.get(0);
		int side = Math.round(2 * first.x + first.width);
		for (MyBitmapEntity entity : entities) {
			side = Math.max(side, Math.round(entity.x + entity.width + first.x));
		}
		Bitmap result = Bitmap.createBitmap(side, side, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(result);
		canvas.drawColor(Color.parseColor("#DDDDDD"));
		for (int i = 0; i < entities.size() && i < bitmaps.length; i++) {
			if (bitmaps[i] != null) {
				MyBitmapEntity e = entities.get(i);
				canvas.drawBitmap(bitmaps[i], new Rect(0, 0, bitmaps[i].getWidth(), bitmaps[i].getHeight()),
						new RectF(e.x, e.y, e.x + e.width, e.y + e.height), null);
			}
		}
		return result;
	}
}
