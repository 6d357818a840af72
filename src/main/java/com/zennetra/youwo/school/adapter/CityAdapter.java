package com.zennetra.youwo.school.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennetra.youwo.school.bean.CityBean;

import java.util.List;

/**
 * The city list of SelectCityActivity, sorted by pinyin. The first city of each letter carries
 * the letter above its name.
 */
public class CityAdapter extends BaseAdapter {
	private final Context context;
	private List<CityBean> list;

	public CityAdapter(Context context, List<CityBean> list) {
		this.context = context;
		this.list = list;
	}

	public void updateListView(List<CityBean> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/** The first position whose sort letter is section, or -1. */
	public int getPositionForSection(int section) {
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).sortLetter.toUpperCase().charAt(0) == section) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LinearLayout row = (LinearLayout) convertView;
		if (row == null) {
			row = new LinearLayout(context);
			row.setOrientation(LinearLayout.VERTICAL);
			TextView letter = new TextView(context);
			letter.setBackgroundColor(Color.LTGRAY);
			letter.setPadding(16, 4, 16, 4);
			TextView name = new TextView(context);
			name.setPadding(16, 16, 16, 16);
			row.addView(letter);
			row.addView(name);
		}
		CityBean city = list.get(position);
		TextView letter = (TextView) row.getChildAt(0);
		boolean first = position == getPositionForSection(city.sortLetter.toUpperCase().charAt(0));
		letter.setVisibility(first ? View.VISIBLE : View.GONE);
		letter.setText(city.sortLetter);
		((TextView) row.getChildAt(1)).setText(city.cityName);
		return row;
	}
}
