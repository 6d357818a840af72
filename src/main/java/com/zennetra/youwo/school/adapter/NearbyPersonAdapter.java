/*
 * Fills one nearby-person row per NearbyPersonBean with the nickname, rounded head image,
 * distance, age, gender styling and signature. The age is computed from the bean's raw value
 * through UpdatePersonInfoUtils instead of being shown directly. Rows with no signature get a
 * fixed default line.
 */
package com.zennetra.youwo.school.adapter;

import android.content.Context;
import android.text.TextUtils;

import com.zennetra.youwo.school.R;
import com.zennetra.youwo.school.bean.NearbyPersonBean;
import com.zennetra.youwo.school.view.utils.UpLoadingUtils;
import com.zennetra.youwo.school.view.utils.UpdatePersonInfoUtils;

import java.util.List;

public class NearbyPersonAdapter extends YouwoBaseAdapter<NearbyPersonBean> {
    public NearbyPersonAdapter(Context context, List<NearbyPersonBean> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    @Override
    public void convert(YouwoViewHolder holder, NearbyPersonBean t, int position) {
        // The gender is passed to setImageURL together with the head URL.
        String url = UpLoadingUtils.getRoundHeadUrl(t.getUid(), 12);
        holder.setText(R.id.tv_members_nickname, t.getNickname())
                .setImageURL(R.id.iv_members_header, url, t.getGender());
        // Distances above 1000 are divided by 1000 and shown in km; exactly 1000 still reads
        // "1000m".
        if (t.distance > 1000) {
            holder.setText(R.id.tv_members_km, t.distance / 1000 + "km");
        } else {
            holder.setText(R.id.tv_members_km, t.distance + "m");
        }
        // Checked after the unit choice, so a zero distance replaces "0m" with empty text.
        if (t.distance == 0) {
            holder.setText(R.id.tv_members_km, "");
        }
        // The raw value from getAge is turned into a string and parsed by parseAgeFromServer
        // before display.
        long birthDayL = t.getAge();
        String birthDay = "" + birthDayL;
        long age = UpdatePersonInfoUtils.parseAgeFromServer(birthDay);
        holder.setText(R.id.tv_age, "" + age);

        // Gender 1 gets the male background and icon; 2 and any other value get the female ones.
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
        String signature = t.getSignature();
        // TextUtils.isEmpty covers both a null signature and an empty one.
        if (TextUtils.isEmpty(signature)) {
            holder.setText(R.id.tv_sign, "我不认识你，但是我愿意帮助你。");
        } else {
            holder.setText(R.id.tv_sign, t.getSignature());
        }
    }
}
