/*
 * Fills one recent-visitor row per GroupMemberBean with the nickname, rounded head image,
 * distance, age and gender styling. Unlike the nearby-person rows, the age value is shown exactly
 * as stored.
 */
package com.zennetra.youwo.school.adapter;

import android.content.Context;

import com.zennetra.youwo.school.R;
import com.zennetra.youwo.school.bean.GroupMemberBean;
import com.zennetra.youwo.school.view.utils.UpLoadingUtils;

import java.util.List;

public class NewlyVisitorAdapter extends YouwoBaseAdapter<GroupMemberBean> {

    public NewlyVisitorAdapter(Context context, List<GroupMemberBean> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    @Override
    public void convert(YouwoViewHolder holder, GroupMemberBean t, int position) {
        String url = UpLoadingUtils.getRoundHeadUrl(t.getUid(), 12);
        holder.setText(R.id.tv_members_nickname, t.getNickname())
                .setImageURL(R.id.iv_members_header, url, t.getGender());
        // Above 1000 the distance is divided by 1000 and shown in km; 1000 and below show in
        // metres.
        if (t.distance > 1000) {
            holder.setText(R.id.tv_members_km, t.distance / 1000 + "km");
        } else {
            holder.setText(R.id.tv_members_km, t.distance + "m");
        }
        // Runs after the unit choice, so a zero distance blanks the text instead of showing "0m".
        if (t.distance == 0) {
            holder.setText(R.id.tv_members_km, "");
        }
        holder.setText(R.id.tv_age, "" + t.getAge());

        // Only 1 selects the male background and icon; 2 and any other value use the female
        // drawables.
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
