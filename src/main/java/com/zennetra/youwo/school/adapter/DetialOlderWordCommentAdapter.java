/*
 * Shows order comments as list rows. Each OrderCommentBean supplies the commenter's nickname, a
 * sincerity level drawn by ViewUtil, a time formatted from epoch milliseconds, the comment text,
 * and an avatar loaded from a URL built from the commenter's uid. Tapping the avatar opens the
 * commenter's profile through the hosting TAActivity, unless the commenter is the logged-in user.
 * A bottom view shows only under the last row, and refresh replaces the list before redrawing.
 */
package com.zennetra.youwo.school.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorletec.ywtx.hx.chat.utils.Tools;
import com.zennetra.youwo.school.R;
import com.zennetra.youwo.school.application.MyApplication;
import com.zennetra.youwo.school.bean.OrderCommentBean;
import com.zennetra.youwo.school.view.RoundedImageView;
import com.zennetra.youwo.school.view.utils.UpLoadingUtils;
import com.zennetra.youwo.school.view.utils.ViewUtil;
import com.zennetra.youwo.school.view.utils.YouwoLoadImageUtils;
import com.ta.TAActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class DetialOlderWordCommentAdapter extends BaseAdapter{
	private Context context;
	private List<OrderCommentBean> mdiscussInfoBeanList;
	/**
	 * The holder is a field rather than a local, reassigned on each getView call to the row being
	 * bound.
	 */
	DiscussInfoHolder mHolder = null;

	public DetialOlderWordCommentAdapter(Context context,
			List<OrderCommentBean> discussInfoBeans) {
		this.context = context;
		mdiscussInfoBeanList = discussInfoBeans;
	}

	public void refresh(List<OrderCommentBean> data) {
		mdiscussInfoBeanList = data;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list and an empty list both give 0 rows, so the adapter can be attached before
		// any data arrives.
		return mdiscussInfoBeanList != null
				&& mdiscussInfoBeanList.size() != 0 ? mdiscussInfoBeanList
				.size() : 0;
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context,
					R.layout.youwo_order_details_word_comment_item, null);
			mHolder = new DiscussInfoHolder();
			mHolder.tv_older_comment_nick = (TextView) convertView
					.findViewById(R.id.tv_older_comment_nick);
			mHolder.headImage = (RoundedImageView) convertView
					.findViewById(R.id.id_comment_item_image);
			mHolder.tv_older_comment_content = (TextView) convertView
					.findViewById(R.id.tv_older_comment_content);
			mHolder.tv_older_comment_time = (TextView) convertView
					.findViewById(R.id.tv_older_comment_time);
			mHolder.view_bottom = convertView.findViewById(R.id.view_bottom);
			mHolder.ll_comment_grade=(LinearLayout) convertView.findViewById(R.id.ll_comment_grade);
			convertView.setTag(mHolder);

		} else {
			mHolder = (DiscussInfoHolder) convertView.getTag();
		}
		// 评论人昵称
		String mUMname = mdiscussInfoBeanList.get(position).nickName;
		mHolder.tv_older_comment_nick.setText(mUMname);
		 
		//诚意等级
		int totalGround = mdiscussInfoBeanList.get(position).sincerity_level;
		// Children are cleared before ViewUtil.showGroundNum fills the layout for this comment's
		// level, and the layout it returns replaces the holder's reference.
		mHolder.ll_comment_grade.removeAllViews();
		mHolder.ll_comment_grade=ViewUtil.showGroundNum(mHolder.ll_comment_grade, totalGround,context);

		// 时间
		long mCreateCreateTime = Tools.getLong(mdiscussInfoBeanList.get(position).commentTime);
		Date d = new Date(mCreateCreateTime);
		SimpleDateFormat sdf = new SimpleDateFormat("MM-dd  HH:mm");
		mHolder.tv_older_comment_time.setText(sdf.format(d));
		// 评论内容
		mHolder.tv_older_comment_content.setText(mdiscussInfoBeanList.get(
				position).detailComments);
		// 评论人的头像
		String iconUrl =mdiscussInfoBeanList.get(position).uid;
		final long mUnameId=Long.parseLong(iconUrl);
		String picurl=UpLoadingUtils.getHeadUrl(iconUrl);
		YouwoLoadImageUtils.loadImage(picurl, mHolder.headImage, true, mdiscussInfoBeanList.get(position).gender);
		mHolder.headImage.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Requires the adapter's context to be a TAActivity.
				TAActivity taa=(TAActivity) context;
				if(taa!=null){
					// The current user's uid comes from the app config and defaults to 0; tapping
					// your own avatar does nothing.
					long uid = MyApplication.instance
							.getCurrentConfig()
							.getLong(R.string.uid, Long.valueOf(0L));
					if(uid!=mUnameId){
						Bundle bundle=new Bundle();
						bundle.putLong("userId", mUnameId);
						bundle.putBoolean("isHeMain", false);
						bundle.putInt("type",1);
						taa.doActivity(R.string.PersonInfoActivity, bundle);
					}
				}
			}
		});
		// Only the last position shows view_bottom. With 4 comments, position 3 shows it and
		// positions 0 to 2 hide it, which also resets recycled rows.
		if (position == mdiscussInfoBeanList.size() - 1) {
			mHolder.view_bottom.setVisibility(View.VISIBLE);
		} else {
			mHolder.view_bottom.setVisibility(View.GONE);
		}
		return convertView;
	}

	class DiscussInfoHolder {
		public RoundedImageView headImage;
		public TextView tv_older_comment_nick;
		public LinearLayout ll_comment_grade;
		public TextView tv_older_comment_time;
		public TextView tv_older_comment_content;
		public View view_bottom;
	}
}
