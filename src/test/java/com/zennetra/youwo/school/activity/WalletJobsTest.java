package com.zennetra.youwo.school.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.TextView;

import com.lorletec.ywtx.utils.IPAddressConfig;
import com.lorletec.ywtx.utils.PHPAgent;
import com.zennetra.youwo.school.R;

import org.json.JSONObject;
import org.junit.Test;
import org.xwalk.core.XWalkView;


import domian.Macro;
import socket.server.TradeServer;

/** The wallet and what it leads to, the daily quests, certification and the elite club. */
public class WalletJobsTest extends SquareAppTest {

	private MyWalletActivity.JsObject openWallet() {
		menu(R.id.rt_my_wallet_left_menu);
		top(MyWalletActivity.class);
		assertEquals(PHPAgent.getConfigParams("wallet"), loaded(web(R.id.web_wallet)));
		return js(web(R.id.web_wallet), "jsAndroid");
	}

	/** The wallet page gets the cash and diamonds of the trade server's wallet. */
	@Test
	public void walletShowsBalances() throws Exception {
		long uid = loginMe();
		TradeServer.get().addFunds(uid, 12345, 0);
		JSONObject data = new JSONObject(openWallet().getData());
		assertEquals("123.45", data.getString("a"));
		assertEquals("10.00", data.getString("c")); // the 10 diamonds of the login gift
		assertEquals(PHONE, data.getString("d"));
	}

	/** 150 diamonds for 150 fen of cash; the wallet reloads. */
	@Test
	public void buyDiamondsWithCash() throws Exception {
		long uid = loginMe();
		TradeServer.get().addFunds(uid, 500, 0);
		MyWalletActivity.JsObject wallet = openWallet();
		wallet.sendMsg("2");
		settle();
		type(R.id.et_charge_money, "150");
		click(R.id.btn_confirm);
		waitForToast("购买成功");
		settle();
		assertEquals(350, TradeServer.get().cash(uid));
		assertEquals(160, TradeServer.get().diamonds(uid));
		assertEquals("3.50", new JSONObject(wallet.getData()).getString("a"));
	}

	/** The exchange rules: at least 100 diamonds, and no more than the cash pays for. */
	@Test
	public void exchangeNeedsMinimumAndBalance() {
		long uid = loginMe();
		TradeServer.get().addFunds(uid, 500, 0);
		openWallet().sendMsg("2");
		settle();
		type(R.id.et_charge_money, "99");
		click(R.id.btn_confirm);
		waitForToast("输入的数值不小于100");
		type(R.id.et_charge_money, "501");
		click(R.id.btn_confirm);
		waitForToast("余额不足，请先充值！");
		settle();
		assertEquals(500, TradeServer.get().cash(uid));
	}

	/** 100 yuan to an Alipay account; the confirmation shows it and closes back to the reloaded wallet. */
	@Test
	public void withdrawToAlipay() throws Exception {
		long uid = loginMe();
		TradeServer.get().addFunds(uid, 12345, 0);
		MyWalletActivity.JsObject wallet = openWallet();
		wallet.sendMsg("1");
		settle();
		type(R.id.et_one, "xiaoming@example.com");
		type(R.id.et_two, "xiaoming@example.com");
		type(R.id.et_withdrawal_money, "100");
		click(R.id.view_withdrawal_next);
		settle();
		top(CommitWithdrawalAcitivty.class);
		assertTrue(texts().contains("100") && texts().contains("xiaoming@example.com"));
		assertEquals(2345, TradeServer.get().cash(uid));
		assertEquals(1, TradeServer.get().recordCount("withdrawal"));
		click(R.id.tv_finished);
		settle();
		top(MyWalletActivity.class);
		assertEquals("23.45", new JSONObject(wallet.getData()).getString("a"));
	}

