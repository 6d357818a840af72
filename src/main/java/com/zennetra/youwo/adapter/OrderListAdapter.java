/*
 * Feeds a ListView with order rows built from a list of order ids, or with a single placeholder
 * row when that list is null or empty. Each id is resolved through OrderInfoManager only when its
 * row is drawn, and an OrderNormalHolder fills that row. The placeholder is filled by an
 * OrderNoDataHolder, whose look follows the refreshing flag that setIsRefreshing changes.
 */
package com.zennetra.youwo.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zennetra.youwo.R;
import com.zennetra.youwo.bean.GISInfo;
import com.zennetra.youwo.manager.OrderInfoManager;
import com.zennetra.youwo.php.bean.OrderInfo;

import java.util.List;

/**
 * 订单列表适配器
 */
public class OrderListAdapter extends BaseAdapter {

	/** 无显示数据提示item */
	public static final int ORDERLIST_ITEM_NO_DATA_TYPE = 0;
	/** 正常显示item */
	public static final int ORDERLIST_ITEM_NORMAL_TYPE = 1;

	/**
	 * Holds order ids rather than orders; the caller's list object is kept as is, so its later
	 * changes appear after notifyDataSetChanged.
	 */
	private List<Long> orderInfos;
	private Context context;
	/** 是否正在刷新 */
	private boolean isRefreshing = true;
	/** item点击监听 **/
	private View.OnClickListener onClickListener;
	private GISInfo mGISInfo;

	public OrderListAdapter(Context context, GISInfo mGISInfo,
			List<Long> orderInfos, Boolean isRefreshing,
			View.OnClickListener onClickListener) {
		this.context = context;
		this.orderInfos = orderInfos;
		this.mGISInfo = mGISInfo;
		// The Boolean argument is unboxed here, so it must not be null.
		this.isRefreshing = isRefreshing;
		this.onClickListener = onClickListener;
	}

	@Override
	public int getCount() {
		// An empty or null list still yields one row, the placeholder: size 0 gives 1 and size 3
		// gives 3.
		return orderInfos == null || orderInfos.size() == 0 ? 1 : orderInfos
				.size();
	}

	@Override
	public Long getItem(int position) {
		return orderInfos == null || orderInfos.size() == 0 ? null : orderInfos
				.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		// The type depends only on whether the list is empty, so all rows share one type at any
		// moment.
		return orderInfos == null || orderInfos.size() == 0 ? ORDERLIST_ITEM_NO_DATA_TYPE
				: ORDERLIST_ITEM_NORMAL_TYPE;
	}

	/**
	 * A reused view carries its holder in its tag, and the two view types make the ListView return
	 * only views of the matching layout, so the cast of the tag fits the type.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		BaseHolder mHolder = null;
		int type = getItemViewType(position);
		if (convertView == null) {
			switch (type) {
			case ORDERLIST_ITEM_NO_DATA_TYPE:
				convertView = View.inflate(context, R.layout.no_data_item, null);
				mHolder = new OrderNoDataHolder(convertView);
				break;
			case ORDERLIST_ITEM_NORMAL_TYPE:
				convertView = View.inflate(context, R.layout.order_type_normal_item, null);
				mHolder= new OrderNormalHolder(convertView, context);
				break;
			}
			convertView.setTag(mHolder);
		} else {
			mHolder = (BaseHolder) convertView.getTag();
		}

		switch (type) {
		case ORDERLIST_ITEM_NO_DATA_TYPE:
			((OrderNoDataHolder) mHolder).setData(isRefreshing);
			break;
		// The order is looked up at draw time; if none is found the holder gets null and leaves
		// the row unchanged.
		case ORDERLIST_ITEM_NORMAL_TYPE:
			OrderInfo orderInfo = OrderInfoManager.instance
					.getOrderInfoByOrderId(orderInfos.get(position), false);
			((OrderNormalHolder) mHolder).setData(orderInfo,onClickListener,context,mGISInfo);
			break;
		}

		return convertView;
	}
	/**
	 * Redraws the list so the placeholder switches between the progress view and the empty tips.
	 */
	public void setIsRefreshing(Boolean isRefreshing) {
		this.isRefreshing = isRefreshing;
		this.notifyDataSetChanged();
	}

}
