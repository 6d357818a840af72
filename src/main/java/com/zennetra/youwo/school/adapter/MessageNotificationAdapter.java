/*
 * Binds notification rows. Each row shows the sender's nickname, content, time and age, a gender
 * icon and background, and the sender's avatar. When the notification has an order image URL, the
 * image is shown in place of the order description; otherwise the description is shown. The avatar
 * URL is built from the sender's uid. The sender's gender code is passed along with both image
 * loads.
 */
package com.zennetra.youwo.school.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.zennetra.youwo.school.R;
import com.zennetra.youwo.school.bean.NotifyBean;
import com.zennetra.youwo.school.view.utils.UpLoadingUtils;

import java.util.List;

public class MessageNotificationAdapter extends YouwoBaseAdapter<NotifyBean> {

    public MessageNotificationAdapter(Context context, List<NotifyBean> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    @Override
    public void convert(YouwoViewHolder holder, final NotifyBean t, int position) {
        holder.setText(R.id.tv_massege_nick, t.getOpNickname());
        holder.setText(R.id.tv_massege_content, t.getOpContent());
        holder.setText(R.id.tv_news_notification_discroption, t.getOrderDesp());
        holder.setText(R.id.tv_massege_time, t.getTime());
        holder.setText(R.id.tv_notification_age, t.getOpAge() + "");

        // Only code 1 gets the male icon and background; every other value gets the female ones.
        if (t.getOpGender() == 1) {
            holder.setImageRes(R.id.iv_notification_sex, R.drawable.orderlist_male);
            holder.setBackground(R.id.ll_massege_sex_age_bg, R.drawable.orderlist_male_bg);
        } else {
            holder.setImageRes(R.id.iv_notification_sex, R.drawable.orderlist_female);
            holder.setBackground(R.id.ll_massege_sex_age_bg, R.drawable.orderlist_female_bg);
        }
        
        // The image and description views swap visibility. An empty or null URL counts as no
        // image.
        if (!TextUtils.isEmpty(t.getOrderUrl())) {
        	holder.getView(R.id.tv_news_notification_image).setVisibility(View.VISIBLE);
        	holder.getView(R.id.tv_news_notification_discroption).setVisibility(View.INVISIBLE);
        	holder.setImageURL(R.id.tv_news_notification_image, t.getOrderUrl(), t.getOpGender());
		}else {
			holder.getView(R.id.tv_news_notification_image).setVisibility(View.INVISIBLE);
			holder.getView(R.id.tv_news_notification_discroption).setVisibility(View.VISIBLE);
		}
        holder.setImageURL(R.id.id_massege_item_image, UpLoadingUtils.getHeadUrl(t.getOpUid()), t.getOpGender());
    }

	/**
	 * Adds nothing to the base refresh; the list is handled entirely by the base adapter.
	 */
	@Override
	public void refreshData(List<NotifyBean> datas) {
		super.refreshData(datas);
	}
}
