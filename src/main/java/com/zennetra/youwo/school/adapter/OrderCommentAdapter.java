/*
 * Binds order comments to list rows, each with the commenter's nickname, a row of grade icons
 * built from sincerity_level, the comment date and time, the comment text and a head image.
 * Tapping the head image opens the person-info screen for that commenter, so the context must be a
 * TAFragmentActivity. The bottom view is shown only on the last row, and refresh swaps in a whole
 * new list.
 */
package com.zennetra.youwo.school.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennetra.youwo.school.R;
import com.zennetra.youwo.school.bean.OrderCommentBean;
import com.zennetra.youwo.school.view.RoundedImageView;
import com.zennetra.youwo.school.view.utils.UpLoadingUtils;
import com.zennetra.youwo.school.view.utils.Utils;
import com.zennetra.youwo.school.view.utils.ViewUtil;
import com.zennetra.youwo.school.view.utils.YouwoLoadImageUtils;
import com.ta.TAFragmentActivity;
import com.lorletec.ywtx.hx.chat.utils.Tools;

import java.util.List;

public class OrderCommentAdapter extends BaseAdapter {
	private List<OrderCommentBean> mdiscussInfoBeanList;
	private Context context;
	/**
	 * Shared holder field, reassigned on each getView call before it is read.
	 */
	DiscussInfoHolder mHolder = null;

	public OrderCommentAdapter(Context context,	List<OrderCommentBean> discussInfoBeanList) {
		this.context = context;
		this.mdiscussInfoBeanList = discussInfoBeanList;
	}

	public void refresh(List<OrderCommentBean> data) {
		this.mdiscussInfoBeanList = data;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows, so no row is ever requested from it.
		return mdiscussInfoBeanList != null&&mdiscussInfoBeanList.size() != 0?mdiscussInfoBeanList.size():0;
	}

	@Override
	public Object getItem(int position) {
		return mdiscussInfoBeanList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (null == convertView) {
			convertView = View.inflate(context,	R.layout.youwo_order_details_word_comment_item, null);
			mHolder = new DiscussInfoHolder();
			mHolder.tv_older_comment_nick = (TextView) convertView.findViewById(R.id.tv_older_comment_nick);
			mHolder.headImage = (RoundedImageView) convertView.findViewById(R.id.id_comment_item_image);
			mHolder.tv_older_comment_content = (TextView) convertView.findViewById(R.id.tv_older_comment_content);
			mHolder.tv_older_comment_time = (TextView) convertView.findViewById(R.id.tv_older_comment_time);
			mHolder.view_bottom = convertView.findViewById(R.id.view_bottom);
			mHolder.ll_comment_grade = (LinearLayout) convertView.findViewById(R.id.ll_comment_grade);
			convertView.setTag(mHolder);
		} else {
			mHolder = (DiscussInfoHolder) convertView.getTag();
		}
		String mUMname = mdiscussInfoBeanList.get(position).nickName;
		mHolder.tv_older_comment_nick.setText(mUMname);
		
		int totalGround = mdiscussInfoBeanList.get(position).sincerity_level;
		// Old icons are removed first because the layout may be reused; the holder then keeps
		// whatever layout showGroundNum returns.
		mHolder.ll_comment_grade.removeAllViews();
		mHolder.ll_comment_grade = ViewUtil.showGroundNum(
				mHolder.ll_comment_grade, totalGround, context);

		// commentTime is converted with Tools.getLong and formatted twice, giving a month-day part
		// and a time part joined by one space.
		String	date	= Utils.getMonthAndDay(Tools.getLong(mdiscussInfoBeanList.get(position).commentTime));
		String	time	= Utils.getTime(Tools.getLong(mdiscussInfoBeanList.get(position).commentTime));
		mHolder.tv_older_comment_time.setText(date+ " " + time);
		mHolder.tv_older_comment_content.setText(mdiscussInfoBeanList.get(position).detailComments);
		// The uid string goes straight into the head URL and is parsed to a long for the click
		// handler; a non-numeric uid makes Long.parseLong throw NumberFormatException while the
		// row is bound.
		String iconUrl = mdiscussInfoBeanList.get(position).uid;
		final long mUnameId = Long.parseLong(iconUrl);
		String picurl = UpLoadingUtils.getHeadUrl(iconUrl);
		YouwoLoadImageUtils.loadImage(picurl, mHolder.headImage, true,
				mdiscussInfoBeanList.get(position).gender);
		// A new listener is set on every bind so it captures this row's uid and not the uid of the
		// row the view last showed.
		mHolder.headImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				TAFragmentActivity taa= (TAFragmentActivity) context;
				Bundle bundle = new Bundle();
				bundle.putLong("userId",mUnameId);
				bundle.putBoolean("isHeMain", false);
				// The person-info screen receives the commenter id, isHeMain false and type 1.
				bundle.putInt("type",1);
				taa.doActivity(R.string.PersonInfoActivity,bundle);	
			}
		});		
			// Only the final comment shows the bottom view; with 3 comments, only position 2 does.
			if( position==mdiscussInfoBeanList.size()-1){
				mHolder.view_bottom.setVisibility(View.VISIBLE);
			}else{
				mHolder.view_bottom.setVisibility(View.GONE);
			}		
		return convertView;
	}

	class DiscussInfoHolder {
		public RoundedImageView headImage;
		public TextView tv_older_comment_nick;
		public LinearLayout ll_comment_grade;
		public TextView tv_older_comment_content;
		public TextView tv_older_comment_time;
		public View view_bottom;
	}
}
