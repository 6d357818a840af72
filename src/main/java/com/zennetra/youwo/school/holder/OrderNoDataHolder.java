/*
 * Binds the list row shown when an order list has nothing to display. setData first hides the
 * progress, tips and text views, then shows the empty tips only when no refresh is in progress.
 */
package com.zennetra.youwo.school.holder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zennetra.youwo.school.R;

public class OrderNoDataHolder extends BaseHolder{

	public LinearLayout ll_progress ;
	public RelativeLayout rl_empty_tips;
	public TextView tv_no_data ;
	
	public OrderNoDataHolder(View rootView) {
		   ll_progress = (LinearLayout) rootView.findViewById(R.id.ll_progress);
		   rl_empty_tips = (RelativeLayout) rootView.findViewById(R.id.rl_empty_tips);
		   tv_no_data = (TextView) rootView.findViewById(R.id.tv_no_data);
	}
	
	public void setData(boolean isRefreshing){
		
		   ll_progress.setVisibility(View.GONE);

		   rl_empty_tips.setVisibility(View.GONE);
		   tv_no_data.setVisibility(View.GONE);
		   
		   // While refreshing, all three views stay hidden, ll_progress included. Otherwise the
		   // empty tips and the no-data text are shown.
		   if (!isRefreshing) {
			   rl_empty_tips.setVisibility(View.VISIBLE);
			   tv_no_data.setVisibility(View.VISIBLE);
		   }
		
	}
}
