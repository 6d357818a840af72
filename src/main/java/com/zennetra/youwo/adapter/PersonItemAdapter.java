/*
 * Binds one profile row per label string, choosing what to show by comparing the label with
 * localized string resources and reading the value from the held UserInfo. Each row first toggles
 * the arrow icon depending on whether the profile is the user's own. It then shows either the
 * plain content text, a strip of up to four interest tags, or a sincerity badge, chosen through
 * showSpecialView. refreshData swaps the UserInfo and redraws the rows; with no UserInfo, only the
 * labels are set.
 */
package com.zennetra.youwo.adapter;

import com.zennetra.youwo.school.adapter.YouwoBaseAdapter;
import com.zennetra.youwo.school.adapter.YouwoViewHolder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.zennetra.youwo.R;
import com.zennetra.youwo.php.bean.UserInfo;
import com.zennetra.youwo.utils.Tools;
import com.zennetra.youwo.school.view.utils.UpdatePersonInfoUtils;

import java.math.BigDecimal;
import java.util.List;

/**
 * 个人信息对应项的Adapter
 */
public class PersonItemAdapter extends YouwoBaseAdapter<String> {

    /**
     * True when showing the user's own profile. It makes the iv_normal icon visible on rows other
     * than the uid and horoscope rows, and adds trailing spaces to those two rows' text.
     */
    private boolean mIsMyInfo = false;
    private Context mContext;
    private UserInfo info;

    public PersonItemAdapter(Context context, List<String> datas, int layoutId, boolean isMyInfo, UserInfo info) {
        super(context, datas, layoutId);
        mIsMyInfo = isMyInfo;
        mContext = context;
        this.info = info;
    }

    /**
     * Call after the profile changes; the label list is kept and each visible row is rebound
     * against the new info.
     */
    public void refreshData(UserInfo info) {
        this.info = info;
        notifyDataSetChanged();
    }

