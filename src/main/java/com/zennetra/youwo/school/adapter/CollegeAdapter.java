/*
 * Lists college names for a school picker. refreshData swaps in new query results and then tells
 * the list to redraw. Rows reuse a holder stored in the view tag, so the name view is looked up
 * once per inflated row.
 */
package com.zennetra.youwo.school.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zennetra.youwo.school.R;
import com.zennetra.youwo.school.bean.CollegeEntity;

import java.util.List;

/**
 * 选择学校adapter
 * 
 */
public class CollegeAdapter extends BaseAdapter {

    private Context context;
    private List<CollegeEntity> mQueryDatas;
    LayoutInflater inflater;

    /**
     * 刷新数据
     * 
     * @param queryDatas
     */
    public void refreshData(List<CollegeEntity> queryDatas) {
        // Keeps the caller's list itself, not a copy.
        this.mQueryDatas = queryDatas;
        this.notifyDataSetChanged();
    }

    /**
     * The list must not be null, because getCount reads its size directly.
     */
    public CollegeAdapter(Context context, List<CollegeEntity> queryDatas) {
        super();
        this.context = context;
        inflater = LayoutInflater.from(this.context);
        this.mQueryDatas = queryDatas;
    }

    @Override
    public int getCount() {
        return mQueryDatas.size();
    }

    @Override
    public CollegeEntity getItem(int position) {
        return mQueryDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        InterestHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.select_school_item, parent,
                    false);
            holder = new InterestHolder();
            holder.select_school = (TextView) convertView
                    .findViewById(R.id.select_school);
            convertView.setTag(holder);
        } else {
            holder = (InterestHolder) convertView.getTag();
        }
        holder.select_school
                .setText(mQueryDatas.get(position).collegeName);
        return convertView;
    }

    class InterestHolder {
        public TextView select_school;
    }

}
