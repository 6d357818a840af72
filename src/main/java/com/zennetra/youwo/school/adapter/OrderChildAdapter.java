/*
 * Lists order-type names and highlights the entry at currentIndex with larger green text and a
 * visible selection view, drawing the other entries small and grey.
 */
package com.zennetra.youwo.school.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zennetra.youwo.school.R;

public class OrderChildAdapter extends BaseAdapter{

	private Context context;
	private LayoutInflater inflater;
	private String[] orderType;
	/**
	 * Shared holder field, reassigned on every getView call before it is used.
	 */
	TypeHolder holder = null;
	/**
	 * Starts at 1, so the second entry is highlighted until setCurrentIndex changes it.
	 */
	private int currentIndex = 1;
	public OrderChildAdapter(Context context,String[] orderType){
		this.context = context;
		this.inflater = LayoutInflater.from(this.context);
		this.orderType = orderType;
	}

	/**
	 * Does not redraw by itself; callers need notifyDataSetChanged before the new highlight
	 * appears.
	 */
	public void setCurrentIndex(int currentIndex) {
		this.currentIndex = currentIndex;
	}

	@Override
	public int getCount() {
		return orderType.length;
	}

	@Override
	public Object getItem(int position) {
		return orderType[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView == null){
			convertView = inflater.inflate(R.layout.youwo_item_order_child, parent,false);
			holder = new TypeHolder();
			holder.tv_order_type = (TextView) convertView.findViewById(R.id.tv_order_type);
			holder.v_selected = convertView.findViewById(R.id.v_selected);
			convertView.setTag(holder);
		}else{
			holder = (TypeHolder) convertView.getTag();
		}
		// Both branches set size, color and indicator visibility, so a recycled row never keeps
		// the previous row's styling.
		if(position == currentIndex){
			holder.tv_order_type.setTextSize(16);
			holder.tv_order_type.setTextColor(0xff04db0a);
			holder.v_selected.setVisibility(View.VISIBLE);
		}else{
			holder.tv_order_type.setTextSize(12);
			holder.tv_order_type.setTextColor(0xff959595);
			holder.v_selected.setVisibility(View.GONE);
		}
		holder.tv_order_type.setText(orderType[position]);
		return convertView;
	}
	
	class TypeHolder{
		public TextView tv_order_type;
		public View v_selected;
	}
}
