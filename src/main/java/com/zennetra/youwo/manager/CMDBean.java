/*
 * Parses an incoming Easemob command message into a CMDBean and, for most actions, rewrites the
 * message and stores it as a received chat message. FromEMMessage dispatches on the body's action
 * string. For order actions it reads order ids and uids from attributes and asks OrderInfoManager
 * for the order, then sets a fixed or sender-based from id and a type flag from Constant before
 * calling saveAndNewMessage. That helper saves the message, notifies, and refreshes whichever of
 * the two screens is alive. The static visitoldCmdBean is shared across calls and throttles visit
 * notices.
 */
package com.zennetra.youwo.manager;

import android.text.TextUtils;

import com.easemob.chat.CmdMessageBody;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.exceptions.EaseMobException;
import com.zennetra.youwo.school.activity.MainActivity;
import com.lorletec.ywtx.hx.chat.ui.YouWoChatActivity;
import com.zennetra.youwo.im.controller.HXSDKHelper;
import com.zennetra.youwo.im.model.Constant;
import com.zennetra.youwo.php.bean.OrderInfo;
import com.zennetra.youwo.utils.Tools;

public class CMDBean {
	/**
	 * Last visit notice that was actually saved; its systemTime opens the ten-minute window during
	 * which further visits are dropped.
	 */
	private static CMDBean visitoldCmdBean;

	private String time;
	private String desc;
	private String content;
	private Boolean isReply;
	private String address;

	// 金额
	private int money;
	private int moneyType;

	private int id;
	// 订单id
	private Long orderId;
	private int fromUid;
	private String action;

	public static CMDBean FromEMMessage(EMMessage message)
			throws EaseMobException {
		CMDBean cmd = new CMDBean();
		// Stamped on every bean, but only read back through visitoldCmdBean for the visit
		// throttle.
		cmd.systemTime = System.currentTimeMillis();
		CmdMessageBody cmdMsgBody = (CmdMessageBody) message.getBody();
		cmd.action = cmdMsgBody.action;
		if (cmd.action.equals("cmd_order_signup")
				|| cmd.action.equals("cmd_order_select")
				|| cmd.action.equals("cmd_order_complete")
				|| cmd.action.equals("cmd_order_appraise")) {
			// Each parseInt and parseLong in these branches throws NumberFormatException on a
			// non-numeric attribute, which aborts before anything is saved.
			cmd.orderId = Long.parseLong(message
					.getStringAttribute(ORDER.ORDER_ID));
			cmd.fromUid = Integer.parseInt(message
					.getStringAttribute(ORDER.FROM_UID));
			cmd.time = message.getStringAttribute(ORDER.TIME);

			OrderInfo orderInfo = OrderInfoManager.instance
					.getOrderInfoByOrderId(cmd.orderId, false);
			// 不是自己的订单或不是选中操作时，重新获取订单信息
			if ((orderInfo == null || orderInfo.uid != UserInfoManager.instance
					.getMyUserInfo().uid)
					|| !cmd.action.equals("cmd_order_select")) {
				OrderInfoManager.instance.getOrderInfoByOrderId(cmd.orderId,
						true);
			}
			// Sign-ups are filed under the fixed sender "5"; the other three actions are stored
			// under the acting user's uid.
			if (cmd.action.equals("cmd_order_signup")) {
				message.setFrom("5");
			} else {
				message.setFrom(cmd.fromUid + "");
			}
			// This flag routes the message to the order-state branch of getMessageDigest.
			message.setAttribute(Constant.MESSAGE_ATTR_IS_ORDER_STATE, true);
			saveAndNewMessage(message);
		} else if (cmd.action.equals("cmd_order_comment")) {
			cmd.orderId = Long.parseLong(message
					.getStringAttribute(ORDER.ORDER_ID));
			cmd.fromUid = Integer.parseInt(message
					.getStringAttribute(ORDER.FROM_UID));
			// isReply drives the "回复" wording in the digest, which reads the same attribute from
			// the message.
			cmd.isReply = message.getBooleanAttribute(ORDER.ISREPLY);
			cmd.time = message.getStringAttribute(ORDER.TIME);
			cmd.content = message.getStringAttribute(ORDER.CONTENT);

			// Comment notices share the fixed sender "3" whoever the commenter is, so they collect
			// under one id.
			message.setFrom("3");
			message.setAttribute(Constant.MESSAGE_ATTR_IS_COMMENT_NOTIFICATION,
					true);
			saveAndNewMessage(message);
		} else if (cmd.action.equals("cmd_order_post")) {
			cmd.orderId = Long.parseLong(message
					.getStringAttribute(ORDER.ORDER_ID));
			cmd.desc = Tools.fromBase64WithOutN(message
					.getStringAttribute(ORDER.DESC));
			cmd.address = message.getStringAttribute(ORDER.ADDRESS);
			cmd.time = message.getStringAttribute(ORDER.TIME);
			cmd.money = Integer.parseInt(message.getStringAttribute("money"));
			cmd.moneyType = Integer.parseInt(message
					.getStringAttribute("moneyType"));
			OrderInfoManager.instance.getOrderInfoByOrderId(cmd.orderId, false);
			// 系统推送的消息，设置为系统消息
			if (message.getFrom().equals("admin")) {
				message.setFrom("1");
			}

			message.setAttribute(Constant.MESSAGE_ATTR_IS_ORDER_POST, true);
			saveAndNewMessage(message);
		} else if (cmd.action.equals("cmd_order_cancel")
				|| cmd.action.equals("cmd_order_shutdown")) {
			cmd.orderId = Long.parseLong(message
					.getStringAttribute(ORDER.ORDER_ID));
			cmd.fromUid = Integer.parseInt(message
					.getStringAttribute(ORDER.FROM_UID));
			cmd.time = message.getStringAttribute(ORDER.TIME);
			// Cancel and shutdown only refresh the order; no chat message is saved for them.
			OrderInfoManager.instance.getOrderInfoByOrderId(cmd.orderId, true);

		} else if (cmd.action.equals("cmd_user_visit")) {
			// Only digit-only sender ids count as visits; anything else is ignored without saving.
			if (TextUtils.isDigitsOnly(message.getFrom())) {
				cmd.fromUid = Integer.parseInt(message.getFrom());
				// 上次提示的访问在10分钟内则不再提示
				if (visitoldCmdBean == null
						|| System.currentTimeMillis() - visitoldCmdBean.systemTime >= 1000 * 60 * 10) {
					visitoldCmdBean = cmd;
					// Rewriting from the parsed uid normalizes the id, e.g. "007" becomes "7".
					message.setFrom(cmd.fromUid + "");
					message.setAttribute(Constant.MESSAGE_ATTR_IS_VISITOR, true);
					saveAndNewMessage(message);
				}
			}
		} else if (cmd.action.equals("cmd_shareurl")) {
			// Shared links are saved as they arrive, with no sender or flag change.
			saveAndNewMessage(message);

		} else if (cmd.action.equals("cmd_system_nitification")) {
			cmd.content = message.getStringAttribute("url");
			// "2" has no special case in getMessageIntent, so it opens YouWoChatActivity.
			message.setFrom("2");
			message.setAttribute(Constant.MESSAGE_ATTR_IS_SHOW_URL, true);
			saveAndNewMessage(message);

		} else if (cmd.action.equals("cmd_consumer_notice")) {
			cmd.orderId = Long.parseLong(message
					.getStringAttribute(ORDER.ORDER_ID));
			cmd.money = Integer.parseInt(message.getStringAttribute("money"));
			cmd.moneyType = Integer.parseInt(message
					.getStringAttribute("moneyType"));
			cmd.time = message.getStringAttribute(ORDER.TIME);
			cmd.content = message.getStringAttribute(ORDER.DESC);

			message.setFrom("6");
			message.setAttribute(Constant.MESSAGE_ATTR_IS_PAY_NOTIFICATION,
					true);
			saveAndNewMessage(message);

		}

		// Unrecognized actions fall through with only action and systemTime set, and nothing is
		// saved.
		return cmd;
	}

