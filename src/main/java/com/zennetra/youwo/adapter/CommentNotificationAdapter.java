/*
 * Lists comment notifications, each an EMMessage whose string attributes carry the order id,
 * commenter uid, reply flag, time and Base64 content. convert looks up the commenter and the order
 * in the user and order managers. It then fills in the commenter's avatar, nickname, age and sex
 * badge, the order's first picture or its description, the time and the comment text. Avatar
 * clicks go to the caller's listener, with the commenter uid as the view tag.
 */
package com.zennetra.youwo.adapter;

import com.zennetra.youwo.school.adapter.YouwoBaseAdapter;
import com.zennetra.youwo.school.adapter.YouwoViewHolder;

import android.content.Context;
import android.view.View;

import com.easemob.chat.EMMessage;
import com.zennetra.youwo.R;
import com.zennetra.youwo.manager.OrderInfoManager;
import com.zennetra.youwo.manager.UserInfoManager;
import com.zennetra.youwo.php.bean.OrderInfo;
import com.zennetra.youwo.php.bean.UserInfo;
import com.zennetra.youwo.utils.Tools;
import com.zennetra.youwo.school.view.utils.UpLoadingUtils;
import com.zennetra.youwo.school.view.utils.UpdatePersonInfoUtils;

import java.util.List;

/**
 * 评论消息页面
 * 
 * 
 */
public class CommentNotificationAdapter extends YouwoBaseAdapter<EMMessage> {

    private View.OnClickListener mOnClickListener;

    public CommentNotificationAdapter(Context context, List<EMMessage> datas, int layoutId,
            View.OnClickListener onClickListener) {
        super(context, datas, layoutId);
        this.mOnClickListener = onClickListener;
    }

    @Override
    public void convert(YouwoViewHolder holder, EMMessage message, int position) {
        // Missing ids default to "0"; a value that is present but not numeric makes parseLong or
        // parseInt throw.
        long orderId = Long.parseLong(message.getStringAttribute("orderId", "0"));
        int fromUid = Integer.parseInt(message.getStringAttribute("fromUid", "0"));
        boolean isReply = message.getBooleanAttribute("isReply", false);
        String time = message.getStringAttribute("time", "");
        String content = message.getStringAttribute("content", "");
        UserInfo userInfo = UserInfoManager.instance.getUserInfoById(fromUid, false);
        OrderInfo orderInfo = OrderInfoManager.instance.getOrderInfoByOrderId(orderId, false);

        // The uid is shown first so the row has a name even without user info; the nickname
        // replaces it below.
        holder.setText(R.id.tv_massege_nick, fromUid + "");
        holder.setOnClick(R.id.id_massege_item_image, mOnClickListener);
        holder.setTag(R.id.id_massege_item_image, fromUid);
        if (userInfo != null) {
            holder.setText(R.id.tv_massege_nick, userInfo.nickname);
            holder.setText(R.id.tv_notification_age, UpdatePersonInfoUtils.parseAgeFromServer(userInfo.birthday)
                    + "");
            // Sex code 1 picks the male icon and background; every other value, including 0, gets
            // the female ones.
            if (userInfo.sex == 1) {
                holder.setImageRes(R.id.iv_notification_sex, R.drawable.orderlist_male);
                holder.setBackground(R.id.ll_massege_sex_age_bg, R.drawable.orderlist_male_bg);
            } else {
                holder.setImageRes(R.id.iv_notification_sex, R.drawable.orderlist_female);
                holder.setBackground(R.id.ll_massege_sex_age_bg, R.drawable.orderlist_female_bg);
            }
            holder.setImageURL(R.id.id_massege_item_image, UpLoadingUtils.getSmallPicUrlFromType(userInfo.uid,
                    userInfo.icon, 1));
        }
        if (orderInfo != null) {
            // An order without pictures shows its decoded description instead of an image;
            // INVISIBLE keeps the hidden view's space in the layout.
            if (orderInfo.picture == null || orderInfo.picture.length == 0) {
                holder.getView(R.id.tv_news_notification_image).setVisibility(View.INVISIBLE);
                holder.getView(R.id.tv_news_notification_discroption).setVisibility(View.VISIBLE);
            } else {
                holder.getView(R.id.tv_news_notification_image).setVisibility(View.VISIBLE);
                holder.getView(R.id.tv_news_notification_discroption).setVisibility(View.INVISIBLE);
            }
            // The description text is set in both cases, even when its view is hidden.
            holder.setText(R.id.tv_news_notification_discroption, Tools.fromBase64WithOutN(orderInfo.desc));
            if (orderInfo.picture != null && orderInfo.picture.length > 0) {
                // The thumbnail URL is built from the logged-in user's uid and the order's first
                // picture name.
                holder.setImageURL(R.id.tv_news_notification_image,
                        UpLoadingUtils.getSmallPicUrlFromType(UserInfoManager.instance.getMyUserInfo().uid,
                                orderInfo.picture[0], 2));
            }
        }
        holder.setText(R.id.tv_massege_time, Tools.formatDateTime(time));
        // A reply is prefixed with "回复: " before the decoded content, so a reply whose content
        // decodes to "ok" reads "回复: ok".
        String digest = "";
        if (isReply) {
            digest += "回复: ";
        }
        digest += Tools.fromBase64(content);
        holder.setText(R.id.tv_massege_content, digest);
    }
}
