/*
 * Renders a list of chat groups into recycled rows, one row per group, each showing the group name
 * and the same fixed icon. The decorations depend on the row's position, not on the group: the
 * first row hides its divider, and only the last row shows a footer with the total number of
 * groups.
 */
package com.lorletec.ywtx.hx.chat.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.easemob.chat.EMGroup;
import com.zennetra.youwo.school.R;

import java.util.List;

public class MyGroupsAdapter extends ArrayAdapter<EMGroup> {
  private Context mContext;
  
	private LayoutInflater inflater;

	public MyGroupsAdapter(Context context, int res, List<EMGroup> groups) {
		super(context, res, groups);
		inflater = LayoutInflater.from(context);
		mContext = context;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A newly inflated row stores its ViewHolder in its tag, so findViewById runs once per row
		// view. A reused convertView must come from this adapter's own layout, or the cast in the
		// else branch fails.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.row_group, null);
			holder = new ViewHolder();
			holder.tv_name = (TextView) convertView.findViewById(R.id.name);
			holder.iv_group_icon = (ImageView) convertView.findViewById(R.id.avatar);
		
			holder.line = convertView.findViewById(R.id.view_line);
			holder.llGroupsCount = (LinearLayout) convertView.findViewById(R.id.ll_groups_count);
			holder.tvGroupsCount = (TextView) convertView.findViewById(R.id.tv_groups_count);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Both branches set visibility because a recycled row keeps whatever state its previous
		// position left on it.
		if (position ==0) {
			holder.line.setVisibility(View.GONE);
		} else {
			holder.line.setVisibility(View.VISIBLE);
		}
		
		holder.tv_name.setText(getItem(position).getGroupName());
		
		// Every group shows the group icon.
		holder.iv_group_icon.setImageResource(R.drawable.group_icon_con);
		
		// getCount() is the size of the whole list. With 3 groups, only position 2 shows the
		// footer, reading "3" followed by the group-chat suffix.
		if (position== getCount() -1) {
		  holder.llGroupsCount.setVisibility(View.VISIBLE);
		  holder.tvGroupsCount.setText(getCount() + "个群聊");
		} else {
		  holder.llGroupsCount.setVisibility(View.GONE);
	  }
		return convertView;
	}

	private static class ViewHolder {
		TextView tv_name;
		ImageView iv_group_icon;
		/** 分割线 */
		View line;
		/** 群聊个数显示 */
		TextView tvGroupsCount;
		/** 总共群聊显示线性布局 */
		LinearLayout llGroupsCount;
	}
}
