package com.lorletec.ywtx.hx.chat.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.easemob.chat.EMContact;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.easemob.exceptions.EaseMobException;
import com.easemob.util.DateUtils;
import com.zennetra.youwo.school.R;
import com.zennetra.youwo.school.application.MyApplication;
import com.zennetra.youwo.school.command.LoginCommand;
import com.zennetra.youwo.school.view.utils.UpLoadingUtils;
import com.zennetra.youwo.school.view.utils.YouwoLoadImageUtils;
import com.lorletec.ywtx.hx.chat.db.GroupTempDao;
import com.lorletec.ywtx.hx.chat.entity.GroupTemp;
import com.lorletec.ywtx.hx.chat.utils.ImageSizeUtil;
import com.lorletec.ywtx.hx.chat.utils.RoundImagesDownloader;
import com.lorletec.ywtx.hx.chat.utils.SmileUtils;
import com.lorletec.ywtx.hx.chat.utils.Tools;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 联系人列表页
 * 
 */
public class MainMessageAdapter extends BaseAdapter {

	private List<EMConversation> mConvers;
	private Activity mAct;
	private LayoutInflater mInflater;
	private RoundImagesDownloader groupLoader;
	private GroupTempDao groupDao;

	public MainMessageAdapter(Activity act, List<EMConversation> convers) {
		mConvers = convers;
		mAct = act;
		mInflater = LayoutInflater.from(mAct);
		groupDao = new GroupTempDao(mAct);
		groupLoader = RoundImagesDownloader.getInstance(3,
				RoundImagesDownloader.Type.LIFO); // 加载群组小图标
	}

