package com.zennetra.youwo.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zennetra.youwo.R;
import com.zennetra.youwo.utils.Tools;
import com.zennetra.youwo.school.view.utils.UpLoadingUtils;

/**
 * 订单大图适配器
 */
public class OrderPhotosAdapter extends
		RecyclerView.Adapter<MyViewHolder> {

	public interface ItemClickListener {
		public void onItemClick(View view, int position);
	}

	private Context mContext;
	/**
	 * This may be null, in which case the item count is 0.
	 */
	private Long[] mDatas = null;
	private ItemClickListener mItemClickListener;
	private int mUid;
	private LayoutInflater mInflater;

	public OrderPhotosAdapter(Context context, Long[] datas, int uid) {
		this.mUid = uid;
		this.mContext = context;
		this.mDatas = datas;
		mInflater = LayoutInflater.from(mContext);
	}

	public void setItemClick(ItemClickListener mItemClickListener) {
		this.mItemClickListener = mItemClickListener;
	}

	@Override
	public int getItemCount() {
		return mDatas == null ? 0 : mDatas.length;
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
		Tools.setImageLoader(UpLoadingUtils.getSmallPicUrlFromType(mUid,
				mDatas[position], 2), holder.iv);
		// The click and quick action are attached only if a listener was set before binding. Rows
		// bound earlier stay without them.
		if (mItemClickListener != null) {
			holder.itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// getPosition is read at click time, so it reflects the row's current position
					// rather than the one captured at bind.
					mItemClickListener.onItemClick(holder.itemView,
							holder.getPosition());
				}
			});
			Tools.setQuickActionI(mContext,holder.itemView,2, mUid,
					mDatas[position]);
		}
	}
}
