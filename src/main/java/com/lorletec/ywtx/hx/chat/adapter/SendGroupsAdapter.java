/*
 * Binds each GroupMemberBean in the list to one row of the given layout by loading the member's
 * head picture, built from their uid, into the row's image view. The base adapter inflates the
 * rows and calls convert for each position.
 */
package com.lorletec.ywtx.hx.chat.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.zennetra.youwo.school.R;
import com.zennetra.youwo.school.adapter.YouwoBaseAdapter;
import com.zennetra.youwo.school.adapter.YouwoViewHolder;
import com.zennetra.youwo.school.bean.GroupMemberBean;
import com.zennetra.youwo.school.view.utils.UpLoadingUtils;
import com.zennetra.youwo.school.view.utils.YouwoLoadImageUtils;

import java.util.List;

public class SendGroupsAdapter extends YouwoBaseAdapter<GroupMemberBean>
{
	
	/**
	 * The layout passed as layoutItemId must contain a view with id image, because convert looks
	 * it up by that id.
	 */
	public SendGroupsAdapter(Context context, List<GroupMemberBean> datas,
			int layoutItemId)
	{
		super(context, datas, layoutItemId);
	}

	@Override
	public void convert(YouwoViewHolder holder, GroupMemberBean info,int position)
	{
		// Each picked member shows its head picture.
		String imageUrl = UpLoadingUtils.getHeadUrl(info.uid);
		ImageView head = holder.getView(R.id.image);
		// The member's gender is passed to the loader along with the URL.
		YouwoLoadImageUtils.loadImage(imageUrl, head, true, info.gender);
	}
	


}
