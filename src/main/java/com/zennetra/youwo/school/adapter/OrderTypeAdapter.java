/*
 * Supplies a fixed set of eight order categories, each an icon and a label. The constructor pairs
 * the name and drawable arrays by index into Type objects. getView then binds one Type per cell
 * and reuses inflated cells through a TypeHolder stored in the view tag.
 */
package com.zennetra.youwo.school.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennetra.youwo.school.R;

import java.util.ArrayList;
import java.util.List;

public class OrderTypeAdapter extends BaseAdapter {
	
	/**
	 * Parallel to orderTypeDrawables: entry i of each array forms one category, so both arrays
	 * must keep the same length and order.
	 */
	private String[] OrderTypeNames = {"跑腿","活动聚会","兼职","交友","驴友","问答","大神区","租售"};
	private int[] orderTypeDrawables = {R.drawable.main_type_leg_work,
									    R.drawable.main_type_local_entertainment, 
									    R.drawable.main_type_part_time_job, 
									    R.drawable.main_type_make_friend, 
									    R.drawable.main_type_travel,
									    R.drawable.main_type_ask_answer, 
									    R.drawable.main_type_genius_area, 
									    R.drawable.main_type_rent_sale};
	private List<Type> typeList;
	private LayoutInflater inflater;
	private int selected = -1;

	/**
	 * Pairs one icon resource with its label; getView reads these private fields directly from the
	 * outer class.
	 */
	class Type {
		private int typeIconId;
		private String typeName;

		public Type() {
		}

		public Type(int typeIconId, String typeName) {
			this.typeIconId = typeIconId;
			this.typeName = typeName;
		}
	}

	class TypeHolder {
		public ImageView iv_type;
		public TextView tv_type;
	}

	public OrderTypeAdapter(Context context) {
		inflater = LayoutInflater.from(context);
		typeList = new ArrayList<Type>();
		// The loop runs over the names array and indexes the drawables with the same i, so a
		// shorter drawable array would throw ArrayIndexOutOfBoundsException.
		for (int i = 0; i < OrderTypeNames.length; i++) {
			Type type = new Type(orderTypeDrawables[i], OrderTypeNames[i]);
			typeList.add(type);
		}
	}
	
	public void setSelect(int position) {
		this.selected = position ;
	}
	
	@Override
	public int getCount() {
		return typeList.size();
	}

	@Override
	public Object getItem(int position) {
		return typeList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TypeHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.youwo_item_order_type_adapter, parent, false);
			holder = new TypeHolder();
			holder.iv_type = (ImageView) convertView.findViewById(R.id.iv_type);
			holder.tv_type = (TextView) convertView.findViewById(R.id.tv_type);
			convertView.setTag(holder);
		} else {
			holder = (TypeHolder) convertView.getTag();
		}
		// Icon and label are both set on every call because a recycled cell still shows its
		// previous category.
		holder.iv_type.setImageResource(typeList.get(position).typeIconId);
		holder.tv_type.setText(typeList.get(position).typeName);
		return convertView;
	}
}
