package com.zennetra.youwo.school.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.easemob.chat.EMGroupManager;
import com.easemob.chat.EMServer;
import com.lorletec.ywtx.utils.IPAddressConfig;
import com.lorletec.ywtx.utils.PHPAgent;
import com.umeng.socialize.media.BaseShareContent;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.youwo.webstub.WebStub;
import com.zennetra.youwo.school.R;
import com.zennetra.youwo.school.fragment.SquareFragment;
import com.zennetra.youwo.school.photowall.utils.Bimp;
import com.zennetra.youwo.school.photowall.utils.ImageItem;

import org.json.JSONObject;
import org.junit.Test;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import socket.server.TradeServer;

/** The square tab, its pages, contributions and the mall. */
public class SquareJobsTest extends SquareAppTest {
	private static final String OUTSIDE = "http://www.example.org/news.html";

	private SquareFragment.JsObject openSquare() {
		click(R.id.rl_square);
		settle();
		WebView square = web(R.id.web_square);
		assertEquals(PHPAgent.getConfigParams("squareUrl"), loaded(square));
		return js(square, "squareData");
	}

	/** The square page gets the user; its links join a topic's public group (reported to the web server), open an order and the scanner. */
	@Test
	public void squareJoinsTopicOpensOrderAndScans() throws Exception {
		EMServer.putGroup("20001", "admin", "考研交流", true);
		long uid = loginMe();
		SquareFragment.JsObject square = openSquare();
		assertEquals("小明", new JSONObject(square.getInfo()).getString("nickname"));
		square.getMessage("20001", "考研交流");
		waitForToast("加入话题成功");
		assertTrue(EMGroupManager.getInstance().getGroup("20001").getMembers().contains("" + uid));
		assertTrue(WebStub.helpParams().get(0).contains("20001"));

		long order = publishOrderElsewhere();
		square.enterOrder(order, uid);
		settle();
		assertEquals(order, top(YouwoOrderDetialActivity.class).getIntent().getLongExtra("orderId", 0));

		square.openQrcode();
		settle();
		assertEquals(1, top(MipcaActivityCapture.class).getIntent().getIntExtra("type", 0));
	}

