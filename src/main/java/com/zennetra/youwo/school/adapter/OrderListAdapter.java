/*
 * Feeds a list of HomeOrderInfo orders into a ListView, and when the list is null or empty shows a
 * single placeholder row instead. That row is a guide row if FirstIn is set, otherwise a loading
 * spinner or an empty-state message, depending on isRefreshing. Callers push new data with
 * reFreshData and toggle the loading state with refresh, and both redraw the list. Order rows keep
 * their holder objects in each row view's tag, and the three view types let the ListView recycle
 * rows by kind.
 */
package com.zennetra.youwo.school.adapter;

import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zennetra.youwo.school.R;
import com.zennetra.youwo.school.holder.BaseHolder;
import com.zennetra.youwo.school.holder.GuideOrderNormalHolder;
import com.zennetra.youwo.school.holder.OrderNoDataHolder;
import com.zennetra.youwo.school.holder.OrderNormalHolder;

import domian.GISInfo;
import domian.HomeOrderInfo;

import java.util.List;

public class OrderListAdapter extends BaseAdapter{

	private Context context;
	private OnClickListener onClickListener;
	/**
	 * Holds the most recently inflated placeholder row; it is inflated again on every placeholder
	 * getView call.
	 */
	private View view;
	private GISInfo mGISInfo;
	/**
	 * True shows the progress indicator in the empty placeholder, false shows the empty-state
	 * text; the constructor argument replaces this default.
	 */
	private boolean isRefreshing=true;
	/**
	 * When true, an empty list renders the guide row (view type 2) instead of the loading or empty
	 * placeholder (type 1).
	 */
	private boolean FirstIn=false;
	private List<HomeOrderInfo> homeOrderInfo;

	public OrderListAdapter(Context context, GISInfo gISInfo,List<HomeOrderInfo> homeOrderInfo, boolean isRefreshing,
							OnClickListener onClickListener) {
		this.context = context;
		this.homeOrderInfo = homeOrderInfo;
		this.mGISInfo = gISInfo;
		this.isRefreshing = isRefreshing;
		this.onClickListener = onClickListener;
	}

	public void refresh(boolean isRefreshing) {
		this.isRefreshing = isRefreshing;
		this.notifyDataSetChanged();
	}
	
	public void reFreshData(List<HomeOrderInfo> homeOrderInfo) {
		this.homeOrderInfo=homeOrderInfo;
		this.notifyDataSetChanged();
	}
	
	/**
	 * Never returns 0, so the placeholder row exists when there are no orders: a null or empty
	 * list gives 1, five orders give 5.
	 */
	@Override
	public int getCount() {
		int count = 0;
		if(homeOrderInfo == null || homeOrderInfo.size() == 0){
			count += 1;
		}else{
			count += homeOrderInfo.size();
		}
		return count;
	}

	/**
	 * The placeholder row has no backing order, so position 0 of an empty list yields null.
	 */
	@Override
	public HomeOrderInfo getItem(int position) {
		if(homeOrderInfo == null || homeOrderInfo.size() == 0){
			return null;
		}else{
			return homeOrderInfo.get(position);
		}
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	/**
	 * Must cover every value getItemViewType returns (0, 1, 2) so the ListView only hands a
	 * recycled view back to a row of the same kind.
	 */
	@Override
	public int getViewTypeCount() {
		return 3;
	}

	@Override
	public int getItemViewType(int position) {
		if (homeOrderInfo == null || homeOrderInfo.size() == 0) {
			if(FirstIn){
				return 2;
			}
			return 1;
		} else {
			return 0;
		}
	}

	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		View returnView = null;
		BaseHolder mHolder=null;
		// The placeholder path ignores convertView and inflates a fresh layout on each call, so it
		// sets no tag.
		if (homeOrderInfo == null || homeOrderInfo.size() == 0) {
			if(FirstIn){
				view = View.inflate(context, R.layout.order_type_normal_item, null);
				mHolder = new GuideOrderNormalHolder(view);
				((GuideOrderNormalHolder) mHolder).setData(onClickListener,context);
			}else{
				view = View.inflate(context, R.layout.no_data_item, null);
				LinearLayout ll_progress = (LinearLayout) view.findViewById(R.id.ll_progress);
				RelativeLayout rl_empty_tips = (RelativeLayout) view.findViewById(R.id.rl_empty_tips);
				TextView tv_no_data=(TextView) view.findViewById(R.id.tv_no_data);
				// While refreshing, only the progress bar is visible; otherwise only the empty
				// tips with the no-orders message.
				if (isRefreshing) {
					ll_progress.setVisibility(View.VISIBLE);
					rl_empty_tips.setVisibility(View.GONE);
				} else {
					ll_progress.setVisibility(View.GONE);
					rl_empty_tips.setVisibility(View.VISIBLE);
					tv_no_data.setText("没有相关订单数据！");
				}
			}
			returnView = view;
		} else {
			// With orders present, getItemViewType returns 0 for every position, so each row is
			// bound through OrderNormalHolder.
			int type = getItemViewType(position);
			if(convertView==null){
				switch (type) {
				case 0:
					convertView = View.inflate(context, R.layout.order_type_normal_item, null);
					mHolder = new OrderNormalHolder(convertView);
					break;
				case 1:
					convertView = View.inflate(context, R.layout.no_data_item, null);
					 mHolder = new OrderNoDataHolder(convertView);
					break;
				case 2:
					convertView = View.inflate(context, R.layout.order_type_normal_item, null);
						mHolder = new GuideOrderNormalHolder(convertView);
					break;
				default:
					break;
				}
				// The holder rides in the view's tag so a recycled convertView can be rebound
				// without creating a new holder.
				convertView.setTag(mHolder);
			}else{
				// Relies on the view type count: a recycled view of the same type carries a holder
				// of the matching class for the cast below.
				mHolder =(BaseHolder) convertView.getTag();
			}
			int tempPosition = position;
			HomeOrderInfo  tempInfo = null;
			switch (type) {
				case 0:
					// tempInfo stays null only for a negative position; the order, listener,
					// context and location are then handed to the holder.
					if (tempPosition >= 0) {
						tempInfo = homeOrderInfo.get(tempPosition);
					}
					((OrderNormalHolder) mHolder).setData(tempInfo,onClickListener, context, mGISInfo);
			        break;
				case 1:
					((OrderNoDataHolder) mHolder).setData(isRefreshing);
					break;
				case 2:
					((GuideOrderNormalHolder) mHolder).setData(onClickListener,context);
					break;
				default:
					break;
			}
			returnView = convertView;
		}
		return returnView;
	}

	public boolean isSetFirstIn() {
		return FirstIn;
	}

	/**
	 * Takes effect on the next redraw, so callers need notifyDataSetChanged or refresh to switch
	 * the placeholder.
	 */
	public void setSetFirstIn(boolean setFirstIn) {
		this.FirstIn = setFirstIn;
	}
}