    @Override
    public void convert(YouwoViewHolder holder, final String t, int position) {
        //判断是自己还是他人的资料，以改变其显示的内容
        if (!mIsMyInfo) {
            holder.setVisible(R.id.iv_normal, View.GONE);
            holder.setBackground(R.id.ll_root, android.R.color.white);
        } else {
            holder.setVisible(R.id.iv_normal, View.VISIBLE);
            holder.setBackground(R.id.ll_root, android.R.color.white);
        }

        holder.setText(R.id.tv_normal_item, t);
        if (info != null) {
            // Labels must equal the resource strings exactly, since rows are matched by string
            // equality. A label that matches no branch gets no content text set here.
            if (t.equals(mContext.getString(R.string.uid))) {
                holder.setVisible(R.id.iv_normal, View.GONE);
                if (!mIsMyInfo) {
                    holder.setText(R.id.tv_normal_content, info.uid+"");
                } else {
                    // The uid row always hides the icon. In own-profile mode six spaces are
                    // appended to the number, which is the only difference from the other branch.
                    holder.setText(R.id.tv_normal_content, info.uid + "      ");
                }
                holder.setBackground(R.id.ll_root, android.R.color.white);
            } else if (t.equals(mContext.getString(R.string.nickname))) {
                holder.setText(R.id.tv_normal_content, info.nickname);
            } else if (t.equals(mContext.getString(R.string.personality_signature))) {
                holder.setText(R.id.tv_normal_content, info.signature);
                // Signature, and usual place below, are cut to one line with an ellipsis and a
                // width of at most 15 ems.
                holder.seSingleLine(R.id.tv_normal_content, 1);
                holder.setEllipsize(R.id.tv_normal_content);
                holder.setMaxEms(R.id.tv_normal_content, 15);
            } else if (t.equals(mContext.getString(R.string.school))) {
                if (!TextUtils.isEmpty(info.college)) {
                    String schoolStr = info.college;
                    if (!TextUtils.isEmpty(schoolStr)) {
                        // Expects college in at least three dash-separated parts, with a middle
                        // part of two or more characters, or the indexing throws. For example
                        // "A-2015年-B" splits into A, 2015年 and B; the year part drops its first
                        // two characters and swaps 年 for 级 to give 15级, so the row reads "A 15级
                        // B".
                        String[] schools = schoolStr.split("-");
                        String schoolTime = schools[1].substring(2, schools[1].length()).replace("年", "级");
                        String schoolDetail = schools[0] + " " + schoolTime + " " + schools[2];
                        holder.setText(R.id.tv_normal_content, schoolDetail);
                    }
                }
            } else if (t.equals(mContext.getString(R.string.familiar_place))) {
                holder.setText(R.id.tv_normal_content, info.usuallyPlace);
                holder.seSingleLine(R.id.tv_normal_content, 1);
                holder.setEllipsize(R.id.tv_normal_content);
                holder.setMaxEms(R.id.tv_normal_content, 15);
            } else if (t.equals(mContext.getString(R.string.emotional_state))) {
                // relationshipStatus is used directly as an index into the emotional_states array,
                // so it must lie within that array's bounds; profession is used the same way with
                // the professions array below.
                holder.setText(R.id.tv_normal_content, mContext.getResources().getStringArray(R.array.emotional_states)[info.relationshipStatus]);
            } else if (t.equals(mContext.getString(R.string.birthday))) {
                holder.setText(R.id.tv_normal_content, info.birthday + "");
            } else if (t.equals(mContext.getString(R.string.height))) {
                // The height text comes from the table that Tools.initHeightDate returns, looked
                // up by info.height and cast to String.
                holder.setText(R.id.tv_normal_content, (String) Tools.initHeightDate().get(info.height));
            } else if (t.equals(mContext.getString(R.string.horoscope))) {
                holder.setVisible(R.id.iv_normal, View.GONE);
                holder.setBackground(R.id.ll_root, android.R.color.white);
                if (!mIsMyInfo) {
                    // The horoscope is derived from the birthday by
                    // UpdatePersonInfoUtils.initBirthdate rather than stored, and this row also
                    // always hides the icon.
                    holder.setText(R.id.tv_normal_content, UpdatePersonInfoUtils.initBirthdate(info.birthday));
                } else {
                    holder.setText(R.id.tv_normal_content, UpdatePersonInfoUtils.initBirthdate(info.birthday) + "      ");
                }

            } else if (t.equals(mContext.getString(R.string.job))) {
                holder.setText(R.id.tv_normal_content, mContext.getResources().getStringArray(R.array.professions)[info.profession]);
            } else if (t.equals(mContext.getString(R.string.city))) {
                // The city text is derived from info.address by UpdatePersonInfoUtils.getCity.
                holder.setText(R.id.tv_normal_content, UpdatePersonInfoUtils.getCity(info.address));
            }
            //默认情况下
            showSpecialView(0, holder);

            // 设置兴趣特殊布局显示
            if (t.equals(mContext.getString(R.string.interests))) {
                showSpecialView(1, holder);
                // Only the first four interests are shown. The branches below make the number of
                // visible tags equal to the smaller of the array length and 4, and hide the rest.
                if (info.interest != null) {
                    if (info.interest.length == 0) {
                        //代表一个都没有，所有的都隐藏
                        holder.setVisible(R.id.iv_interest_1, View.GONE);
                        holder.setVisible(R.id.iv_interest_2, View.GONE);
                        holder.setVisible(R.id.iv_interest_3, View.GONE);
                        holder.setVisible(R.id.iv_interest_4, View.GONE);
                    } else if (info.interest.length == 1) {
                        //代表有一个，1显示，2.3.4隐藏
                        holder.setVisible(R.id.iv_interest_1, View.VISIBLE);
                        holder.setText(R.id.iv_interest_1, info.interest[0]);
                        holder.setVisible(R.id.iv_interest_2, View.GONE);
                        holder.setVisible(R.id.iv_interest_3, View.GONE);
                        holder.setVisible(R.id.iv_interest_4, View.GONE);
                    } else if (info.interest.length == 2) {
                        //代表有两个，1.2显示，其余的隐藏
                        holder.setVisible(R.id.iv_interest_1, View.VISIBLE);
                        holder.setText(R.id.iv_interest_1, info.interest[0]);
                        holder.setVisible(R.id.iv_interest_2, View.VISIBLE);
                        holder.setText(R.id.iv_interest_2, info.interest[1]);
                        holder.setVisible(R.id.iv_interest_3, View.GONE);
                        holder.setVisible(R.id.iv_interest_4, View.GONE);
                    } else if (info.interest.length == 3) {
                        //代表有3个，1.2.3显示
                        holder.setVisible(R.id.iv_interest_1, View.VISIBLE);
                        holder.setText(R.id.iv_interest_1, info.interest[0]);
                        holder.setVisible(R.id.iv_interest_2, View.VISIBLE);
                        holder.setText(R.id.iv_interest_2, info.interest[1]);
                        holder.setVisible(R.id.iv_interest_3, View.VISIBLE);
                        holder.setText(R.id.iv_interest_3, info.interest[2]);
                        holder.setVisible(R.id.iv_interest_4, View.GONE);
                    } else if (info.interest.length >= 4) {
                        //代表4个及以上，全部显示
                        holder.setVisible(R.id.iv_interest_1, View.VISIBLE);
                        holder.setText(R.id.iv_interest_1, info.interest[0]);
                        holder.setVisible(R.id.iv_interest_2, View.VISIBLE);
                        holder.setText(R.id.iv_interest_2, info.interest[1]);
                        holder.setVisible(R.id.iv_interest_3, View.VISIBLE);
                        holder.setText(R.id.iv_interest_3, info.interest[2]);
                        holder.setVisible(R.id.iv_interest_4, View.VISIBLE);
                        holder.setText(R.id.iv_interest_4, info.interest[3]);
                    }
                }
            }
            //设置真诚度/好评特殊布局显示
            if (t.equals(mContext.getString(R.string.good_comments))) {
                showSpecialView(2, holder);
                // Sincerity is honest points divided by trade count. The float quotient picks the
                // badge background, while the BigDecimal quotient, rounded half up to one decimal,
                // is the displayed text. For example, 7 and 2 give 3.5, which selects
                // sersencity_bg_three and shows 3.5 after five leading spaces.
                int totalGround = info.honest;
                int olderFinish = info.tradeNum;
                if (olderFinish != 0) {
                    double sincerityValue = (float) totalGround / (float) olderFinish;
                    // The display is divided exactly from the integers, so 23/20 = 1.15 displays 1.2.
                    BigDecimal bd = new BigDecimal(totalGround).divide(new BigDecimal(olderFinish), 1, BigDecimal.ROUND_HALF_UP);
                    // A quotient below 1 matches no band and sets no background here.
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
                    holder.setText(R.id.tv_ground_group, "     " + bd);
                } else {
                    // With no finished trades the division is skipped, avoiding a zero divisor,
                    // and the row shows the top score 5.0 with the fifth background.
                    holder.setText(R.id.tv_ground_group, "     5.0");
                    holder.getView(R.id.ll_sincerityValue_bg).setBackgroundResource(R.drawable.sersencity_bg_five);
                }
                holder.setText(R.id.tv_normal_content, info.nickname);
            }
        }
    }

