package com.zennetra.youwo.school.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.AdapterView;
import android.widget.RatingBar;

import com.umeng.socialize.media.BaseShareContent;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.youwo.webstub.WebStub;
import com.zennetra.youwo.school.OrdersTest;
import com.zennetra.youwo.school.R;

import org.junit.Test;

import java.time.Duration;
import java.util.List;

import domian.ClientRequestAccessTradeOrderDoneApplyer;
import domian.ClientRequestAccessTradeOrderDoneCreater;
import domian.Macro;
import socket.NetEngine;
import socket.server.TradeServer;
import zrc.widget.ZrcListView;

/** An order's detail and lifecycle, and the lists of one's orders. */
public class OrderJobsTest extends OrdersTest {

	/** From the main screen: the feed pulled again, then the row of the order with this text. */
	private void openFromFeed(String text) {
		((ZrcListView) find(R.id.lv_msgs)).refresh();
		settle();
		clickRow(R.id.lv_msgs, text);
		settle();
		top(YouwoOrderDetialActivity.class);
	}

	/** An order of A's that B applied to and A picked B for. */
	private long pickedOrder(String text) {
		long id = order(A, text, Macro.MONEY_TYPE_TOUCH_STONE, 20, 0);
		apply(B, id);
		pick(A, id, uidB);
		return id;
	}

	/** The order went through both confirmations, so it waits for A's rating. */
	private long doneOrder(String text) {
		long id = pickedOrder(text);
		as(B).call(ClientRequestAccessTradeOrderDoneApplyer.getPck(id));
		as(A).call(ClientRequestAccessTradeOrderDoneCreater.getPck(id));
		return id;
	}

	@Test
	public void viewOrder() {
		order(B, "帮我取快递", Macro.MONEY_TYPE_UB, 500, 2, 11, 12);
		login("" + A, PW);
		openFromFeed("帮我取快递");
		assertTrue(texts().toString(), texts().containsAll(List.of("小红", "5", "帮我取快递", "南山区", "报名:0", "仅限女生")));
		assertEquals(2, ((RecyclerView) find(R.id.recyclerView)).getAdapter().getItemCount());
		RecyclerView photos = (RecyclerView) find(R.id.recyclerView);
		RecyclerView.ViewHolder photo = photos.getAdapter().createViewHolder(photos, 0);
		photos.getAdapter().bindViewHolder(photo, 1);
		photo.itemView.performClick();
		settle();
		top(PhotoPreviewActivity.class);
		assertTrue(texts().toString(), texts().contains("2/2"));
		top().onBackPressed();
		settle();
		click(R.id.rl_header);
		settle();
		top(PersonInfoActivity.class);
	}

	@Test
	public void applyAndCancel() {
		order(A, "帮我取快递", Macro.MONEY_TYPE_TOUCH_STONE, 20, 0);
		login("" + B, PW);
		openFromFeed("帮我取快递");
		click(R.id.tv_status); // 我要报名
		settle();
		assertTrue(toasted("报名成功"));
		assertTrue(texts().containsAll(List.of("报名:1", "取消报名")));
		click(R.id.tv_status);
		settle();
		assertTrue(toasted("取消报名成功"));
		assertTrue(texts().containsAll(List.of("报名:0", "我要报名")));
	}

	@Test
	public void commentAndReply() {
		order(A, "帮我取快递", Macro.MONEY_TYPE_TOUCH_STONE, 20, 0);
		login("" + B, PW);
		openFromFeed("帮我取快递");
		click(R.id.ll_comment);
		type(R.id.et_recomment, "几点送到？");
		click(R.id.btn_send);
		settle();
		assertTrue(toasted("发送评论成功"));
		assertTrue(rows(R.id.lv_recomments).get(0).startsWith("小红 几点送到？"));
		top().onBackPressed();
		settle();

		switchTo(A);
		openFromFeed("帮我取快递");
		click(R.id.ll_comments);
		settle();
		clickRow(R.id.lv_recomments, "几点送到？");
		assertEquals("回复小红：", ((android.widget.EditText) find(R.id.et_recomment)).getHint().toString());
		type(R.id.et_recomment, "下午三点");
		click(R.id.btn_send);
		settle();
		List<String> rows = rows(R.id.lv_recomments);
		assertEquals(rows.toString(), 2, rows.size());
		assertTrue(rows.toString(), rows.get(0).startsWith("小明 回复小红:下午三点")); // newest first
		type(R.id.et_recomment, "谢谢"); // after the reply, a plain comment again
		click(R.id.btn_send);
		settle();
		assertTrue(rows(R.id.lv_recomments).get(0), rows(R.id.lv_recomments).get(0).startsWith("小明 谢谢"));
	}

	@Test
	public void passApplicant() {
		long id = order(A, "帮我取快递", Macro.MONEY_TYPE_TOUCH_STONE, 20, 0);
		apply(B, id);
		login("" + A, PW);
		openFromFeed("帮我取快递");
		assertTrue(rows(R.id.lv_applys).get(0), rows(R.id.lv_applys).get(0).startsWith("通过 小红"));
		clickInRow(R.id.lv_applys, "小红", R.id.bt_pass);
		click(R.id.btn_yes);
		settle();
		assertTrue(toasted("通过成功"));
		assertTrue(rows(R.id.lv_applys).get(0), rows(R.id.lv_applys).get(0).startsWith("已通过 小红"));
		assertTrue(texts().contains("投诉")); // the order is under way
	}

