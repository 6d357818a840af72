/*
 * Backs the photo-wall grid, where each cell loads one image path from the list through
 * Tools.setImageLoader. When the wall is the user's own and holds fewer than eight photos, an
 * extra last cell shows the add image. getCount, getItem and getView share that rule, so the
 * trailing add cell always sits at index mDatas.size().
 */
package com.zennetra.youwo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.zennetra.youwo.R;
import com.zennetra.youwo.utils.Tools;

import java.util.ArrayList;

/**
 * 个人中心的相册墙展示的Adapter
 *
 */
public class PersonCenterPhotoWallGridViewAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    /**
     * Shared across calls; it holds only the holder of the row most recently bound.
     */
    private ViewHolder viewHolder = null;
    private ArrayList<String> mDatas;
    private boolean isMe; //是自己还是他人的相册墙

    public PersonCenterPhotoWallGridViewAdapter(Context context, ArrayList<String> data, boolean isMe) {
        this.isMe = isMe;
        mInflater = LayoutInflater.from(context);
        this.mDatas = data;
    }

    @Override
    public int getCount() {
        // Examples: null data gives 1 cell; an own wall with 3 photos gives 4 and with 8 photos
        // gives 8; another user's wall with 3 photos gives 3.
        return mDatas == null ? 1 : isMe ? mDatas.size() < 8 ? mDatas.size() + 1 : mDatas.size() : mDatas.size();
    }

    @Override
    public String getItem(int position) {
        // The add cell, and the single cell shown when data is null, report the string "add"
        // instead of an image path.
        if (mDatas == null || mDatas.size() == position) {
            return "add";
        }
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (position < getCount()) {
            if (convertView == null) {
                viewHolder = new ViewHolder();

                convertView = mInflater
                        .inflate(
                                R.layout.youwo_fragment_penson_center_main_homepager_photo_wall_item,
                                parent, false);
                viewHolder.mImg = (ImageView) convertView
                        .findViewById(R.id.ri_photo_item);
                convertView.setTag(viewHolder);

            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            boolean isAddPic = isMe & (position == getCount() - 1) & (mDatas == null ? true : mDatas.size() < 8 ? true : false);
            //如果要查看的是自己,并且,当前位置是最后一个(如果超过8张,就不显示添加了),则显示添加图片

            if (!isAddPic && mDatas != null) {

                if (position == mDatas.size()) {
                    Tools.setImageLoader("drawable://2130837571", viewHolder.mImg, true);
                } else {
                    Tools.setImageLoader(mDatas.get(position), viewHolder.mImg, true);
                }
            } else {
                // Uses the same fixed drawable URI as the add cell, both for the add position and
                // for the single cell shown when data is null.
                Tools.setImageLoader("drawable://2130837571", viewHolder.mImg, true);
            }
            return convertView;
        } else {
            return null;
        }
    }

    private class ViewHolder {
        ImageView mImg;
    }

}
