/*
 * Shows a user's photo wall as a grid in which each photo can be marked for deletion. A boolean
 * array parallel to the photo ID list records the marks. setSelect and isSelect write and read
 * that array, and getView shows the check overlay for marked cells. Image URLs are built from the
 * user id and each photo ID.
 */
package com.zennetra.youwo.school.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.zennetra.youwo.school.R;
import com.zennetra.youwo.school.view.utils.UpLoadingUtils;
import com.lorletec.ywtx.hx.chat.utils.ImageDownloader;
import com.lorletec.ywtx.hx.chat.utils.RoundImageLoader;

import java.util.ArrayList;

public class PhotoWallDeleteAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	/**
	 * Sized once from the ID list in the constructor, so the list must keep that size while this
	 * adapter is in use.
	 */
	private boolean[] isSelected;
	private ArrayList<Long> imageThumIDs;
	private RoundImageLoader mImageLoader;
	private ViewHolder mHolder = null;
	private long uid;

	public PhotoWallDeleteAdapter(Context context, ArrayList<Long> imageThumIDs, long uid) {
		this.uid = uid;
		this.imageThumIDs = imageThumIDs;
		isSelected = new boolean[imageThumIDs.size()];
		init();
		mInflater = LayoutInflater.from(context);
		mImageLoader = RoundImageLoader.getInstance(3, ImageDownloader.Type.FIFO);
	}

	// 初始化 设置所有item都处于未选状态
	private void init() {
		for (int i = 0; i < isSelected.length; i++) {
			isSelected[i] = false;
		}
	}

	// 选中或反选操作
	public void setSelect(int position, boolean flag) {
		// Out-of-range positions are ignored rather than thrown; the overlay changes only on the
		// next bind.
		if (position >= 0 && position < isSelected.length) {
			isSelected[position] = flag;
		}
	}

	/**
	 * Returns false for any position outside the array.
	 */
	public boolean isSelect(int position) {
		if (position >= 0 && position < isSelected.length) {
			return isSelected[position];
		}
		return false;
	}

	@Override
	public int getCount() {
		return imageThumIDs.size();
	}

	@Override
	public Object getItem(int position) {
		return imageThumIDs.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View rtnView = null;
		if (position < getCount()) {
			if (convertView == null) {
				mHolder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.youwo_activity_photowall_gallery_item, parent, false);

				mHolder.mImg = (ImageView) convertView.findViewById(R.id.id_index_photowall_gallery_item_image);
				mHolder.mflag = (ImageView) convertView.findViewById(R.id.iv_delete_selected);
				convertView.setTag(mHolder);
			} else {
				mHolder = (ViewHolder) convertView.getTag();
			}
			// Each cell's URL comes from UpLoadingUtils.getPhotoWallUrl with the adapter's uid and
			// that position's photo ID.
			mImageLoader.loadImage(UpLoadingUtils.getPhotoWallUrl(uid, imageThumIDs.get(position)), mHolder.mImg, true);
			// The overlay is set both ways because a recycled cell may still show the mark of
			// another photo.
			if (isSelected[position]) {
				mHolder.mflag.setVisibility(View.VISIBLE);
			} else {
				mHolder.mflag.setVisibility(View.GONE);
			}
			rtnView = convertView;
		}
		return rtnView;
	}

	private class ViewHolder {
		ImageView mImg;
		ImageView mflag;
	}
}
