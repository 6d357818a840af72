package com.zennetra.youwo.school;

import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.AdapterView;
import android.widget.TextView;

import com.easemob.chat.EMMessage;
import com.easemob.chat.EMServer;
import com.easemob.chat.TextMessageBody;
import com.lorletec.ywtx.hx.chat.db.UserAddressDao;
import com.lorletec.ywtx.utils.PHPAgent;
import com.youwo.webstub.WebStub;
import com.zennetra.youwo.school.pulltorefresh.view.PullToRefreshBase;
import com.zennetra.youwo.school.view.utils.MD5;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import domian.AudioInfo;
import domian.ClientRequestAccessNameLogin;
import domian.ClientRequestAccessTradeApplyOrder;
import domian.ClientRequestAccessTradeCreateOrder;
import domian.ClientRequestAccessTradeSelectApplyer;
import domian.GISInfo;
import domian.Macro;
import domian.TradeResponseAccessClientCreateOrder;
import socket.server.TradeServer;

/**
 * Two seeded accounts, A (小明, male) and B (小红, female), with money; what the other person's client
 * and the trade server's IM admin do, sent straight to the stand-ins; and taps on list rows.
 */
public abstract class OrdersTest extends AppTest {
	protected static final long A = 13800000001L, B = 13800000002L;
	protected static final String PW = "abc123";
	protected long uidA, uidB;

	@Before
	public void accounts() {
		uidA = TradeServer.get().seedAccount(A, PW, "小明", 1);
		uidB = TradeServer.get().seedAccount(B, PW, "小红", 2);
		TradeServer.get().addFunds(uidA, 10000, 100);
		TradeServer.get().addFunds(uidB, 10000, 100);
		UserAddressDao.userAddressDao = null; // opened on an earlier test's database
	}

	/** Sets a remote config value and has the app load the config again. */
	protected static void config(String key, String value) {
		WebStub.setConfig(key, value);
		PHPAgent.init(app());
	}

	/** The config values tests change go back to the web stand-in's. */
	@After
	public void configDefaults() {
		WebStub.setConfig("uid", "10000");
		WebStub.setConfig("image", "[\"1\",\"2\"]");
		WebStub.setConfig("lowest_diamond_count", "1");
		WebStub.setConfig("lowest_cash_count", "1");
		TradeServer.get().setBroadcastFee(1); // read by the next test's app at its start
	}

	/** A client connection logged in as phone. */
	protected static TradeServer.Connection as(long phone) {
		TradeServer.Connection c = TradeServer.get().connect();
		byte[] u = ("" + phone).getBytes(), p = MD5.getMessageDigest(PW.getBytes()).getBytes();
		c.call(ClientRequestAccessNameLogin.getPck(u.length, u, p.length, p));
		return c;
	}

	/** An order published by phone's client at the default position, with these picture ids; returns its id. */
	protected static long order(long phone, String text, int moneyType, int money, int gender, long... pictures) {
		GISInfo g = new GISInfo();
		g.dimension = 22501272;
		g.longitude = 113924282;
		byte[] pos = "南山区".getBytes(), t = text.getBytes();
		return ((TradeResponseAccessClientCreateOrder) as(phone).call(ClientRequestAccessTradeCreateOrder.getPck(0,
				pos.length, pos, moneyType, money, gender, g, t.length, t, pictures.length, pictures, 0, new AudioInfo[0],
				Macro.VERSION_TYPE_CAMPUS))).orderid;
	}

	protected static void apply(long phone, long orderId) {
		as(phone).call(ClientRequestAccessTradeApplyOrder.getPck(orderId, 1));
	}

	protected static void pick(long creatorPhone, long orderId, long applicantUid) {
		as(creatorPhone).call(ClientRequestAccessTradeSelectApplyer.getPck(orderId, applicantUid));
	}

	/** The trade server's IM notice to the creator that the applicant applied (op 1) or cancelled (op 0). */
	protected static void adminNotice(long creatorUid, long orderId, String text, long applicantUid, int op) throws Exception {
		EMMessage m = EMMessage.createSendMessage(EMMessage.Type.TXT);
		m.setFrom("order_op_admin");
		m.setTo("" + creatorUid);
		m.addBody(new TextMessageBody("order"));
		m.setAttribute("order", new JSONObject().put("orderid", orderId).put("particulars", text)
				.put("creater_uid", creatorUid).put("pictureid", 0));
		m.setAttribute("applyer_info", new JSONObject().put("uid", applicantUid).put("gender", 2)
				.put("birthday", 20000101).put("nick_name", "小红"));
		m.setAttribute("op", op);
		EMServer.deliver(m);
	}

	/** From the main screen: logs out through the side menu's settings and logs in as phone. */
	protected void switchTo(long phone) {
		click(R.id.rl_peraonal);
		click(R.id.rt_my_setting_left_menu);
		settle();
		click(R.id.bt_exit_login);
		settle();
		click(R.id.bt_login);
		settle();
		type(R.id.et_username, "" + phone);
		type(R.id.et_password, PW);
		click(R.id.bt_login);
		settle();
	}

	/** The texts of every row of the list listId (rows off screen too), row by row. */
	protected List<String> rows(int listId) {
		return rows(list(listId));
	}

	protected static List<String> rows(AdapterView<?> list) {
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			List<String> row = new ArrayList<String>();
			collectTexts(list.getAdapter().getView(i, null, list), row);
			out.add(String.join(" ", row));
		}
		return out;
	}

	/** Taps the row of the list listId that shows text (settle() or waitFor what it does). */
	protected void clickRow(int listId, String text) {
		clickRow(list(listId), text);
	}

	protected static void clickRow(AdapterView<?> list, String text) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			if (shows(row, text)) {
				list.performItemClick(row, i, list.getItemIdAtPosition(i));
				return;
			}
		}
		throw new AssertionError("no row showing " + text + " in " + rows(list));
	}

	/** Taps the view id inside the row of list listId that shows text. */
	protected void clickInRow(int listId, String text, int id) {
		AdapterView<?> list = list(listId);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			if (shows(row, text)) {
				row.findViewById(id).performClick();
				return;
			}
		}
		throw new AssertionError("no row showing " + text + " in " + rows(listId));
	}

	private AdapterView<?> list(int id) {
		View v = find(id);
		return v instanceof PullToRefreshBase ? (AdapterView<?>) ((PullToRefreshBase<?>) v).getRefreshableView() : (AdapterView<?>) v;
	}

	/** Whether a toast with text was shown. */
	protected static boolean toasted(String text) {
		return ShadowToast.showedToast(text);
	}

	/** Taps the shown view with this text (or its clickable parent), top window first. */
	protected void clickText(String text) {
		List<View> roots = new ArrayList<View>(WindowManagerGlobal.getInstance().getWindowViews());
		for (int i = roots.size() - 1; i >= 0; i--) {
			View v = shown(roots.get(i), text);
			if (v != null) {
				while (!v.isClickable() && v.getParent() instanceof View) {
					v = (View) v.getParent();
				}
				v.performClick();
				settle();
				return;
			}
		}
		throw new AssertionError("no " + text + " shown in " + texts());
	}

	private static View shown(View v, String text) {
		if (!v.isShown()) {
			return null;
		}
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
			return v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View found = shown(((ViewGroup) v).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	private static void collectTexts(View v, List<String> out) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			out.add(((TextView) v).getText().toString());
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collectTexts(((ViewGroup) v).getChildAt(i), out);
			}
		}
	}

	private static boolean shows(View v, String text) {
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
			return true;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				if (shows(((ViewGroup) v).getChildAt(i), text)) {
					return true;
				}
			}
		}
		return false;
	}
}
