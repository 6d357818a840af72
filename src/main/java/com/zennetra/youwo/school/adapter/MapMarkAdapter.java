/*
 * Lists trade entries for the map's mark list, showing each entry's topic text and a rounded head
 * image loaded from its headImageUrl. refresh swaps in a new list and redraws. Rows are recycled
 * through a holder kept in the view tag.
 */
package com.zennetra.youwo.school.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennetra.youwo.school.R;
import com.zennetra.youwo.school.bean.TradeBasicInfoBean;
import com.lidroid.xutils.BitmapUtils;
import com.lorletec.ywtx.hx.chat.utils.ImageDownloader;
import com.lorletec.ywtx.hx.chat.utils.RoundImageLoader;

import java.util.List;

public class MapMarkAdapter extends BaseAdapter {
	private BitmapUtils bitmapUtils;
	private Context context;
	private RoundImageLoader mRoundImageLoader;
	/**
	 * Kept as a field but reset on each getView call, so it only holds the holder of the row being
	 * bound.
	 */
	MapMarkHolder mHolder = null;
	private List<TradeBasicInfoBean> tradeBasicInfoList;
	

	public MapMarkAdapter(Context context, List<TradeBasicInfoBean> tradeBasicInfoList) {
		this.context = context;
		this.tradeBasicInfoList = tradeBasicInfoList;
		// The image loader is built with a fixed pool setting and LIFO order.
		mRoundImageLoader = RoundImageLoader.getInstance(3, ImageDownloader.Type.LIFO);
		bitmapUtils = new BitmapUtils(context);
		bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.ARGB_4444);
	}

	/**
	 * Replaces the list reference rather than copying it; a null list is allowed and yields zero
	 * rows.
	 */
	public void refresh(List<TradeBasicInfoBean> tradeBasicInfoList) {
		this.tradeBasicInfoList = tradeBasicInfoList;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// Null and empty both give 0 rows, so getItem and getView are only reached with a non-null
		// list.
		if( tradeBasicInfoList == null || tradeBasicInfoList.size() == 0 ){
			return 0;
		}else{
			return tradeBasicInfoList.size();
		}
	}

	@Override
	public Object getItem(int position) {
		return tradeBasicInfoList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressWarnings("ResourceAsColor")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.map_loaction_mark_view_item, null);
			mHolder = new MapMarkHolder();
			mHolder.headImage = (ImageView) convertView.findViewById(R.id.iv_map_up_type);
			mHolder.topic = (TextView) convertView.findViewById(R.id.tv_map_topic);
			convertView.setTag(mHolder);
		} else {
			mHolder = (MapMarkHolder) convertView.getTag();
		}
		mHolder.topic.setText(tradeBasicInfoList.get(position).topic);
		// The image is requested on every bind, including for recycled rows, so each row shows the
		// current entry's picture.
		mRoundImageLoader.loadImage(tradeBasicInfoList.get(position).headImageUrl, mHolder.headImage, true);
		return convertView;
	}

	class MapMarkHolder {
		public TextView topic;
		public ImageView headImage;
	}

}
