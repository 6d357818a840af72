/*
 * Binds each visitor record to a row showing distance and the visitor's uid as a placeholder name.
 * When the profile is already in UserInfoManager's cache, the row also gets the nickname, avatar,
 * age and a gender-specific badge. Only the cached lookup is used, with no callback, so uncached
 * rows stay as placeholders until they are bound again.
 */
package com.zennetra.youwo.adapter;

import android.content.Context;

import com.zennetra.youwo.R;
import com.zennetra.youwo.bean.NewVisitorBean;
import com.zennetra.youwo.manager.UserInfoManager;
import com.zennetra.youwo.php.bean.UserInfo;
import com.zennetra.youwo.school.view.utils.UpLoadingUtils;
import com.zennetra.youwo.school.view.utils.UpdatePersonInfoUtils;

import java.util.List;

/**
 * 最新访客列表
 */
public class NewlyVisitorAdapter extends YouwoBaseAdapter<NewVisitorBean> {

  public NewlyVisitorAdapter(Context context, List<NewVisitorBean> datas, int layoutId) {
    super(context, datas, layoutId);
  }

  @Override
  public void convert(YouwoViewHolder holder, NewVisitorBean t, int position) {
    // Only distances strictly greater than 1000 use kilometres. Exactly 1000 falls through and
    // shows "1000m".
    if (t.distance > 1000) {
      holder.setText(R.id.tv_members_km, (t.distance / 1000) + "km");
    } else {
      holder.setText(R.id.tv_members_km, t.distance + "m");
    }

    // This check runs after the unit choice so that it overrides either text: a zero distance
    // shows nothing.
    if (t.distance == 0) {
      holder.setText(R.id.tv_members_km, "");
    }

    // The uid is set first so the row always has a label, and a cached nickname replaces it below.
    holder.setText(R.id.tv_members_nickname, "" + t.uid);

    final UserInfo userInfo = UserInfoManager.instance.getUserInfoById(t.uid, false);
    if (userInfo != null) {
      String url = UpLoadingUtils.getSmallPicUrlFromType(userInfo.uid, userInfo.icon, 1);

      holder.setText(R.id.tv_members_nickname, userInfo.nickname).setImageURL(
          R.id.iv_members_header, url);
      // The age comes from UpdatePersonInfoUtils.parseAgeFromServer applied to the stored
      // birthday.
      holder.setText(R.id.tv_age, "" + UpdatePersonInfoUtils.parseAgeFromServer(userInfo.birthday));
      // 1表示男，2表示女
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
    } else {
      // Not cached yet: the screen redraws the row when the profile arrives.
      holder.setImageURL(R.id.iv_members_header, null);
      // Age and gender icon are cleared so a recycled row does not keep the previous visitor's
      // values.
      holder.setText(R.id.tv_age, "");
      holder.setImageRes(R.id.iv_gender, 0);
    }
  }
}
