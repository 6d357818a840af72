/*
 * Feeds a RecyclerView with order photo URLs, one image per item, loaded through
 * YouwoLoadImageUtils. Clicks and long clicks are passed to an optional ItemClickListener set
 * through setItemClick.
 */
package com.zennetra.youwo.school.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zennetra.youwo.school.R;
import com.zennetra.youwo.school.view.utils.UpLoadingUtils;
import com.zennetra.youwo.school.view.utils.YouwoLoadImageUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单大图适配器
 */
public class OrderPhotosAdapter extends
		RecyclerView.Adapter<MyViewHolder> {

	/**
	 * Callback for item taps; onLongItemClick has an empty default body, so an implementer may
	 * supply only onItemClick.
	 */
	public interface ItemClickListener {
		public void onItemClick(View view, int position);

		default void onLongItemClick(View view, int position) {
		}
	}

	private Context mContext;
	private List<String> mDatas = null;
	private ItemClickListener mItemClickListener;
	private LayoutInflater mInflater;

	/** The small picture URLs of the order. */
	public OrderPhotosAdapter(Context context, List<String> datas) {
		this.mContext = context;
		this.mDatas = datas;
		mInflater = LayoutInflater.from(mContext);
	}

	/** The order's picture ids, shown by the URLs of the creator uid's small pictures. */
	public OrderPhotosAdapter(Context context, Long[] datas, int uid) {
		// A null array leaves the list null, which getItemCount treats as zero items; otherwise an
		// empty list is created and then filled below in array order with URLs of picture type 2.
		this(context, datas == null ? null : new ArrayList<String>());
		if (datas != null) {
			for (Long id : datas) {
				mDatas.add(UpLoadingUtils.getSmallPicUrlFromType(uid, id, 2));
			}
		}
	}

	/**
	 * Only items bound after this call get listeners, since onBindViewHolder attaches them only
	 * when a listener is set.
	 */
	public void setItemClick(ItemClickListener mItemClickListener) {
		this.mItemClickListener = mItemClickListener;
	}

	@Override
	public int getItemCount() {
		return mDatas == null ? 0 : mDatas.size();
	}

	@Override
	public MyViewHolder onCreateViewHolder(
			ViewGroup parent, int viewType) {
		View view = mInflater.inflate(R.layout.order_photo_item, parent, false);
		MyViewHolder mHolder = new MyViewHolder(view);
		return mHolder;
	}

	@Override
	public void onBindViewHolder(final MyViewHolder holder,
			int position) {
		YouwoLoadImageUtils.loadImage(mDatas.get(position), holder.iv, true, 0);
		// The position is read from the holder when the click happens rather than captured at bind
		// time.
		if (mItemClickListener != null) {
			holder.itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mItemClickListener.onItemClick(holder.itemView,
							holder.getPosition());
				}
			});
			holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					mItemClickListener.onLongItemClick(holder.itemView, holder.getPosition());
					// Returning true consumes the long press, so no click follows it.
					return true;
				}
			});
		}
	}
}
