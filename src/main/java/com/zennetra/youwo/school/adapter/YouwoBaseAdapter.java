package com.zennetra.youwo.school.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter over mDatas whose rows all use one layout; subclasses fill a row in convert
 * through the row's YouwoViewHolder.
 */
public abstract class YouwoBaseAdapter<T> extends BaseAdapter {

	protected Context mContext;
	protected List<T> mDatas;
	protected final int mLayoutId;

	public YouwoBaseAdapter(Context context, List<T> datas, int layoutId) {
		this.mContext = context;
		this.mDatas = datas != null ? datas : new ArrayList<T>();
		this.mLayoutId = layoutId;
	}

	@Override
	public int getCount() {
		return mDatas == null ? 0 : mDatas.size();
	}

	@Override
	public T getItem(int position) {
		return mDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		YouwoViewHolder holder = YouwoViewHolder.get(mContext, convertView, parent, mLayoutId, position);
		convert(holder, getItem(position), position);
		return holder.getConvertView();
	}

	/** Redraws the rows (after the list they come from has changed). */
	public void refreshData() {
		notifyDataSetChanged();
	}

	/** Replaces the rows with datas and redraws. */
	public void refreshData(List<T> datas) {
		this.mDatas = datas != null ? datas : new ArrayList<T>();
		notifyDataSetChanged();
	}

	public abstract void convert(YouwoViewHolder holder, T t, int position);
}