    /**
     * 显示特殊布局
     * 0代表默认，1代表兴趣，2代表好评
     */
    private void showSpecialView(int i, YouwoViewHolder holder) {
        // Each case sets all four views, so the three layouts are mutually exclusive; any other
        // value of i changes nothing.
        switch (i) {
            case 0:
                holder.setVisible(R.id.tv_normal_content, View.VISIBLE);
                holder.setVisible(R.id.ll_interests, View.GONE);
                holder.setVisible(R.id.ll_sincerityValue_bg, View.GONE);
                holder.setVisible(R.id.ll_edit_ground_group, View.GONE);
                break;
            case 1:
                holder.setVisible(R.id.tv_normal_content, View.GONE);
                holder.setVisible(R.id.ll_interests, View.VISIBLE);
                holder.setVisible(R.id.ll_sincerityValue_bg, View.GONE);
                holder.setVisible(R.id.ll_edit_ground_group, View.GONE);
                break;
            case 2:
                holder.setVisible(R.id.tv_normal_content, View.GONE);
                holder.setVisible(R.id.ll_interests, View.GONE);
                holder.setVisible(R.id.ll_sincerityValue_bg, View.VISIBLE);
                holder.setVisible(R.id.ll_edit_ground_group, View.VISIBLE);
                break;
        }
    }
}
