/*
 * Carries a user's uid and photo id arrays for the photo wall, optionally with new ids and the
 * selected ImageItem list. All fields are public.
 */
package com.zennetra.youwo.school.bean;

import com.zennetra.youwo.school.photowall.utils.ImageItem;

import java.util.ArrayList;

public class UpdatePhotoWallBean {
	/** 上传图片用 */
	public UpdatePhotoWallBean(long uid, long[] ids) {
		// This form leaves newids and tempSelectBitmap null.
		this.uid = uid;
		this.ids = ids;
	}

	/** 更新UI用 */
	public UpdatePhotoWallBean(long uid, long[] ids, long[] newids,
			ArrayList<ImageItem> tempSeletBitmap) {
		this.uid = uid;
		this.ids = ids;
		this.newids = newids;
		this.tempSelectBitmap = tempSeletBitmap;
	}

	public long uid;
	public long[] ids;
	public long[] newids;
	public ArrayList<ImageItem> tempSelectBitmap;
}
