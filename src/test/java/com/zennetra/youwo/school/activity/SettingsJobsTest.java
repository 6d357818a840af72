package com.zennetra.youwo.school.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Environment;

import com.easemob.applib.model.DefaultHXSDKModel;
import com.easemob.chat.EMContactManager;
import com.lorletec.ywtx.hx.chat.utils.SDCard;
import com.umeng.fb.FeedbackAgent;
import com.zennetra.youwo.school.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.List;

/** The settings screen: notifications and do-not-disturb, cache, updates. */
public class SettingsJobsTest extends SquareAppTest {

	/** Do-not-disturb puts the two order push accounts on the IM black list and takes them off again; sound is kept by the IM model. */
	@Test
	public void doNotDisturbAndSound() {
		loginMe();
		menu(R.id.rt_my_setting_left_menu);
		top(MySettingActivity.class);
		click(R.id.cb_no_trouble);
		waitFor(() -> blocked().contains("order_status_admin") && blocked().contains("order_op_admin"));
		waitFor(() -> app().getSharedPreferences("sendBillDisturbed", Context.MODE_PRIVATE).getBoolean("sendBill", false));
		click(R.id.cb_no_trouble);
		waitFor(() -> blocked().isEmpty());

		click(R.id.cb_sound);
		assertFalse(new DefaultHXSDKModel(app()).getSettingMsgSound());
	}

	private static List<String> blocked() {
		return EMContactManager.getInstance().getBlackListUsernames();
	}

	/** The cache size counts the cache folder and the photo temp folder; clearing empties both; the update check finds none,
	 * then the newer version a setting names; feedback is typed and sent. */
	@Test
	public void clearCacheAndCheckUpdate() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // a phone with its SD card
		loginMe();
		File cached = sized(new File(app().getExternalCacheDir(), "img.dat"));
		File temp = sized(new File(SDCard.getYouwoPath() + "temple", "photo.jpg"));
		menu(R.id.rt_my_setting_left_menu);
		waitForText("4.0MB");
		click(R.id.rl_cache_clean);
		waitForText("0.0MB");
		assertFalse(cached.exists() || temp.exists());

		click(R.id.rl_check_update);
		waitForToast("没有更新");
		assertTrue(texts().contains("当前版本：1.0"));
		System.setProperty("youwo.update.version", "2");
		try {
			click(R.id.rl_check_update);
			waitForText("最新版本：2");
		} finally {
			System.clearProperty("youwo.update.version");
		}
		click(android.R.id.button1);

		click(R.id.rl_feedback);
		type(android.R.id.edit, "希望能加夜间模式");
		click(android.R.id.button1);
		settle();
		assertTrue(FeedbackAgent.sent().contains("希望能加夜间模式"));
		assertFalse(texts().contains("发送"));
	}

	private static File sized(File f) throws Exception {
		f.getParentFile().mkdirs();
		try (RandomAccessFile r = new RandomAccessFile(f, "rw")) {
			r.setLength(2 * 1024 * 1024);
		}
		return f;
	}
}
