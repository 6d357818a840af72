package com.zennetra.youwo.adapter;

import com.zennetra.youwo.school.adapter.YouwoBaseAdapter;
import com.zennetra.youwo.school.adapter.YouwoViewHolder;

import android.content.Context;
import android.view.View;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.util.DateUtils;
import com.zennetra.youwo.R;
import com.lorletec.ywtx.hx.chat.utils.CommonUtils;
import com.zennetra.youwo.manager.UserInfoManager;
import com.zennetra.youwo.php.bean.UserInfo;
import com.zennetra.youwo.utils.Tools;
import com.zennetra.youwo.school.view.utils.UpLoadingUtils;
import com.zennetra.youwo.school.view.utils.UpdatePersonInfoUtils;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

/**
 * 打招呼的 消息列表 的 专用 Adapter
 */
public class SayHelloAdapter extends YouwoBaseAdapter<Integer> {

    private View.OnClickListener mOnClickListener;
    private Context mContext;

    public SayHelloAdapter(Context context, List<Integer> datas, int layoutId, View.OnClickListener onClickListener) {
        super(context, datas, layoutId);
        mContext = context;
        mOnClickListener = onClickListener;
    }


    /**
     * Each item is a user id. The nickname text starts as the id and stays that way when no user
     * info is found.
     */
    @Override
    public void convert(YouwoViewHolder holder, Integer t, int position) {
        //初始化默认设置
        holder.setText(R.id.tv_older_hello_nick, t + "");
        UserInfo userInfo = UserInfoManager.instance.getUserInfoById(t, false);
        if (userInfo != null) {
            // 类型1为用户头像
            String url = UpLoadingUtils.getSmallPicUrlFromType(userInfo.uid, userInfo.icon, 1);
            holder.setText(R.id.tv_older_hello_nick, userInfo.nickname)
            .setImageURL(R.id.id_say_hello_item_image, url);
            holder.setText(R.id.tv_age, "" + UpdatePersonInfoUtils.parseAgeFromServer(userInfo.birthday));
            holder.setOnClick(R.id.id_say_hello_item_image, mOnClickListener);
            // The uid tag lets the shared click listener tell which user's avatar was tapped.
            holder.setTag(R.id.id_say_hello_item_image, userInfo.uid);

            // Only sex 1 gets the male styling; 2 and any other value get the female styling.
            if (userInfo.sex == 1) {
                holder.setBackground(R.id.ll_change, R.drawable.visitor_change_male);
                holder.setImageRes(R.id.iv_gender, R.drawable.orderlist_male);
            } else if (userInfo.sex == 2) {
                holder.setBackground(R.id.ll_change, R.drawable.visitor_change_female);
                holder.setImageRes(R.id.iv_gender, R.drawable.orderlist_female);
            } else {
                holder.setBackground(R.id.ll_change, R.drawable.visitor_change_female);
                holder.setImageRes(R.id.iv_gender, R.drawable.orderlist_female);
            }

            int totalGround = userInfo.honest;

            int olderFinish = userInfo.tradeNum;
            // The score is honest divided by tradeNum, rounded to one decimal, and its whole part
            // picks the background. For example, 9 and 2 give 4.5 with background four. Zero
            // trades skips the division and shows 5.0 with background five.
            if (olderFinish != 0) {
                double sincerityValue = (float) totalGround / (float) olderFinish;
                BigDecimal bd = new BigDecimal(totalGround).divide(new BigDecimal(olderFinish), 1, BigDecimal.ROUND_HALF_UP);
                if (sincerityValue >= 1 && sincerityValue < 2) {
                    holder.setBackground(R.id.ll_sincerityValue_bg, R.drawable.sersencity_bg_one);
                } else if (sincerityValue >= 2 && sincerityValue < 3) {
                    holder.setBackground(R.id.ll_sincerityValue_bg, R.drawable.sersencity_bg_two);
                } else if (sincerityValue >= 3 && sincerityValue < 4) {
                    holder.setBackground(R.id.ll_sincerityValue_bg, R.drawable.sersencity_bg_three);
                } else if (sincerityValue >= 4 && sincerityValue < 5) {
                    holder.setBackground(R.id.ll_sincerityValue_bg, R.drawable.sersencity_bg_four);
                } else if (sincerityValue >= 5) {
                    holder.setBackground(R.id.ll_sincerityValue_bg, R.drawable.sersencity_bg_five);
                }
                holder.setText(R.id.tv_sincerityValue_value, "  " + bd);
            } else {
                holder.setBackground(R.id.ll_sincerityValue_bg, R.drawable.sersencity_bg_five);
                holder.setText(R.id.tv_sincerityValue_value, "  5.0");
            }

            //下面设置会话未读数和最后一条消息
            EMMessage lastMessage = EMChatManager.getInstance().getConversation("" + t).getLastMessage();
            if (lastMessage == null) {
                //这个代表没有聊天记录（即删了）
                holder.setText(R.id.tv_older_hello_content, "[已删除]");
            } else {
                String digest = CommonUtils.getMessageDigest(lastMessage, mContext);
                holder.setText(R.id.tv_older_hello_content, digest);
                String string = DateUtils.getTimestampString(new Date(lastMessage.getMsgTime()));
                holder.setText(R.id.tv_older_hello_time, string);
                String distance = Tools.messageGetDistance(lastMessage);
                holder.setText(R.id.tv_older_hello_distance, distance);
            }

            String username = t + "";
            String unread_msg_number = String.valueOf(EMChatManager.getInstance().getConversation(username).getUnreadMsgCount());
            // The unread badge is hidden when the count is zero and shows the number otherwise.
            if ("0".equals(unread_msg_number)) {
                holder.setVisible(R.id.unread_msg_number, View.GONE);
            } else {
                holder.setVisible(R.id.unread_msg_number, View.VISIBLE);
                holder.setText(R.id.unread_msg_number, unread_msg_number);
            }
        }
    }
}
