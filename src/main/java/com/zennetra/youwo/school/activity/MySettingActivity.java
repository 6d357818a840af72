/*
 * Builds a settings screen. It holds message sound and vibration toggles stored through the chat
 * SDK model, a no-disturb toggle for order messages kept in a private preferences file, a cache
 * size readout with a clear action, an update check, feedback and logout. Disk work and blacklist
 * calls run on plain background threads. Results come back to the UI through mHandler, whose
 * message code decides whether to show the size, close the clearing dialog or measure again. The
 * cache is measured at start and again after each clear.
 */
package com.zennetra.youwo.school.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.applib.model.DefaultHXSDKModel;
import com.easemob.chat.EMContactManager;
import com.easemob.exceptions.EaseMobException;
import com.zennetra.youwo.school.R;
import com.zennetra.youwo.school.application.MyApplication;
import com.zennetra.youwo.school.view.utils.ClickUtil;
import com.zennetra.youwo.school.view.utils.Tools;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnCompoundButtonCheckedChange;
import com.ta.TAActivity;
import com.ta.mvc.common.TAResponse;
import com.umeng.fb.FeedbackAgent;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;
import com.lorletec.ywtx.hx.chat.myviews.WDProgressDialog;
import com.lorletec.ywtx.hx.chat.utils.CacheDataCleanManager;
import com.lorletec.ywtx.hx.chat.utils.SDCard;
import com.lorletec.ywtx.utils.GetFileSize;
import com.lorletec.ywtx.utils.T;

import java.io.File;

@ContentView(R.layout.my_setting_layout)
public class MySettingActivity extends TAActivity
{

	@ViewInject(R.id.cb_no_trouble)
	private CheckBox cb_no_trouble;
	/**
	 * editor is created once in initData and then reused by the no-trouble handler's worker
	 * thread.
	 */
	private SharedPreferences sharedPreferences;
	private SharedPreferences.Editor editor;

	@ViewInject(R.id.tv_cache_size)
	private TextView tv_cache_size;// 获取缓存

	@ViewInject(R.id.tv_current_version)
	private TextView tv_current_version;

	@ViewInject(R.id.cb_sound)
	private CheckBox cb_sound;
	@ViewInject(R.id.cb_vibrate)
	private CheckBox cb_vibrate;

	// 缓存的文件的大小
	private String cachePath;
	/**
	 * fileSize, filePhotoSize and tatalCacheDateSize are written by the measuring thread and read
	 * by mHandler after GET_CACHE_SUC arrives. cachePath and savePhotoDir are rewritten by both
	 * the measuring thread and the clearing thread.
	 */
	private Double fileSize;
	private String savePhotoDir;
	private Double filePhotoSize;

