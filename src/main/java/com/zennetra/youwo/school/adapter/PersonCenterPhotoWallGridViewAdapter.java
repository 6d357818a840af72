/*
 * Backs a photo-wall grid of thumbnail URLs and adds an add-photo tile at the end for the owner. A
 * null list shows only the add tile. The owner sees the add tile only while fewer than eight
 * photos exist. Thumbnails are loaded into each cell through RoundImageLoader.
 */
package com.zennetra.youwo.school.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.zennetra.youwo.school.R;
import com.lorletec.ywtx.hx.chat.utils.ImageDownloader;
import com.lorletec.ywtx.hx.chat.utils.RoundImageLoader;

import java.util.ArrayList;

public class PersonCenterPhotoWallGridViewAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private ArrayList<String> mDatas;
	private RoundImageLoader mImageLoader;
	private ViewHolder viewHolder = null;
	private boolean isMe;

	public PersonCenterPhotoWallGridViewAdapter(Context context, ArrayList<String> imageThumIDs,
			long[] photoWallIDs, long uid, boolean isMe) {
		this.isMe = isMe;
		mInflater = LayoutInflater.from(context);
		mDatas = imageThumIDs;
		mImageLoader = RoundImageLoader.getInstance(3, ImageDownloader.Type.FIFO);
	}

	/**
	 * E.g. an owner with 3 photos gets 4 cells, the last being the add tile; an owner with 8 gets
	 * 8; a visitor with 3 gets 3.
	 */
	@Override
	public int getCount() {
		if (null == mDatas) {
			return 1;
		} else {
			return (isMe && mDatas.size() < 8) ? mDatas.size() + 1 : mDatas.size();
		}
	}

	@Override
	public String getItem(int position) {
		return mDatas == null || mDatas.size() == position ? "add" : mDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		// Positions at or beyond getCount return null.
		if (position < getCount()) {
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = mInflater.inflate(
						R.layout.youwo_fragment_penson_center_main_homepager_photo_wall_item, parent, false);
				viewHolder.mImg = (ImageView) convertView.findViewById(R.id.ri_photo_item);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			// True only for the owner's last cell while fewer than eight photos exist; that cell,
			// and the cell of a null list, get the add drawable and the add_photo_new tag.
			boolean isEnableAdd = isMe & position == getCount() - 1;

			isEnableAdd = mDatas != null && isEnableAdd && (mDatas.size() < 8 ? true : false);

			if (isEnableAdd || null == mDatas) {
				viewHolder.mImg.setImageResource(R.drawable.add_photo_new);
				viewHolder.mImg.setTag("add_photo_new");
			} else {
				if (null != mDatas) {
					mImageLoader.loadImage(mDatas.get(position), viewHolder.mImg, true);
				}
			}
			view = convertView;
		}
		return view;
	}

	private class ViewHolder {
		ImageView mImg;
	}
}
