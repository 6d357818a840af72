package com.lorletec.ywtx.hx.chat;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.EMServer;
import com.easemob.chat.TextMessageBody;
import com.easemob.exceptions.EaseMobException;
import com.zennetra.youwo.school.AppTest;
import com.zennetra.youwo.school.R;
import com.zennetra.youwo.school.activity.MainActivity;

import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;

import java.util.ArrayList;
import java.util.List;

import socket.server.TradeServer;

/**
 * The friends and chat tests: three accounts on the trade server (阿明, 贝贝, Carl), the IM service
 * arranged as the other clients would have left it, and taps on list rows.
 */
public abstract class ChatAppTest extends AppTest {
	protected static final String PASSWORD = "abc123";
	protected static final String PHONE_A = "13800000001", PHONE_B = "13800000002", PHONE_C = "13800000003";
	protected String a, b, c;

	@Before
	public void seedAccounts() {
		a = "" + TradeServer.get().seedAccount(Long.parseLong(PHONE_A), PASSWORD, "阿明", 1);
		b = "" + TradeServer.get().seedAccount(Long.parseLong(PHONE_B), PASSWORD, "贝贝", 2);
		c = "" + TradeServer.get().seedAccount(Long.parseLong(PHONE_C), PASSWORD, "Carl", 1);
	}

	/** Logs the app in (after logging the previous account out, as the settings screen does) on the main screen. */
	protected MainActivity loginAs(String phone) {
		if (app().isLogin) {
			app().logout(null);
		}
		login(phone, PASSWORD);
		return top(MainActivity.class);
	}

	/** A message from one account to another (or to a group), as the sender's client sends it. */
	protected static void deliver(String from, String nickname, String to, String text, boolean group) {
		EMMessage m = EMMessage.createSendMessage(EMMessage.Type.TXT);
		m.setFrom(from);
		m.setReceipt(to);
		m.addBody(new TextMessageBody(text));
		m.setAttribute("nickname", nickname);
		if (group) {
			m.setChatType(EMMessage.ChatType.GroupChat);
		}
		EMServer.deliver(m);
	}

	/** A private group owner creates with the members, as the owner's client does, before the app runs. */
	protected static EMGroup group(String owner, String name, String... members) throws EaseMobException {
		EMChatManager.getInstance().login(owner, PASSWORD, null);
		EMGroup g = EMGroupManager.getInstance().createPrivateGroup(name, "", members, true);
		EMChatManager.getInstance().logout();
		return g;
	}

	protected static void befriend(String x, String y) {
		EMServer.befriend(x, y);
	}

	/** The texts of each row the list's adapter makes. */
	protected static List<String> rows(ListView list) {
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			List<String> texts = new ArrayList<String>();
			collect(list.getAdapter().getView(i, null, list), texts);
			out.add(String.join("|", texts));
		}
		return out;
	}

	/** The first row showing text. */
	protected static int row(ListView list, String text) {
		List<String> rows = rows(list);
		for (int i = 0; i < rows.size(); i++) {
			if (rows.get(i).contains(text)) {
				return i;
			}
		}
		throw new AssertionError("no row " + text + " in " + rows);
	}

	protected void tapRow(View listView, String text) {
		ListView list = (ListView) listView;
		int i = row(list, text);
		list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
		settle();
	}

	protected void longPressRow(View listView, String text) {
		ListView list = (ListView) listView;
		int i = row(list, text);
		list.getOnItemLongClickListener().onItemLongClick(list, list.getAdapter().getView(i, null, list), i, i);
		settle();
	}

	private static void collect(View v, List<String> out) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			out.add(((TextView) v).getText().toString());
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collect(((ViewGroup) v).getChildAt(i), out);
			}
		}
	}

	/** A view of the main screen's tab (the tabs are side by side in a pager, so ids repeat). */
	protected View inTab(Class<? extends Fragment> tab, int id) {
		for (Fragment f : top(MainActivity.class).getSupportFragmentManager().getFragments()) {
			if (tab.isInstance(f)) {
				return f.getView().findViewById(id);
			}
		}
		throw new AssertionError("no tab " + tab.getSimpleName());
	}

	/** An item of the tab's "+" menu. */
	protected void plusMenu(Class<? extends Fragment> tab, int item) {
		inTab(tab, R.id.iv_more).performClick();
		settle();
		click(item);
		settle();
	}
}
