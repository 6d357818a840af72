/*
 * Fills each visitor row on the map screen with the visitor's round avatar and nickname, looked up
 * by uid in UserInfoManager.
 */
package com.zennetra.youwo.adapter;

import com.zennetra.youwo.school.adapter.YouwoBaseAdapter;
import com.zennetra.youwo.school.adapter.YouwoViewHolder;

import android.content.Context;
import android.widget.ImageView;

import com.zennetra.youwo.R;
import com.zennetra.youwo.bean.NewVisitorBean;
import com.zennetra.youwo.manager.UserInfoManager;
import com.zennetra.youwo.php.bean.UserInfo;
import com.zennetra.youwo.utils.Tools;
import com.zennetra.youwo.school.view.utils.UpLoadingUtils;

import java.util.List;

/**
 * 我的--点贴地图数据展示
 * 
 */

public class ClickMapDataAdapter extends YouwoBaseAdapter<NewVisitorBean> {

    public ClickMapDataAdapter(Context context, List<NewVisitorBean> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    @Override
    public void convert(YouwoViewHolder holder, NewVisitorBean t, int position) {
        // Any exception during lookup or binding is swallowed, and the row keeps whatever it
        // showed before.
        try {
            UserInfo userInfo = UserInfoManager.instance.getUserInfoById(t.uid, false);
            // A uid with no user info leaves the avatar and nickname unset.
            if (userInfo != null) {
                String imageUrl = UpLoadingUtils.getRoundHeadUrl(userInfo.uid, userInfo.icon, 5);
                Tools.setImageLoader(imageUrl, (ImageView) holder.getView(R.id.iv_head));
                holder.setText(R.id.tv_nickname, userInfo.nickname);
            }
        } catch (Exception e) {
        }

    }
}
