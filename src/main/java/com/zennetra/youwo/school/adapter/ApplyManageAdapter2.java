/*
 * Binds applicants for an order to list rows: avatar, nickname, apply time, an average sincerity
 * badge, a pass button and an add-or-chat button. The order status and the not-creator flag come
 * from setOrderStatus and decide how the pass button looks on the next bind. Both buttons share
 * one click listener from the owner, and each carries a tag so that listener can find the row.
 * Tapping the avatar opens the person's profile through the hosting activity.
 */
package com.zennetra.youwo.school.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.zennetra.youwo.school.R;
import com.zennetra.youwo.school.bean.ApplyManageBean2;
import com.ta.TAFragmentActivity;

import java.math.BigDecimal;
import java.util.List;

public class ApplyManageAdapter2 extends YouwoBaseAdapter<ApplyManageBean2> {

    private int mOrderStatus = 0;
    private boolean isNotCreator = false;
    private Context mContext;
    //用来设置点击事件
    private View.OnClickListener onClickListener;

    /**
     * The context must be a TAFragmentActivity, because the avatar click casts it to one.
     */
    public ApplyManageAdapter2(Context context, List<ApplyManageBean2> datas, int layoutId, View.OnClickListener onClickListener) {
        super(context, datas, layoutId);
        this.mContext = context;
        this.onClickListener = onClickListener;
    }

    /**
     * Only stores the values; rows show the new status after the list is refreshed, for example
     * through refreshApplyData.
     */
    public void setOrderStatus(int orderStatus, boolean isNotCreator) {
        this.mOrderStatus = orderStatus;
        this.isNotCreator = isNotCreator;
    }

    @Override
    public void convert(YouwoViewHolder holder, ApplyManageBean2 t, final int position) {
        //最后一项显示底部视图
        if (position == getCount() - 1) {
            holder.setVisible(R.id.view_bottom, View.VISIBLE);
        } else {
            holder.setVisible(R.id.view_bottom, View.GONE);
        }
        if (isNotCreator) {
            holder.setVisible(R.id.bt_pass, View.GONE);
        } else {
            // Status 0 gives a clickable pass button. Any other status shows a disabled "已通过"
            // label only for applicants whose pass status is 2, and hides the button for everyone
            // else.
            if (mOrderStatus == 0) {
                holder.setVisible(R.id.bt_pass, View.VISIBLE).setText(R.id.bt_pass, "通过");
                holder.getView(R.id.bt_pass).setClickable(true);
                holder.getView(R.id.bt_pass).setOnClickListener(onClickListener);
            } else if (mOrderStatus == 1) {
                ///显示已通过
                if (t.getPassStatus() == 2) {
                    holder.setVisible(R.id.bt_pass, View.VISIBLE).setText(R.id.bt_pass, "已通过");
                    holder.getView(R.id.bt_pass).setClickable(false);
                } else {  //不显示
                    holder.setVisible(R.id.bt_pass, View.GONE);
                }
            } else {
                if (t.getPassStatus() == 2) { //显示已通过
                    holder.setVisible(R.id.bt_pass, View.VISIBLE).setText(R.id.bt_pass, "已通过");
                    holder.getView(R.id.bt_pass).setClickable(false);
                } else { //不显示通过按钮
                    holder.setVisible(R.id.bt_pass, View.GONE);
                }
            }
        }
        // The row position is stored on the pass button so the shared listener can tell which
        // applicant was passed.
        holder.getView(R.id.bt_pass).setTag(position);

        holder.setImageURL(R.id.civ_head, t.getHeadUrl(), t.getGender());
        holder.setText(R.id.tv_nickname, t.getNickName());
        holder.setText(R.id.tv_apply_time, t.getApplyTime());
        // 设置等级以及背景
        int sincerityValue = t.getSincerityValue();
        int applyFiniCount = t.getOrderApplyFiniCount();

        // The average is the sincerity total divided by the finished count. 9 over 2 gives 4.5,
        // which picks the fourth background and shows 4.5. 7 over 3 gives about 2.33, which picks
        // the second background and shows 2.3 after half-up rounding to one decimal.
        if (applyFiniCount != 0) {
            double d = (float) sincerityValue / applyFiniCount;
            BigDecimal decimal = new BigDecimal(sincerityValue);
            // 保留小数点的后一位
            BigDecimal setScale = decimal.divide(new BigDecimal(applyFiniCount), 1, BigDecimal.ROUND_HALF_UP);
            if (d >= 0f && d < 2f) {// 等级0
                holder.setBackground(R.id.ll_sincerityValue_bg,
                        R.drawable.sersencity_bg_one);
            } else if (d >= 2f && d < 3f) {// 等级1
                holder.setBackground(R.id.ll_sincerityValue_bg,
                        R.drawable.sersencity_bg_two);
            } else if (d >= 3f && d < 4f) {// 等级2
                holder.setBackground(R.id.ll_sincerityValue_bg,
                        R.drawable.sersencity_bg_three);
            } else if (d >= 4f && d < 5f) {// 等级3
                holder.setBackground(R.id.ll_sincerityValue_bg,
                        R.drawable.sersencity_bg_four);
            } else if (d >= 5f) {// 等级4
                holder.setBackground(R.id.ll_sincerityValue_bg,
                        R.drawable.sersencity_bg_five);
            }
            holder.setText(R.id.tv_sincerityValue_value, "     " + setScale + " ");

        } else {
            // 默认为5颗星的等级颜色
            holder.setBackground(R.id.ll_sincerityValue_bg,
                    R.drawable.sersencity_bg_five);
            // A zero count skips the division, so a fixed 5.0 is shown.
            holder.setText(R.id.tv_sincerityValue_value, "     " + 5.0f
                    + " ");
        }

        holder.getView(R.id.civ_head).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The profile screen receives the applicant's uid, isHeMain false and type 1
                // through doActivity.
                final TAFragmentActivity taa = (TAFragmentActivity)mContext;
                // 点击跳转到个人主页
                Bundle bundle = new Bundle();
                bundle.putLong("userId", t.getUid());
                bundle.putBoolean("isHeMain", false);
                bundle.putInt("type", 1);
                taa.doActivity(R.string.PersonInfoActivity, bundle);
            }
        });
        holder.getView(R.id.bt_add_or_chat).setOnClickListener(onClickListener);
        // The tag joins an action word and the position with '=', so the shared listener gets both
        // the action and the row.
        if(!t.isFriend()){
            holder.setBackground(R.id.bt_add_or_chat,R.drawable.apply_manage_item_add_bg);
            holder.getView(R.id.bt_add_or_chat).setTag("添加="+position );
        }else {
            holder.setBackground(R.id.bt_add_or_chat,R.drawable.apply_manage_item_chat_bg);
            holder.getView(R.id.bt_add_or_chat).setTag("聊天="+position );
        }

    }

    /**
     * Keeps the caller's list itself rather than a copy, then redraws.
     */
    public void refreshApplyData(List<ApplyManageBean2> applyDatas) {
        this.mDatas = applyDatas;
        notifyDataSetChanged();
    }


}
