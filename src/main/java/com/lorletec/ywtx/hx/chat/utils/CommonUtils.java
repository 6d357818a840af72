/*
 * Static helpers for chat screens: a network check, an external-storage check, the foreground
 * activity's class name, and getMessageDigest, which turns an EMMessage into a one-line preview
 * string. The digest switches on the message type and reads localized labels through getString.
 * For command messages it picks a branch from the boolean attributes that CMDBean sets on the
 * messages it saves. Only the digest reads message attributes; the other helpers just query
 * Android system services.
 */
package com.lorletec.ywtx.hx.chat.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;

import com.easemob.chat.CmdMessageBody;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.easemob.util.EMLog;
import com.zennetra.youwo.R;
import com.zennetra.youwo.im.model.Constant;
import com.zennetra.youwo.school.view.utils.Tools;

import java.util.List;

public class CommonUtils {

	private static final String TAG = "CommonUtils";

	/**
	 * 判断是否有网络连接
	 * 
	 * @param context
	 *            上下文
	 * @return true表示网络可用
	 */
	public static boolean isNetWorkConnected(Context context) {
		// A null context yields false rather than an exception.
		if (context != null) {
			ConnectivityManager mConnectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo mNetworkInfo = mConnectivityManager
					.getActiveNetworkInfo();
			// With no active network this is null, which also counts as disconnected; otherwise
			// the answer is the active network's availability flag.
			if (mNetworkInfo != null) {
				return mNetworkInfo.isAvailable();
			}
		}
		return false;
	}

	/**
	 * 检测Sdcard是否存在
	 * 
	 * @return true为存在
	 */
	public static boolean isExitsSdcard() {
		// Only the MEDIA_MOUNTED state counts, so read-only or removed storage gives false.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED))
			return true;
		else
			return false;
	}

	/**
	 * 根据消息内容和消息类型获取消息内容提示
	 */
	public static String getMessageDigest(EMMessage message, Context context) {
		String digest = "";
		// Each case sets digest and breaks to the shared return, except received locations, which
		// return early, and unknown types, which log and return an empty string.
		switch (message.getType()) {
		case LOCATION: // 位置消息
			// Received locations format the sender's name into the label; sent ones use the bare
			// prefix string with no name.
			if (message.direct == EMMessage.Direct.RECEIVE) {
				digest = getString(context, R.string.location_recv);
				// The sender's nickname travels with the message; its id stands in without one.
				digest = String.format(digest, message.getStringAttribute("nickname", message.getFrom()));
				return digest;
			} else {
				digest = getString(context, R.string.location_prefix);
			}
			break;
		case IMAGE: // 图片消息
			digest = getString(context, R.string.picture);
			break;
		case VOICE:// 语音消息
			digest = getString(context, R.string.voice);
			break;
		case VIDEO: // 视频消息
			digest = getString(context, R.string.video);
			break;
		case TXT: // 文本消息
			// Voice-call records are text messages marked by an attribute; they get the voice_call
			// label put in front of their text.
			if (!message.getBooleanAttribute(
					Constant.MESSAGE_ATTR_IS_VOICE_CALL, false)) {
				TextMessageBody txtBody = (TextMessageBody) message.getBody();
				digest = txtBody.getMessage();
			} else {
				TextMessageBody txtBody = (TextMessageBody) message.getBody();
				digest = getString(context, R.string.voice_call)
						+ txtBody.getMessage();
			}
			break;
		case FILE: // 普通文件消息
			digest = getString(context, R.string.file);
			break;
		case CMD: // 透传消息，cmd消息,
			// 订单push
			if (message.getBooleanAttribute(Constant.MESSAGE_ATTR_IS_ORDER_POST,
					false)) {
				String desc = message.getStringAttribute("desc", "");
				digest = "[订单推送] " + Tools.fromBase64WithOutN(desc);
				// 订单状态更新
			} else if (message.getBooleanAttribute(
					Constant.MESSAGE_ATTR_IS_ORDER_STATE, false)) {
				// A missing fromUid gives 0, but a non-numeric one makes parseInt throw
				// NumberFormatException.
				int orderUid = Integer.parseInt(message.getStringAttribute(
						"fromUid", "0"));
				String nickname = message.getStringAttribute("nickname", null);
				CmdMessageBody cmdMessageBody = ((CmdMessageBody) message
						.getBody());
				// The sign-up wording is the default, so a null body or an unrecognized action
				// still reads as a sign-up.
				String action = " 报名了你的订单";
				if (cmdMessageBody != null) {
					if (cmdMessageBody.action.equals("cmd_order_signup")) {
						action = " 报名了你的订单";
					} else if (cmdMessageBody.action.equals("cmd_order_select")) {
						action = " 通过了你";
					} else if (cmdMessageBody.action
							.equals("cmd_order_complete")) {
						action = " 完成了你的订单";
					} else if (cmdMessageBody.action
							.equals("cmd_order_appraise")) {
						action = " 支付了你的订单";
					}
				}
				// Without a nickname the numeric uid is shown, e.g. uid 42 with cmd_order_select
				// gives "42 通过了你".
				if (nickname != null) {
					digest = nickname + action;
				} else {
					digest = orderUid + action;
				}
				// 连接消息
			} else if (message.getBooleanAttribute(
					Constant.MESSAGE_ATTR_IS_SHARE_URL, false)) {

				String title = Tools.fromBase64WithOutN(message
						.getStringAttribute("title", ""));
				digest = "[连接] " + title;
				// 支付通知
			} else if (message.getBooleanAttribute(
					Constant.MESSAGE_ATTR_IS_PAY_NOTIFICATION, false)) {
				String title = message.getStringAttribute("desc", "");
				// Only a desc with exactly one comma is cut: "a,b" shows "b", while "a,b,c" or "a"
				// is shown whole.
				String[] temp = title.split(",");
				if (temp.length == 2) {
					title = temp[1];
				}
				digest = title;
				// 评论
			} else if (message.getBooleanAttribute(
					Constant.MESSAGE_ATTR_IS_COMMENT_NOTIFICATION, false)) {
				String content = message.getStringAttribute("content", "");
				int uid = Integer.parseInt(message.getStringAttribute(
						"fromUid", "0"));

				boolean isReply = message.getBooleanAttribute("isReply", false);

				// The uid is the nickname default: no nickname, fromUid "42" and isReply false
				// give "42: " followed by the decoded content.
				String nick = message.getStringAttribute("nickname", uid + "");
				if (isReply) {
					nick = nick + "回复: ";
				} else {
					nick = nick + ": ";
				}

				digest = nick + Tools.fromBase64(content);
			} else {
				digest = "系统消息";
			}
			break;
		default:
			EMLog.e(TAG, "error, unknow type");
			return "";
		}

		return digest;
	}

	/**
	 * Package-private shortcut for resource strings; unlike isNetWorkConnected, it needs a
	 * non-null context.
	 */
	static String getString(Context context, int resId) {
		return context.getResources().getString(resId);
	}

	/**
	 * 获取当前的activity名称
	 */
	public static String getTopActivity(Context context) {
		ActivityManager manager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		// Asking for one task returns at most the front task, whose top activity is the foreground
		// screen.
		List<ActivityManager.RunningTaskInfo> runningTaskInfos = manager.getRunningTasks(1);
		// A null or empty task list yields an empty string, never null.
		if (runningTaskInfos != null && !runningTaskInfos.isEmpty()) {
			return (runningTaskInfos.get(0).topActivity).getClassName();
		} else {
			return "";
		}
	}
}
