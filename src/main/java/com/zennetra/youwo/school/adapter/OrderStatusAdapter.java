/*
 * Adapts OrderStatusBean items through YouwoBaseAdapter, passing the context, item list and row
 * layout id straight to the base class.
 */
package com.zennetra.youwo.school.adapter;

import android.content.Context;

import com.zennetra.youwo.school.bean.OrderStatusBean;

import java.util.List;

public class OrderStatusAdapter extends YouwoBaseAdapter<OrderStatusBean> {

	public OrderStatusAdapter(Context context, List<OrderStatusBean> datas,
			int layoutId) {
		super(context, datas, layoutId);
	}

	/**
	 * Called once per row with the reused holder, the row's bean and its position, and branches on
	 * status codes 0 through 7.
	 */
	@Override
	public void convert(YouwoViewHolder holder, OrderStatusBean t, int position) {
		if(t.getStatus()==0){
		}else if(t.getStatus()==1){
		}else if(t.getStatus()==2){
		}else if(t.getStatus()==3){
		}else if(t.getStatus()==4){
		}else if(t.getStatus()==5){
		}else if(t.getStatus()==6){
		}else if(t.getStatus()==7){
		}
	}

}
