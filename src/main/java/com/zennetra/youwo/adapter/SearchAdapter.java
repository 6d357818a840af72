/*
 * Binds search results into list rows that show a nickname, an avatar and a group header, with the
 * header appearing only on the first row of each run of equal headers. convert receives each row's
 * bean and position, and it reads neighbouring entries back through mDatas to compare headers.
 */
package com.zennetra.youwo.adapter;

import com.zennetra.youwo.school.adapter.YouwoBaseAdapter;
import com.zennetra.youwo.school.adapter.YouwoViewHolder;

import android.content.Context;
import android.view.View;

import com.zennetra.youwo.R;
import com.zennetra.youwo.bean.SearchBean;
import com.zennetra.youwo.school.view.utils.UpLoadingUtils;

import java.util.List;

public class SearchAdapter extends YouwoBaseAdapter<SearchBean>
{
	
	public SearchAdapter(Context context, List<SearchBean> datas,int layoutItemId)
	{
		super(context, datas, layoutItemId);
	}

	
	

	@Override
	public void convert(YouwoViewHolder holder, SearchBean t,int position)
	{
			holder.setVisible(R.id.ll_show_contact_persons, View.GONE);	
			holder.setVisible(R.id.tv_new_contact, View.GONE);	
			
			holder.setText(R.id.tv_nickname_new, t.getNickname());
			
			
			
			// The avatar is a small picture URL built from the bean's user info when that info is
			// present; otherwise a bundled default image is shown.
			if (mDatas.get(holder.getPosition()).getUserInfo() != null)
    		{
    			String url = UpLoadingUtils.getSmallPicUrlFromType(mDatas.get(holder.getPosition()).getUserInfo().uid,mDatas.get(holder.getPosition()).getUserInfo().icon, 1);
    			holder.setImageURL(R.id.iv_header_new, url);
    		}
    		else
    		{
    			holder.setImageRes(R.id.iv_header_new, R.drawable.youwo_normalpic);
    		}
			
			
			
     		holder.setText(R.id.tv_header, t.getHeader());
     		
     		// With headers A, A, B the rows show header A, then a divider line, then header B. A
     		// null header on the earlier row throws inside equals; the exception is caught and the
     		// views keep the state set above.
     		if(mDatas.size()>=2)
     		{
     			try {
     				// the first item always shows its header
     				if(position > 0 && mDatas.get(position-1).getHeader().equals(t.getHeader()))
         			{
         				holder.setVisible(R.id.view_line_new, View.VISIBLE);
         				holder.setVisible(R.id.tv_header, View.GONE);
         				holder.setVisible(R.id.ll_show_contact_persons, View.GONE);
         			}
         			else
         			{
         				holder.setVisible(R.id.tv_header, View.VISIBLE);
         				holder.setText(R.id.tv_header, t.getHeader());
         				holder.setVisible(R.id.view_line_new, View.GONE);
         				holder.setVisible(R.id.ll_show_contact_persons, View.GONE);
         			}
				} catch (Exception e) {
					e.printStackTrace();
				}
     			
     		}
		
	}
	


}
