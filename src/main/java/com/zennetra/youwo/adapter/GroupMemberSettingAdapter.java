/*
 * Binds the grid of a group's members on a settings screen, where besides members the list can
 * carry add and remove placeholder cells. convert draws placeholders with a fixed icon and an
 * empty name, and draws members with their avatar URL and nickname. In edit mode, a subtract badge
 * appears on every member except the owner. setEditMode only stores state, so the adapter must be
 * redrawn for it to show.
 */
package com.zennetra.youwo.adapter;

import com.zennetra.youwo.school.adapter.YouwoBaseAdapter;

import com.zennetra.youwo.school.adapter.YouwoViewHolder;

import android.content.Context;
import android.view.View;

import com.zennetra.youwo.R;
import com.zennetra.youwo.bean.GroupMemberBean;
import com.zennetra.youwo.school.view.utils.UpLoadingUtils;

import java.util.List;

public class GroupMemberSettingAdapter extends YouwoBaseAdapter<GroupMemberBean>
{

    private boolean mIsEdit = false;
    /**
     * Compared as a string against each member's uid, so it must be the owner's uid in plain
     * decimal.
     */
    private String  mOwerId = "";

    public GroupMemberSettingAdapter(Context context, List<GroupMemberBean> datas, int layoutId)
    {
        super(context, datas, layoutId);
    }

    public void setEditMode(boolean isEdit, String owerId)
    {
        this.mIsEdit = isEdit;
        this.mOwerId = owerId;

    }

    public boolean ismIsEdit()
    {
        return mIsEdit;
    }

    @Override
    public void convert(YouwoViewHolder holder, GroupMemberBean t, int position)
    {
        if (t.type == GroupMemberBean.ADD)
        {
            holder.setImageRes(R.id.iv_group_member, R.drawable.group_member_add_normal)
                    .setText(R.id.tv_member_name, "");
            holder.setVisible(R.id.iv_group_member_subtract, View.INVISIBLE);
        }
        else if (t.type == GroupMemberBean.REDUCE)
        {
            holder.setImageRes(R.id.iv_group_member, R.drawable.group_member_subtract_normal)
                    .setText(R.id.tv_member_name, "");
            holder.setVisible(R.id.iv_group_member_subtract, View.INVISIBLE);
        }
        else
        {
            String url = UpLoadingUtils.getSmallPicUrlFromType(t.userInfo.uid, t.userInfo.icon, 1);
            holder.setImageURL(R.id.iv_group_member, url)
                    .setText(R.id.tv_member_name, t.userInfo.nickname);
            // For example, with owner id "42", a member with uid 42 gives "42" and keeps the badge
            // hidden, while every other member shows it.
            if (mIsEdit && !mOwerId.equals("" + t.userInfo.uid))
            {
                holder.setVisible(R.id.iv_group_member_subtract, View.VISIBLE);
            }
            else
            {
                holder.setVisible(R.id.iv_group_member_subtract, View.INVISIBLE);

            }
        }

    }
}
