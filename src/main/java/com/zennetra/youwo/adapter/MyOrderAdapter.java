/*
 * Fills each order row from an OrderInfo: the base64-decoded description, creation time, comment
 * and sign-up counts, a status label, price, gender requirement and a thumbnail of the first
 * picture. mIsApply is read on every bind, so the caller chooses the wording for open orders by
 * calling isOrderApply before rows are bound.
 */
package com.zennetra.youwo.adapter;

import com.zennetra.youwo.school.adapter.YouwoBaseAdapter;
import com.zennetra.youwo.school.adapter.YouwoViewHolder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.zennetra.youwo.R;
import com.zennetra.youwo.php.bean.OrderInfo;
import com.zennetra.youwo.utils.Tools;
import com.zennetra.youwo.school.view.utils.UpLoadingUtils;

import java.util.List;

/**
 * 我接取的/我发布的
 *
 */
public class MyOrderAdapter extends YouwoBaseAdapter<OrderInfo>{

  private boolean mIsApply = false;
  public MyOrderAdapter(Context context, List<OrderInfo> datas, int layoutId) {
    super(context, datas, layoutId);
  }

  /**
   * Selects the label for status-0 orders: "已报名" when true, "待报名" when false. It affects only rows
   * bound after the call.
   */
  public void isOrderApply(boolean isApply) {
    mIsApply = isApply;
  }

  @Override
  public void convert(YouwoViewHolder holder, OrderInfo t, int position) {
    holder.setText(R.id.tv_description, Tools.fromBase64WithOutN(t.desc))
     .setText(R.id.tv_time, Tools.formatDateTime(t.createTime))
     .setText(R.id.tv_comments_count, t.commentNum + "人评论");
    // A null signUp array counts as zero applicants rather than being dereferenced.
    if (t.signUp == null) {
      holder.setText(R.id.tv_applicants_count, 0 +"人报名");
    } else {
      holder.setText(R.id.tv_applicants_count, t.signUp.length+"人报名");
    }
    
    // Status 0 is the only status whose label depends on mIsApply.
    if (t.status == 0) {
      if(mIsApply) {
        holder.setText(R.id.tv_order_status, "已报名");
      } else {
        holder.setText(R.id.tv_order_status, "待报名");
      }
    }
    
    else if(t.status == 7) {
      holder.setText(R.id.tv_order_status, "进行中");
    }
    else if(t.status == 1) {
      holder.setText(R.id.tv_order_status, "进行中");
    }
    else if(t.status == 2) {
      holder.setText(R.id.tv_order_status, "待评价");
    }
    else if(t.status == 3) {
      holder.setText(R.id.tv_order_status, "已完成");
    }
    else if(t.status == 5) {
      holder.setText(R.id.tv_order_status, "已关闭");
    }
    else if(t.status == 6) {
      holder.setText(R.id.tv_order_status, "投诉中");
    }
    
    //order.moneyType    //货币类型：1: 人民币；2: 钻石；
    //order.money 结果单位是分，前面显示时需要除以100
    if (t.moneyType == 2) {
      holder.setText(R.id.tv_money,  t.money +"钻石");
    } else {
      holder.setText(R.id.tv_money,  t.money /100+"元");
    }
    
    // 1 男； 2 女；
    if (t.sex == 1) {
      holder.setText(R.id.tv_gender, "男");
    } else if (t.sex ==2) {
      holder.setText(R.id.tv_gender, "女");
    } else {
      holder.setText(R.id.tv_gender, "不分男女");
    }
    
    // Only the first picture is used as the thumbnail. Hiding it with INVISIBLE rather than GONE
    // keeps the picture's space in the row layout.
    if (t.picture != null && t.picture.length > 0) {
      String url = UpLoadingUtils.getSmallPicUrlFromType(t.uid, t.picture[0], 2);
      Tools.setImageLoader(url, (ImageView) holder.getView(R.id.iv_picture));
      holder.getView(R.id.iv_picture).setVisibility(View.VISIBLE);
    } else {
      holder.getView(R.id.iv_picture).setVisibility(View.INVISIBLE);
    }
  }
}
