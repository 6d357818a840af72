/*
 * Shows a phone-contact list in which each row gets a letter-group header, the contact's phone
 * name and an action button whose label depends on whether the number belongs to an app user.
 * getView looks the number up through UserInfoManager and applies any immediate result with
 * setUserInfo. It applies the result again when the asynchronous callback arrives, but only if the
 * row still shows the same position. setUserInfo stores the user on the PhoneBean, and the shared
 * click listener reads it to choose between following that user and composing an invitation SMS.
 * addFriend and follow share one progress dialog, created on first use.
 */
package com.zennetra.youwo.adapter;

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

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.easemob.chat.EMContactManager;
import com.easemob.exceptions.EaseMobException;
import com.zennetra.youwo.R;
import com.zennetra.youwo.bean.PhoneBean;
import com.zennetra.youwo.manager.FollowerManager;
import com.zennetra.youwo.manager.UserInfoManager;
import com.zennetra.youwo.php.bean.UserInfo;
import com.zennetra.youwo.utils.Tools;
import com.zennetra.youwo.school.view.utils.UpLoadingUtils;
import com.ta.TAActivity;

import java.util.ArrayList;
import java.util.List;

public class ContactPersonAdapter extends BaseAdapter implements
		SweetAlertDialog.OnDialogDismissListener {

	private TAActivity mAct;
	/**
	 * Holds its own list of rows. The constructor and refreshData copy the caller's elements in,
	 * so later changes to the caller's list only show after refreshData.
	 */
	private List<PhoneBean> mAddressPhoneInfo = new ArrayList<PhoneBean>();
	private LayoutInflater mInflater;

	/**
	 * Shared by every row's action button, whose tag holds the row position set in getView.
	 * userInfo is only non-null once setUserInfo has received a user, so a tap before the lookup
	 * answers sends an SMS invitation.
	 */
	private View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			int position = (Integer) view.getTag();
			PhoneBean info = mAddressPhoneInfo.get(position);
			if (info.userInfo != null) {
				// A user who is already followed gets no action, because the button then only
				// shows the followed state.
				if (!FollowerManager.instance.isFollow(info.userInfo.uid)) {
					follow(position);
				}
			} else {
				sendSms(info.number);
			}
		}
	};

	public ContactPersonAdapter(Context context, List<PhoneBean> addressPhoneInfo) {
		mAddressPhoneInfo.addAll(addressPhoneInfo);
		// The context must be a TAActivity or the cast throws ClassCastException. It is later used
		// for strings, dialogs and starting the SMS activity.
		mAct = (TAActivity) context;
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
		mInflater = LayoutInflater.from(mAct);
		ViewHolder mViewHolder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.contact_person_item, null);
			mViewHolder = new ViewHolder();
			mViewHolder.tvHeader = (TextView) convertView
					.findViewById(R.id.tv_header);
			mViewHolder.ivHeader = (ImageView) convertView
					.findViewById(R.id.iv_header_new);
			mViewHolder.tvNickName = (TextView) convertView
					.findViewById(R.id.tv_nickname_new);
			mViewHolder.tvPhoneNickName = (TextView) convertView
					.findViewById(R.id.tv_phone_nick_name);
			mViewHolder.tvFriend = (TextView) convertView
					.findViewById(R.id.tv_new_contact);
			mViewHolder.line = convertView.findViewById(R.id.view_line_new);
			mViewHolder.line_last = convertView
					.findViewById(R.id.view_line_last);

			convertView.setTag(mViewHolder);

		} else {
			mViewHolder = (ViewHolder) convertView.getTag();
		}

		// The position tag tells the click listener which row was tapped. It also lets the lookup
		// callback notice that a recycled view now shows a different row.
		mViewHolder.tvFriend.setTag(position);
		mViewHolder.tvFriend.setOnClickListener(onClickListener);

		// Hidden for every row first, so that a recycled view that used to be the last row doesn't
		// keep the closing line.
		mViewHolder.line_last.setVisibility(View.GONE);

		PhoneBean info = mAddressPhoneInfo.get(position);
		// Only the previous row's header is compared, so a header shows at the first of each run
		// of equal headers. For example, headers A, A, B show a header on rows 0 and 2, and row 1
		// shows the divider line instead.
		if (position > 0) {
			if (mAddressPhoneInfo.get(position - 1).getHeader()
					.equals(info.getHeader())) {
				mViewHolder.tvHeader.setVisibility(View.GONE);
				mViewHolder.line.setVisibility(View.VISIBLE);
			} else {
				mViewHolder.tvHeader.setVisibility(View.VISIBLE);
				mViewHolder.tvHeader.setText(info.getHeader());
				mViewHolder.line.setVisibility(View.GONE);
			}
		} else {
			mViewHolder.tvHeader.setVisibility(View.VISIBLE);
			mViewHolder.tvHeader.setText(info.getHeader());
			mViewHolder.line.setVisibility(View.GONE);
		}

		if (position == (mAddressPhoneInfo.size() - 1)) {
			mViewHolder.line_last.setVisibility(View.VISIBLE);
		}

		mViewHolder.tvPhoneNickName.setText(info.username);
		
		
		final ViewHolder holder = mViewHolder;

		// The number is passed as a string. The lookup may return a user right away and may also
		// answer later through the callback.
		UserInfo userInfo = UserInfoManager.instance.getUserInfoByPhone(""+info.number, false, new UserInfoManager.GetUserInfoExCallBack() {
			@Override
			public void onGetUserInfo(UserInfo userInfo) {
				// By the time the lookup answers, the view may have been recycled for another row.
				// Comparing the button's current tag with this position drops results that are no
				// longer for this row.
				if (((Integer) holder.tvFriend.getTag()) == position) {
					setUserInfo(position, holder, userInfo);
				}
			}

			@Override
			public void onGetUserInfoError() {

			}
		});
		// Applied even when the result is null, so the row shows the invite state until the
		// callback supplies a user.
		setUserInfo(position,mViewHolder,userInfo);

		return convertView;
	}

	/**
	 * Writing the user back onto the PhoneBean is what the click listener reads to pick follow or
	 * SMS. A null user clears any earlier value.
	 */
	private void setUserInfo(int position, ViewHolder viewHolder,  UserInfo userInfo) {
		mAddressPhoneInfo.get(position).userInfo = userInfo;

		// No app account is known for this number, so the row shows an invite button and a default
		// avatar and hides the app nickname.
		if (userInfo == null) {
			viewHolder.tvFriend.setText("邀请");
			viewHolder.tvFriend.setTextColor(Color.parseColor("#04BD0A"));
			viewHolder.tvFriend.setBackgroundResource(R.drawable.invite_btn);
			viewHolder.tvNickName.setVisibility(View.GONE);
			Tools.setImageLoader("drawable://2130838354", viewHolder.ivHeader, true);
		} else {
			String url = UpLoadingUtils.getSmallPicUrlFromType(userInfo.uid, userInfo.icon, 1);
			Tools.setImageLoader(url, viewHolder.ivHeader, true);
			viewHolder.tvNickName.setText("有我昵称：" + userInfo.nickname);

			// Follow state is read from FollowerManager at bind time. This is why
			// notifyDataSetChanged after a successful follow redraws the button as followed.
			if(FollowerManager.instance.isFollow(userInfo.uid))
			{
				viewHolder.tvFriend.setText(mAct.getString(R.string.followed));
				viewHolder.tvFriend.setBackgroundResource(0);
				viewHolder.tvFriend.setTextColor(Color.parseColor("#979797"));
				viewHolder.tvNickName.setVisibility(View.VISIBLE);
			}
			else
			{
				viewHolder.tvFriend.setText(mAct.getString(R.string.follow));
				viewHolder.tvFriend.setTextColor(mAct.getResources().getColor(R.color.white));
				viewHolder.tvFriend.setBackgroundResource(R.drawable.accept_friend_bg);
				viewHolder.tvNickName.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Replaces every row with the elements of the given list and redraws. The list itself is not
	 * kept.
	 */
	public void refreshData(List<PhoneBean> datas) {

		mAddressPhoneInfo.clear();

		mAddressPhoneInfo.addAll(datas);

		notifyDataSetChanged();

	}

	/**
	 * Shared by addFriend and follow and created on first use. Later calls reuse it and only show
	 * it if it isn't already showing.
	 */
	private SweetAlertDialog addContactDialog = null;

	public void addFriend(int position) {
		final String userId = "" + mAddressPhoneInfo.get(position).userInfo.uid;
		if (addContactDialog == null) {
			addContactDialog = new SweetAlertDialog(mAct,
					5, this)
					.setTitleText("添加好友中");
			addContactDialog.setCancelable(false);
		}

		if (!addContactDialog.isShowing()) {
			addContactDialog.show();
		}

//  这里是加环信好友
		new Thread(new Runnable() {
			// addContact runs on this background thread, and every dialog change is posted back
			// with runOnUiThread because views may only be touched on the UI thread.
			public void run() {
				try {
					EMContactManager.getInstance().addContact(userId,UserInfoManager.instance.getMyUserInfo().nickname);
					mAct.runOnUiThread(new Runnable() {
						public void run() {
							addContactDialog.changeAlertType(2);
							
							addContactDialog.setTitleText("发送请求成功,等待对方验证")
                            .dismissDelay(2000);
						}
					});
				} catch (final EaseMobException e) {
					// On failure the dialog shows the exception message and closes after 2000 ms.
					mAct.runOnUiThread(new Runnable() {
						public void run() {
							addContactDialog.changeAlertType(1);
							addContactDialog.setTitleText("添加好友错误:"
                            + e.getMessage())
                            .dismissDelay(2000);
						}
					});
				}
			}
		}).start();
	}

	/**
	 * Only reached for rows that have a userInfo. If the dialog already exists, its type and title
	 * are reset before it is shown again.
	 */
	public void follow(int position) {
		final int userId = mAddressPhoneInfo.get(position).userInfo.uid;
		if (addContactDialog == null) {
			addContactDialog = new SweetAlertDialog(mAct,
					5, this)
					.setTitleText(mAct.getString(R.string.followed));
			addContactDialog.setCancelable(false);
		} else {
			addContactDialog.changeAlertType(5);
			addContactDialog.setTitleText(mAct.getString(R.string.followed));
		}

		if (!addContactDialog.isShowing()) {
			addContactDialog.show();
		}
		
		FollowerManager.instance.follow(userId, new FollowerManager.FollowCallBack() {
			@Override
			public void followSuccess() {
				addContactDialog.changeAlertType(2);
				addContactDialog.setTitleText("关注成功").dismissDelay(2000);
				// Redraws so that setUserInfo picks up the new follow state.
				notifyDataSetChanged();
			}

			@Override
			public void followFailed() {
				addContactDialog.changeAlertType(1);
				addContactDialog.setTitleText(" 关注失败").dismissDelay(2000);
			}
		});

	}

	/**
	 * Opens the SMS composer addressed to the number with a prefilled invitation. The address is
	 * built from a long, so it is plain digits.
	 */
	public void sendSms(long phoneNumber) {
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"
				+ phoneNumber));
		String text = " 跟我一起玩「有我」吧，www.sample-app.example";
		intent.putExtra("sms_body", text);
		mAct.startActivity(intent);
	}

	/**
	 * Caches a row's views so that recycled rows skip findViewById.
	 */
	class ViewHolder {
		public TextView tvNickName;
		public TextView tvHeader;
		public TextView tvFriend;
		public View line;
		public View line_last;
		public ImageView ivHeader;
		public TextView tvPhoneNickName;
	}

	/**
	 * Required by OnDialogDismissListener; nothing happens when the dialog closes.
	 */
	@Override
	public void onDialogDismiss() {

	}

}
