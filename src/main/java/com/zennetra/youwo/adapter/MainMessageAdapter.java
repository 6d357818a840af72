package com.zennetra.youwo.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.easemob.chat.EMContact;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.chat.EMMessage;
import com.easemob.util.DateUtils;
import com.zennetra.youwo.R;
import com.lorletec.ywtx.hx.chat.utils.CommonUtils;
import com.lorletec.ywtx.hx.chat.utils.SmileUtils;
import com.zennetra.youwo.manager.UserInfoManager;
import com.zennetra.youwo.php.bean.UserInfo;
import com.zennetra.youwo.utils.Tools;
import com.zennetra.youwo.school.view.utils.UpLoadingUtils;

import java.util.Date;
import java.util.List;

/**
 * 主页消息列表
 */
public class MainMessageAdapter extends BaseAdapter {

	/**
	 * Activity supplies the inflater and is passed to the message digest and smiley helpers.
	 */
	private Activity mAct;
	private LayoutInflater mInflater;

	private static class ViewHolder {

		TextView tv_name;
		TextView unreadLabel;
		/** 最近聊天内容 */
		TextView tv_content;
		/** 时间 */
		TextView tv_time;
		/** 头像 */
		ImageView iv_head_icon;
		/** 最近聊天时消息发送状态 */
		View msgState;
		RelativeLayout list_item_layout;
		/** 性别 */
		public ImageView iv_gender;
	}

	/**
	 * May be null or empty. getCount and getView then show a single placeholder row.
	 */
	private List<EMConversation> mConvers;

	public MainMessageAdapter(Activity act, List<EMConversation> convers) {
		this.mConvers = convers;
		this.mAct = act;
		mInflater = LayoutInflater.from(mAct);
	}

	/**
	 * 刷新新聊天页面数据的方法
	 * @param convers 最近聊天的对象
	 * */
	public void refreshData(List<EMConversation> convers) {
		this.mConvers = convers;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// Null or empty data still counts as one row, so the list shows the no-data layout instead
		// of nothing.
		return (mConvers == null || mConvers.size() == 0 ? 1 : mConvers.size());
	}

