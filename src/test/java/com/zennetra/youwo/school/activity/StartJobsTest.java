package com.zennetra.youwo.school.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.easemob.chat.EMChat;
import com.ta.util.config.TAIConfig;
import com.zennetra.youwo.school.AppTest;
import com.zennetra.youwo.school.R;
import com.zennetra.youwo.school.command.LoginCommand;
import com.zennetra.youwo.school.db.DBManager;
import com.zennetra.youwo.school.view.WorkPicker;
import com.zennetra.youwo.school.view.utils.MD5;

import org.junit.Test;

import domian.ClientRequestAccessNameLogin;
import domian.ClientRequestAccessTradeApplyOrder;
import domian.ClientRequestAccessTradeCreateOrder;
import domian.ClientRequestAccessTradeOrderDoneCreater;
import domian.ClientRequestAccessTradeSelectApplyer;
import domian.Macro;
import domian.TradeResponseAccessClientCreateOrder;
import socket.server.TradeServer;

/** The start chain and the account jobs and the side menu, run from the launcher. */
public class StartJobsTest extends AppTest {
	private static final String PHONE = "13800000001", PASSWORD = "abc123";

	private long seed(String nick, int gender) {
		return TradeServer.get().seedAccount(Long.parseLong(PHONE), PASSWORD, nick, gender);
	}

	/** The first launch plays the intro, stores the location, copies schools.db and waits on the guide; later launches log in with the saved token. */
	@Test
	public void launchThenTokenLogin() {
		launch();
		top(GuideActivity.class);
		TAIConfig config = app().getCurrentConfig();
		assertEquals(22.501272, config.getDouble(R.string.latitude, 0), 1e-6);
		assertEquals("深圳市", config.getString(R.string.city, ""));
		assertEquals(340, config.getInt(R.string.city_code, 0));
		assertEquals("复旦大学", DBManager.getInstance(app()).query("复旦").get(0).collegeName);

		long uid = seed("小明", 1);
		login(PHONE, PASSWORD);
		top(MainActivity.class);
		assertTrue(texts().contains("明天登录还有哦")); // the daily login gift dialog

		LoginCommand.uid = null;
		launch();
		top(MainActivity.class);
		assertEquals("" + uid, LoginCommand.uid);
		assertFalse(texts().contains("登录")); // straight to the main screen, no login screen
	}

	/** The guide opens the register and the login screens; Back returns to it. */
	@Test
	public void guideOpensRegisterAndLogin() {
		launch();
		click(R.id.bt_register);
		settle();
		top(RegisterActivity.class);
		settle().onBackPressed();
		settle();
		click(R.id.bt_login);
		settle();
		top(LoginActivity.class);
	}

	/** The SMS code from the server registers the number, and the automatic login asks for the profile. */
	@Test
	public void registerWithSmsCode() {
		launch();
		click(R.id.bt_register);
		settle();
		type(R.id.et_username, "13900000002");
		click(R.id.bt_getcode);
		waitForText("验证码已发送，注意查收！");
		type(R.id.et_vccode, "" + TradeServer.get().lastVcCode(13900000002L));
		type(R.id.et_password, "pass1234");
		click(R.id.bt_register);
		settle();
		top(ImproveInfoActivity.class);
		assertTrue(TradeServer.get().uidOf(13900000002L) > 0);
		assertEquals("13900000002", app().getCurrentConfig().getString(R.string.username, ""));
	}

	/** A wrong password keeps the login screen with a warning; the right one opens the main screen. */
	@Test
	public void loginWrongThenRightPassword() {
		seed("小明", 1);
		launch();
		click(R.id.bt_login);
		settle();
		type(R.id.et_username, PHONE);
		type(R.id.et_password, "wrong1");
		click(R.id.bt_login);
		waitForText("用户名或密码错误，请重新输入！");
		top(LoginActivity.class);

		type(R.id.et_password, PASSWORD);
		click(R.id.bt_login);
		settle();
		top(MainActivity.class);
		assertFalse(app().getCurrentConfig().getString(R.string.token, "").isEmpty());
		assertTrue(app().isLogin);
	}

	/** Find password by SMS code, set a new one, and log in with it from the prefilled login screen. */
	@Test
	public void resetPassword() {
		seed("小明", 1);
		launch();
		click(R.id.bt_login);
		settle();
		click(R.id.bt_find);
		settle();
		type(R.id.et_username, PHONE);
		click(R.id.bt_getcode);
		waitForText("验证码已发送，注意查收！");
		type(R.id.et_vccode, "" + TradeServer.get().lastVcCode(Long.parseLong(PHONE)));
		click(R.id.bt_confirm);
		settle();
		type(R.id.et_password, "newpass9");
		click(R.id.bt_confirm);
		waitForText("恭喜您，设置新密码成功！");
		settle();
		top(LoginActivity.class);
		assertTrue(texts().contains("newpass9"));
		click(R.id.bt_login);
		settle();
		top(MainActivity.class);
	}

