package com.zennetra.youwo.school.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.youwo.webstub.WebStub;
import com.lorletec.ywtx.hx.chat.constant.Constant;
import com.zennetra.youwo.school.AppTest;
import com.zennetra.youwo.school.R;
import com.zennetra.youwo.school.view.utils.MD5;
import com.zennetra.youwo.school.view.utils.QRBitmapTool;
import com.zennetra.youwo.school.view.utils.UpLoadingUtils;
import com.zennetra.youwo.school.view.utils.UpdatePersonInfoUtils;

import kankan.wheel.widget.WheelView;

import org.junit.Test;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import domian.ClientRequestAccessNameLogin;
import domian.ClientRequestAccessTradeSelectPhotoWall;

import socket.server.TradeServer;

/** The people jobs: profiles, photo walls, votes, reports, QR codes, visitors, nearby, shake. */
public class PeopleJobsTest extends AppTest {
	private static final double LAT = 22.501272, LNG = 113.924282; // the stand-in's default fix

	private long me, hong, gang;

	/** Me (小明, the user), 小红 about 150 m away and 小刚 about 2 km away. */
	private void seedPeople() {
		TradeServer server = TradeServer.get();
		me = server.seedAccount(13800000001L, "abc123", "小明", 1);
		hong = server.seedAccount(13800000002L, "abc123", "小红", 2);
		gang = server.seedAccount(13800000003L, "abc123", "小刚", 1);
		server.setPosition(hong, LAT + 0.001, LNG + 0.001);
		server.setPosition(gang, LAT + 0.018, LNG);
	}

	private void loginAsMe() {
		seedPeople();
		login("13800000001", "abc123");
		top(MainActivity.class);
	}

	/** The side menu ("我的"); the drawer slides in over the frames Android draws. */
	private void openSideMenu() {
		click(R.id.rl_peraonal);
		DrawerLayout drawer = (DrawerLayout) top().findViewById(R.id.drawer_layout);
		for (int i = 0; i < 20; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			drawer.computeScroll();
		}
		settle();
	}

	private PersonInfoActivity openMyProfile() {
		openSideMenu();
		click(R.id.iv_headimage_left_menu);
		settle();
		return top(PersonInfoActivity.class);
	}

	/** The home tab's "找人" → the nearby list. */
	private NearbyPersonActivity openNearby() {
		click(R.id.iv_find_people);
		settle();
		return top(NearbyPersonActivity.class);
	}

	/** "+" → 添加好友 → 附近的人 (the geosearch list). */
	private NearbyPeopleActivity openPeopleNearby() {
		click(R.id.iv_more);
		click(R.id.ll_add_friends);
		settle();
		click(R.id.rl_add_findorsightnearby);
		settle();
		return top(NearbyPeopleActivity.class);
	}