	@Override
	public Object getItem(int position) {
		return mConvers.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The placeholder view carries no ViewHolder tag, so it is never reused as a history row.
		if (mConvers == null || mConvers.size() == 0) {
			convertView = mInflater.inflate(R.layout.youwo_chat_item_no_data, parent, false);
			return convertView;
		}

		final ViewHolder holder;
		// The instanceof check makes a recycled placeholder view get re-inflated rather than cast
		// to ViewHolder.
		if (convertView == null || !(convertView.getTag() instanceof ViewHolder)) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.youwo_chat_item_history, parent, false);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_nickname);
			holder.unreadLabel = (TextView) convertView.findViewById(R.id.unread_msg_number);
			holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			holder.iv_head_icon = (ImageView) convertView.findViewById(R.id.iv_head_icon);
			holder.msgState = convertView.findViewById(R.id.msg_state);
			holder.list_item_layout = (RelativeLayout) convertView.findViewById(R.id.list_item_layout);
			holder.iv_gender = (ImageView) convertView.findViewById(R.id.iv_gender);
			convertView.setTag(holder);
			
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// 重新设置背景色
		holder.list_item_layout.setBackgroundResource(R.drawable.mm_listitem);

		// 获取与此用户/群组的会话
		EMConversation conversation = mConvers.get(position);
		// 获取用户username或者群组groupid
		final String username = conversation.getUserName();
		holder.list_item_layout.setVisibility(View.VISIBLE);
		if (conversation.isGroup()) {
			// 群聊消息，显示群聊头像
			EMGroup group = EMGroupManager.getInstance().getGroup(username);
			EMContact contact = group;
			// Groups never show a gender icon. If the group is not found locally, the name, avatar
			// and unread label are left as they are.
			holder.iv_gender.setVisibility(View.INVISIBLE);
			if (group != null) {
				if (conversation.getUnreadMsgCount() > 0) {
					// 显示与此用户的消息未读数
					holder.unreadLabel.setBackgroundResource(R.drawable.unread_count_bg_new);
					holder.unreadLabel.setText(String.valueOf(conversation.getUnreadMsgCount()));
					holder.unreadLabel.setVisibility(View.VISIBLE);
				} else {
					holder.unreadLabel.setVisibility(View.INVISIBLE);
				}
				// A group without a nick falls back to its group id.
				holder.tv_name.setText(contact.getNick() != null ? contact.getNick() : username);

				Tools.setUnityImage(username, holder.iv_head_icon);
			}

		} else {
			// 本地用户消息会话，即单对单聊天
			UserInfo userInfo = null;
			// Only all-digit usernames are looked up as user ids. For other names, the name,
			// avatar and gender are left unset.
			if (TextUtils.isDigitsOnly(username)) {
			  userInfo = UserInfoManager.instance.getUserInfoById(Integer.parseInt(username), false);
			}
			if (userInfo != null) {
				String picUrl = UpLoadingUtils.getSmallPicUrlFromType(userInfo.uid, userInfo.icon, 1);
				Tools.setImageLoader(picUrl, holder.iv_head_icon, true);
				holder.tv_name.setText(userInfo.nickname);
				// 1 shows the male icon and 2 the female icon. Any other value removes the icon
				// (GONE).
				if (userInfo.sex == 1) {
					holder.iv_gender.setVisibility(View.VISIBLE);
					holder.iv_gender.setImageResource(R.drawable.male);
				} else if (userInfo.sex == 2) {
					holder.iv_gender.setVisibility(View.VISIBLE);
					holder.iv_gender.setImageResource(R.drawable.female);
				} else {
				  holder.iv_gender.setVisibility(View.GONE);
				}
			}
			if (conversation.getUnreadMsgCount() > 0) {
				// 显示未读消息数
				holder.unreadLabel.setText(String.valueOf(conversation.getUnreadMsgCount()));
				holder.unreadLabel.setVisibility(View.VISIBLE);

			} else {
				holder.unreadLabel.setVisibility(View.INVISIBLE);
			}
		}
		EMMessage lastUnReadMessage = conversation.getLastMessage();
		// The content and send-failure marker are only set when the conversation holds messages.
		if (conversation.getMsgCount() != 0) {
			// 把最后一条消息的内容作为item的message内容
			String content = CommonUtils.getMessageDigest(lastUnReadMessage, this.mAct);

			// The "有人@我" digest is rendered as HTML only while unread. Once it is read, it takes
			// the normal smiley path with a sender prefix.
			if (content.contains("有人@我") && conversation.getUnreadMsgCount() > 0) {
				holder.tv_content.setText(Html.fromHtml(content));
			} else {
				// The sender id is parsed as an int here, so senders must be numeric. If the
				// profile is not cached, the raw id is used, e.g. "123:hi".
				if (conversation.isGroup() || conversation.getUserName().equals("4")) {
					// 群聊消息，则在前面显示“xx:”
					UserInfo tempUserInfo = UserInfoManager.instance.getUserInfoById(Integer.parseInt(lastUnReadMessage.getFrom()), false);
					if (tempUserInfo != null) {
						content = tempUserInfo.nickname + ":" + content;
					} else {
						content = lastUnReadMessage.getFrom() + ":" + content;
					}
				}
				// 把聊天内容设置到item的content TextView当中
				holder.tv_content.setText(SmileUtils.getSmiledText(mAct, content), TextView.BufferType.SPANNABLE);
			}

			// The failure marker shows only for outgoing messages whose send failed.
			if (lastUnReadMessage.direct == EMMessage.Direct.SEND && lastUnReadMessage.status == EMMessage.Status.FAIL) {
				holder.msgState.setVisibility(View.VISIBLE);
			} else {
				holder.msgState.setVisibility(View.GONE);
			}

		}

		// With no last message, the current time is shown.
		if (lastUnReadMessage != null) {
			holder.tv_time.setText(DateUtils.getTimestampString(new Date(lastUnReadMessage.getMsgTime())));
		} else {
			holder.tv_time.setText(DateUtils.getTimestampString(new Date(System.currentTimeMillis())));
		}

		return convertView;
	}

	/**
	 * Resolves a string resource through the given context.
	 */
	String getStrng(Context context, int resId) {
		return context.getResources().getString(resId);
	}

}
