/*
 * Pages through full-size photos for one user in a ViewPager. instantiateItem inflates a page,
 * wires a long press to Tools.showQuickMenu, and loads the big image URL built by UpLoadingUtils
 * from showUID, the picture id and type, passing the small URL alongside. The page view itself is
 * the key object, so isViewFromObject compares by identity and destroyItem removes that same view.
 */
package com.zennetra.youwo.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.zennetra.youwo.R;
import com.zennetra.youwo.utils.Tools;
import com.zennetra.youwo.school.view.utils.UpLoadingUtils;
import com.lorletec.ywtx.picture.view.ZoomImageView;

import java.util.ArrayList;

public class PhotoPreviewAdapter extends PagerAdapter {
	private Context context;

	private ArrayList<String> picIDs;
	private int showUID;
	private int type;//图片的类型，对应UpLoadingUtils中的类型标识

	public PhotoPreviewAdapter(Context context, int showUID, int type, ArrayList<String> picIDs) {
		this.context = context;
		this.picIDs = picIDs;
		this.showUID = showUID;
		this.type = type;
	}

	/**
	 * 移除当前索引的view
	 */
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		ViewPager vp = (ViewPager) container;
		View view = (View) object;
		vp.removeView(view);

	}

	// 返回的是最新的view
	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		//使用联网加载的方式
		RelativeLayout pageView = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.youwo_activity_photowall_preview_item, null);
		ZoomImageView photoIv = (ZoomImageView) pageView.findViewById(R.id.id_index_photowall_gallery_item_image_zoom);

		photoIv.setOnLongCallBack(new ZoomImageView.LongCallBack() {
			@Override
			public void onLongCallBack() {
				if (type == 16) {//类型16时直接传递图片ID，uid和orderid传0
					Tools.showQuickMenu(context, type, 0, 0L, picIDs.get(position));
				} else {
					// Outside type 16 each id must parse as a long, or Long.parseLong throws
					// NumberFormatException on long press.
					Tools.showQuickMenu(context, type, showUID, Long.parseLong(picIDs.get(position)), "");
				}
			}
		});

		Tools.setImageLoader(UpLoadingUtils.getBigPicUrlFromType(showUID, picIDs.get(position), type), photoIv, false,UpLoadingUtils.getSmallPicUrlFromType(showUID, picIDs.get(position), type));
		container.addView(pageView, 0);

		return pageView;

	}

	@Override
	public int getItemPosition(Object object) {
		// POSITION_NONE makes the ViewPager discard and rebuild each page after
		// notifyDataSetChanged, so a changed picIDs list is redrawn in full.
		return POSITION_NONE;
	}

	@Override
	public int getCount() {
		return picIDs.size();
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		return arg0 == arg1;
	}

}
