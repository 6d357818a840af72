package com.lorletec.ywtx.hx.chat.utils;

import android.text.TextUtils;
import android.view.View;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.easemob.util.HanziToPinyin;
import com.zennetra.youwo.school.R;
import com.zennetra.youwo.school.application.MyApplication;
import com.zennetra.youwo.school.bean.OrderDetailInfoBean;
import com.zennetra.youwo.school.bean.SendOrderMsgBean;
import com.zennetra.youwo.school.command.LoginCommand;
import com.zennetra.youwo.school.view.utils.MD5;
import com.lorletec.ywtx.hx.chat.entity.User;
import com.lorletec.ywtx.hx.chat.myview.animations.Effectstype;

import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Helpers of the chat, contact, square and order screens: ids, pinyin letters, the JSON of the
 * small HTTP calls, share texts, the order "handshake" IM message and view effects.
 */
public class Tools {

	/** A uid or other id held as text; 0 when it is not a number. */
	public static long getLong(String value) {
		if (TextUtils.isEmpty(value)) {
			return 0;
		}
		try {
			return Long.parseLong(value.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/** getLong of every element. */
	public static long[] getLongS(String[] values) {
		long[] result = new long[values == null ? 0 : values.length];
		for (int i = 0; i < result.length; i++) {
			result[i] = getLong(values[i]);
		}
		return result;
	}

	/** Unboxes the ids (a null counts as 0). */
	public static long[] convertLong(Long[] values) {
		long[] result = new long[values == null ? 0 : values.length];
		for (int i = 0; i < result.length; i++) {
			result[i] = values[i] == null ? 0 : values[i];
		}
		return result;
	}

	/** "yyyy-MM-dd HH:mm" seven days from now: when a withdrawal reaches the account. */
	public static String getArrivetime() {
		Date date = new Date(System.currentTimeMillis() + 7L * 24 * 3600 * 1000);
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(date);
	}

	/**
	 * What a nickname can be searched by, upper case: each character's pinyin and its first letter,
	 * then all first letters joined ("张三" gives ZHANG, Z, SAN, S, ZS, ZHANGSAN).
	 */
	public static List<String> getAllFirstLetter(String temp) {
		List<String> result = new ArrayList<String>();
		if (TextUtils.isEmpty(temp)) {
			return result;
		}
		StringBuilder firstLetters = new StringBuilder();
		StringBuilder allLetters = new StringBuilder();
		for (HanziToPinyin.Token token : HanziToPinyin.getInstance().get(temp)) {
			String py = token.target == null ? "" : token.target.toUpperCase(Locale.getDefault());
			if (py.isEmpty() || py.charAt(0) < 'A' || py.charAt(0) > 'Z') {
				continue;
			}
			result.add(py);
			result.add(py.substring(0, 1));
			firstLetters.append(py.charAt(0));
			allLetters.append(py);
		}
		if (firstLetters.length() > 0) {
			result.add(firstLetters.toString());
		}
		if (allLetters.length() > 0) {
			result.add(allLetters.toString());
		}
		return result;
	}

	/**
	 * Sets the user's index letter from the nickname: the upper-case first letter of its pinyin,
	 * "#" when it does not start with a letter.
	 */
	public static void setUserHearder(String nick, User user) {
		String header = "#";
		if (!TextUtils.isEmpty(nick)) {
			List<HanziToPinyin.Token> tokens = HanziToPinyin.getInstance().get(nick.trim());
			if (!tokens.isEmpty() && !TextUtils.isEmpty(tokens.get(0).target)) {
				char c = Character.toUpperCase(tokens.get(0).target.charAt(0));
				if (c >= 'A' && c <= 'Z') {
					header = String.valueOf(c);
				}
			}
		}
		user.setHeader(header);
	}

	/** The JSON a mall purchase is checked with (BDUtil.getOrderVerParams). */
	public static String getBuyJson(int cateId, String orderId) {
		JSONObject json = new JSONObject();
		try {
			json.put("uid", myUid());
			json.put("orderId", orderId);
			json.put("cateId", cateId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json.toString();
	}

	/** The JSON of joining a topic group (BDUtil.sendHelpParams). */
	public static String getSendHelpJson(long groupId, String groupName, int type) {
		JSONObject json = new JSONObject();
		try {
			json.put("uid", myUid());
			json.put("groupId", "" + groupId);
			json.put("groupName", groupName);
			json.put("type", type);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json.toString();
	}

	/**
	 * A system account (order, visit and friend-request notices) rather than a person: its IM
	 * user name is not a uid.
	 */
	public static boolean isSystemChat(String username) {
		return TextUtils.isEmpty(username) || !TextUtils.isDigitsOnly(username);
	}

	/** Fills {id} and {type} of a URL template (IPAddressConfig.SEND_RED_SUC). */
	public static String replaceString(String template, String id, int type) {
		if (template == null) {
			return "";
		}
		return template.replace("{id}", id == null ? "" : id).replace("{type}", "" + type);
	}

	/**
	 * Fills a share template from the server config with the order: {orderId}, {uid} (me),
	 * {orderName} (the start of the description), {orderContain} (the description), {nickname}
	 * (its creator), {money} and {sign} (MD5 of orderId and uid).
	 */
	public static String replaceString(String template, OrderDetailInfoBean bean) {
		if (template == null) {
			return "";
		}
		if (bean == null) {
			return template;
		}
		String desp = bean.getOrderDesp() == null ? "" : bean.getOrderDesp();
		String name = desp.length() > 20 ? desp.substring(0, 20) + "…" : desp;
		String uid = "" + myUid();
		String sign = MD5.getMessageDigest((bean.getOrderId() + uid).getBytes());
		return template.replace("{orderId}", "" + bean.getOrderId())
				.replace("{uid}", uid)
				.replace("{orderName}", name)
				.replace("{orderContain}", desp)
				.replace("{nickname}", bean.getCreate_nickname() == null ? "" : bean.getCreate_nickname())
				.replace("{money}", "" + bean.getMoneyNum())
				.replace("{sign}", sign == null ? "" : sign);
	}

	/**
	 * Sends the order "handshake" message (applied, done, paid, accepted...) to the bean's
	 * receiver: the text is opContent; clientOp, orderBean (orderId, orderStatus...), the two
	 * nicknames and genders and the sender's phone go along as attributes, which the order detail
	 * screen, the message list and the order warning dialog read.
	 */
	public static void sendHXOrderMsg(SendOrderMsgBean send) {
		if (send == null || TextUtils.isEmpty(send.getReceiverID())) {
			return;
		}
		EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
		message.setChatType(EMMessage.ChatType.Chat);
		message.addBody(new TextMessageBody(send.getOpContent() == null ? "" : send.getOpContent()));
		message.setReceipt(send.getReceiverID());
		JSONObject orderBean = new JSONObject();
		try {
			orderBean.put("orderId", send.getOrderId());
			orderBean.put("orderStatus", send.getOrderStatus());
			orderBean.put("orderDesp", send.getOrderDesp());
			orderBean.put("createId", send.getCreateId());
			orderBean.put("createPhone", send.getCreatePhone());
			orderBean.put("applyPhone", send.getApplyPhone());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		message.setAttribute("clientOp", send.getOp());
		message.setAttribute("orderBean", orderBean.toString());
		message.setAttribute("orderId", "" + send.getOrderId());
		message.setAttribute("nickname", send.getMyNickname() == null ? "" : send.getMyNickname());
		message.setAttribute("toNickname", send.getToNickname() == null ? "" : send.getToNickname());
		message.setAttribute("gender", send.getMyGender());
		message.setAttribute("togender", send.getToGender());
		boolean fromCreator = ("" + send.getCreateId()).equals(LoginCommand.uid);
		String phone = fromCreator ? send.getCreatePhone() : send.getApplyPhone();
		message.setAttribute("phoneNumber", phone == null ? "0" : phone);
		EMChatManager.getInstance().sendMessage(message, new EMCallBack() {
			@Override
			public void onSuccess() {
			}

			@Override
			public void onError(int code, String error) {
			}

			@Override
			public void onProgress(int progress, String status) {
			}
		});
	}

	/** Runs the effect on view for duration ms. */
	public static void starEStAnimation(Effectstype type, int duration, View view) {
		if (view != null) {
			type.start(view, duration);
		}
	}

	/** Runs a slide effect on view for duration ms, translationY going from from to to (px). */
	public static void starEStAnimation(Effectstype type, int duration, View view, int from, int to) {
		if (view != null) {
			type.start(view, duration, from, to);
		}
	}

	private static long myUid() {
		return MyApplication.instance.getCurrentConfig().getLong(R.string.uid, 0L);
	}
}
