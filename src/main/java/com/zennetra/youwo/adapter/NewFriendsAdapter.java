/*
 * Binds friend-invitation messages to rows that show the sender, the sender's avatar and nickname,
 * and a contact button whose text, look and click handling follow the invitation status. Profile
 * data comes from UserInfoManager, either at once from its cache or later through a callback. A
 * keyed tag on the nickname view lets a late callback detect that the row has since been reused
 * for another sender. The button's first-seen colours and background are saved on the view and
 * restored on every bind, so styling does not carry over between recycled rows.
 */
package com.zennetra.youwo.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

import com.zennetra.youwo.R;
import com.zennetra.youwo.activity.NewFriendsActivity;
import com.lorletec.ywtx.hx.chat.entity.InviteMessage;
import com.zennetra.youwo.manager.UserInfoManager;
import com.zennetra.youwo.php.bean.UserInfo;
import com.zennetra.youwo.school.view.utils.UpLoadingUtils;

import java.util.List;

public class NewFriendsAdapter extends YouwoBaseAdapter<InviteMessage> {

  private NewFriendsActivity mAct;
  
  public NewFriendsAdapter(Context context, List<InviteMessage> datas, int layoutId) {
    super(context, datas, layoutId);
    
    // The context must be a NewFriendsActivity, or this cast throws ClassCastException. That
    // activity then acts as the click listener for accept buttons.
    mAct = (NewFriendsActivity) context;
  }

  @Override
  public void convert(final YouwoViewHolder holder, InviteMessage t, final int position) {
    holder.setText(R.id.tv_nickname_new, t.getFrom());
    final String from = t.getFrom();
    // Records which sender this row currently shows, for the stale-callback check below.
    holder.getView(R.id.tv_nickname_new).setTag(R.id.tv_nickname_new, from);
    
    // Integer.parseInt throws NumberFormatException if the sender id is not a decimal integer.
    UserInfo userInfo = UserInfoManager.instance.getUserInfoById(Integer.parseInt(t.getFrom()), false, new UserInfoManager.GetUserInfoExCallBack() {
      
      @Override
      public void onGetUserInfo(UserInfo userInfo) {
        // The callback can arrive after this view has been rebound to another invitation.
        // Comparing against the stored sender drops the outdated profile.
        if (!from.equals(holder.getView(R.id.tv_nickname_new).getTag(R.id.tv_nickname_new))) {
          return;
        }
        String url = UpLoadingUtils.getSmallPicUrlFromType(userInfo.uid, userInfo.icon, 1);
        holder.setImageURL(R.id.iv_header_new, url);
        holder.setText(R.id.tv_nickname_new, userInfo.nickname);
      }

      @Override
      public void onGetUserInfoError() {
        
      }
    });
    
    // A cached profile is applied immediately, without waiting for the callback.
    if (userInfo != null) {
    String url = UpLoadingUtils.getSmallPicUrlFromType(userInfo.uid, userInfo.icon, 1);
    holder.setImageURL(R.id.iv_header_new, url);
    holder.setText(R.id.tv_nickname_new, userInfo.nickname);
    }
    
    TextView contact = (TextView) holder.getView(R.id.tv_new_contact);
    // The first bind captures the button's default text colours and background. Later binds
    // restore them, so the grey text and zero background of an accepted row don't reappear on a
    // pending one.
    if (contact.getTag(R.id.tv_new_contact) == null) {
      contact.setTag(R.id.tv_new_contact, new Object[] { contact.getTextColors(), contact.getBackground() });
    }
    Object[] defaults = (Object[]) contact.getTag(R.id.tv_new_contact);
    contact.setTextColor((ColorStateList) defaults[0]);
    contact.setBackgroundDrawable((Drawable) defaults[1]);
    // Clearing the listener leaves only BEINVITEED rows clickable.
    contact.setOnClickListener(null);

    // 设置邀请消息的状态
    if (t.getStatus() == InviteMessage.InviteMesageStatus.BEAGREED) {
       holder.setText(R.id.tv_new_contact, "已添加");
       ((TextView)holder.getView(R.id.tv_new_contact)).setTextColor(Color.parseColor("#979797"));
       holder.setBackground(R.id.tv_new_contact, 0);
    } else if (t.getStatus() == InviteMessage.InviteMesageStatus.BEINVITEED) {
      holder.setText(R.id.tv_new_contact, "接受");
  
      holder.getView(R.id.tv_new_contact).setOnClickListener(mAct);
      // The plain tag carries the row position for the activity's click handler. It is separate
      // from the keyed tag that holds the saved defaults.
      holder.getView(R.id.tv_new_contact).setTag(position);
    } else if (t.getStatus() == InviteMessage.InviteMesageStatus.AGREED) {
       holder.setText(R.id.tv_new_contact, "已添加");
       ((TextView)holder.getView(R.id.tv_new_contact)).setTextColor(Color.parseColor("#979797"));
       holder.setBackground(R.id.tv_new_contact, 0);
       
    } 

  }

}