	private List<String> rows(int listId) {
		ListView list = (ListView) find(listId);
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			out.add(((TextView) row.findViewById(R.id.tv_members_nickname)).getText() + " "
					+ ((TextView) row.findViewById(R.id.tv_members_km)).getText());
		}
		return out;
	}

	/** The people with a marker on the map, the user's own position left out. */
	private List<Long> markedPeople(MapView map) {
		LatLngBounds all = new LatLngBounds.Builder().include(new LatLng(LAT - 1, LNG - 1)).include(new LatLng(LAT + 1, LNG + 1)).build();
		List<Long> out = new ArrayList<Long>();
		for (Marker m : map.getMap().getMarkersInBounds(all)) {
			long uid = m.getExtraInfo().getLong("userId");
			if (uid != me) {
				out.add(uid);
			}
		}
		return out;
	}

	private void clickRow(int listId, int position) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		AbsListView list = (AbsListView) find(listId);
		if (list instanceof ListView) {
			position += ((ListView) list).getHeaderViewsCount();
		}
		list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getItemIdAtPosition(position));
		settle();
	}

	/** Taps the shown text (an action sheet's item, a pop-up's row), top window first. */
	private void clickText(String text) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		List<View> roots = WindowManagerGlobal.getInstance().getWindowViews();
		for (int i = roots.size() - 1; i >= 0; i--) {
			View v = findText(roots.get(i), text);
			if (v != null) {
				v.performClick();
				return;
			}
		}
		throw new AssertionError("no " + text + " in " + texts());
	}

	private static View findText(View v, String text) {
		if (!v.isShown()) {
			return null;
		}
		if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
			return v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View found = findText(((ViewGroup) v).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/**
	 * Answers the outside screen (gallery, cropper) that the top screen just started for a result,
	 * as the user picking there would.
	 */
	private void answerOutside(Intent data) {
		Activity screen = top();
		IntentForResult asked = shadowOf(screen).getNextStartedActivityForResult();
		assertNotNull("no outside screen was asked for", asked);
		shadowOf(screen).receiveResult(asked.intent, Activity.RESULT_OK, data);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** A picture file as a gallery hands it over. */
	private Uri picture(String name, Bitmap bitmap) throws Exception {
		File file = new File(app().getCacheDir(), name);
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		return Uri.fromFile(file);
	}

	/** Another user's phone: logs in as phone and asks for uid's photo wall, which counts as a visit. */
	private void visitFromAnotherPhone(long phone, long uid) {
		TradeServer.Connection c = TradeServer.get().connect();
		byte[] user = ("" + phone).getBytes();
		byte[] password = MD5.getMessageDigest("abc123".getBytes()).getBytes();
		c.call(ClientRequestAccessNameLogin.getPck(user.length, user, password.length, password));
		c.call(ClientRequestAccessTradeSelectPhotoWall.getPck(uid));
	}

	private String text(int id) {
		return ((TextView) find(id)).getText().toString();
	}

	@Test
	public void viewSomeonesProfile() {
		loginAsMe();
		openNearby();
		clickRow(R.id.lv_nearby_list, 0);
		top(PersonInfoActivity.class);
		assertEquals("小红", text(R.id.tv_nike_name));
		assertEquals("她的订单", text(R.id.tv_he_send_bill));
		click(R.id.rt_good_comment_info);
		assertTrue(find(R.id.bt_good_comment).isShown());
		click(R.id.bt_good_comment);
		click(R.id.bt_add_friend);
		settle();
		assertEquals("等待同意中...", text(R.id.bt_add_friend));
		click(R.id.iv_homepager_image);
		settle();
		PreviewHeadImageActivity preview = top(PreviewHeadImageActivity.class);
		assertEquals(hong, preview.getIntent().getLongExtra("userId", 0));
	}

	@Test
	public void editMyProfileFields() {
		loginAsMe();
		openMyProfile();
		click(R.id.rt_youwo_edit_nick_name);
		settle();
		type(R.id.et_edit_nickname, "   ");
		click(R.id.tv_save_edit_nackname_info);
		settle();
		assertEquals("输入不能为空！", ShadowToast.getTextOfLatestToast());
		top(InputInfoActivity.class);
		type(R.id.et_edit_nickname, "大明");
		click(R.id.tv_save_edit_nackname_info);
		settle();
		top(PersonInfoActivity.class);
		click(R.id.rt_penson_height_info);
		((WheelView) ((ViewGroup) find(R.id.workpicker)).getChildAt(0)).setCurrentItem(20); // dragged to the 21st height
		click(R.id.bt_select_work_confirm);
		settle();
		click(R.id.rt_penson_elationship_info);
		((WheelView) ((ViewGroup) find(R.id.workpicker)).getChildAt(0)).setCurrentItem(2); // 恋爱中
		click(R.id.bt_select_work_confirm);
		settle();
		click(R.id.tr_penson_info_birthdate);
		click(R.id.bt_select_birthday_confirm); // the birthday shown, saved again
		settle();
		click(R.id.tr_address_city);
		settle();
		type(R.id.filter_edit, "bei");
		clickRow(R.id.country_lvcountry, 0);
		click(R.id.ll_back);
		settle();
		openMyProfile();
		assertEquals("大明", text(R.id.tv_youwo_edit_nick_name));
		assertEquals("北京", text(R.id.tv_penson_address_info));
		assertEquals(UpdatePersonInfoUtils.initHeightDate().get(20), text(R.id.tv_penson_height_info));
	}

	@Test
	public void nearbyPeopleListMapAndFilter() {
		loginAsMe();
		openNearby();
		assertEquals(Arrays.asList("小红 151m", "小刚 2km"), rows(R.id.lv_nearby_list));
		click(R.id.iv_list);
		settle();
		MapView map = (MapView) find(R.id.mv_map);
		assertEquals(Arrays.asList(hong, gang), markedPeople(map));
		click(R.id.iv_filter);
		clickText("女");
		settle();
		assertEquals(Arrays.asList(hong), markedPeople(map));
		click(R.id.iv_map);
		settle();
		assertEquals(Arrays.asList("小红 151m"), rows(R.id.lv_nearby_list));
		TradeServer.get().setBanned(gang, true); // no man nearby any more
		click(R.id.iv_filter);
		clickText("男");
		settle();
		assertTrue(rows(R.id.lv_nearby_list).isEmpty());
		assertTrue(markedPeople(map).isEmpty());
	}

	@Test
	public void changeMyAvatar() throws Exception {
		loginAsMe();
		openMyProfile();
		File head = new File(Uri.parse(UpLoadingUtils.getHeadUrl(me)).getPath());
		head.mkdirs(); // the store cannot write the head there
		pickAvatar();
		waitFor(() -> "头像上传失败，请重新上传！".equals(ShadowToast.getTextOfLatestToast()));
		head.delete();
		pickAvatar();
		waitFor(() -> new File(Uri.parse(UpLoadingUtils.getHeadUrl(me)).getPath()).exists());
		settle();
		assertTrue(new File(Uri.parse(UpLoadingUtils.getHeadUrl(me)).getPath()).length() > 0);
	}

	private void pickAvatar() throws Exception {
		click(R.id.iv_homepager_image);
		clickText("从本地相册选取");
		answerOutside(new Intent().setData(picture("me.png", Bitmap.createBitmap(600, 600, Bitmap.Config.ARGB_8888))));
		answerOutside(new Intent().putExtra("data", Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888)));
		settle();
	}

	@Test
	public void addToMyPhotoWall() throws Exception {
		loginAsMe();
		openMyProfile();
		assertEquals(1, ((AbsListView) find(R.id.gv_person_photo_wall)).getAdapter().getCount()); // the add tile
		clickRow(R.id.gv_person_photo_wall, 0);
		clickText("从本地相册选取");
		settle();
		top(AlbumActivity.class);
		click(R.id.bt_album_pick);
		answerOutside(new Intent().setData(picture("wall.png", Bitmap.createBitmap(80, 80, Bitmap.Config.ARGB_8888))));
		settle();
		assertEquals(1, ((AbsListView) find(R.id.gv_album_picked)).getAdapter().getCount());
		click(R.id.bt_album_upload);
		settle();
		top(PersonInfoActivity.class);
		assertEquals(2, ((AbsListView) find(R.id.gv_person_photo_wall)).getAdapter().getCount()); // the picture and the add tile
	}

	@Test
	public void voteAndRanking() {
		loginAsMe();
		openNearby();
		clickRow(R.id.lv_nearby_list, 0);
		assertEquals("0", text(R.id.tv_number_votes));
		click(R.id.iv_cast_vote);
		settle();
		assertEquals("1", text(R.id.tv_number_votes));
		click(R.id.iv_cast_vote_red); // voted today: the ranking takes the vote button's place
		settle();
		RedManHtmlActivity ranking = top(RedManHtmlActivity.class);
		assertEquals("校园红人榜", text(R.id.tv_title));
		String url = shadowOf((android.webkit.WebView) ranking.findViewById(R.id.web_wallet)).getLastLoadedUrl();
		assertTrue(url, url.startsWith(WebStub.start()));
	}

	@Test
	public void reportSomeone() {
		loginAsMe();
		openNearby();
		clickRow(R.id.lv_nearby_list, 0);
		click(R.id.bt_report);
		settle();
		top(ReportPersonActivity.class);
		click(R.id.bt_save); // no reason yet: only a toast, no progress dialog, nothing sent
		settle();
		assertEquals("请选择一种举报原因", ShadowToast.getTextOfLatestToast());
		assertTrue(texts().toString(), !texts().contains("举报中...."));
		top(ReportPersonActivity.class);
		assertEquals(0, TradeServer.get().recordCount("report"));
		click(R.id.rl_type2);
		click(R.id.bt_save);
		settle();
		ReportPersonFinishActivity done = top(ReportPersonFinishActivity.class);
		assertEquals(hong, done.getIntent().getLongExtra("userId", 0));
		assertEquals(1, TradeServer.get().recordCount("report"));
	}

	@Test
	public void showMyQrCodeAndScanIt() throws Exception {
		loginAsMe();
		openMyProfile();
		click(R.id.iv_qr_scan);
		Bitmap qr = ((BitmapDrawable) ((ImageView) find(R.id.iv_qr)).getDrawable()).getBitmap();
		Uri myCode = picture("myqr.png", qr);
		Uri otherCode = picture("other.png", QRBitmapTool.cretaeBitmap("http://example.org/" + me, null));
		top().onBackPressed();
		click(R.id.ll_back);
		settle();
		click(R.id.iv_more);
		click(R.id.ll_qr_scan);
		settle();
		top(MipcaActivityCapture.class);
		click(R.id.bt_capture_album);
		answerOutside(new Intent().setData(otherCode)); // not a Youwo code: it stays
		settle();
		assertEquals("不是有我校园的二维码", ShadowToast.getTextOfLatestToast());
		assertEquals("http://example.org/" + me, text(R.id.tv_capture_result));
		click(R.id.bt_capture_album);
		answerOutside(new Intent().setData(myCode));
		settle();
		PersonInfoActivity profile = top(PersonInfoActivity.class);
		assertEquals(me, profile.getIntent().getExtras().getLong("userId"));
		assertEquals("小明", text(R.id.tv_nike_name));

		profile.onBackPressed();
		settle();
		click(R.id.iv_more);
		click(R.id.ll_qr_scan);
		settle();
		click(R.id.bt_capture_album);
		answerOutside(new Intent().setData(picture("nobody.png", QRBitmapTool.cretaeBitmap(Constant.PERSON_QR_SIGN + 999999, null))));
		settle();
		assertEquals(999999, top(PersonInfoActivity.class).getIntent().getExtras().getLong("userId")); // no such account: an empty profile
	}

	@Test
	public void recentVisitors() {
		seedPeople();
		visitFromAnotherPhone(13800000003L, me);
		visitFromAnotherPhone(13800000002L, me);
		login("13800000001", "abc123");
		openSideMenu();
		click(R.id.rt_pension_recent_visitors);
		settle();
		top(NewlyVisitActivity.class);
		List<String> visitors = rows(R.id.lv_group_list);
		assertEquals(2, visitors.size());
		assertTrue(visitors.get(0), visitors.get(0).startsWith("小红")); // the latest first
		clickRow(R.id.lv_group_list, 0);
		assertEquals("小红", text(R.id.tv_nike_name));
	}

	@Test
	public void peopleNearbyThroughGeosearch() {
		loginAsMe();
		WebStub.addPoint(gang, LAT + 0.018, LNG, "", "体育馆");
		WebStub.addPoint(hong, LAT + 0.001, LNG + 0.001, "", "图书馆");
		openPeopleNearby();
		assertEquals(Arrays.asList("小红 151m", "小刚 2km"), rows(R.id.lv_group_list));
		clickRow(R.id.lv_group_list, 1);
		assertEquals("小刚", text(R.id.tv_nike_name));
	}

	/** Me and 21 people nearby fill two pages of 20: all 21 are listed. */
	@Test
	public void peopleNearbyOverTwoPages() {
		loginAsMe();
		WebStub.addPoint(me, LAT, LNG, "", "图书馆");
		for (int i = 1; i <= 21; i++) {
			long uid = TradeServer.get().seedAccount(13900000000L + i, "abc123", "同学" + i, 1);
			WebStub.addPoint(uid, LAT + 0.001 * i, LNG, "", "图书馆");
		}
		openPeopleNearby();
		assertEquals(21, rows(R.id.lv_group_list).size());
	}

	@Test
	public void shakeToFindPeople() {
		SensorManager sensors = (SensorManager) app().getSystemService(Context.SENSOR_SERVICE);
		shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER)); // the phone's
		loginAsMe();
		click(R.id.iv_more);
		click(R.id.ll_add_friends);
		settle();
		click(R.id.rl_add_sharkoff);
		settle();
		top(SharkeActivity.class);
		WebStub.addPoint(hong, LAT + 0.001, LNG + 0.001, "shake", "图书馆"); // 小红 shakes at the same moment
		Sensor accelerometer = sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
				.setSensor(accelerometer).setTimestamp(1).setValues(new float[]{2f, 25f, 9.8f}).build());
		settle();
		top(ShakePeopleActivity.class);
		assertEquals(Arrays.asList("小红 151m"), rows(R.id.lv_group_list));
	}

	@Test
	public void profileFieldRules() {
		loginAsMe();
		openMyProfile();
		click(R.id.rt_youwo_edit_nick_name);
		settle();
		type(R.id.et_edit_nickname, "赌博大王");
		click(R.id.tv_save_edit_nackname_info);
		settle();
		assertEquals("你输入的内容包含敏感字", ShadowToast.getTextOfLatestToast());
		top(InputInfoActivity.class).onBackPressed();
		settle();
		click(R.id.rt_edit_interest);
		settle();
		click(R.id.rl_type2);
		click(R.id.rl_type2); // the last interest cannot be taken away
		click(R.id.rl_type0);
		click(R.id.tv_save);
		settle();
		top(PersonInfoActivity.class);
		click(R.id.ll_back);
		settle();
		openMyProfile();
		assertEquals("小明", text(R.id.tv_youwo_edit_nick_name));
		assertEquals("跑腿", text(R.id.iv_interest_1));
		assertEquals("兼职", text(R.id.iv_interest_2));
		assertTrue(!find(R.id.iv_interest_1).getRootView().findViewById(R.id.iv_interest_3).isShown());
	}
}
