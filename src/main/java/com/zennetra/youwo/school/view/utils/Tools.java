/*
 * Collects static helpers: random ids, process and version lookup, keyboard control, a
 * display-width count, timestamp formatting, decoding, and turning chat message data into
 * notification, comment and summary text. The timestamp formatters turn epoch seconds into a
 * "yyyy-MM-dd HH:mm" string and pass it to formatDateTime, which rewrites it relative to the
 * current day. getNotifyBean, getMsgContent and getAttribute parse a message body whose "ext"
 * holds the payload. Most failures are printed and become null or an empty result.
 */
package com.zennetra.youwo.school.view.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.alipay.sdk.encrypt.Base64;
import com.easemob.chat.EMMessage;
import com.easemob.exceptions.EaseMobException;
import com.ta.util.TALogger;
import com.zennetra.youwo.school.application.MyApplication;
import com.zennetra.youwo.school.bean.NotifyBean;
import com.zennetra.youwo.school.bean.OrderCommentBean;
import com.lorletec.ywtx.hx.chat.db.HXMessageBean;
import com.lorletec.ywtx.hx.chat.utils.SizeUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class Tools {

	/**
	 * Returns a new random (version 4) UUID in its hyphenated text form.
	 */
	public static String getUid() {
		UUID uuid = UUID.randomUUID();
		return uuid.toString();
	}

	/**
	 * Scans the running processes reported by ActivityManager for one whose pid equals pID and
	 * returns its name, or null when none matches.
	 */
	public static String getAppName(int pID, Context context) {
		String processName = null;
		ActivityManager am = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		List l = am.getRunningAppProcesses();
		Iterator i = l.iterator();
		while (i.hasNext()) {
			ActivityManager.RunningAppProcessInfo info = (ActivityManager.RunningAppProcessInfo) (i
					.next());
			try {
				if (info.pid == pID) {
					processName = info.processName;
					return processName;
				}
			} catch (Exception e) {
			}
		}
		return processName;
	}

	/**
	 * @Description: 将秒级时间戳格式化为显示时间
	 */
	public static String getYouwoDate(long tempTime) {
		long time = tempTime * 1000;
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		String date = sdf.format(time);
		date = formatDateTime(date);
		return date;
	}

	/**
	 * Reads this app's versionName through the application instance; any failure is printed and
	 * null is returned.
	 */
	public static String getVersion() {
		try {
			PackageManager manager = MyApplication.instance.getPackageManager();
			PackageInfo info = manager.getPackageInfo(
					MyApplication.instance.getPackageName(), 0);
			String version = info.versionName;
			return version;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * @Description: 显示键盘
	 */
	public static void showKeyboard(Context context, EditText editText) {
		InputMethodManager imm = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Flag 0 is a plain request, with no forced retry like the one in
		// KeyboardUtil.openKeybord.
		imm.showSoftInput(editText, 0);
	}

	/**
	 * @param editText
	 *            目标View
	 */
	public static void hideKeyboard(Context context, EditText editText) {
		InputMethodManager imm = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(editText.getWindowToken(), 0); // 强制隐藏键盘
	}

	/**
	 * @Description: 获取字符串长度
	 */
	public static int getStrLength(String str) {
		int sumLength = 0;
		int pastBytesNum = 0;
		int currentBytesNum = 0;
		// Each new character counts 2 when it grows the platform-charset byte length of the prefix
		// by more than one byte, and 1 otherwise. Under UTF-8, "a中" gives 1 for 'a' (1 byte) and 2
		// for '中' (3 bytes), for a total of 3.
		for (int i = 1; i <= str.length(); i++) {
			pastBytesNum = currentBytesNum;
			String temp = str.subSequence(0, i).toString();
			byte b[] = temp.getBytes();
			currentBytesNum = b.length;
			sumLength += ((currentBytesNum - pastBytesNum) > 1 ? 2 : 1);
		}
		return sumLength;
	}

	/**
	 * @Description: 将秒级时间戳格式化为显示时间
	 */
	public static String getYouwoOrderTime(int orderTime) {
		// The 1000l literal makes the product a long; in int arithmetic, any orderTime above
		// 2,147,483 seconds would overflow.
		long time = orderTime * 1000l;
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		String date = sdf.format(time);
		date = formatDateTime(date);

		return date;
	}

	public static String getYouwoOrderTime(long orderTime) {
		long time = orderTime * 1000l;
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		String date = sdf.format(time);
		date = formatDateTime(date);

		return date;
	}

	/**
	 * @Description: 对时间转换，判断是同一天，只显示时间
	 */
	private static String formatDateTime(String time) {

		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		String date = null;
		if (time == null || "".equals(time)) {
			return "";
		}

		Date d = null;
		try {
			d = sdf.parse(time);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		Calendar current = Calendar.getInstance();

		Calendar today = Calendar.getInstance(); // 今天

		// today starts as the current instant and is cut back to local midnight. The year, month
		// and day sets write back the same values.
		today.set(Calendar.YEAR, today.get(Calendar.YEAR));
		today.set(Calendar.MONTH, today.get(Calendar.MONTH));
		today.set(Calendar.DAY_OF_MONTH, today.get(Calendar.DAY_OF_MONTH));
		// Calendar.HOUR_OF_DAY 24小时制
		// Calendar.HOUR 12小时制
		today.set(Calendar.HOUR_OF_DAY, 0);
		today.set(Calendar.MINUTE, 0);
		today.set(Calendar.SECOND, 0);
		today.set(Calendar.MILLISECOND, 0);

		long todayMillisSeconds = today.getTimeInMillis();

		// Days are plain 24-hour offsets from midnight: yesterday is [midnight−24h, midnight),
		// today is [midnight, +24h) and tomorrow is [+24h, +48h).
		long tomorrowMillisSeconds = todayMillisSeconds + 1000 * 60 * 60 * 24;

		long theDayAfterTommorrow = tomorrowMillisSeconds + 1000 * 60 * 60 * 24;

		long yesterdayMillisSeconds = todayMillisSeconds - 1000 * 60 * 60 * 24;

		current.setTime(d);
		long currentMillisSeconds = current.getTimeInMillis();
		if (currentMillisSeconds >= todayMillisSeconds
				&& currentMillisSeconds < tomorrowMillisSeconds) {
			// Today, yesterday and tomorrow keep only the HH:mm after the space, placed behind a
			// day word and two spaces.
			date = "今天 " + " " + time.split(" ")[1];
		} else if (currentMillisSeconds >= yesterdayMillisSeconds
				&& currentMillisSeconds < todayMillisSeconds) { // 昨天
			date = "昨天 " + " " + time.split(" ")[1];
		} else if (currentMillisSeconds >= tomorrowMillisSeconds
				&& currentMillisSeconds < theDayAfterTommorrow) { // 明天
			date = "明天 " + " " + time.split(" ")[1];
		} else {
			// Any other day drops the year and its hyphen, which leaves "MM-dd HH:mm".
			int index = time.indexOf("-") + 1;
			date = time.substring(index, time.length());
		}
		return date;
	}

	
	/** The text Base64 content holds (platform charset); "" when it is not Base64. */
	public static String fromBase64(String content) {
		// Any exception is logged together with the input, and the initial "" is returned.
		String str = "";
		try {
			byte[] bytes = Base64.a(content);
			str = new String(bytes);
		} catch (Exception e) {
			TALogger.e("BASE64", "[解析出错]" + content);
		}
		return str;
	}

	/** fromBase64 without tabs, carriage returns and newlines. */
	public static String fromBase64WithOutN(String content) {
		// The character class removes every tab, newline and carriage return anywhere in the text,
		// not only at the ends.
		return fromBase64(content).replaceAll("[\\t\\n\\r]", "");
	}

	/**
	 * @Description:判断字符已是整数
	 */
	public static boolean isNumeric(String str) {
		// matches() needs the whole string to fit. Signs, decimal points and spaces therefore
		// fail, while the star lets "" pass.
		Pattern pattern = Pattern.compile("[0-9]*");
		return pattern.matcher(str).matches();
	}

	/**
	 * 获取通知bean
	 */
	public static NotifyBean getNotifyBean(HXMessageBean bean) {

		// Handles two body shapes. A body containing "order_discuss_flag" is a comment notice
		// whose fields sit in ext; any other body carries an op code and an order object in ext.
		// Returns null when op is 3 or when a required key is missing, except for the case noted
		// below.
		NotifyBean result = null;
		JSONObject jsonOrderData;
		if (bean.getMsgBody().contains("order_discuss_flag")) {

			try {
				jsonOrderData = new JSONObject(bean.getMsgBody());
				JSONObject jsonOrderData1 = jsonOrderData
						.getJSONObject("ext");
				
				long orderid = jsonOrderData1.getLong("orderid");
				long opUid = jsonOrderData1.getLong("from_uid");
				long createUid = 0;
				// creator_uid is read only when the raw body text contains it; otherwise the value
				// stays 0 and no picture URL is built.
				if (bean.getMsgBody().contains("creator_uid")) {
					createUid = jsonOrderData1.getLong("creator_uid");
				}

				byte opGender = (byte) (jsonOrderData1.getInt("from_gender"));
				int opAge = Utils.getAge("" + jsonOrderData1.getInt("from_birth"));
				String opNickname = jsonOrderData1.getString("from_nickname");
				String time = Utils.getYWTime(bean.getMsgtime());
				String opContent = jsonOrderData1.getString("discuss_content");
				String orderDesp = jsonOrderData1.getString("order_particulars");
				String orderUrl = null;
				long picId = jsonOrderData1.getLong("order_front_pic");
				// The thumbnail URL needs both a picture id and the creator uid, and its width and
				// height are 68dp converted to pixels.
				if (picId != 0 && createUid != 0) {
					orderUrl = UpLoadingUtils.getSmallOrderPicUrl(createUid,
							picId, SizeUtils.dip2px(MyApplication.instance, 68f),
							SizeUtils.dip2px(MyApplication.instance, 68f));
				}
				result = new NotifyBean(opUid, createUid, opGender, opAge,
						opNickname, time, opContent, orderDesp, orderUrl,
						orderid);
				return result;

			} catch (JSONException e) {
				e.printStackTrace();
			}

		} else {
			try {
				jsonOrderData = new JSONObject(bean.getMsgBody());
				JSONObject jsonOrderData1 = jsonOrderData
						.getJSONObject("ext");
				int op = jsonOrderData1.getInt("op");
				if (op != 3) {
					JSONObject orderObject = jsonOrderData1.getJSONObject("order");
					long orderid = 0;
					// 订单id
					if (bean.getMsgBody().contains("orderid")) {
						orderid = orderObject.getLong("orderid");
					}

					String time = Utils.getYWTime(bean.getMsgtime());

					// 拿到订单描述
					String orderDesp = orderObject.getString("particulars");

					long createUid = 0;
					// This shape spells the key creater_uid, unlike creator_uid in the comment
					// branch.
					if (bean.getMsgBody().contains("creater_uid")) {
						createUid = orderObject.getLong("creater_uid");
					}

					// 订单头像url
					String orderUrl = null;

					long picId = orderObject.getLong("pictureid");
					if (picId != 0 && createUid != 0) {
						orderUrl = UpLoadingUtils.getDownloadOrderPicURL(
								createUid, picId);
					}

					long opUid = 0;
					byte opGender = 0;
					int opAge = 0;
					String opNickname = "";
					String opContent = "您的单被禁止";
					// This default bean is built before applyer_info is read. If that object is
					// missing, the caught JSONException leaves this bean, with zero operator
					// fields and the default content, as the result.
					result = new NotifyBean(opUid, createUid, opGender, opAge,
							opNickname, time, opContent, orderDesp, orderUrl,
							orderid);

					JSONObject applyObject = jsonOrderData1
							.getJSONObject("applyer_info");
					// Ops 0, 1 and 2 copy the applicant's uid, gender and age and set their own
					// content. Only op 0 also copies nick_name, so ops 1 and 2 keep "". Any other
					// op keeps the defaults.
					if (op == 0) {
						opContent = "取消报名了你的订单";
						opUid = applyObject.getLong("uid");
						opGender = (byte) (applyObject.getInt("gender"));
						opAge = Utils.getAge("" + applyObject.getInt("birthday"));
						opNickname = applyObject.getString("nick_name");
					} else if (op == 1) {
						opContent = "报名了你的订单";
						opUid = applyObject.getLong("uid");
						opGender = (byte) (applyObject.getInt("gender"));
						opAge = Utils.getAge("" + applyObject.getInt("birthday"));
					} else if (op == 2) {
						opUid = applyObject.getLong("uid");
						opGender = (byte) (applyObject.getInt("gender"));
						opAge = Utils.getAge("" + applyObject.getInt("birthday"));
						opContent = "订单悬赏返";
					}
					result = new NotifyBean(opUid, createUid, opGender, opAge,
							opNickname, time, opContent, orderDesp, orderUrl,
							orderid);
					return result;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	/**
	 * 根据message获取订单评论
	 */
	public static OrderCommentBean getCommentFromMsg(EMMessage msg) {
		// Only messages whose body text contains "Discuss Notifier" are read. Other messages, and
		// any failed attribute read, give null.
		if (msg.getBody().toString().contains("Discuss Notifier")) {
			try {

				String detailComments = msg.getStringAttribute("discuss_content");
				String uid = ""+msg.getIntAttribute("from_uid");
				
				String nickName = msg.getStringAttribute("from_nickname");
				String commentTime = Utils.getYWTime(msg.getMsgTime());
				int gender = msg.getIntAttribute("from_gender");
				OrderCommentBean bean = new OrderCommentBean(uid, nickName,
						detailComments, commentTime, gender);
				return bean;
			} catch (EaseMobException e) {
				e.printStackTrace();
			}

		}
		return null;
	}
	
	
	/**
	 * 获取最后一句的消息内容
	 */
	public static String getMsgContent(String jsonTemp) {
		String content = null;
		JSONObject js;
		try {
			// The outer ext is a string holding JSON, which is parsed again; its own ext object
			// carries the order status.
			js = new JSONObject(jsonTemp);
			content = js.getString("ext");
			js = new JSONObject(content);
			js = js.getJSONObject("ext");

			// Status codes 0 to 7 map to fixed order-notice texts, and any other code is returned
			// as its number.
			content = js.getInt("status") + "";

			if (content.equals("0")) {
				content = "【订单通知】等待报名";
			} else if (content.equals("1")) {
				content = "【订单通知】等待接单人执行完成";
			} else if (content.equals("2")) {
				content = "【订单通知】等待发单人确定完成 ";
			} else if (content.equals("3")) {
				content = "【订单通知】订单执行完成等待评论";
			} else if (content.equals("4")) {
				content = "【订单通知】订单好评完结";
			} else if (content.equals("5")) {
				content = "【订单通知】订单坏评完结 ";
			} else if (content.equals("6")) {
				content = "【订单通知】投诉";
			} else if (content.equals("7")) {
				content = "【订单通知】已经被单主关闭";
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		// After a JSON failure, content keeps its last value: null if the outer parse failed, or
		// the raw outer ext text if a later step failed.
		return content;
	}
	
	/**
	 * 获取消息的ext属性
	 */
	public static String getAttribute(String jsonTemp) {
		String content = null;
		JSONObject js;
		try {
			js = new JSONObject(jsonTemp);
			content = js.getString("ext");
			js = new JSONObject(content);
			// Uses the same two-level unwrap as getMsgContent and returns the inner ext as text.
			// After a failure, the last assigned value is returned.
			content = js.getString("ext");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return content;
	}
	
	/**
	 * 获取最后一句的消息来源
	 */
	public static String getMsgFrom(String jsonTemp) {
		String content = null;
		JSONObject js;
		try {
			js = new JSONObject(jsonTemp);
			// Returns the top-level "from" field, or null when the text is not JSON or has no such
			// field.
			content = js.getString("from");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return content;
	}
	
	
	/**
	 * 获取最后一句的消息目标
	 */
	public static String getMsgTo(String jsonTemp) {
		String content = null;
		JSONObject js;
		try {
			js = new JSONObject(jsonTemp);
			content = js.getString("to");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return content;
	}
	
	
}
