/*
 * RecyclerView holder that looks up the order photo ImageView once per item view and keeps it so
 * binding can reuse it.
 */
package com.zennetra.youwo.school.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.zennetra.youwo.school.R;

class MyViewHolder extends RecyclerView.ViewHolder {
    ImageView iv = null;

    public MyViewHolder(View itemView) {
        super(itemView);
        iv = (ImageView) itemView.findViewById(R.id.iv_order_photo);
    }
}