	/**
	 * 保存消息，发送新消息通知并刷新界面
	 */
	private static void saveAndNewMessage(EMMessage message) {

		// Forcing RECEIVE before saveMessage makes the stored record show as incoming.
		message.direct = EMMessage.Direct.RECEIVE;
		EMChatManager.getInstance().saveMessage(message);
		HXSDKHelper.getInstance().getNotifier().onNewMsg(message);
		// Each screen is refreshed only if its static instance is set, so the message is still
		// saved and notified when neither screen is open.
		if (MainActivity.intance != null) {
			MainActivity.intance.refreshUI();
		}
		if (YouWoChatActivity.activityInstance != null) {
			YouWoChatActivity.activityInstance.refreshUI();
		}
	}

	/**
	 * Attribute keys read by FromEMMessage; getMessageDigest also reads fromUid and isReply by
	 * literal name, so they must match.
	 */
	public static class ORDER {
		public static final String ORDER_ID = "orderId";
		public static final String FROM_UID = "fromUid";
		public static final String TIME = "time";
		public static final String DESC = "desc";
		public static final String ADDRESS = "address";
		public static final String ISREPLY = "isReply";
		public static final String CONTENT = "content";
	}

	public long systemTime;
	/**
	 * Starts false on every bean; nothing here sets it.
	 */
	public Boolean isRead = false;

	public String getAction() {
		return action;
	}

	/**
	 * Null unless the action read an order id.
	 */
	public Long getOrderId() {
		return orderId;
	}

	public int getFromUid() {
		return fromUid;
	}

	/**
	 * Boxed, so it stays null for every action except cmd_order_comment.
	 */
	public Boolean getIsReply() {
		return isReply;
	}

	public String getTime() {
		return time;
	}
}