	public void refreshData(List<EMConversation> convers) {
		mConvers = convers;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		if (mConvers == null || mConvers.size() == 0) {
			return 1;
		} else {
			return mConvers.size();
		}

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
		ViewHolder holder;

		if (mConvers == null || mConvers.size() == 0) {
			convertView = mInflater.inflate(
					R.layout.youwo_chat_item_no_data, parent, false);
		} else {
			if (convertView != null && convertView.getTag() instanceof ViewHolder) {
				holder = (ViewHolder) convertView.getTag();
			} else {
				holder = new ViewHolder();
				convertView = mInflater
						.inflate(
								R.layout.youwo_chat_item_history,
								parent, false);
				holder.tv_name = (TextView) convertView
						.findViewById(R.id.tv_nickname);
				holder.unreadLabel = (TextView) convertView.findViewById(R.id.unread_msg_number);
				holder.tv_content = (TextView) convertView
						.findViewById(R.id.tv_content);
				holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
				holder.iv_head_icon = (ImageView) convertView
						.findViewById(R.id.iv_head_icon);
				holder.msgState = convertView.findViewById(R.id.msg_state);
				holder.list_item_layout = (RelativeLayout) convertView
						.findViewById(R.id.list_item_layout);
				holder.ll_msg_add_warning_component = (LinearLayout) convertView
						.findViewById(R.id.ll_msg_add_warning_component);
				holder.iv_gender = (ImageView) convertView
						.findViewById(R.id.iv_gender);

				convertView.setTag(holder);
			}
			holder.list_item_layout.setBackgroundResource(R.drawable.mm_listitem);
			final EMConversation conversation = mConvers.get(position);
			String username = conversation.getUserName();
			String order = getStrng(MyApplication.instance,R.string.order_status_admin);
			if (username.equals(order)) {
				// 订单状态通知
				holder.ll_msg_add_warning_component.setVisibility(View.GONE);
				holder.list_item_layout.setVisibility(View.VISIBLE);
				holder.iv_gender.setVisibility(View.INVISIBLE);
				holder.tv_name.setText("订单状态通知");
				holder.iv_head_icon
						.setImageResource(R.drawable.system_admin_msg_warning_icon);
				if (conversation.getUnreadMsgCount() > 0) {
					// 显示未读消息个数
					holder.unreadLabel.setText(String.valueOf(conversation
							.getUnreadMsgCount()));
					holder.unreadLabel.setVisibility(View.VISIBLE);
					holder.unreadLabel.setBackgroundResource(R.drawable.unread_count_bg_new);
				} else {
					holder.unreadLabel.setVisibility(View.INVISIBLE);
				}
				EMMessage lastMessage = conversation.getLastMessage();
				if (conversation.getMsgCount() != 0 && lastMessage != null) {
					holder.tv_content.setText(Html.fromHtml(getMessageDigest(
							lastMessage, mAct, username,
							conversation.getUnreadMsgCount())));
					holder.tv_time.setText(DateUtils
							.getTimestampString(new Date(lastMessage
									.getMsgTime())));
					if (lastMessage.direct == EMMessage.Direct.SEND
							&& lastMessage.status == EMMessage.Status.FAIL) {
						holder.msgState.setVisibility(View.VISIBLE);
					} else {
						holder.msgState.setVisibility(View.GONE);
					}

				}
			} else if (username.equals("群组推荐")) {
				holder.ll_msg_add_warning_component.setVisibility(View.GONE);
				holder.list_item_layout.setVisibility(View.VISIBLE);
				holder.iv_gender.setVisibility(View.INVISIBLE);
				holder.tv_name.setText("群组推荐");
				holder.iv_head_icon
						.setImageResource(R.drawable.group_icon_con);
				holder.unreadLabel.setVisibility(View.INVISIBLE);
				holder.tv_content.setText("有我一起聊");
				holder.tv_time.setText(DateUtils.getTimestampString(new Date(
						System.currentTimeMillis())));
			} else if (username.equals(getStrng(MyApplication.instance,R.string.visit_admin))) {
				// 给我留言不显示在本页
				holder.list_item_layout.setVisibility(View.GONE);
				holder.ll_msg_add_warning_component.setVisibility(View.GONE);

			} else {
				holder.ll_msg_add_warning_component.setVisibility(View.GONE);
				holder.list_item_layout.setVisibility(View.VISIBLE);

				EMGroup group = null;
				boolean isGroup = false;
				if (conversation.isGroup()) {
					isGroup = true;
				}
				if (isGroup) {
					group = EMGroupManager.getInstance().getGroup(username);
					EMContact contact = group;
					holder.iv_gender.setVisibility(View.INVISIBLE);
					if (group != null) {
						if (group.isPublic()) {
							if (conversation.getUnreadMsgCount() > 0) {
								holder.unreadLabel
										.setBackgroundResource(R.drawable.youwo_chat_public_unread_icon);
								// 显示未读消息个数
								int unReadCount = conversation
										.getUnreadMsgCount();
								if (unReadCount > 99) {
									holder.unreadLabel.setText("99+");
								} else {
									holder.unreadLabel.setText(String
											.valueOf(unReadCount));
								}
								holder.unreadLabel.setVisibility(View.VISIBLE);
							} else {
								holder.unreadLabel
										.setVisibility(View.INVISIBLE);
							}
							holder.tv_name.setText(group.getGroupName());
							String path = UpLoadingUtils.getSquareUrl(group
									.getGroupId());
							YouwoLoadImageUtils.loadImage(path,
									holder.iv_head_icon, true, -1);
						} else {
							if (conversation.getUnreadMsgCount() > 0) {
								// 显示未读消息个数
								holder.unreadLabel
										.setBackgroundResource(R.drawable.unread_count_bg_new);
								int unReadCount = conversation
										.getUnreadMsgCount();
								if (unReadCount > 99) {
									holder.unreadLabel.setText("99+");
								} else {
									holder.unreadLabel.setText(String
											.valueOf(unReadCount));
								}
								holder.unreadLabel.setVisibility(View.VISIBLE);

							} else {
								holder.unreadLabel
										.setVisibility(View.INVISIBLE);
							}
							holder.tv_name
									.setText(contact.getNick() != null ? contact
											.getNick() : username);

							final String groupId = group.getGroupId();
							group.getGroupName();

							List<String> groupOwnerList = groupDao
									.findAllMembers(groupId);// 从数据库读取群组成员，没有则从群组获取并保存
							if (groupOwnerList.size() == 0) {
								groupOwnerList = group.getMembers();
								for (String temp : groupOwnerList) {
									GroupTemp gt = new GroupTemp(groupId, temp);
									groupDao.saveGroupTemp(gt);
								}
							}
							if (groupOwnerList == null
									|| groupOwnerList.size() == 0) {
								notifyDataSetChanged();
							} else {
								if (groupOwnerList.size() > 9) {
									groupOwnerList = groupOwnerList.subList(0,
											9);
								}
								List<String> groupHead = new ArrayList<String>();
								for (int i = 0; i < groupOwnerList.size(); i++) {
									String imageUrl = UpLoadingUtils
											.getHeadUrl(Long
													.parseLong(groupOwnerList
															.get(i)));
									groupHead.add(imageUrl);
								}

								if (groupHead != null && groupHead.size() > 0) {
									holder.iv_head_icon
											.setBackgroundResource(R.drawable.youwo_white_shape_order_warning);
									ImageSizeUtil.ImageSize maxSize = new ImageSizeUtil.ImageSize(80, 80);
									groupLoader.downloadImages(
											groupHead, true, maxSize, mAct,
											null, groupId, holder.iv_head_icon);
								}
							}
						}
					} else {
						if (conversation.getUnreadMsgCount() > 0) {
							// 显示未读消息个数
							holder.unreadLabel
									.setBackgroundResource(R.drawable.youwo_chat_public_unread_icon);
							holder.unreadLabel.setText(String
									.valueOf(conversation.getUnreadMsgCount()));

							holder.unreadLabel.setVisibility(View.VISIBLE);

						} else {
							holder.unreadLabel.setVisibility(View.INVISIBLE);
						}
					}
				} else {
					if (username.equals("item_groups")) {
						holder.tv_name.setText("群聊");
					} else if (username.equals("item_new_friends")) {
						holder.tv_name.setText("申请与通知");
					} else {
						if (!username.contains("admin")) {
							String path = UpLoadingUtils.getHeadUrl(Tools
									.getLong(conversation.getUserName()));
							int gender = -1;
							if (!mConvers.get(position).isGroup()
									&& !mConvers
											.get(position)
											.getUserName()
											.equals(MyApplication.instance
													.getString(R.string.order_admin))
									&& !mConvers
											.get(position)
											.getUserName()
											.equals(MyApplication.instance
													.getString(R.string.system_admin))) {
								if (mConvers.get(position).getLastMessage()
										.getFrom()
										.equals(LoginCommand.loginUserBaseInfo.uid
												+ "")) {
									try {
										gender = mConvers.get(position)
												.getLastMessage()
												.getIntAttribute("togender");
									} catch (EaseMobException e) {
										e.printStackTrace();
									}
								} else {
									try {
										gender = mConvers.get(position)
												.getLastMessage()
												.getIntAttribute("gender");
									} catch (EaseMobException e) {
									}
								}
							}

							YouwoLoadImageUtils.loadImage(path,
									holder.iv_head_icon, true, gender);
							try {
								if (mConvers.get(position).getLastMessage()
										.getFrom()
										.equals(LoginCommand.loginUserBaseInfo.uid
												+ "")) {
									String nickName = mConvers.get(position)
											.getLastMessage()
											.getStringAttribute("toNickname");
									holder.tv_name.setText(nickName);
								} else {
									String nickName = mConvers.get(position)
											.getLastMessage()
											.getStringAttribute("nickname");
									holder.tv_name.setText(nickName);
								}
							} catch (Exception e) {
							}

						}

						try {
							if (mConvers.get(position).isGroup()
									|| mConvers
											.get(position)
											.getUserName()
											.equals(MyApplication.instance
													.getString(R.string.order_admin))
									|| mConvers
											.get(position)
											.getUserName()
											.equals(MyApplication.instance
													.getString(R.string.system_admin))) {
								holder.iv_gender.setVisibility(View.GONE);
							} else {
								int gender;
								if (mConvers.get(position).getLastMessage()
										.getFrom()
										.equals(LoginCommand.loginUserBaseInfo.uid
												+ "")) {
									gender = mConvers.get(position)
											.getLastMessage()
											.getIntAttribute("togender");
								} else {
									gender = mConvers.get(position)
											.getLastMessage()
											.getIntAttribute("gender");
								}
								if (gender == 1) {
									holder.iv_gender.setVisibility(View.VISIBLE);
									holder.iv_gender.setImageResource(R.drawable.male);
								} else if (gender == 2) {
									holder.iv_gender.setVisibility(View.VISIBLE);
									holder.iv_gender.setImageResource(R.drawable.female);
								} else {
									holder.iv_gender.setVisibility(View.GONE);
								}
							}
						} catch (EaseMobException e) {
							e.printStackTrace();
						} catch (Exception e) {
						}
					}

					if (conversation.getUnreadMsgCount() > 0) {
						// 显示未读消息个数
						holder.unreadLabel.setText(String.valueOf(conversation
								.getUnreadMsgCount()));
						holder.unreadLabel.setVisibility(View.VISIBLE);
					} else {
						holder.unreadLabel.setVisibility(View.INVISIBLE);
					}
				}

				// 把最后一条消息的内容作为item的message内容
				EMMessage lastMessage = conversation.getLastMessage();
				if (conversation.getMsgCount() != 0 && lastMessage != null) {
					String lastDetail = getMessageDigest(lastMessage, mAct,
							username, conversation.getUnreadMsgCount());
					if (lastDetail.contains("有人@我")
							&& conversation.getUnreadMsgCount() > 0) {
						holder.tv_content.setText(Html.fromHtml(lastDetail));
					} else {
						holder.tv_content.setText(SmileUtils
								.getSmiledText(mAct, lastDetail),
								TextView.BufferType.SPANNABLE);
					}
					if (lastMessage.direct == EMMessage.Direct.SEND
							&& lastMessage.status == EMMessage.Status.FAIL) {
						holder.msgState.setVisibility(View.VISIBLE);
					} else {
						holder.msgState.setVisibility(View.GONE);
					}

					holder.tv_time.setText(DateUtils
							.getTimestampString(new Date(lastMessage
									.getMsgTime())));
				}
			}

		}

		return convertView;
	}

