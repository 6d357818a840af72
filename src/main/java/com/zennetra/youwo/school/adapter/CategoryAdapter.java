/*
 * Drives a category list in which one row at a time is highlighted. Each category has a pair of
 * icons: index 0 for the normal look and index 1 for the selected look. The images array therefore
 * needs at least as many pairs as there are categories. The selection starts at position 1, so the
 * second category stays highlighted until setSelectedPosition is called.
 */
package com.zennetra.youwo.school.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zennetra.youwo.school.R;

public class CategoryAdapter extends BaseAdapter {

    private Context context;
    private String[] categories;
    private int[][] images;
    private int selectedPosition = 1;
    LayoutInflater inflater;

    public CategoryAdapter(Context context, String[] categories,
            int images[][]) {
        super();
        this.context = context;
        this.categories = categories;
        this.images = images;
        inflater = LayoutInflater.from(this.context);
    }

    /**
     * Only records the index; the highlight moves after the caller calls notifyDataSetChanged.
     */
    public void setSelectedPosition(int position) {
        this.selectedPosition = position;

    }

    @Override
    public int getCount() {
        return categories.length;
    }

    @Override
    public Object getItem(int position) {
        return categories[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * A recycled row keeps its holder in the view tag, so inflation and view lookups run once per
     * row view. Text color, icon and background are set in both branches, so a recycled row never
     * keeps an earlier highlight.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CategptyHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.youwo_item_category_1,
                    parent, false);
            holder = new CategptyHolder();
            holder.iv_category = (ImageView) convertView
                    .findViewById(R.id.iv_category);
            holder.tv_category = (TextView) convertView
                    .findViewById(R.id.tv_category);
            holder.rl_category = (RelativeLayout) convertView.findViewById(R.id.rl_category);
            convertView.setTag(holder);
        } else {
            holder = (CategptyHolder) convertView.getTag();
        }
        holder.tv_category.setText(categories[position]);
        if (selectedPosition == position) {
            holder.tv_category.setTextColor(Color.WHITE);
            holder.iv_category.setBackgroundResource(images[position][1]);
            holder.rl_category.setBackgroundColor(Color.parseColor("#FF7F39"));
        } else {
            holder.tv_category.setTextColor(Color.parseColor("#AAAAAA"));
            holder.iv_category.setBackgroundResource(images[position][0]);
            holder.rl_category.setBackgroundColor(Color.parseColor("#FFFFFF"));
        }
        return convertView;
    }

    class CategptyHolder {
        public RelativeLayout rl_category;
        public ImageView iv_category;
        public TextView tv_category;
    }

}
