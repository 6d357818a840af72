package com.zennetra.youwo.school.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.AdapterView;

import com.zennetra.youwo.school.OrdersTest;
import com.zennetra.youwo.school.R;
import com.zennetra.youwo.school.activity.MessageNotificationActivity;
import com.zennetra.youwo.school.activity.PersonInfoActivity;
import com.zennetra.youwo.school.activity.PhotoPreviewActivity;
import com.zennetra.youwo.school.activity.SelectOrderConditionActivity;
import com.zennetra.youwo.school.activity.YouwoOrderDetialActivity;
import com.zennetra.youwo.school.view.MoneyPicker;

import org.junit.Test;

import java.util.List;

import domian.ClientRequestAccessTradeUpdatePhotoWall;
import domian.Macro;
import socket.server.TradeServer;
import zrc.widget.ZrcListView;

/** The home feed of the main screen. */
public class FeedJobsTest extends OrdersTest {

	private List<String> pullFeed() {
		((ZrcListView) find(R.id.lv_msgs)).refresh();
		settle();
		return rows(R.id.lv_msgs);
	}

	@Test
	public void browseFeed() {
		order(B, "帮我取快递", Macro.MONEY_TYPE_TOUCH_STONE, 20, 0, 11);
		order(B, "陪我去图书馆", Macro.MONEY_TYPE_UB, 500, 0);
		config("uid", "" + uidB); // the account and four pictures of the guide order first use shows
		config("image", "[\"1\",\"2\",\"3\",\"4\"]");
		login("" + A, PW);
		assertTrue(texts().toString(), texts().stream().anyMatch(t -> t.startsWith("[身边服务]")));

		List<String> rows = pullFeed();
		assertEquals(4, rows.size()); // header, two orders, footer
		assertTrue(rows.get(1), rows.get(1).startsWith("小红 26 不限"));
		assertTrue(rows.get(1), rows.get(1).endsWith("帮我取快递 南山区 0m 0 0 20 报名"));

		clickInRow(R.id.lv_msgs, "帮我取快递", R.id.iv_all); // its photo
		settle();
		top(PhotoPreviewActivity.class);
		assertTrue(texts().contains("1/1"));
		top().onBackPressed();
		settle();

		click(R.id.rl_sort);
		settle();
		click(R.id.bt_sort_money);
		settle();
		assertTrue(rows(R.id.lv_msgs).get(1), rows(R.id.lv_msgs).get(1).contains("陪我去图书馆 南山区 0m 0 0 5 报名"));

		clickRow(R.id.lv_msgs, "帮我取快递");
		settle();
		top(YouwoOrderDetialActivity.class);
		assertTrue(texts().contains("帮我取快递"));
		assertTrue(texts().contains("我要报名"));
	}

	/** A failed delete in the preview of one's own photo closes the busy dialog, says so and keeps the photo. */
	@Test
	public void deletePhotoFails() {
		as(A).call(ClientRequestAccessTradeUpdatePhotoWall.getPck(1, new long[] { 11 }));
		login("" + A, PW);
		click(R.id.rl_peraonal);
		click(R.id.iv_headimage_left_menu);
		settle();
		top(PersonInfoActivity.class);
		AdapterView<?> wall = (AdapterView<?>) find(R.id.gv_person_photo_wall);
		wall.performItemClick(wall.getChildAt(0), 0, 0); // the photo
		settle();
		top(PhotoPreviewActivity.class);
		TradeServer.get().setOnline(false);
		click(R.id.rt_cancle_photo);
		clickText("删除");
		waitFor(() -> toasted("删除图片失败,请重新再试"));
		assertFalse(texts().toString(), texts().contains("删除照片中..."));
		assertTrue(texts().contains("1/1"));
	}

	@Test
	public void filterFeed() {
		order(B, "帮我取快递", Macro.MONEY_TYPE_TOUCH_STONE, 20, 0);
		order(B, "陪我去图书馆", Macro.MONEY_TYPE_UB, 500, 0);
		login("" + A, PW);
		pullFeed();
		click(R.id.rl_select);
		settle();
		top(SelectOrderConditionActivity.class);
		click(R.id.rl_gender);
		clickRow(R.id.list, "女");
		settle();
		click(R.id.rl_money);
		((MoneyPicker) find(R.id.mp_my)).setMoneyAndType(2, 1); // 现金, 0-200
		click(R.id.bt_money_confirm);
		assertTrue(texts().containsAll(List.of("女", "现金", "0-200")));
		click(R.id.tv_confirm);
		settle();

		List<String> rows = rows(R.id.lv_msgs);
		assertEquals(rows.toString(), 3, rows.size());
		assertTrue(rows.get(1), rows.get(1).contains("陪我去图书馆"));
		assertTrue(find(R.id.v_selected).isShown());
	}

	@Test
	public void applyFromFeed() {
		order(B, "帮我取快递", Macro.MONEY_TYPE_TOUCH_STONE, 20, 0);
		login("" + A, PW);
		pullFeed();
		clickInRow(R.id.lv_msgs, "帮我取快递", R.id.tv_apply);
		settle();
		assertTrue(toasted("报名成功"));
		assertTrue(rows(R.id.lv_msgs).get(1), rows(R.id.lv_msgs).get(1).endsWith("帮我取快递 南山区 0m 0 1 20 已报名"));
		assertTrue(pullFeed().get(1).endsWith("已报名")); // the server has the application
	}

	@Test
	public void orderNotifications() throws Exception {
		long id = order(A, "帮我取快递", Macro.MONEY_TYPE_TOUCH_STONE, 20, 0);
		login("" + A, PW);
		apply(B, id);
		adminNotice(uidA, id, "帮我取快递", uidB, 1);
		settle();
		assertEquals("1", ((android.widget.TextView) find(R.id.tv_message_count)).getText().toString());
		click(R.id.rl_notification);
		settle();
		top(MessageNotificationActivity.class);
		List<String> rows = rows(R.id.lv_message_notification);
		assertEquals(rows.toString(), 2, rows.size()); // the notice and "更多消息"
		assertTrue(rows.get(0), rows.get(0).contains("报名了你的订单 帮我取快递"));
		clickRow(R.id.lv_message_notification, "帮我取快递");
		settle();
		top(YouwoOrderDetialActivity.class);
		assertTrue(texts().contains("报名:1"));
		top().onBackPressed();
		settle();
		click(R.id.iv_message_delect); // clear the notices
		click(R.id.btn_yes);
		click(R.id.iv_back);
		settle();
		assertFalse(top().findViewById(R.id.tv_message_count).isShown());
	}
}