	private Double tatalCacheDateSize;
	public WDProgressDialog sendDialog = null;
	private static final int CLEAR_CACHE_DATE_SUCCESS = 0;
	private static final int LOGIN_OUT_SUCCESS = 1;
	private static final int GET_CACHE_SUC = 2;
	/**
	 * This handler is created while the activity is built, so it handles messages on the UI
	 * thread. That is why the worker threads touch views only by sending it messages.
	 */
	private Handler mHandler = new Handler()
	{

		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
			case GET_CACHE_SUC:

				// Any total below 3 shows as 0.0MB, so 2.5 shows "0.0MB" while 3.2 shows "3.2MB".
				// Totals of 3 or more are printed with Double's default formatting.
				if (tatalCacheDateSize < 3)
				{
					tv_cache_size.setText("0.0MB");
				}
				else
				{
					tv_cache_size.setText(tatalCacheDateSize + "MB");
				}

				break;
			// The clearing thread posts this 200 ms after both deletes. The dialog is dismissed
			// only if it is still showing, and then the size is measured again so the label shows
			// what remains.
			case CLEAR_CACHE_DATE_SUCCESS:
				if (sendDialog != null)
				{
					if (sendDialog.isShowing())
					{
						sendDialog.dismissWithSuccess("清理成功", 1000);
					}
				}
				getFileCacheDataSize();
				break;

			// Measures the cache again; there is no dialog to close on this path.
			case LOGIN_OUT_SUCCESS:
				getFileCacheDataSize();
				break;
			}
		};
	};
	private DefaultHXSDKModel model = null;

	@Override
	public void processData(TAResponse response)
	{
		super.processData(response);

		Bundle resultBundle = (Bundle) response.getData();

		// Only a null result has an effect here: a short network-error toast.
		if (resultBundle == null)
		{
			T.showShort(this, "网络连接有误,请重试~~~");
		}

	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// initData must run first. It creates model, which the sound and vibrate handlers use, and
		// editor, which the no-trouble handler writes through.
		initData();
		getFileCacheDataSize();

	}

	private void initData()
	{
		sharedPreferences = getSharedPreferences("sendBillDisturbed", MODE_PRIVATE);
		editor = sharedPreferences.edit();

		model = new DefaultHXSDKModel(MyApplication.instance);

		cb_vibrate.setChecked(model.getSettingMsgVibrate());
		cb_sound.setChecked(model.getSettingMsgSound());
		
		// The no-trouble box mirrors the stored sendBill flag, which reads as false when the file
		// has never been written.
		boolean isSendBill = sharedPreferences.getBoolean("sendBill", false);
		if (isSendBill)
		{
			cb_no_trouble.setChecked(true);
		}
		else
		{
			cb_no_trouble.setChecked(false);
		}
		tv_current_version.setText("当前版本：" + Tools.getVersion());
	}

	// 获取文件缓存大小
	private void getFileCacheDataSize()
	{

		new Thread(new Runnable()
		{

			@Override
			public void run()
			{
				// getExternalCacheDir can return null even while storage is mounted, so both
				// conditions are checked before falling back to the internal cache directory.
				if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
						&& MyApplication.instance.getExternalCacheDir() != null)
				{
					cachePath = MyApplication.instance.getExternalCacheDir().getPath();
				}
				else
				{
					cachePath = MyApplication.instance.getCacheDir().getPath();
				}
				fileSize = GetFileSize.getFileOrFilesSize(cachePath, 3);

				savePhotoDir = SDCard.getYouwoPath() + "temple";

				filePhotoSize = GetFileSize.getFileOrFilesSize(savePhotoDir, 3);
				// This sums the app cache directory (external when storage is mounted and it exists,
				// else internal) and the temple folder. These are the same two places cacheDataSuccess
				// deletes, so change them together.
				tatalCacheDateSize = fileSize + filePhotoSize;
				mHandler.sendEmptyMessage(GET_CACHE_SUC);
			}
		}).start();

	}

	// 清理缓存
	private void cacheDataSuccess()
	{
		// The dialog is shown on the UI thread before the worker starts. It is stored in
		// sendDialog so the handler can dismiss it later.
		sendDialog = WDProgressDialog.getProgress(this, "清理缓存中...", null);
		if (!sendDialog.isShowing())
		{
			sendDialog.show();
		}
		new Thread()
		{
			public void run()
			{
				if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
						&& getExternalCacheDir() != null)
				{
					cachePath = getExternalCacheDir().getPath();
				}
				else
				{
					cachePath = getCacheDir().getPath();
				}
				CacheDataCleanManager.deleteFilesByDirectory(new File(cachePath));

				savePhotoDir = SDCard.getYouwoPath() + "temple";
				CacheDataCleanManager.deleteFilesByDirectory(new File(savePhotoDir));
				// The delay puts the dismiss and the new measurement on the UI thread after both
				// deletes have returned.
				mHandler.sendEmptyMessageDelayed(CLEAR_CACHE_DATE_SUCCESS, 200);
			}
		}.start();

	}

	// 订单模式
	@OnClick(R.id.rl_order_mode)
	public void setOrderMode(View v)
	{

	}

	@OnClick(R.id.rl_callin_call_out_setting)
	public void setSettingOnOrOff(View v)
	{
		T.showShort(this, "功能开发者,敬请期待~");
	}

	// 退出
	@OnClick(R.id.ll_setting_back)
	public void backClick(View v)
	{
		back();
	}

	// 缓存清理
	@OnClick(R.id.rl_cache_clean)
	public void cacheClean(View v)
	{
		cacheDataSuccess();
	}

	@OnCompoundButtonCheckedChange(R.id.cb_no_trouble)
	public void onNoTroubleCheckedChanged(final CompoundButton buttonView, final boolean isChecked)
	{
		// This runs on a worker thread because the blacklist calls go to the chat SDK. Whether
		// order_status_admin is already blacklisted decides if the two order admins are added or
		// removed.
		new Thread(new Runnable()
		{

			@Override
			public void run()
			{
				// The sendBill write comes after this try block, so it runs whether or not a
				// blacklist call threw.
				try
				{
					if (isChecked)
					{
						if (!EMContactManager.getInstance().getBlackListUsernames()
								.contains(getString(R.string.order_status_admin)))
						{
							EMContactManager.getInstance().addUserToBlackList(getString(R.string.order_status_admin), true);
							EMContactManager.getInstance().addUserToBlackList(getString(R.string.order_op_admin), true);
						}

					}
					else
					{
						if (EMContactManager.getInstance().getBlackListUsernames()
								.contains(getString(R.string.order_status_admin)))
						{
							EMContactManager.getInstance().deleteUserFromBlackList(
									getString(R.string.order_status_admin));
							EMContactManager.getInstance().deleteUserFromBlackList(getString(R.string.order_op_admin));
						}
					}
				}
				catch (EaseMobException e)
				{

					e.printStackTrace();
				}
				editor.putBoolean("sendBill", isChecked);

				// commit writes synchronously, and here that happens on the worker thread rather
				// than the UI thread.
				editor.commit();
			}
		}).start();

	}

	@OnCompoundButtonCheckedChange(R.id.cb_vibrate)
	public void onVibrateCheckedChanged(CompoundButton buttonView, boolean isChecked)
	{
		// Sound and vibration settings are saved through the chat SDK model, not through the
		// sendBillDisturbed file.
		model.setSettingMsgVibrate(isChecked);
	}

	@OnCompoundButtonCheckedChange(R.id.cb_sound)
	public void onSoundCheckedChanged(CompoundButton buttonView, boolean isChecked)
	{
		model.setSettingMsgSound(isChecked);
	}

	@OnClick(R.id.rl_check_update)
	public void updateClick(View v)
	{
		// Auto popup is turned off so the listener below decides, status by status, whether the
		// update dialog appears. Only statuses 0 and 2 show it.
		UmengUpdateAgent.setUpdateAutoPopup(false);
		UmengUpdateAgent.setUpdateListener(new UmengUpdateListener()
		{
			@Override
			public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo)
			{
				switch (updateStatus)
				{
				case 0: // has update
					UmengUpdateAgent.showUpdateDialog(MySettingActivity.this, updateInfo);
					break;
				case 1: // has no update
					Toast.makeText(MySettingActivity.this, "没有更新", Toast.LENGTH_SHORT).show();
					break;
				case 2: // none wifi
					Toast.makeText(MySettingActivity.this, "没有wifi连接， 建议在wifi下更新", Toast.LENGTH_SHORT).show();
					UmengUpdateAgent.showUpdateDialog(MySettingActivity.this, updateInfo);
					break;
				case 3: // time out
					Toast.makeText(MySettingActivity.this, "超时", Toast.LENGTH_SHORT).show();
					break;
				}
			}
		});
		UmengUpdateAgent.update(this);
	}

	@OnClick(R.id.bt_exit_login)
	public void exitLoginClick(View view)
	{
		// These five values are read before logout and written back after it, so the username,
		// location and city survive whatever logout does to the config. first_use is also set to
		// false.
		String username = MyApplication.instance.getCurrentConfig().getString(R.string.username, "");
		double latitude = MyApplication.instance.getCurrentConfig().getDouble(R.string.latitude, 0.0);
		double longitude = MyApplication.instance.getCurrentConfig().getDouble(R.string.longitude, 0.0);
		int cityCode = MyApplication.instance.getCurrentConfig().getInt(R.string.city_code, 0);
		String city = MyApplication.instance.getCurrentConfig().getString(R.string.city, "");

		MyApplication.instance.logout(null);

		MainActivity.isHxLogin = false;

		MyApplication.instance.getCurrentConfig().setString(R.string.username, username);
		MyApplication.instance.getCurrentConfig().setBoolean(R.string.first_use, false);
		MyApplication.instance.getCurrentConfig().setDouble(R.string.latitude, latitude);
		MyApplication.instance.getCurrentConfig().setDouble(R.string.longitude, longitude);
		MyApplication.instance.getCurrentConfig().setInt(R.string.city_code, cityCode);
		MyApplication.instance.getCurrentConfig().setString(R.string.city, city);

		// MainActivity is closed first, then the guide screen is opened, and this screen finishes
		// last.
		getTAApplication().getAppManager().finishActivity(MainActivity.class);
		doActivity(R.string.GuideActivity);
		justFinishCurrent();
	}

	// 意见反馈
	@OnClick(R.id.rl_feedback)
	public void feedbackClick(View v)
	{
		if (!ClickUtil.isFastDoubleClick(1000))
		{
			FeedbackAgent fb = new FeedbackAgent(this);
			fb.startFeedbackActivity();
		}
	}
}
