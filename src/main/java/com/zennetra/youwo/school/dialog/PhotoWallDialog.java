/*
 * Offers cancel and view-large-photo actions for a photo wall item, sending both to the caller's
 * listener. That listener reads the selected position and the photo id, which the caller stores
 * through the setters before showing.
 */
package com.zennetra.youwo.school.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zennetra.youwo.school.R;

public class PhotoWallDialog extends Dialog {

	public PhotoWallDialog(Context context,
			View.OnClickListener onClickListener) {
		super(context, R.style.myDialogTheme);
		mOnClickListener = onClickListener;

	}

	private TextView tv_cancle_photo = null;
	private TextView tv_look_big_photo = null;
	private View.OnClickListener mOnClickListener;

	/**
	 * Both values default to 0, so a caller that skips the setters gets position 0 and id 0.
	 */
	private int selectPosition = 0;// 操作item的时候，点中item的位置
	private long photoWallId = 0;//需要展示的大图的id

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.photo_wall_dialog);
		tv_cancle_photo = (TextView) this.findViewById(R.id.tv_cancle_photo);
		tv_look_big_photo = (TextView) this.findViewById(R.id.tv_look_big_photo);
		
		tv_cancle_photo.setOnClickListener(mOnClickListener);
		tv_look_big_photo.setOnClickListener(mOnClickListener);
	}

	public int getSelectPosition() {
		return selectPosition;
	}

	public void setSelectPosition(int selectPosition) {
		this.selectPosition = selectPosition;
	}

	public long getPhotoWallId() {
		return photoWallId;
	}

	public void setPhotoWallId(long photoWallId) {
		this.photoWallId = photoWallId;
	}

}