	/** The withdrawal rules: both account fields match, the amount is within the balance and does not start with 0. */
	@Test
	public void withdrawalChecksAccountAndAmount() {
		long uid = loginMe();
		TradeServer.get().addFunds(uid, 12345, 0);
		openWallet().sendMsg("1");
		settle();
		type(R.id.et_one, "xiaoming@example.com");
		type(R.id.et_two, "xiaoming@example.cn");
		type(R.id.et_withdrawal_money, "100");
		click(R.id.view_withdrawal_next);
		waitForToast("两次输入的支付宝账号不一致");
		type(R.id.et_two, "xiaoming@example.com");
		type(R.id.et_withdrawal_money, "124");
		click(R.id.view_withdrawal_next);
		waitForToast("超出本次可以提现金额");
		type(R.id.et_withdrawal_money, "0.5");
		click(R.id.view_withdrawal_next);
		waitForToast("输入金额有误");
		settle();
		top(WithdrawalAcitivty.class);
		assertEquals(0, TradeServer.get().recordCount("withdrawal"));
	}

	/** A recharge gets a pay order from the trade server; Alipay answers unpaid, so the wallet stays as it was. */
	@Test
	public void rechargeStaysUnpaid() {
		long uid = loginMe();
		openWallet().sendMsg("0");
		settle();
		top(ChargeAcitivty.class);
		type(R.id.et_charge_money, "50");
		click(R.id.btn_charge_next);
		waitForToast("操作已经取消");
		assertEquals(1, TradeServer.get().recordCount("payorder-unpaid"));
		assertEquals(0, TradeServer.get().cash(uid));
	}

	/** The login gift dialog; a quest done today is claimed for its award. */
	@Test
	public void loginGiftAndDailyQuestAward() throws Exception {
		long uid = loginMe();
		assertTrue(texts().contains("每日登录奖励") && texts().contains("+10"));
		publishOrderElsewhere(); // 发布1个订单: done (the order costs 1 diamond of the gift)
		menu(R.id.rt_daily_quest_left_menu);
		ListView quests = (ListView) find(R.id.lv_quest);
		assertEquals(4, quests.getCount());
		assertTrue(texts().contains("发布1个订单") && texts().contains("领取"));
		click(R.id.tv_quest_finished);
		settle();
		assertEquals("+10", ((TextView) find(R.id.tv_num)).getText().toString()); // TaskCompleteDialog
		assertEquals("试金石", ((TextView) find(R.id.tv_2)).getText().toString());
		assertTrue(texts().contains("已领取"));
		assertEquals(10 - 1 + 10, TradeServer.get().diamonds(uid));
	}

	/** With the trade server gone, a claim and a fresh load of the quests end in their failure notes. */
	@Test
	public void dailyQuestsWithoutServer() throws Exception {
		loginMe();
		publishOrderElsewhere();
		menu(R.id.rt_daily_quest_left_menu);
		TradeServer.get().setOnline(false);
		click(R.id.tv_quest_finished);
		waitForToast("领取奖励失败");
		top().onBackPressed();
		settle();
		menu(R.id.rt_daily_quest_left_menu);
		waitForText("任务加载失败，请稍后再试");
	}

	/** The certification page for this account, and the elite club's honesty gold with its withdrawal. */
	@Test
	public void certificationAndEliteClub() {
		long uid = loginMe();
		menu(R.id.rt_real_name_authentication_left_menu);
		XWalkView page = (XWalkView) top(CertificationActivity.class).findViewById(R.id.web_wallet);
		assertEquals(IPAddressConfig.CERTIFICATION + "?uid=" + uid, loaded(page.getWebView()));
		assertEquals("" + uid, ((CertificationActivity.JsObject) js(page.getWebView(), "certificate")).getUid());
		top().onBackPressed();
		settle();

		menu(R.id.rt_penson_ability);
		top(EliteClubActivity.class);
		assertTrue(texts().contains("0元"));
		click(R.id.btn_withdraw);
		settle();
		assertEquals(Macro.ITEM_TYPE_HONESTY_GOLD, top(WithdrawalAcitivty.class).getIntent().getIntExtra("moneyType", 0));
	}
}