	/** A login without a profile asks for it; nickname, gender, interests and school are saved on the server. */
	@Test
	public void completeProfile() {
		seed("", 0);
		login(PHONE, PASSWORD);
		top(ImproveInfoActivity.class);
		type(R.id.et_nickname, "阿花");
		click(R.id.tv_female);
		click(R.id.rl_interests);
		settle();
		click(R.id.rl_type0); // 跑腿 off
		click(R.id.tv_save);
		settle();
		assertTrue(texts().contains("活动聚会 兼职 交友 驴友 问答 "));
		click(R.id.rl_add_school);
		settle();
		type(R.id.et_youwo_edit_school_name, "复旦大学");
		type(R.id.et_youwo_edit_profession, "数学");
		click(R.id.rl_inschool_time);
		((WorkPicker) find(R.id.workpicker)).setWork(16); // 2015年
		click(R.id.bt_select_work_confirm);
		click(R.id.tv_edit_school_info_save);
		settle();
		assertTrue(texts().contains("复旦大学  15级  数学"));
		click(R.id.bt_confirm);
		waitForText("完善基本信息成功!");
		settle();
		top(MainActivity.class);
		assertEquals(62, app().getCurrentConfig().getLong(R.string.interests, 0));

		launch(); // the server has the profile now: the token login goes to the main screen
		top(MainActivity.class);
		assertEquals(2, LoginCommand.loginUserBaseInfo.gender);
		assertEquals("阿花", new String(LoginCommand.loginUserBaseInfo.nickName));
	}

	/** An order of the user's that 小红 helped with and the user confirmed done, so it waits for the rating. */
	private long dueOrder() {
		TradeServer.Connection creator = connect(PHONE), helper = connect("13800000009");
		long order = ((TradeResponseAccessClientCreateOrder) creator.call(ClientRequestAccessTradeCreateOrder.getPck(0, 2,
				"图书馆".getBytes(), Macro.MONEY_TYPE_UB, 0, 0, null, 6, "帮我占座".getBytes(), 0, null, 0, null,
				Macro.VERSION_TYPE_CAMPUS))).orderid;
		helper.call(ClientRequestAccessTradeApplyOrder.getPck(order, 1));
		creator.call(ClientRequestAccessTradeSelectApplyer.getPck(order, TradeServer.get().uidOf(13800000009L)));
		creator.call(ClientRequestAccessTradeOrderDoneCreater.getPck(order));
		return order;
	}

	/** After the login, the main screen opens the rating screen for an order done but not yet rated. */
	@Test
	public void dueOrderOpensRating() {
		seed("小明", 1);
		TradeServer.get().seedAccount(13800000009L, PASSWORD, "小红", 2);
		long order = dueOrder();

		login(PHONE, PASSWORD);
		top(OrderConfirmFinishActivity.class);
		assertEquals(order, top().getIntent().getLongExtra("orderId", 0));

		app().logout(null); // the next account on this phone has nothing to rate
		TradeServer.get().seedAccount(13800000008L, PASSWORD, "小刚", 1);
		login("13800000008", PASSWORD);
		top(MainActivity.class);
	}

	/** Back on the rating screen leaves that order unrated for now: the screen closes and the next due order's opens. */
	@Test
	public void backFromDueRating() {
		seed("小明", 1);
		TradeServer.get().seedAccount(13800000009L, PASSWORD, "小红", 2);
		dueOrder();
		long next = dueOrder();

		login(PHONE, PASSWORD);
		top(OrderConfirmFinishActivity.class).onBackPressed();
		settle();
		assertEquals(next, top(OrderConfirmFinishActivity.class).getIntent().getLongExtra("orderId", 0));
		top().onBackPressed();
		settle();
		top(MainActivity.class);
	}

	private static TradeServer.Connection connect(String phone) {
		TradeServer.Connection c = TradeServer.get().connect();
		byte[] md5 = MD5.getMessageDigest(PASSWORD.getBytes()).getBytes();
		c.call(ClientRequestAccessNameLogin.getPck(phone.length(), phone.getBytes(), md5.length, md5));
		return c;
	}

	/** The side menu shows the account's nickname from the server and opens the settings. */
	@Test
	public void sideMenu() {
		seed("小明", 1);
		login(PHONE, PASSWORD);
		click(R.id.rl_peraonal);
		settle();
		assertTrue(texts().contains("小明"));
		click(R.id.rt_my_setting_left_menu);
		settle();
		top(MySettingActivity.class);
	}

	/** Logging out in the settings goes back to the guide, keeps the user name, and the next launch needs a login. */
	@Test
	public void logout() {
		seed("小明", 1);
		login(PHONE, PASSWORD);
		click(R.id.rl_peraonal);
		click(R.id.rt_my_setting_left_menu);
		settle();
		click(R.id.bt_exit_login);
		settle();
		top(GuideActivity.class);
		TAIConfig config = app().getCurrentConfig();
		assertEquals("", config.getString(R.string.token, ""));
		assertEquals(PHONE, config.getString(R.string.username, ""));
		assertFalse(app().isLogin || EMChat.getInstance().isLoggedIn());

		launch();
		top(GuideActivity.class);
		click(R.id.bt_login);
		settle();
		assertTrue(texts().contains(PHONE));
	}
}
