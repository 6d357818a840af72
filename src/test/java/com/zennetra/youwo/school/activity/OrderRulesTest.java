package com.zennetra.youwo.school.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.GridView;
import android.widget.ListView;

import com.lorletec.ywtx.utils.PHPAgent;
import com.zennetra.youwo.school.OrdersTest;
import com.zennetra.youwo.school.R;

import org.junit.Test;

import java.util.List;

import domian.ClientRequestAccessTradeOrderClosedown;
import domian.Macro;
import socket.server.TradeServer;
import zrc.widget.ZrcListView;

/** The rules the order jobs rest on: what publishing checks, the feed's filters and paging, who may apply. */
public class OrderRulesTest extends OrdersTest {

	private void openSendHelp() {
		click(R.id.rl_sendHelp);
		settle();
		GridView types = (GridView) find(R.id.gv_order_type);
		types.performItemClick(types.getChildAt(0), 0, 0);
		settle();
	}

	private void reward(String amount) {
		click(R.id.ll_money_count);
		type(R.id.et_input_amount, amount);
		click(R.id.tv_input_confirm);
	}

	private List<String> pullFeed() {
		((ZrcListView) find(R.id.lv_msgs)).refresh();
		settle();
		return rows(R.id.lv_msgs);
	}

	@Test
	public void publishingNeedsTextAndTheLowestReward() {
		config("lowest_diamond_count", "10");
		login("" + A, PW);
		openSendHelp();
		click(R.id.bt_confirm);
		assertTrue(texts().contains("请填写悬赏内容"));
		click(R.id.tv_input);
		type(R.id.et_content, "帮我取快递");
		click(R.id.bt_confirm);
		assertTrue(texts().contains("请填写钻石悬赏内容"));
		click(R.id.tv_input);
		reward("5");
		assertTrue(toasted("悬赏钻石不能少于10"));
		assertTrue(texts().contains("至少发布的悬赏10钻石")); // the dialog stays
		type(R.id.et_input_amount, "12");
		click(R.id.tv_input_confirm);
		click(R.id.bt_confirm);
		settle();
		assertTrue(texts().contains("订单发布完成扣除13钻石"));
	}

	@Test
	public void rewardAboveTheBalanceAsksToBuyAndCashGoesInFen() {
		login("" + A, PW);
		openSendHelp();
		type(R.id.et_content, "帮我取快递");
		reward("500"); // diamonds: 110
		assertTrue(texts().containsAll(List.of("钻石不足", "钻石余额不足以支付悬赏，请购买")));
		click(R.id.tv_recharge);
		settle();
		top(PurchaseDiamondActivity.class);
		top().finish();
		settle();

		click(R.id.tv_cash);
		reward("200"); // cash: 100 yuan
		assertTrue(texts().contains("现金余额不足以支付悬赏，请充值"));
		click(R.id.tv_send_help_warning_cancel);
		reward("5");
		click(R.id.bt_confirm);
		settle();
		assertTrue(texts().contains("订单发布完成扣除1钻石5元现金"));
		assertEquals(10000 - 500, TradeServer.get().cash(uidA));
	}

	@Test
	public void theBroadcastFeeMustBeCovered() {
		TradeServer.get().setBroadcastFee(200);
		PHPAgent.init(app()); // the web config shows the server's fee
		login("" + A, PW);
		openSendHelp();
		type(R.id.et_content, "帮我取快递");
		reward("5");
		click(R.id.bt_confirm);
		assertTrue(texts().contains("钻石余额不足以支付推广费"));
	}

	@Test
	public void sensitiveWordsStopPublishing() {
		login("" + A, PW);
		int diamonds = TradeServer.get().diamonds(uidA);
		openSendHelp();
		type(R.id.et_content, "找人代考四级");
		reward("5");
		click(R.id.bt_confirm);
		settle();
		assertTrue(toasted("你输入的昵称包含敏感字"));
		assertEquals(diamonds, TradeServer.get().diamonds(uidA));
		assertFalse(texts().stream().anyMatch(t -> t.startsWith("等待报名")));
	}

	@Test
	public void theFilterSendsGenderActiveOnlyAndOrderTypes() {
		long uidC = TradeServer.get().seedAccount(13800000003L, PW, "小刚", 1);
		TradeServer.get().addFunds(uidC, 0, 100);
		order(B, "陪我去图书馆", Macro.MONEY_TYPE_UB, 500, 0);
		order(13800000003L, "帮我修电脑", Macro.MONEY_TYPE_TOUCH_STONE, 20, 0);
		long closed = order(13800000003L, "已经不用了", Macro.MONEY_TYPE_TOUCH_STONE, 20, 0);
		as(13800000003L).call(ClientRequestAccessTradeOrderClosedown.getPck(closed));
		login("" + A, PW);
		assertEquals(4, pullFeed().size()); // header, two running orders, footer

		click(R.id.rl_select);
		settle();
		click(R.id.rl_gender);
		clickRow(R.id.list, "男");
		settle();
		click(R.id.tv_confirm);
		settle();
		List<String> rows = rows(R.id.lv_msgs);
		assertEquals(rows.toString(), 3, rows.size());
		assertTrue(rows.get(1), rows.get(1).contains("帮我修电脑"));

		click(R.id.rl_select);
		settle();
		click(R.id.iv_order); // every order, the closed one too
		click(R.id.tv_confirm);
		settle();
		rows = rows(R.id.lv_msgs);
		assertEquals(rows.toString(), 4, rows.size());
		assertTrue(rows.toString(), rows.toString().contains("已经不用了"));

		click(R.id.rl_select);
		settle();
		click(R.id.rl_type0); // all the orders are 跑腿 (type 0)
		click(R.id.tv_confirm);
		settle();
		assertFalse(rows(R.id.lv_msgs).toString().contains("帮我修电脑"));
	}

	@Test
	public void theFeedLoadsTenOrdersAPage() {
		for (int i = 1; i <= 11; i++) {
			order(B, "订单" + i, Macro.MONEY_TYPE_TOUCH_STONE, 1, 0);
		}
		login("" + A, PW);
		assertEquals(12, pullFeed().size()); // header, ten orders, footer
		ListView list = (ListView) find(R.id.lv_msgs);
		long t = SystemClock.uptimeMillis(); // the user drags the list up to its end
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 40, 0));
		for (int y = 30; y > -20000; y -= 10) {
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + 1, MotionEvent.ACTION_MOVE, 10, y, 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 2, MotionEvent.ACTION_UP, 10, -20000, 0));
		settle();
		assertEquals(13, rows(R.id.lv_msgs).size());
	}

	@Test
	public void onlyTheOrdersGenderMayApply() {
		long id = order(A, "帮我搬书", Macro.MONEY_TYPE_TOUCH_STONE, 20, 1);
		login("" + B, PW);
		pullFeed();
		clickInRow(R.id.lv_msgs, "帮我搬书", R.id.tv_apply);
		settle();
		assertTrue(toasted("该订单只允许男性报名"));
		assertTrue(pullFeed().get(1), pullFeed().get(1).endsWith("报名"));
		clickRow(R.id.lv_msgs, "帮我搬书");
		settle();
		top(YouwoOrderDetialActivity.class);
		assertTrue(texts().containsAll(List.of("报名:0", "仅限男生")));
	}
}
