package com.zennetra.youwo.school.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.zennetra.youwo.school.AppTest;
import com.zennetra.youwo.school.R;
import com.zennetra.youwo.school.dialog.ForbiddenUseDialog;
import com.zennetra.youwo.school.ui.SplashUI;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import socket.NetEngine;
import socket.server.TradeServer;

/** How the login screen and the launcher handle the login results (LoginCommand's codes 245, 247, 249 and the reconnection's 8). */
public class LoginResultTest extends AppTest {

	/** 249: a banned account gets the ban dialog; 245: no answer from the server ends in a timeout warning. */
	@Test
	public void loginScreenBanAndTimeout() {
		long uid = TradeServer.get().seedAccount(13800000001L, "abc123", "小明", 1);
		TradeServer.get().setBanned(uid, true);
		launch();
		click(R.id.bt_login);
		settle();
		type(R.id.et_username, "13800000001");
		type(R.id.et_password, "abc123");
		click(R.id.bt_login);
		waitForText("您的账号已被封禁，暂时无法使用，如有疑问请联系客服。");
		top(LoginActivity.class);

		TradeServer.get().setOnline(false);
		click(R.id.bt_login);
		waitForText("登录超时，请重新登录！");
		top(LoginActivity.class);
	}

	/** 247: a stale token, and 249: a token of a banned account, send the launcher to the guide; 245 leaves it waiting. */
	@Test
	public void launcherTokenResults() {
		app().getCurrentConfig().setBoolean(R.string.first_use, false);
		app().getCurrentConfig().setString(R.string.token, "stale");
		launch();
		top(GuideActivity.class);

		long uid = TradeServer.get().seedAccount(13800000001L, "abc123", "小明", 1);
		click(R.id.bt_login);
		settle();
		type(R.id.et_username, "13800000001");
		type(R.id.et_password, "abc123");
		click(R.id.bt_login);
		settle();
		top(MainActivity.class);
		TradeServer.get().setBanned(uid, true);
		launch();
		top(GuideActivity.class);

		TradeServer.get().setBanned(uid, false);
		TradeServer.get().setOnline(false);
		launch();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(NetEngine.TIMEOUT_MS));
		settle();
		top(SplashUI.class);
	}

	/** A ban during the session: the reconnection answers 8, the main screen logs out and the launcher shows the ban. */
	@Test
	public void banDuringSession() {
		long uid = TradeServer.get().seedAccount(13800000001L, "abc123", "小明", 1);
		login("13800000001", "abc123");
		top(MainActivity.class);
		TradeServer.get().setBanned(uid, true);
		app().sendBroadcast(new Intent("com.youwo.refresh.my.info")); // the side menu reloads the account
		settle();
		top(GuideActivity.class);
		assertEquals("当前账号已经被封！", ShadowToast.getTextOfLatestToast());
		assertTrue(ShadowDialog.getLatestDialog() instanceof ForbiddenUseDialog);
		assertEquals("", app().getCurrentConfig().getString(R.string.token, ""));
	}
}
