/*
 * Shows a list of contact uids, and each row is built from cached user info: nickname, round
 * avatar, signature, sex and age, an integrity score from honest over trade count, follow state,
 * and the time and distance of the last chat message with that user. Tapping the follow area of a
 * row that is not yet followed opens a progress dialog and asks FollowerManager to follow. The
 * callback then updates both the dialog and the row's follow icon and text. The section indexer
 * exposes one empty section that every position falls into.
 */
package com.zennetra.youwo.adapter;

import com.zennetra.youwo.school.adapter.YouwoBaseAdapter;

import com.zennetra.youwo.school.adapter.YouwoViewHolder;

import android.content.Context;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.util.DateUtils;
import com.zennetra.youwo.R;
import com.zennetra.youwo.manager.FollowerManager;
import com.zennetra.youwo.manager.UserInfoManager;
import com.zennetra.youwo.php.bean.UserInfo;
import com.zennetra.youwo.utils.Tools;
import com.zennetra.youwo.school.view.utils.UpLoadingUtils;
import com.zennetra.youwo.school.view.utils.UpdatePersonInfoUtils;
import com.zennetra.youwo.school.view.RoundedImageView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 用户联系人列表的适配器
 */

public class YouwoContactAdapter  extends YouwoBaseAdapter<Integer> implements SectionIndexer {


    /**
     * SectionID
     */
    private SparseIntArray positionOfSection;

    /**
     * 分类ID
     */
    private SparseIntArray sectionOfPosition;
    /** 发送dialog */
    private SweetAlertDialog sendDialog;

    private View.OnClickListener mOnClickListener;

    public YouwoContactAdapter(Context context, List<Integer> datas, int layoutId
            , View.OnClickListener onClickListener) {
        super(context, datas, layoutId);
        mOnClickListener = onClickListener;
    }

