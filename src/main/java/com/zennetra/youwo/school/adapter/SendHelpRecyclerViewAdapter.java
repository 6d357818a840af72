/*
 * RecyclerView adapter for the image strip of the help-posting screen, binding ImageItem entries
 * into SendHelpActivity.RecyclerViewHolder rows from a single layout. Items whose itemType is not
 * ITEM_TYPE_PIC_TYPE show a drawable resource with a tip text, while picture items show the image
 * from imagePath with a cancel button. Cancelling removes the item from the shared
 * Bimp.tempSelectBitmap list and sends a message to the given Handler, with the message code
 * chosen by mIsSubMission. Row clicks go to the listener set through setOnItemClickListener.
 */
package com.zennetra.youwo.school.adapter;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zennetra.youwo.school.R;
import com.zennetra.youwo.school.activity.SendHelpActivity;
import com.zennetra.youwo.school.photowall.utils.Bimp;
import com.zennetra.youwo.school.photowall.utils.ImageItem;
import com.lorletec.ywtx.hx.chat.utils.RoundImageLoader;

import java.util.List;

public class SendHelpRecyclerViewAdapter extends
		RecyclerView.Adapter<SendHelpActivity.RecyclerViewHolder> {

	public interface OnRecyclerViewItemClickListener {
		public void onItemClick(View view, int postion);
	}

	public static final String TAG = "SendHelpRecyclerAdapter";
	private Context mContext;
	private List<ImageItem> mDatas;
	private RoundImageLoader mImageLoader;
	private OnRecyclerViewItemClickListener mOnItemClickListener;
	/**
	 * When true, cancelling a picture sends message 3 instead of 10.
	 */
	private boolean mIsSubMission;
	private Handler mHander;

	public SendHelpRecyclerViewAdapter(Context context, List<ImageItem> datas,
			Handler handler, boolean isSubMission) {
		mContext = context;
		mDatas = datas;
		mImageLoader = RoundImageLoader.getInstance();
		mHander = handler;
		mIsSubMission = isSubMission;
	}

	public void setOnItemClickListener(
			OnRecyclerViewItemClickListener onItemClickListener) {
		this.mOnItemClickListener = onItemClickListener;
	}

	@Override
	public int getItemCount() {
		return mDatas.size();
	}

	/**
	 * 绑定ViewHolder view 时调用的方法
	 */
	@Override
	public void onBindViewHolder(final SendHelpActivity.RecyclerViewHolder holder,
			final int position) {
		ImageItem curItem = mDatas.get(position);
		// Both branches set visibility, layout params and adjustViewBounds, because a holder can
		// be reused across the two item types.
		if (curItem.itemType != ImageItem.ITEM_TYPE_PIC_TYPE) {
			holder.iv_cancel.setVisibility(View.INVISIBLE);
			holder.ll_item.setVisibility(View.VISIBLE);
			holder.rl_item.setVisibility(View.GONE);
			android.widget.LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			params.gravity = Gravity.CENTER;
			// The margin is in pixels, since LayoutParams fields are not scaled.
			params.topMargin = 8;
			holder.iv_picture.setLayoutParams(params);
			holder.iv_picture.setAdjustViewBounds(true);
			holder.iv_picture.setImageResource(curItem.getDrawableResId());
			holder.tv_tips.setVisibility(View.VISIBLE);
			holder.tv_tips.setText(curItem.getTips());
		} else {
			holder.iv_cancel.setVisibility(View.VISIBLE);
			holder.ll_item.setVisibility(View.VISIBLE);
			holder.rl_item.setVisibility(View.GONE);
			holder.iv_cancel.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// position is captured at bind time, and the listener is replaced each time
					// the holder is rebound. This adapter calls no notify method here, so
					// redrawing is left to whatever handles the message.
					removeOneData(mDatas.get(position));
					if (mIsSubMission) {
						mHander.sendEmptyMessage(3);
					} else {
						mHander.sendEmptyMessage(10);
					}
				}
			});
			holder.tv_tips.setVisibility(View.GONE);
			android.widget.LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT);
			params.gravity = Gravity.CENTER;
			holder.iv_picture.setLayoutParams(params);
			holder.iv_picture.setAdjustViewBounds(false);
			holder.iv_picture.setScaleType(ImageView.ScaleType.CENTER_CROP);
			mImageLoader.loadImage(mDatas.get(position).imagePath,
					holder.iv_picture, false);
		}

		// A listener is attached only if one was set before binding; rows bound earlier keep what
		// they had.
		if (mOnItemClickListener != null) {
			holder.ll_item.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					mOnItemClickListener.onItemClick(view, position);
				}
			});
		}

	}

	private boolean removeOneData(ImageItem imageItem) {

		// Returns whether the item was in the shared list; contains and remove match by
		// ImageItem.equals.
		if (Bimp.tempSelectBitmap.contains(imageItem)) {
			Bimp.tempSelectBitmap.remove(imageItem);
			return true;
		}
		return false;
	}

	/**
	 * 指定的viewType是视图控件类型 动态创建item的view holder (延伸的view)
	 */
	@Override
	public SendHelpActivity.RecyclerViewHolder onCreateViewHolder(ViewGroup parent,
			int viewType) {
		// viewType is ignored, and every row uses the same layout.
		SendHelpActivity.RecyclerViewHolder holder = new SendHelpActivity.RecyclerViewHolder(
				LayoutInflater.from(mContext).inflate(
						R.layout.send_help_recycler_view_adapter, parent,
						false));
		return holder;
	}

}
