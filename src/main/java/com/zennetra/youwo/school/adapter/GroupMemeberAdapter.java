/*
 * Binds each group member row. It sets the nickname and an avatar loaded from the URL built from
 * the member's uid. It then styles the gender badge background and icon from the member's gender
 * code.
 */
package com.zennetra.youwo.school.adapter;

import android.content.Context;

import com.zennetra.youwo.school.R;
import com.zennetra.youwo.school.bean.GroupMemberBean;
import com.zennetra.youwo.school.view.utils.UpLoadingUtils;

import java.util.List;

public class GroupMemeberAdapter extends YouwoBaseAdapter<GroupMemberBean> {

	public GroupMemeberAdapter(Context context, List<GroupMemberBean> datas, int layoutId) {
		super(context, datas, layoutId);
	}

	@Override
	public void convert(YouwoViewHolder holder, GroupMemberBean t, int position) {
		String url = UpLoadingUtils.getHeadUrl(t.getUid());
		holder.setText(R.id.tv_members_nickname, t.getNickname()).setImageURL(R.id.iv_members_header, url);
		// Code 1 gets the male styling; code 2 and every other value fall through to the female
		// styling.
		if (t.getGender() == 1) {
			holder.setBackground(R.id.ll_change, R.drawable.visitor_change_male);
			holder.setImageRes(R.id.iv_gender, R.drawable.orderlist_male);
		} else if (t.getGender() == 2) {
			holder.setBackground(R.id.ll_change, R.drawable.visitor_change_female);
			holder.setImageRes(R.id.iv_gender, R.drawable.orderlist_female);
		} else {
			holder.setBackground(R.id.ll_change, R.drawable.visitor_change_female);
			holder.setImageRes(R.id.iv_gender, R.drawable.orderlist_female);
		}
	}
}
