package com.zennetra.youwo.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.zennetra.youwo.R;
import com.zennetra.youwo.bean.GroupMemberBean;
import com.zennetra.youwo.utils.Tools;
import com.zennetra.youwo.school.view.utils.UpLoadingUtils;

import java.util.List;

public class SendGroupsAdapter extends YouwoBaseAdapter<GroupMemberBean>
{
	
	public SendGroupsAdapter(Context context, List<GroupMemberBean> datas,
			int layoutItemId)
	{
		super(context, datas, layoutItemId);
	}

	@Override
	public void convert(YouwoViewHolder holder, GroupMemberBean info,int position)
	{
		// Without userInfo the image view is not touched, so a recycled row keeps the image it
		// last showed.
		if (mDatas.get(position).userInfo != null)
		{
			String imageUrl = UpLoadingUtils.getSmallPicUrlFromType(mDatas.get(position).userInfo.uid, mDatas.get(position).userInfo.icon,1);
			ImageView head = holder.getView(R.id.image);
			Tools.setImageLoader(imageUrl,head, true);
		}
		
	}
	


}
