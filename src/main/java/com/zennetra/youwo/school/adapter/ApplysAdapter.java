/*
 * Binds applicant rows showing only a nickname and a round avatar. The avatar URL is built from
 * the uid with the fixed argument 12 and loaded together with the gender.
 */
package com.zennetra.youwo.school.adapter;

import android.content.Context;

import com.zennetra.youwo.school.R;
import com.zennetra.youwo.school.bean.ApplyManageBean;
import com.zennetra.youwo.school.view.utils.UpLoadingUtils;

import java.util.List;

public class ApplysAdapter extends YouwoBaseAdapter<ApplyManageBean> {


    public ApplysAdapter(Context context, List<ApplyManageBean> datas,
            int layoutId) {
        super(context, datas, layoutId);
    }

    @Override
    public void convert(YouwoViewHolder holder, ApplyManageBean applyBean, int position) {
        String headURL = UpLoadingUtils.getRoundHeadUrl(applyBean.uid,
                12);
        holder.setText(R.id.tv_nickname, applyBean.nickName).setImageURL(R.id.civ_head, headURL,applyBean.gender);

    }
}