	@Test
	public void confirmBothSides() {
		pickedOrder("帮我取快递");
		login("" + B, PW);
		openFromFeed("帮我取快递");
		click(R.id.tv_status); // 确认完成, as the applicant
		settle();
		assertTrue(texts().containsAll(List.of("等待发布者确认", "我知道了")));
		click(R.id.btn_i_know); // the reward dialog
		top().onBackPressed();
		settle();
		int before = TradeServer.get().diamonds(uidB);

		switchTo(A);
		openFromFeed("帮我取快递");
		click(R.id.tv_status); // 确认完成, as the creator
		settle();
		top(OrderConfirmFinishActivity.class);
		assertEquals(before + 20, TradeServer.get().diamonds(uidB));
	}

	@Test
	public void closeOrder() {
		order(A, "帮我取快递", Macro.MONEY_TYPE_TOUCH_STONE, 20, 0);
		login("" + A, PW);
		int before = TradeServer.get().diamonds(uidA);
		openFromFeed("帮我取快递");
		click(R.id.tv_operation); // 关闭订单
		click(R.id.btn_cancel_yes);
		settle();
		assertTrue(texts().contains("已关闭"));
		assertEquals(before + 20, TradeServer.get().diamonds(uidA)); // the reward came back
	}

	@Test
	public void rateDueOrder() {
		doneOrder("帮我取快递");
		login("" + A, PW); // the unrated order comes with the login
		top(OrderConfirmFinishActivity.class);
		assertTrue(texts().contains("帮我取快递"));
		((RatingBar) find(R.id.ratingBar1)).setRating(4);
		click(R.id.btnConfirm);
		settle();
		top(MainActivity.class);
		click(R.id.rl_peraonal);
		click(R.id.rt_penson_my_order);
		settle();
		clickRow(R.id.lv_msgs, "帮我取快递");
		settle();
		top(YouwoOrderDetialActivity.class); // rated: no rating screen again
		assertTrue(texts().contains("已完成"));
	}

	@Test
	public void complain() {
		pickedOrder("帮我取快递");
		login("" + B, PW);
		openFromFeed("帮我取快递");
		click(R.id.tv_operation); // 投诉
		settle();
		top(ComplaintActivity.class);
		type(R.id.et_reason, "没有按时送到");
		click(R.id.tv_complaint);
		settle();
		assertTrue(toasted("投诉描述不能少于20个字"));
		assertEquals(0, TradeServer.get().recordCount("complaint"));
		type(R.id.et_reason, "说好下午三点送到，等到晚上九点也没有送来，电话也不接。");
		click(R.id.tv_complaint);
		settle();
		assertTrue(toasted("投诉成功"));
		assertEquals(1, TradeServer.get().recordCount("complaint"));
		top(YouwoOrderDetialActivity.class);
		assertTrue(texts().contains("投诉中"));
	}

	@Test
	public void shareRedPacket() {
		doneOrder("帮我取快递");
		login("" + B, PW);
		top(MainActivity.class);
		click(R.id.rl_peraonal);
		click(R.id.rt_penson_my_order);
		settle();
		click(R.id.ll_my_order_my_rollen);
		settle();
		clickRow(enrollments(), "帮我取快递");
		settle();
		long id = top(YouwoOrderDetialActivity.class).getIntent().getLongExtra("orderId", 0);
		int before = WebStub.redCount("" + B);
		click(R.id.iv_red_bag);
		waitFor(() -> WebStub.redCount("" + B) == before + 1);
		assertTrue(toasted("分享成功"));
		List<BaseShareContent> shares = UMWXHandler.taken();
		assertEquals("帮我完成订单" + id + "，一起抢红包！", shares.get(shares.size() - 1).getShareContent());
	}

	@Test
	public void myOrders() {
		order(A, "帮我取快递", Macro.MONEY_TYPE_TOUCH_STONE, 20, 0);
		long id = order(B, "陪我去图书馆", Macro.MONEY_TYPE_UB, 500, 0);
		apply(A, id);
		order(B, "帮我买饭", Macro.MONEY_TYPE_TOUCH_STONE, 10, 0);
		login("" + A, PW);
		click(R.id.rl_peraonal);
		click(R.id.rt_penson_my_order);
		settle();
		top(MyOrderActivity.class);
		List<String> mine = rows(R.id.lv_msgs);
		assertEquals(mine.toString(), 3, mine.size()); // header, the order, footer
		assertTrue(mine.get(1), mine.get(1).contains("帮我取快递"));
		click(R.id.ll_my_order_my_rollen);
		settle();
		List<String> applied = rows(enrollments());
		assertEquals(applied.toString(), 3, applied.size());
		assertTrue(applied.get(1), applied.get(1).contains("陪我去图书馆"));

		// Leaving before the lists answer: their timeouts come after the screen is gone.
		top().onBackPressed();
		settle();
		TradeServer.get().setOnline(false);
		click(R.id.rt_penson_my_order);
		waitFor(() -> top() instanceof MyOrderActivity);
		top().onBackPressed();
		settle();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(NetEngine.TIMEOUT_MS));
		top(MainActivity.class);
	}

	/** The list of the second page (报名) of MyOrderActivity. */
	private AdapterView<?> enrollments() {
		return (AdapterView<?>) ((ViewPager) find(R.id.viewPager)).getChildAt(1).findViewById(R.id.lv_msgs);
	}
}
