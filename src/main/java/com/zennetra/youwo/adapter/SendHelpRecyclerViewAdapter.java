/*
 * Shows up to four entries of a caller-owned list of send items in a RecyclerView. Plain items
 * show an icon with a tip; picture items show a local file cropped to fill, plus a cancel icon.
 * Only the last four entries are bound, by shifting each adapter position into the list.
 * Cancelling removes the item from the shared list and sends message 9 to the given handler, and
 * row clicks go to the listener set through setOnItemClickListener.
 */
package com.zennetra.youwo.adapter;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zennetra.youwo.R;
import com.zennetra.youwo.bean.SendItem;
import com.zennetra.youwo.utils.Tools;
import com.zennetra.youwo.views.RoundProgressBar;

import java.util.List;

public class SendHelpRecyclerViewAdapter extends RecyclerView.Adapter<SendHelpRecyclerViewAdapter.RecyclerViewHolder> {
    public static final String TAG = "SendHelpRecyclerViewAdapter";
    private Context mContext;
    private List<SendItem> mDatas;
    /**
     * Receives message 9 each time a picture is cancelled.
     */
    private Handler mHander;

    public SendHelpRecyclerViewAdapter(Context context, List<SendItem> datas, Handler handler) {
        this.mContext = context;
        this.mDatas = datas;
        this.mHander = handler;
    }

    private OnRecyclerViewItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnRecyclerViewItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    @Override
    public int getItemCount() {
        // Caps the count at four, so a list of six entries yields four rows.
        return mDatas.size() <= 4 ? mDatas.size() : 4;
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, int _position) {
        // Maps the row to the tail of the list: with six entries, row 0 binds entry 2 and row 3
        // binds entry 5. With four or fewer entries the row index is used unchanged.
        int position = mDatas.size() > 4 ? mDatas.size() + _position - 4 : _position;
        SendItem curItem = mDatas.get(position);
        // Both branches set visibility, layout params and tips, because a recycled holder may last
        // have shown the other item type.
        if (curItem.itemType != SendItem.ITEM_TYPE_PIC_TYPE) {//非图片类型
            holder.iv_cancel.setVisibility(View.INVISIBLE);
            holder.ll_item.setVisibility(View.VISIBLE);
            holder.rl_item.setVisibility(View.GONE);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.CENTER;
            params.topMargin = 10;
            holder.iv_picture.setLayoutParams(params);
            holder.iv_picture.setAdjustViewBounds(true);
            holder.iv_picture.setImageResource(curItem.getDrawableResId());
            holder.tv_tips.setVisibility(View.VISIBLE);
            holder.tv_tips.setText(curItem.getTips());
        } else {//图片类型
            // This is the list index, not the row index, and the cancel click removes whatever
            // entry sits at that index at click time.
            final int i = position;
            holder.iv_cancel.setVisibility(View.VISIBLE);
            holder.ll_item.setVisibility(View.VISIBLE);
            holder.rl_item.setVisibility(View.GONE);
            holder.iv_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    removeOneData(mDatas.get(i));
                    mHander.sendEmptyMessage(9);
                }
            });

            holder.tv_tips.setVisibility(View.GONE);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT);
            params.gravity = Gravity.CENTER;
            holder.iv_picture.setLayoutParams(params);
            holder.iv_picture.setAdjustViewBounds(false);
            holder.iv_picture.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // The stored path is a local file, so the file scheme is prefixed for the image
            // loader.
            Tools.setResImageLoader("file://" + mDatas.get(position).path, holder.iv_picture);

        }

        // The click is wired only if a listener was set before this bind, and the position passed
        // to it is the list index.
        if (mOnItemClickListener != null) {
            final int i = position;
            holder.ll_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mOnItemClickListener.onItemClick(view, i);
                }
            });
        }
    }

    /**
     * Removes the first entry equal to item and always returns false.
     */
    private boolean removeOneData(SendItem item) {
        mDatas.remove(item);
        return false;
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerViewHolder holder = new RecyclerViewHolder(LayoutInflater.from(mContext).inflate(R.layout.send_help_recycler_view_adapter, parent, false));
        return holder;
    }

    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }

    /**
     * Caches a row's views; rl_item and the fields after it are looked up, but every bind hides
     * rl_item.
     */
    public class RecyclerViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout ll_item;
        public TextView tv_tips;
        public ImageView iv_picture;
        public ImageView iv_cancel;

        public RelativeLayout rl_item;
        public ImageView iv_picture_1;
        public TextView tv_tips_1;
        public RoundProgressBar rpb_progress;


        public RecyclerViewHolder(View view) {
            super(view);
            ll_item = (LinearLayout) view.findViewById(R.id.ll_item);
            iv_picture = (ImageView) view.findViewById(R.id.iv_picture);
            tv_tips = (TextView) view.findViewById(R.id.tv_tips);
            iv_cancel = (ImageView) view.findViewById(R.id.iv_cancel);

            rl_item = (RelativeLayout) view.findViewById(R.id.rl_item);
            iv_picture_1 = (ImageView) view.findViewById(R.id.iv_picture_1);
            tv_tips_1 = (TextView) view.findViewById(R.id.tv_tips_1);
            rpb_progress = (RoundProgressBar) view.findViewById(R.id.rpb_progress);
        }
    }
}
