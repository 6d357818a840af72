/*
 * Lists the comments on an order. Each row shows the commenter's nickname and avatar, an optional
 * reply-to nickname, the time, the base64-decoded text, and a bottom divider on the last row only.
 * The comment list is held by reference and swapped by refresh, which then redraws. Nicknames and
 * avatars come only from UserInfoManager's cache, so uncached commenters show their numeric uid.
 * Tapping an avatar opens PersonInfoActivity for that commenter.
 */
package com.zennetra.youwo.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennetra.youwo.R;
import com.zennetra.youwo.school.activity.PersonInfoActivity;
import com.zennetra.youwo.manager.UserInfoManager;
import com.zennetra.youwo.php.bean.OrderCommentContent;
import com.zennetra.youwo.php.bean.UserInfo;
import com.zennetra.youwo.utils.Tools;
import com.zennetra.youwo.school.view.utils.UpLoadingUtils;
import com.zennetra.youwo.school.view.RoundedImageView;

import java.util.List;

/**
 * 订单评论的条目适配器
 */
public class OrderCommentAdapter extends BaseAdapter {
  private Context context;

  /** 条目信息的集合 */
  private List<OrderCommentContent> mdiscussInfoBeanList;

  public OrderCommentAdapter(Context context, List<OrderCommentContent> discussInfoBeanList) {
    this.context = context;
    this.mdiscussInfoBeanList = discussInfoBeanList;

  }

  /**
   * 刷新适配器数据
   * 
   * @param newList 最新的list
   */
  public void refresh(List<OrderCommentContent> newList) {
    // The new list replaces the held reference. A null list is accepted, because getCount treats
    // null as zero rows.
    mdiscussInfoBeanList = newList;
    notifyDataSetChanged();
  }

  @Override
  public int getCount() {

    // Returns 0 for both a null and an empty list, otherwise the list size.
    return (mdiscussInfoBeanList != null && mdiscussInfoBeanList.size() != 0 ? mdiscussInfoBeanList
        .size() : 0);
  }

  @Override
  public Object getItem(int position) {
    return mdiscussInfoBeanList.get(position);
  }

  @Override
  public long getItemId(int position) {
    // The id is just the position, so ids are not tied to particular comments across a refresh.
    return position;
  }

  /**
   * This one field is reassigned on every getView call and refers to the holder of the row
   * currently being bound. The click listener below reads only position, not this field.
   */
  DiscussInfoHolder mHolder = null;

  @Override
  public View getView(final int position, View convertView, ViewGroup parent) {
    if (convertView == null) {
      // 没有缓存的时候
      convertView =
          View.inflate(context, R.layout.youwo_order_details_word_comment_item, null);
      // 创建对象
      mHolder = new DiscussInfoHolder();
      // 找到控件

      mHolder.tv_older_comment_nick = (TextView) convertView.findViewById(R.id.tv_older_comment_nick);
      mHolder.tv_re = (TextView) convertView.findViewById(R.id.tv_re);
      mHolder.tv_to = (TextView) convertView.findViewById(R.id.tv_to);
      mHolder.headImage = (RoundedImageView) convertView.findViewById(R.id.id_comment_item_image);
      mHolder.tv_older_comment_content = (TextView) convertView.findViewById(R.id.tv_older_comment_content);
      mHolder.tv_older_comment_time = (TextView) convertView.findViewById(R.id.tv_older_comment_time);
      mHolder.view_bottom = convertView.findViewById(R.id.view_bottom);
      mHolder.ll_comment_grade = (LinearLayout) convertView.findViewById(R.id.ll_comment_grade);
      // The 10-line limit is applied once, when the row view is inflated, and recycled views keep
      // it.
      mHolder.tv_older_comment_content.setMaxLines(10);
      // 将holder存在Tag中
      convertView.setTag(mHolder);

    } else {
      mHolder = (DiscussInfoHolder) convertView.getTag();
    }

    UserInfo userInfo =
        UserInfoManager.instance.getUserInfoById(mdiscussInfoBeanList.get(position).uid, false);
    // The uid is shown first as a fallback label and replaced when the profile is cached.
    mHolder.tv_older_comment_nick.setText("" + mdiscussInfoBeanList.get(position).uid);
    
    if (userInfo != null) {
      mHolder.tv_older_comment_nick.setText(userInfo.nickname);
      String picurl =
          UpLoadingUtils.getSmallPicUrlFromType(userInfo.uid, userInfo.icon, 1);

      // The avatar is loaded only when the commenter's profile is cached.
      Tools.setImageLoader(picurl, mHolder.headImage, true);
    }
    // A non-zero fid marks a reply: the reply marker and target views are shown, and the target's
    // nickname is filled from the cache. A fid of 0 hides both views.
    if (mdiscussInfoBeanList.get(position).fid != 0) {
      mHolder.tv_re.setVisibility(View.VISIBLE);
      mHolder.tv_to.setVisibility(View.VISIBLE);
      UserInfo toUserInfo = UserInfoManager.instance.getUserInfoById(mdiscussInfoBeanList.get(position).fid, false);
    if (toUserInfo != null) {
      mHolder.tv_to.setText(toUserInfo.nickname);
    }
      
    } else {
      mHolder.tv_re.setVisibility(View.GONE);
      mHolder.tv_to.setVisibility(View.GONE);
    }
    
    mHolder.tv_older_comment_time.setText(Tools.formatDateTime(mdiscussInfoBeanList.get(position).time));
    mHolder.tv_older_comment_content
        .setText(Tools.fromBase64(mdiscussInfoBeanList.get(position).content));

    // 点击头像查看评论者资料
    mHolder.headImage.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        Intent intent = new Intent(context, PersonInfoActivity.class);
        // The commenter's uid is passed under the "showUID" extra.
        intent.putExtra("showUID", mdiscussInfoBeanList.get(position).uid);
        context.startActivity(intent);

      }
    });

    // The divider appears only under the row at the last index, for example position 4 of 5
    // comments.
    if (position == mdiscussInfoBeanList.size() - 1) {
      mHolder.view_bottom.setVisibility(View.VISIBLE);
    } else {
      mHolder.view_bottom.setVisibility(View.GONE);
    }
    return convertView;

  }

  // ===================================================================================
  class DiscussInfoHolder {
    /** 回复标记 */
    public TextView tv_re;
    /** 被回复者昵称 */
    public TextView tv_to;
    /** 评论者昵称 */
    public TextView tv_older_comment_nick;
    /** 评论者头像 */
    public RoundedImageView headImage;
    /** 评论内容 */
    public TextView tv_older_comment_content;
    /** 评分 */
    public LinearLayout ll_comment_grade;
    /** 评论时间 */
    public TextView tv_older_comment_time;
    /** 分割线 */
    public View view_bottom;

  }

}