	/**
	 * 根据消息内容和消息类型获取消息内容提示
	 * 
	 * @param message
	 * @param context
	 * @param username
	 * @param unreadCount
	 * @return
	 */
	private String getMessageDigest(EMMessage message, Context context,
			String username, int unreadCount) {
		String digest = "";
		switch (message.getType()) {
		case LOCATION: // 位置消息
			if (message.direct == EMMessage.Direct.RECEIVE) {
				digest = getStrng(context, R.string.location_recv);
				digest = String.format(digest, message.getFrom());
				return digest;
			} else {
				digest = getStrng(context, R.string.location_prefix);
			}
			break;
		case IMAGE: // 图片消息
			digest = getStrng(context, R.string.picture);
			break;
		case VOICE:// 语音消息
			digest = getStrng(context, R.string.voice);
			break;
		case VIDEO: // 视频消息
			digest = getStrng(context, R.string.video);
			break;
		case TXT: // 文本消息
			if (!message.getBooleanAttribute("is_voice_call",
					false)) {
				TextMessageBody txtBody = (TextMessageBody) message.getBody();

				if(username.equals(getStrng(mAct,R.string.system_admin))){
					try {
						JSONObject json = new JSONObject(txtBody.getMessage());
						digest = json.getString("Topic");
						if (unreadCount>0) {
							digest = "<span><font color=\"#04BD0A\">【活动通知】</font>" + digest+ "</span>";
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					
				}else if(username.equals(getStrng(mAct,R.string.consume_admin))){
					try {
						JSONObject json = new JSONObject(txtBody.getMessage());
						json.getString("title");
						String msg = json.getString("msg");
						json.getString("url");
						digest = msg;
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}else{
					digest = txtBody.getMessage();
					
					String myNickName = new String(LoginCommand.loginUserBaseInfo.nickName);
					int position = digest.indexOf("@"+myNickName);
					if (position == 0&& unreadCount>0) {
						digest = "<span><font color=\"#04BD0A\">【有人@我】</font>" + digest+ "</span>";
					}
				}

			} else {
				TextMessageBody txtBody = (TextMessageBody) message.getBody();
				digest = getStrng(context, R.string.voice_call)
						+ txtBody.getMessage();
			}
			break;
		case FILE: // 普通文件消息
			digest = getStrng(context, R.string.file);
			break;
		default:
			System.err.println("error, unknow type");
			return "";
		}

		return digest;
	}

	String getStrng(Context context, int resId) {
		return context.getResources().getString(resId);
	}

	private static class ViewHolder {
		TextView tv_name;
		TextView unreadLabel;
		TextView tv_content;
		TextView tv_time;
		ImageView iv_head_icon;
		View msgState;
		RelativeLayout list_item_layout;
		LinearLayout ll_msg_add_warning_component;
		ImageView iv_gender;
	}

}
