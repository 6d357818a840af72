/*
 * Supplies a list or grid of six fixed order categories, each drawn as an icon and a label. The
 * constructor pairs the name and drawable arrays by index into Type entries. getView then binds
 * the entry at a position into a recycled row, which keeps its child views in a TypeHolder stored
 * as the row's tag.
 */
package com.zennetra.youwo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennetra.youwo.R;

import java.util.ArrayList;
import java.util.List;

public class OrderTypeAdapter extends BaseAdapter {

	/**
	 * Entries are paired by index with orderTypeDrawables, so both arrays must keep the same
	 * order. The drawables array must also be at least as long as this one, or the constructor
	 * throws.
	 */
	public static String[] OrderTypeNames = {"身边服务", "同城娱乐", "兼职", "交友", "旅游", "问答" };
	private int[] orderTypeDrawables = {R.drawable.main_type_service_around ,R.drawable.main_type_local_entertainment ,R.drawable.main_type_part_time_job ,R.drawable.main_type_make_friend ,R.drawable.main_type_travel ,R.drawable.main_type_ask_answer};
	private int selected = -1;
	private List<Type> typeList = new ArrayList<Type>();
	private LayoutInflater inflater;

	public OrderTypeAdapter(Context context) {
		inflater = LayoutInflater.from(context);
		for (int i = 0; i < OrderTypeNames.length; i++){
			Type type = new Type(orderTypeDrawables[i] ,OrderTypeNames[i]);
			typeList.add(type);
		}
	}

	public void setSelect(int selected) {
		this.selected = selected;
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
		TypeHolder holder = null;
		// A row is inflated and searched for its children only the first time. A recycled row
		// returns its holder from the tag, so both setters below must run on every call to
		// overwrite the content it showed before.
		if (convertView == null) {
			convertView = inflater.inflate(
					R.layout.youwo_item_order_type_adapter, parent, false);
			holder = new TypeHolder();
			holder.iv_type = (ImageView) convertView.findViewById(R.id.iv_type);
			holder.tv_type = (TextView) convertView.findViewById(R.id.tv_type);

			convertView.setTag(holder);
		} else {
			holder = (TypeHolder) convertView.getTag();
		}
		holder.iv_type.setImageResource(typeList.get(position).typeIconId);
		holder.tv_type.setText(typeList.get(position).typeName);
		return convertView;
	}

	class TypeHolder {
		public ImageView iv_type;
		public TextView tv_type;
	}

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

}
