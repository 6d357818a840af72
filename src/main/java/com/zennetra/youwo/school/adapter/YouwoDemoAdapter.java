/*
 * Binds a list of the empty inner DemoBean type through YouwoBaseAdapter; convert sets nothing, so
 * each row shows its layout exactly as inflated.
 */
package com.zennetra.youwo.school.adapter;

import android.content.Context;

import java.util.List;

public class YouwoDemoAdapter extends YouwoBaseAdapter<YouwoDemoAdapter.DemoBean> {

    public YouwoDemoAdapter(Context context, List<DemoBean> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    @Override
    public void convert(YouwoViewHolder holder, DemoBean t, int position) {
    }

    public class DemoBean {

    }
}
