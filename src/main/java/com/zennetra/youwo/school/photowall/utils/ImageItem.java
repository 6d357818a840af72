package com.zennetra.youwo.school.photowall.utils;

import java.io.Serializable;

/**
 * A cell of the album grid and of the order / contribution tiles: a picture of the phone's
 * gallery or a taken photo (ITEM_TYPE_PIC_TYPE), or one of the action cells, which carry an icon
 * and a tip instead: "add pictures", the voice note (with its recording state) and the camera.
 */
public class ImageItem implements Serializable {

	private static final long serialVersionUID = 1L;

	public static final int ITEM_TYPE_PIC_TYPE = 0;
	public static final int ITEM_TYPE_ADD_PIC_TYPE = 1;
	public static final int ITEM_TYPE_RECORD_TYPE = 2;
	public static final int ITEM_TYPE_CAMERA_TYPE = 3;
	/** recordStatus of a voice note that has been recorded and can be played. */
	public static final int RECORD_FINISH_STATUS = 4;

	/** The MediaStore id, when it came from the gallery. */
	public String imageId;
	/** The gallery's thumbnail file, if it has one. */
	public String thumbnailPath;
	/** The picture file. */
	public String imagePath;
	public boolean isSelected = false;
	public int itemType = ITEM_TYPE_PIC_TYPE;
	public int recordStatus;
	/** The icon and text of an action cell. */
	private int drawableResId;
	private String tips;

	public String getImageId() {
		return imageId;
	}

	public void setImageId(String imageId) {
		this.imageId = imageId;
	}

	public String getThumbnailPath() {
		return thumbnailPath;
	}

	public void setThumbnailPath(String thumbnailPath) {
		this.thumbnailPath = thumbnailPath;
	}

	public String getImagePath() {
		return imagePath;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	public boolean isSelected() {
		return isSelected;
	}

	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}

	public int getDrawableResId() {
		return drawableResId;
	}

	public void setDrawableResId(int drawableResId) {
		this.drawableResId = drawableResId;
	}

	public String getTips() {
		return tips;
	}

	public void setTips(String tips) {
		this.tips = tips;
	}
}
