/*
 * Holds the three views of the placeholder row and shows either the progress view while loading or
 * the empty tips and no-data text once loading ends.
 */
package com.zennetra.youwo.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zennetra.youwo.R;

/**
 * 订单列表无数据类型布局视图
 */
public class OrderNoDataHolder extends BaseHolder {

	public LinearLayout ll_progress;
	public RelativeLayout rl_empty_tips;
	public TextView tv_no_data;

	public OrderNoDataHolder(View view) {
		ll_progress = (LinearLayout) view.findViewById(R.id.ll_progress);
		rl_empty_tips = (RelativeLayout) view.findViewById(R.id.rl_empty_tips);
		tv_no_data = (TextView) view.findViewById(R.id.tv_no_data);
	}

	/**
	 * Hides all three first so a reused view keeps nothing of its last state, then shows only the
	 * set that matches the flag.
	 */
	public void setData(boolean isRefreshing) {
		ll_progress.setVisibility(View.GONE);
		rl_empty_tips.setVisibility(View.GONE);
		tv_no_data.setVisibility(View.GONE);
		if (isRefreshing) {
			ll_progress.setVisibility(View.VISIBLE);
		} else {
			rl_empty_tips.setVisibility(View.VISIBLE);
			tv_no_data.setVisibility(View.VISIBLE);
		}
	}
}
