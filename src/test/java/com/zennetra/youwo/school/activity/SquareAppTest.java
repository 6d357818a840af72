package com.zennetra.youwo.school.activity;

import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.zennetra.youwo.school.AppTest;
import com.zennetra.youwo.school.R;

import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.math.BigInteger;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import domian.ClientRequestAccessNameLogin;
import domian.ClientRequestAccessTradeCreateOrder;
import domian.Macro;
import domian.TradeResponseAccessClientCreateOrder;
import socket.server.TradeServer;

/** What the square, wallet and settings tests share: one logged-in account, the pages' JavaScript objects. */
abstract class SquareAppTest extends AppTest {
	static final String PHONE = "13800000001", PASSWORD = "abc123";

	/** Registers 小明 on the trade server and logs in through the launcher; returns the uid. */
	long loginMe() {
		long uid = TradeServer.get().seedAccount(Long.parseLong(PHONE), PASSWORD, "小明", 1);
		login(PHONE, PASSWORD);
		top(MainActivity.class);
		return uid;
	}

	/** Opens an entry of the side menu. */
	void menu(int id) {
		click(R.id.rl_peraonal);
		click(id);
		settle();
	}

	/** Waits until the app has shown a toast with text. */
	void waitForToast(String text) {
		waitFor(() -> ShadowToast.showedToast(text));
	}

	WebView web(int id) {
		return (WebView) top().findViewById(id);
	}

	/** The object a page's script reaches under name. */
	@SuppressWarnings("unchecked")
	static <T> T js(WebView web, String name) {
		return (T) shadowOf(web).getJavascriptInterface(name);
	}

	static String loaded(WebView web) {
		return shadowOf(web).getLastLoadedUrl();
	}

	/** The same account publishes an order from another device; returns its id. */
	static long publishOrderElsewhere() throws Exception {
		TradeServer.Connection other = TradeServer.get().connect();
		String md5 = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(PASSWORD.getBytes())));
		other.call(ClientRequestAccessNameLogin.getPck(PHONE.length(), PHONE.getBytes(), md5.length(), md5.getBytes()));
		byte[] text = "帮忙取快递".getBytes();
		return ((TradeResponseAccessClientCreateOrder) other.call(ClientRequestAccessTradeCreateOrder.getPck(1, 0, new byte[0],
				Macro.MONEY_TYPE_UB, 0, 0, null, text.length, text, 0, null, 0, null, Macro.VERSION_TYPE_CAMPUS))).orderid;
	}

	/** Loads the mall page as the web view would and returns the order id its link offers for goods. */
	static String mallOrder(String mallUrl, String goods) throws Exception {
		try (InputStream in = new URL(mallUrl).openStream()) {
			String page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
			Matcher m = Pattern.compile("toAndroidPay\\(&quot;(\\w+)&quot;,&quot;" + goods).matcher(page);
			m.find();
			return m.group(1);
		}
	}
}
