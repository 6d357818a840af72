/*
 * Shows a titled list of order filter strings and hands item clicks to a caller listener. onCreate
 * builds the inner adapter over mDatas. setDatas, setTitle, setTitleColor and setDividerColor all
 * use views or the adapter created in onCreate, so call them only after the dialog has been shown.
 */
package com.zennetra.youwo.school.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zennetra.youwo.school.R;

import java.util.List;

/**
 * 筛选订单信息dialog
 */
public class FilterOrderMsgDialog extends Dialog {

    private Activity mAct;
    private ListView mList;
    private FilterOrderMsgAdapter mAdapter;
    /**
     * Held by reference, and the adapter reads it on every call. Changing this list and then
     * calling setDatas refreshes the rows; null means no rows.
     */
    private List<String> mDatas;
    private String mTitle;
    private TextView tv_title;
    private View hori_divider;

    private AdapterView.OnItemClickListener mOnItemClickListener;

    public FilterOrderMsgDialog(Activity act, AdapterView.OnItemClickListener onItemClickListener, String title) {
        super(act, R.style.myDialogTheme);
        this.mAct = act;
        this.mOnItemClickListener = onItemClickListener;
        this.mTitle = title;
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.filter_order_msg_dialog);

        tv_title = (TextView) findViewById(R.id.tv_title);
        hori_divider = (View) findViewById(R.id.hori_divider);
        tv_title.setText(mTitle);

        mList = (ListView) findViewById(R.id.list);

        mAdapter = new FilterOrderMsgAdapter();

        mList.setAdapter(mAdapter);
        mList.setOnItemClickListener(mOnItemClickListener);

    }

    /**
     * Renders each string in mDatas as a single TextView row and reuses recycled rows.
     */
    private class FilterOrderMsgAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mDatas == null ? 0 : mDatas.size();
        }

        @Override
        public Object getItem(int position) {
            return mDatas.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Ids are simply positions, because the items are plain strings.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView item;
            if (convertView == null) {
                convertView = mAct.getLayoutInflater().inflate(
                        R.layout.filter_order_msg_adapter, null);
                item = (TextView) convertView
                        .findViewById(R.id.tv_filter_msg_item);
                // The row view's tag holds its TextView, so recycled rows skip findViewById.
                convertView.setTag(item);
            } else {
                item = (TextView) convertView.getTag();
            }

            item.setText(mDatas.get(position));
            // Each TextView is tagged with the current title. A click listener given the row view
            // can therefore recover which filter list the choice came from, through the row's tag
            // and then the TextView's tag.
            item.setTag(mTitle);

            return convertView;
        }

    }

    public void setDatas(List<String> datas) {
        this.mDatas = datas;
        this.mAdapter.notifyDataSetChanged();
    }

    public void setTitle(String title) {
        this.mTitle = title;
        this.tv_title.setText(this.mTitle);
    }

    /**
     * Color.parseColor accepts forms such as #RRGGBB or #AARRGGBB and throws
     * IllegalArgumentException for strings it does not recognise.
     */
    public void setTitleColor(String color) {
        this.tv_title.setTextColor(Color.parseColor(color));
    }

    public void setDividerColor(String color) {
        this.hori_divider.setBackgroundColor(Color.parseColor(color));
    }

}