    /**
     * Binds one uid. When UserInfoManager has no cached info for it, nothing on the row is set.
     */
    @Override
    public void convert(YouwoViewHolder holder, Integer uid, final int position) {
        UserInfo userInfo = UserInfoManager.instance.getUserInfoById(uid, false);
        if ( userInfo != null ){
            //显示联系人信息
            holder.setText(R.id.tv_nickname, userInfo.nickname);
            String url = UpLoadingUtils.getRoundHeadUrl(userInfo.uid, userInfo.icon, 4);
            Tools.setImageLoader(url, (RoundedImageView) holder.getView(R.id.iv_header), true);
            holder.setText(R.id.tv_signature, userInfo.signature);
            // With at most one line, an end ellipsis and a 15 em cap, a long signature is cut to
            // one line that ends in an ellipsis.
            holder.seSingleLine(R.id.tv_signature, 1);
            holder.setEllipsize(R.id.tv_signature);
            holder.setMaxEms(R.id.tv_signature, 15);
            // Only sex 1 gets the male icon and background; every other value, including 0, gets
            // the female ones.
            if (userInfo.sex == 1) {
                holder.setImageRes(R.id.iv_penson_sex_info, R.drawable.orderlist_male);
                holder.setBackground(R.id.ll_sex_age_bg, R.drawable.orderlist_male_bg);
            } else {
                holder.setImageRes(R.id.iv_penson_sex_info, R.drawable.orderlist_female);
                holder.setBackground(R.id.ll_sex_age_bg, R.drawable.orderlist_female_bg);
            }
            holder.setText(R.id.tv_penson_age_info_new, "" + UpdatePersonInfoUtils.parseAgeFromServer(userInfo.birthday));
            //设置诚信度
            int honest = userInfo.honest;
            int tradeNum = userInfo.tradeNum;
            // A user with no trades would cause a division by zero, so such a user is shown the
            // top tier: "5.0" with the fifth background.
            if (tradeNum != 0) {
                // The float ratio picks the background tier by its whole number. For example,
                // honest 7 over 2 trades gives 3.5, which falls in the third tier. A ratio under
                // 1, such as 0 over 3, matches no branch and leaves the background as it was.
                double sincerityValue = (float) honest / (float) tradeNum;
                // Rounds half-up to one decimal for display. For example, 13/3 = 4.333… shows
                // "4.3". It is divided exactly from the integers, so 7/20 = 0.35 shows "0.4".
                BigDecimal bd = new BigDecimal(honest).divide(new BigDecimal(tradeNum), 1,
                        BigDecimal.ROUND_HALF_UP);
                if (sincerityValue >= 1 && sincerityValue < 2) {
                    holder.getView(R.id.ll_sincerityValue_bg).setBackgroundResource(R.drawable.sersencity_bg_one);
                } else if (sincerityValue >= 2 && sincerityValue < 3) {
                    holder.getView(R.id.ll_sincerityValue_bg).setBackgroundResource(R.drawable.sersencity_bg_two);
                } else if (sincerityValue >= 3 && sincerityValue < 4) {
                    holder.getView(R.id.ll_sincerityValue_bg).setBackgroundResource(R.drawable.sersencity_bg_three);
                } else if (sincerityValue >= 4 && sincerityValue < 5) {
                    holder.getView(R.id.ll_sincerityValue_bg).setBackgroundResource(R.drawable.sersencity_bg_four);
                } else if (sincerityValue >= 5) {
                    holder.getView(R.id.ll_sincerityValue_bg).setBackgroundResource(R.drawable.sersencity_bg_five);
                }
                // The text shows the rounded BigDecimal after two spaces of padding, not the float
                // that chose the tier.
                holder.setText(R.id.tv_ground_group, "  " + bd);
            } else {
                holder.setText(R.id.tv_ground_group, "  " + "5.0");
                holder.getView(R.id.ll_sincerityValue_bg).setBackgroundResource(R.drawable.sersencity_bg_five);
            }

            //联系人的关注信息
            if (FollowerManager.instance.isFollow(userInfo.uid)) {
                if (FollowerManager.instance.isFollowed(userInfo.uid)) {
                    holder.setImageRes(R.id.iv_follow, R.drawable.follow_mutual);
                    holder.setText(R.id.tv_follow, mContext.getString(R.string.follow_mutual));
                    holder.setTextColor(R.id.tv_follow, mContext.getResources().getColor(R.color.follow_mutual_color));
                } else {
                    holder.setImageRes(R.id.iv_follow, R.drawable.followed);
                    holder.setText(R.id.tv_follow, mContext.getString(R.string.followed));
                    holder.setTextColor(R.id.tv_follow, mContext.getResources().getColor(R.color.third_text_color_value_2));
                }
            }
            //未关注
            else {
                holder.setImageRes(R.id.iv_follow, R.drawable.follow);
                holder.setText(R.id.tv_follow, mContext.getString(R.string.follow));
                holder.setTextColor(R.id.tv_follow, mContext.getResources().getColor(R.color.follow_color));
            }
            // The chat conversation is looked up using the uid, turned into a string, as its id.
            EMConversation conversation = EMChatManager.getInstance()
                    .getConversation(userInfo.uid + "");
            //联系人时间以及距离
            holder.setVisible(R.id.ll_distance, View.VISIBLE);
            EMMessage lastMessage = conversation.getLastMessage();
            if ( lastMessage != null ){
                String time = DateUtils.getTimestampString(new Date
                        (lastMessage.getMsgTime()));
                holder.setText(R.id.tv_time,time);
                // The distance text comes from the last message through Tools.messageGetDistance,
                // not from the user info.
                holder.setText(R.id.tv_distance, Tools.messageGetDistance(lastMessage));
            }else {
                holder.setVisible(R.id.ll_distance, View.INVISIBLE);
            }

            // Each bind replaces any earlier listener with a new one. When clicked, it reads the
            // uid again from mDatas at the captured position. Only the not-followed case does
            // anything, so clicks on rows that are already followed have no effect.
            holder.getView(R.id.ll_follow).
                    setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // v is the follow area itself, so these lookups find its child icon
                            // and label. The callbacks below change these views directly instead
                            // of rebinding the row.
                            final TextView tv_follow = (TextView) v.findViewById(R.id.tv_follow);
                            final ImageView iv_follow = (ImageView) v.findViewById(R.id.iv_follow);
                            //未关注则请求关注
                            if (!FollowerManager.instance.isFollow(mDatas.get(position))) {
                                // The dialog is kept in a field, and the callbacks read that field
                                // when they run. They therefore act on whichever dialog was
                                // created most recently.
                                sendDialog = new SweetAlertDialog(mContext,
                                        SweetAlertDialog.PROGRESS_TYPE, null);
                                // Not cancelable, so the progress dialog stays open until a
                                // callback changes it.
                                sendDialog.setCancelable(false);
                                sendDialog.show();
                                sendDialog.setTitleText("\u5173\u6ce8\u4e2d....");
                                FollowerManager.instance.follow(
                                        mDatas.get(position), new FollowerManager.FollowCallBack() {
                                            @Override
                                            public void followSuccess() {
                                                // On success, the dialog switches to a success state
                                                // and closes itself after 2000 ms.
                                                sendDialog.changeAlertType(SweetAlertDialog.SUCCESS_TYPE);
                                                sendDialog.setTitleText("\u5173\u6ce8\u6210\u529f").dismissDelay(2000);

                                                // Follow state is checked again after the request to
                                                // choose between the mutual look and the plain
                                                // followed look, as in convert.
                                                if (FollowerManager.instance.isFollowed(mDatas.get(position))) {
                                                    tv_follow.setText(mContext.getString(R.string.follow_mutual));
                                                    tv_follow.
                                                            setTextColor(mContext.
                                                                    getResources().
                                                                    getColor(R.color.follow_mutual_color));
                                                    iv_follow.setImageResource(R.drawable.follow_mutual);
                                                }
                                                //没有被关注
                                                else {
                                                    tv_follow.setText(mContext.getString(R.string.followed));
                                                    tv_follow.
                                                            setTextColor(mContext.
                                                                    getResources().
                                                                    getColor(R.color.third_text_color_value_2));
                                                    iv_follow.setImageResource(R.drawable.followed);
                                                }
                                            }

                                            @Override
                                            public void followFailed() {
                                                // On failure, the dialog shows an error for 2000 ms
                                                // and the row is set back to the not-followed look.
                                                sendDialog.
                                                        changeAlertType(SweetAlertDialog.ERROR_TYPE);
                                                sendDialog.setTitleText(" \u5173\u6ce8\u5931\u8d25").dismissDelay(2000);
                                                tv_follow.setText(mContext.getString(R.string.follow));
                                                tv_follow.
                                                        setTextColor(mContext.
                                                                getResources().
                                                                getColor(R.color.follow_color));
                                                iv_follow.setImageResource(R.drawable.follow);
                                            }
                                        });
                            }

                        }
                    });
        }
    }


    @Override
    public Object[] getSections() {
        // Each call rebuilds the two index maps, and they hold only the pair 0 to 0.
        // SparseIntArray.get returns 0 for a missing key, so every position maps to section 0 and
        // section 0 maps to position 0. The two getters below read these maps, so getSections has
        // to run before them.
        positionOfSection = new SparseIntArray();
        sectionOfPosition = new SparseIntArray();
        getCount();
        List<String> list = new ArrayList<>();
        // The returned array holds a single section whose label is empty.
        list.add("");
        positionOfSection.put(0, 0);
        sectionOfPosition.put(0, 0);
        return list.toArray(new String[list.size()]);
    }

    @Override
    public int getPositionForSection(int section) {
        // Reads sectionOfPosition keyed by section; for any section the result is 0.
        return sectionOfPosition.get(section);

    }

    @Override
    public int getSectionForPosition(int position) {
        // Reads positionOfSection keyed by position. For position 12, for example, the key is
        // absent and 0 is returned.
        return positionOfSection.get(position);
    }
}
