/*
 * Builds photo-wall item views with adapter-style methods but extends no adapter class, so a
 * caller drives getCount and getView itself. Each photo thumbnail opens a preview screen for its
 * position. The owner also gets a trailing add tile that opens the photo wall screen. Both
 * navigations go through the ITA host that the context must implement.
 */
package com.zennetra.youwo.school.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zennetra.youwo.school.R;
import com.ta.ITA;
import com.lorletec.ywtx.hx.chat.utils.ImageDownloader;
import com.lorletec.ywtx.hx.chat.utils.RoundImageLoader;

import java.util.ArrayList;

public class PersonCenterPhotoWallScrollViewAdapter {

	private LayoutInflater mInflater;
	private ArrayList<String> mDatas;
	private RoundImageLoader mImageLoader;
	private ViewHolder viewHolder = null;

	private boolean isMe;

	private long userId;
	private Context mContext;
	private long[] photoWallIDs;
	protected static final int Get_IMAGE_URL_SUCCSS = 0;

	public PersonCenterPhotoWallScrollViewAdapter(Context context, 
			ArrayList<String> imageThumIDs, long[] photoWallIDs,  long userId,
			boolean isMe) {
		this.mContext = context;
		this.userId = userId;
		this.isMe = isMe;
		mInflater = LayoutInflater.from(context);
		mDatas = imageThumIDs;
		this.photoWallIDs = photoWallIDs;
		mImageLoader = RoundImageLoader.getInstance(3, ImageDownloader.Type.FIFO);
	}

	/**
	 * The list must be non-null; the owner gets one extra slot for the add tile, e.g. 4 photos
	 * give 5 for the owner and 4 for others.
	 */
	public int getCount() {
		if (isMe) {
			return mDatas.size() + 1;
		} else {
			return mDatas.size();
		}
	}

	/**
	 * Returns the boxed position itself, not the photo URL.
	 */
	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = null;
		if (position < getCount()) {
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = mInflater
						.inflate(
								R.layout.youwo_fragment_penson_center_main_homepager_photo_wall_item, parent, false);

				viewHolder.mImg = (ImageView) convertView
						.findViewById(R.id.id_index_gallery_item_image);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			// A new listener is set on every bind so a recycled view never keeps the click target
			// of an earlier position.
			if (isMe && position == getCount() - 1) {
				viewHolder.mImg.setImageResource(R.drawable.add_photo_bg);
				viewHolder.mImg.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// The photo wall screen receives the user id and isMe true, since only the
						// owner's view has this tile.
						Bundle bundlePhoto = new Bundle();
						bundlePhoto.putLong("userId", userId);
						bundlePhoto.putBoolean("isMe", true);
						((ITA) mContext).doActivity(
								R.string.PhotoWallActivity, bundlePhoto);
					}
				});

			} else {
				mImageLoader.loadImage(mDatas.get(position), viewHolder.mImg,
						true);

				viewHolder.mImg.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// The preview gets the whole ID array plus the tapped position, so
						// photoWallIDs must line up index for index with the thumbnail list.
						Bundle bundle = new Bundle();
						bundle.putLongArray("photoWallIDs", photoWallIDs);
						bundle.putInt("position", position);
						bundle.putLong("uid", userId);
						((ITA) mContext).doActivity(
								R.string.PhotoPreviewActivity, bundle);
					}
				});
			}
			view = convertView;
		}

		return view;
	}

	private class ViewHolder {
		ImageView mImg;
	}
}
