/*
 * Holds one RecyclerView item and looks up its order photo ImageView once, at construction, so
 * binding code can use iv without searching the item view again.
 */
package com.zennetra.youwo.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.zennetra.youwo.R;

class MyViewHolder extends RecyclerView.ViewHolder {

  ImageView iv = null;

  public MyViewHolder(View itemView) {
    super(itemView);
    iv = (ImageView) itemView.findViewById(R.id.iv_order_photo);
  }
}
