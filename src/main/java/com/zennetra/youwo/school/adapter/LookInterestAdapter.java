/*
 * Lists group interest names as plain text rows, one row per string in the given list. It uses the
 * usual view-holder pattern: a row view is inflated once, its TextView is cached in the tag, and
 * recycled rows only get their text replaced.
 */
package com.zennetra.youwo.school.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zennetra.youwo.school.R;

import java.util.ArrayList;

/**
 * 群兴趣adapter
 *
 */
public class LookInterestAdapter extends BaseAdapter {

	private Context context;
	LayoutInflater inflater;
	private ArrayList<String> mInterestNames;
	/**
	 * The list is kept by reference, so later changes to it show after notifyDataSetChanged.
	 */
	public LookInterestAdapter(Context context , ArrayList<String> interestNames) {
		super();
		this.context = context;
		inflater = LayoutInflater.from(this.context);
		this.mInterestNames = interestNames;
	}

	@Override
	public int getCount() {
		return mInterestNames.size();
	}

	@Override
	public String getItem(int position) {
		return mInterestNames.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		InterestHolder holder;
		// A null convertView means no recycled row is available, so a new one is inflated and its
		// holder attached; otherwise the cached holder is read back from the tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.look_interest_item, parent, false);
			holder = new InterestHolder();
			holder.tv_look_interest = (TextView) convertView.findViewById(R.id.tv_look_interest);
			convertView.setTag(holder);
		} else {
			holder = (InterestHolder) convertView.getTag();
		}
		holder.tv_look_interest.setText(mInterestNames.get(position));
		return convertView;
	}

	class InterestHolder{
		public TextView tv_look_interest;
	}
}
