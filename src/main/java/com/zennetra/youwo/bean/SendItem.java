package com.zennetra.youwo.bean;

import android.graphics.Bitmap;

import java.io.Serializable;

public class SendItem implements Serializable {

	public static int ITEM_TYPE_PIC_TYPE = 0;
	public static int ITEM_TYPE_ADD_PIC_TYPE = 1;
	public static int ITEM_TYPE_RECORD_TYPE = 2;
	public static int ITEM_TYPE_CAMERA_TYPE = 3;
	public static int RECORD_FINISH_STATUS = 4;
	public static int RECORD_PLAY_OVER = 5;

	private String tips;

	/**
	 * @return the tips
	 */
	public final String getTips() {
		return tips;
	}

	/**
	 * @param tips
	 *            the tips to set
	 */
	public final void setTips(String tips) {
		this.tips = tips;
	}

	public final String getImageId() {
		return imageId;
	}

	public final void setImageId(String imageId) {
		this.imageId = imageId;
	}

	public String imageId;
	public long sendID = 0;
	public int itemType = SendItem.ITEM_TYPE_PIC_TYPE;
	public String thumbnailPath;
	public String path;
	public int progress;
	public int max;
	public int recordStatus;

	/**
	 * @return the thumbnailPath
	 */
	public final String getThumbnailPath() {
		return thumbnailPath;
	}

	/**
	 * @param thumbnailPath
	 *            the thumbnailPath to set
	 */
	public final void setThumbnailPath(String thumbnailPath) {
		this.thumbnailPath = thumbnailPath;
	}

	/**
	 * @return the path
	 */
	public final String getPath() {
		return path;
	}

	/**
	 * @param path
	 *            the path to set
	 */
	public final void setPath(String path) {
		this.path = path;
	}

	public boolean isSelected = false;

	/**
	 * @return the isSelected
	 */
	public final boolean isSelected() {
		return isSelected;
	}

	/**
	 * @param isSelected
	 *            the isSelected to set
	 */
	public final void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}

	private Bitmap bitmap;
	private int drawableResId;

	/**
	 * @return the drawableResId
	 */
	public final int getDrawableResId() {
		return drawableResId;
	}

	/**
	 * @param drawableResId
	 *            the drawableResId to set
	 */
	public final void setDrawableResId(int drawableResId) {
		this.drawableResId = drawableResId;
	}

	public final void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	public final void destory() {
		bitmap.recycle();
	}

}
