package com.zennetra.youwo.school.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.TextView;

import com.youwo.webstub.WebStub;
import com.zennetra.youwo.school.OrdersTest;
import com.zennetra.youwo.school.R;
import com.zennetra.youwo.school.photowall.activity.SendHelpAlbumActivity;
import com.zennetra.youwo.school.photowall.utils.AlbumHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.List;

import socket.server.TradeServer;

/** Publishing a help order and watching its applicants. */
public class PublishJobsTest extends OrdersTest {
	/** From the main screen's publish button, the first order type (跑腿). */
	private void openSendHelp() {
		click(R.id.rl_sendHelp);
		settle();
		GridView types = (GridView) find(R.id.gv_order_type);
		types.performItemClick(types.getChildAt(0), 0, 0);
		settle();
		top(SendHelpActivity.class);
	}

	private void reward(String amount) {
		click(R.id.ll_money_count);
		type(R.id.et_input_amount, amount);
		click(R.id.tv_input_confirm);
	}

	/** Taps tile i of the picture row. */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	private void tile(int i) {
		RecyclerView row = (RecyclerView) find(R.id.recycler_view);
		RecyclerView.Adapter adapter = row.getAdapter();
		RecyclerView.ViewHolder holder = adapter.createViewHolder(row, adapter.getItemViewType(i));
		adapter.bindViewHolder(holder, i);
		holder.itemView.findViewById(R.id.ll_item).performClick();
		settle();
	}

	@Test
	public void publishOrder() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // the phone's storage, for the voice clip
		login("" + A, PW);
		openSendHelp();
		type(R.id.et_content, "帮我取快递");
		View record = find(R.id.ll_item_record); // held for two seconds
		long t = SystemClock.uptimeMillis();
		record.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
		Thread.sleep(2100);
		record.dispatchTouchEvent(MotionEvent.obtain(t, t + 2100, MotionEvent.ACTION_UP, 5, 5, 0));
		settle();
		assertTrue(texts().toString(), texts().contains("2\""));
		File clip = new File(Environment.getExternalStorageDirectory(), "youwo_school/record/audio_record.wav");
		Files.write(clip.toPath(), new byte[] { 1, 2, 3 }); // what the recorder wrote
		reward("30");
		assertTrue(texts().contains("悬赏的钻石：30"));
		click(R.id.ll_gender_female);
		click(R.id.bt_confirm);
		settle();
		assertTrue(texts().toString(), texts().contains("订单发布完成扣除31钻石"));
		assertTrue(texts().stream().anyMatch(s -> s.startsWith("等待报名（")));
		assertEquals(110 - 31, TradeServer.get().diamonds(uidA)); // 100 + the daily gift

		click(R.id.bt_check_order);
		settle();
		top(YouwoOrderDetialActivity.class);
		assertTrue(texts().toString(), texts().containsAll(List.of("帮我取快递", "30", "2\"", "关闭订单")));
	}

	/** The phone's gallery: two pictures in the album 相机. */
	public static class Gallery extends ContentProvider {
		static String[] paths;

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
			MatrixCursor c = new MatrixCursor(projection);
			if (!uri.toString().contains("thumbnails")) {
				for (int i = 0; i < paths.length; i++) {
					c.addRow(new Object[] { "" + (i + 1), "相机", paths[i] });
				}
			}
			return c;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String s, String[] a) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues v, String s, String[] a) {
			return 0;
		}
	}

	private static String picture(String name) throws Exception {
		File f = new File(app().getCacheDir(), name);
		try (FileOutputStream out = new FileOutputStream(f)) {
			Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return f.getPath();
	}

	@Test
	public void choosePhotos() throws Exception {
		Gallery.paths = new String[] { picture("a.png"), picture("b.png") };
		Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
		ReflectionHelpers.setStaticField(AlbumHelper.class, "instance", null);
		login("" + A, PW);
		openSendHelp();
		type(R.id.et_content, "帮我取快递");
		reward("5");
		tile(0); // 添加图片
		top(SendHelpAlbumActivity.class);
		click(R.id.btn_classify);
		settle();
		assertTrue(texts().containsAll(List.of("所有图片", "相机")));
		clickRow(R.id.list_album_classify, "相机");
		settle();
		GridView grid = (GridView) find(R.id.myGrid);
		assertEquals(2, grid.getAdapter().getCount());
		grid.getAdapter().getView(0, null, grid).findViewById(R.id.toggle_button).performClick();
		grid.getAdapter().getView(1, null, grid).findViewById(R.id.toggle_button).performClick();
		assertTrue(texts().contains("完成(2/4)"));
		click(R.id.ok_button);
		settle();
		top(SendHelpActivity.class);
		assertEquals(3, ((RecyclerView) find(R.id.recycler_view)).getAdapter().getItemCount());

		tile(1); // the first picture
		top(AlbumPreviewActivity.class);
		assertTrue(texts().contains("1/2"));
		click(R.id.rt_cancle_photo);
		clickText("删除");
		top().onBackPressed();
		settle();
		top(SendHelpActivity.class);
		assertEquals(2, ((RecyclerView) find(R.id.recycler_view)).getAdapter().getItemCount());

		click(R.id.bt_confirm);
		settle();
		click(R.id.bt_check_order);
		settle();
		top(YouwoOrderDetialActivity.class);
		assertEquals(1, ((RecyclerView) find(R.id.recyclerView)).getAdapter().getItemCount());
	}

	@Test
	public void orderAddress() {
		WebStub.addPoint(0, 22.540503, 113.934528, "", "科技园大厦");
		login("" + A, PW);
		openSendHelp();
		click(R.id.rl_address);
		settle();
		top(AddAddressActivity.class);
		click(R.id.rl_address);
		settle();
		top(FixedPointAcitivity.class);
		type(R.id.et_search, "科技园");
		click(R.id.bt_ok);
		settle();
		clickRow(R.id.lv_list, "科技园大厦");
		settle();
		top(AddAddressActivity.class);
		assertTrue(texts().contains("科技园大厦"));
		type(R.id.et_detail_address, "3栋");
		click(R.id.tv_save);
		settle();
		top(SendHelpActivity.class);
		assertEquals("科技园大厦3栋", ((TextView) find(R.id.tv_address)).getText().toString());

		click(R.id.rl_address); // a saved address now: the list of them
		settle();
		top(EditAddressActivity.class);
		clickRow(R.id.list, "科技园大厦3栋");
		settle();
		top(SendHelpActivity.class);
		assertEquals("科技园大厦3栋", ((TextView) find(R.id.tv_address)).getText().toString());
	}

	@Test
	public void pickApplicantLive() throws Exception {
		login("" + A, PW);
		openSendHelp();
		type(R.id.et_content, "帮我取快递");
		reward("20");
		click(R.id.bt_confirm);
		settle();
		long id = Long.parseLong(Uri.parse(((WebView) find(R.id.webview)).getUrl()).getQueryParameter("orderid"));
		apply(B, id);
		adminNotice(uidA, id, "帮我取快递", uidB, 1);
		settle();
		List<String> rows = rows(R.id.zlv_msgs);
		assertEquals(rows.toString(), 1, rows.size());
		assertTrue(rows.get(0), rows.get(0).startsWith("小红") && rows.get(0).endsWith("通过"));
		clickInRow(R.id.zlv_msgs, "小红", R.id.bt_pass);
		click(R.id.btn_yes);
		settle();
		top(YouwoOrderDetialActivity.class);
		assertTrue(texts().toString(), texts().containsAll(List.of("已通过", "投诉")));
	}
}