	/** The hot-spot page of the remote config, its share button and bubble, sharing, a purchase the web server refuses, and a link to a second page. */
	@Test
	public void hotspotPageSharesAndOpensLinks() {
		loginMe();
		openSquare().enterHotspot();
		settle();
		HotPointActivity hot = top(HotPointActivity.class);
		WebView page = web(R.id.web_wallet);
		assertEquals(PHPAgent.getConfigParams("hotspotUrl"), loaded(page));
		SquareHtmlActivity.JsObject bridge = js(page, "squareData");
		bridge.showShareButton();
		bridge.newBubbClick();
		settle();
		assertEquals(View.VISIBLE, hot.findViewById(R.id.share).getVisibility());
		assertEquals(View.VISIBLE, hot.findViewById(R.id.ll_new_bubbong).getVisibility());

		bridge.shareHotspot(PHPAgent.getBaseUrl() + "/hotspot/item?id=1", "小红的投稿", PHPAgent.getBaseUrl() + "/img/hotspot.png", "图书馆有空位", "1", 2);
		waitFor(() -> WebStub.redCount(PHONE) == 1);
		waitForToast("分享成功");
		List<BaseShareContent> shares = UMWXHandler.taken();
		assertEquals(PHPAgent.getBaseUrl() + "/hotspot/item?id=1", shares.get(shares.size() - 1).getTargetUrl());
		((SquareHtmlActivity.JsObject2) js(page, "jsAndroid")).toAndroidPay("0", "校园T恤", 1);
		waitForToast("订单不存在");

		String link = PHPAgent.getBaseUrl() + "/redlist";
		shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, link);
		settle();
		top(SquareSecondHtmlActivity.class);
		assertEquals(link, loaded(web(R.id.web_wallet)));
	}

	/** A link on the square to an outside site opens in a page screen that gives that site none of the app's bridges. */
	@Test
	public void squareLinkToOutsideSiteGetsNoBridges() {
		loginMe();
		WebView square = web(R.id.web_square);
		click(R.id.rl_square);
		shadowOf(square).getWebViewClient().shouldOverrideUrlLoading(square, OUTSIDE);
		settle();
		top(SquareHtmlActivity.class);
		WebView page = web(R.id.web_wallet);
		assertEquals(OUTSIDE, loaded(page));
		assertNull(js(page, "squareData"));
		assertNull(js(page, "jsAndroid"));
	}

	/** A second page keeps its bridges; a link on it to an outside site opens in a screen of its own, without them. */
	@Test
	public void secondPageLinkToOutsideSiteGetsNoBridges() {
		loginMe();
		openSquare().enterHotspot();
		settle();
		WebView hot = web(R.id.web_wallet);
		shadowOf(hot).getWebViewClient().shouldOverrideUrlLoading(hot, PHPAgent.getBaseUrl() + "/redlist");
		settle();
		top(SquareSecondHtmlActivity.class);
		WebView second = web(R.id.web_wallet);
		assertNotNull(js(second, "jsAndroid"));
		shadowOf(second).getWebViewClient().shouldOverrideUrlLoading(second, OUTSIDE);
		settle();
		WebView page = web(R.id.web_wallet);
		assertEquals(OUTSIDE, loaded(page));
		assertNull(js(page, "squareData"));
		assertNull(js(page, "jsAndroid"));
	}

	/** A contribution with text and a picked photo: the photo goes to OSS, the text and its id to the web server. */
	@Test
	public void submitContribution() throws Exception {
		loginMe();
		openSquare().submitTalk();
		settle();
		top(SubMissionActivity.class);
		File photo = new File(app().getFilesDir(), "photo.png");
		try (FileOutputStream out = new FileOutputStream(photo)) {
			out.write(new byte[] { (byte) 0x89, 'P', 'N', 'G' });
		}
		ImageItem item = new ImageItem(); // as the album screen hands it back
		item.setImagePath(photo.getPath());
		Bimp.tempSelectBitmap.add(item);
		top().sendBroadcast(new Intent("com.you.refresh.order.photo"));
		settle();
		type(R.id.et_say_what, "图书馆三楼有空位");
		click(R.id.contribute_btn);
		waitForToast("投稿成功");

		WebStub.Contribution c = WebStub.contributions().get(0);
		assertEquals("图书馆三楼有空位", c.content);
		assertEquals("小明", c.nickname);
		long id = Long.parseLong(c.pictures.replaceAll(".*\"id\":(\\d+).*", "$1"));
		assertTrue(new File(app().getFilesDir(), "oss/youwotools/contribute/" + id + ".png").exists());
	}

	private YouwoMallHtmlActivity.JsObject2 openMall() {
		WebView square = web(R.id.web_square);
		click(R.id.rl_square);
		shadowOf(square).getWebViewClient().shouldOverrideUrlLoading(square, IPAddressConfig.MALL_URL);
		settle();
		top(YouwoMallHtmlActivity.class);
		return js(web(R.id.web_wallet), "jsAndroid");
	}

	/** Buying goods priced in diamonds: the web server verifies the order, the trade server charges the wallet. */
	@Test
	public void buyGoodsInMall() throws Exception {
		long uid = loginMe();
		TradeServer.get().addFunds(uid, 0, 50); // 60 with the login gift
		openMall().toAndroidPay(mallOrder(IPAddressConfig.MALL_URL, "校园T恤"), "校园T恤", 1);
		waitForToast("扣款成功");
		assertEquals(30, TradeServer.get().diamonds(uid));
	}

	/** The mall charge: goods the wallet cannot pay are refused, the same order goes through once money came, and a paid order is not charged again. */
	@Test
	public void mallChargeNeedsFundsAndPaysOnce() throws Exception {
		long uid = loginMe();
		YouwoMallHtmlActivity.JsObject2 mall = openMall();
		String shirt = mallOrder(IPAddressConfig.MALL_URL, "校园T恤");
		mall.toAndroidPay(shirt, "校园T恤", 1);
		waitForToast("扣款失败");
		assertEquals(10, TradeServer.get().diamonds(uid));

		TradeServer.get().addFunds(uid, 0, 50);
		mall.toAndroidPay(shirt, "校园T恤", 1);
		waitForToast("扣款成功");
		mall.toAndroidPay(shirt, "校园T恤", 1);
		waitForToast("订单已支付");
		assertEquals(30, TradeServer.get().diamonds(uid));
	}
}
