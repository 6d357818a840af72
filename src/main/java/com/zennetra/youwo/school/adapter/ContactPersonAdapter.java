/*
 * Lists phone contacts grouped under header letters, each with an avatar, phone name, in-app
 * nickname and an action button driven by the friend status. Status 2 shows a plain "已添加" label, 1
 * offers a friend request, and 0 offers an SMS invitation and hides the in-app nickname. A friend
 * request runs on a background thread and reports through a progress dialog, created lazily and
 * reused, with the result posted back to the UI thread. The adapter keeps its own list, which
 * refreshData replaces wholesale.
 */
package com.zennetra.youwo.school.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.easemob.chat.EMContactManager;
import com.easemob.exceptions.EaseMobException;
import com.zennetra.youwo.school.R;
import com.zennetra.youwo.school.command.LoginCommand;
import com.zennetra.youwo.school.view.utils.UpLoadingUtils;
import com.zennetra.youwo.school.view.utils.YouwoLoadImageUtils;
import com.ta.TAActivity;
import com.lorletec.ywtx.hx.chat.entity.User;
import com.lorletec.ywtx.hx.chat.myviews.WDProgressDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 联系人adapter
 *
 */
public class ContactPersonAdapter extends BaseAdapter implements
        WDProgressDialog.OnDialogDismissListener {

    private LayoutInflater mInflater;
    /**
     * Filled by addAll, so the caller can change its own list without affecting the rows until
     * refreshData is called.
     */
    private List<User> mAddressPhoneInfo = new ArrayList<User>();
    // 显示loading
    private WDProgressDialog addContactDialog = null;

    private TAActivity mAct;

    /**
     * The context must be a TAActivity; it is used for inflation, resources, starting activities
     * and posting to the UI thread.
     */
    public ContactPersonAdapter(Context context, List<User> addressPhoneInfo) {

        mAddressPhoneInfo.addAll(addressPhoneInfo);
        mAct = (TAActivity)context;
    }

    @Override
    public int getCount() {
        return mAddressPhoneInfo.size();
    }

    @Override
    public Object getItem(int position) {
        return mAddressPhoneInfo.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder = null;
        mInflater = LayoutInflater.from(mAct);
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.contact_person_item, null);
            viewHolder = new ViewHolder();
            // 名字排头
            viewHolder.tvHeader = (TextView) convertView
                    .findViewById(R.id.tv_header);
            // 头像
            viewHolder.ivHeader = (ImageView) convertView
                    .findViewById(R.id.iv_header_new);
            // 有我昵称
            viewHolder.tvNickName = (TextView) convertView
                    .findViewById(R.id.tv_nickname_new);
            // 联系人名名字。
            viewHolder.tvPhoneNickName = (TextView) convertView
                    .findViewById(R.id.tv_phone_nick_name);
            // 添加好友或邀请
            viewHolder.tvFriend = (TextView) convertView
                    .findViewById(R.id.tv_new_contact);
            // view_line_new
            viewHolder.line = convertView.findViewById(R.id.view_line_new);
            // view_line_last
            viewHolder.line_last = convertView.findViewById(R.id.view_line_last);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Reset first, so a recycled row shows the bottom line only when it is the last item.
        viewHolder.line_last.setVisibility(View.GONE);
        // 子项有相同的头部。
        final User info = mAddressPhoneInfo.get(position);

        String headUrl = UpLoadingUtils.getHeadUrl(info.getUid());
        // 头像
        YouwoLoadImageUtils.loadImage(headUrl, viewHolder.ivHeader, true,
        		info.getGender());
        // 联系人名字名字。
        viewHolder.tvPhoneNickName.setText(info.getPhoneNickName());
        // 有我名字。
        viewHolder.tvNickName.setText("有我昵称：" + info.getMyNick());
        // Contacts are expected to be sorted by header. A row shows its header only when it
        // differs from the previous row's header, and then hides the divider. For headers A, A, B,
        // rows 0 and 2 show a header and row 1 shows the divider instead.
        if (position > 0) {
            // 查找它前面相邻的一个用户是否在数据集里,相等说明是同一个字符的。
            if (mAddressPhoneInfo.get(position - 1).getHeader()
                    .equals(info.getHeader())) {
                viewHolder.tvHeader.setVisibility(View.GONE);
                viewHolder.line.setVisibility(View.VISIBLE);
            } else {
                viewHolder.tvHeader.setVisibility(View.VISIBLE);
                viewHolder.tvHeader.setText(info.getHeader());
                viewHolder.line.setVisibility(View.GONE);
            }
        } else {
            viewHolder.tvHeader.setVisibility(View.VISIBLE);
            viewHolder.tvHeader.setText(info.getHeader());
            viewHolder.line.setVisibility(View.GONE);
        }

        if (position == mAddressPhoneInfo.size() - 1) {
            viewHolder.line_last.setVisibility(View.VISIBLE);
        }
        // Each status branch sets text, color, background and nickname visibility together,
        // because recycled rows carry the earlier state.
        if (info.getFriendStatus() == 2) {// 已添加
            viewHolder.tvFriend.setText("已添加");
            viewHolder.tvFriend.setBackgroundResource(0);
            viewHolder.tvFriend.setTextColor(Color.parseColor("#979797"));
            viewHolder.tvNickName.setVisibility(View.VISIBLE);

        } else if (info.getFriendStatus() == 1) {// 可添加好友
            viewHolder.tvFriend.setText("添加");
            viewHolder.tvFriend.setTextColor(mAct.getResources().getColor(
                    R.color.white));
            viewHolder.tvFriend.setBackgroundResource(R.drawable.accept_friend_bg);
            viewHolder.tvNickName.setVisibility(View.VISIBLE);

        } else if (info.getFriendStatus() == 0) {// 可邀请
            viewHolder.tvFriend.setText("邀请");
            viewHolder.tvFriend.setTextColor(Color.parseColor("#04BD0A"));
            viewHolder.tvFriend.setBackgroundResource(R.drawable.invite_btn);
            viewHolder.tvNickName.setVisibility(View.GONE);
        }
        // The listener re-reads the contact at click time. A status of 2 matches neither branch,
        // so the tap does nothing.
        viewHolder.tvFriend.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                User info = mAddressPhoneInfo.get(position);

                if (info.getFriendStatus() == 1) {// 添加好友
                    addFriend(position);
                } else if (info.getFriendStatus() == 0) {// 邀请发短信
                    sendSms(info.getPhoneNumber());
                }
            }
        });

        return convertView;
    }

    /**
     * 刷新数据
     *
     * @param datas
     */
    public void refreshData(List<User> datas) {

        // 联系人
        mAddressPhoneInfo.clear();
        mAddressPhoneInfo.addAll(datas);
        notifyDataSetChanged();
    }

    class ViewHolder {
        TextView tvHeader;
        TextView tvPhoneNickName;
        TextView tvNickName;
        ImageView ivHeader;
        TextView tvFriend;
        View line;
        View line_last;
    }

    /**
     * The dialog is shown before the thread starts, so progress is visible while the request runs.
     * The worker then dismisses it with a success or error message.
     */
    public void addFriend(final int position) {
        final String userId = mAddressPhoneInfo.get(position).getUid();

        // The dialog is created once with this adapter as its dismiss listener. A second tap while
        // it is showing opens no new dialog.
        if (addContactDialog == null) {
            addContactDialog = WDProgressDialog.getProgress(mAct,
                    "添加好友中....", this);
        }
        if (!addContactDialog.isShowing()) {
            addContactDialog.show();
        }

        // 需异步处理
        new Thread(new Runnable() {
            public void run() {
                try {

                    // 以当前用户昵称作为请求理由
                    EMContactManager.getInstance().addContact(userId,
                            new String(LoginCommand.loginUserBaseInfo.nickName));
                    // Dialog changes are posted through runOnUiThread because this code runs on
                    // the worker thread.
                    mAct.runOnUiThread(new Runnable() {
                        public void run() {
                            addContactDialog.dismissWithSuccess(
                                    "发送请求成功,等待对方验证", 2000);
                        }
                    });
                } catch (final EaseMobException e) {
                    mAct.runOnUiThread(new Runnable() {
                        public void run() {
                            addContactDialog
                                    .dismissWithError("添加好友错误:" + e.getMessage(),
                                            2000);
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * 邀请成为好友
     *
     * @param phoneNumber
     */
    public void sendSms(long phoneNumber) {
        // Opens the system SMS composer addressed to the number, with a prefilled invitation body;
        // the user still sends the message.
        Intent intent = new Intent(Intent.ACTION_SENDTO,
                Uri.parse("smsto:" + phoneNumber));
        intent.putExtra(
                "sms_body",
                " 跟我一起玩「滴滴有我」吧，www.app.example");
        mAct.startActivity(intent);
    }

    /**
     * Required by the dialog listener interface; closing the dialog triggers no further work here.
     */
    @Override
    public void onDialogDismiss() {
    }
}
