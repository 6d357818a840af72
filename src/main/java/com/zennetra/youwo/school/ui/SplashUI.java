/*
 * Splash activity that picks the next screen from saved config and startup checks. On first use it
 * plays a bundled video while it requests a Baidu location fix and copies a schools database from
 * assets. The video callback and the location callback each set a flag, and whichever finishes
 * second posts CONNECT_SUCC. On later launches it shows an asset image and posts CONNECT_SUCC at
 * once if a network is present. The handler sends users without a saved token to the guide screen
 * and otherwise issues a login command that carries the handler, while codes 241 to 249 on the
 * same handler map to next screens.
 */
package com.zennetra.youwo.school.ui;

import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;
import android.widget.VideoView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.zennetra.youwo.school.R;
import com.zennetra.youwo.school.activity.MainActivity;
import com.zennetra.youwo.school.application.MyApplication;
import com.zennetra.youwo.school.bean.LoginBean;
import com.zennetra.youwo.school.db.AssetsDataManager;
import com.zennetra.youwo.school.dialog.ForbiddenUseDialog;
import com.zennetra.youwo.school.utils.ChannelUtil;
import com.zennetra.youwo.school.view.utils.BDUtil;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.ta.TAActivity;
import com.ta.TAApplication;
import com.ta.mvc.common.TARequest;
import com.ta.mvc.common.TAResponse;
import com.umeng.analytics.AnalyticsConfig;
import com.lorletec.ywtx.hx.chat.db.DbOpenHelper;
import com.lorletec.ywtx.utils.T;

import java.io.IOException;
import java.io.InputStream;

import socket.NetEngine;

@ContentView(R.layout.youwo_activity_splash)
public class SplashUI extends TAActivity {
	private final static String TAG = SplashUI.class.getSimpleName();
	
	/**
	 * Message code for the ready-to-log-in step; it must stay clear of the 241 to 249 codes that
	 * the same handler routes.
	 */
	private final int CONNECT_SUCC = 1;
	private final int CONNECT_FAIL = 2;

	/**
	 * Set once a location result arrives; the video completion callback reads it, so the login
	 * step starts only after both have finished.
	 */
	private boolean isReady = false;

	/**
	 * Set when the first-use video completes; the location listener reads it for the same two-way
	 * handshake.
	 */
	private boolean isVideoDone = false;


	/**
	 * Kept only so onDestroy can recycle it; it stays null on the first-use path, which shows the
	 * video instead.
	 */
	private Bitmap bitmap;
	
	@ViewInject(R.id.logo_splash)
	private ImageView logo_splash;

	@ViewInject(R.id.video_view)
	private VideoView mVideoView;

	/**
	 * Created with no Looper, so it is bound to the main thread that constructs the activity, and
	 * every case below runs there.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 241://需完善信息
				doActivity(R.string.ImproveInfoActivity);
				break;
			case 242:
				doActivity(R.string.MainActivity);
				break;
			// Codes 243, 247, 248 and 249 all lead to the guide screen.
			case 243:
				doActivity(R.string.GuideActivity);
				break;
			case 247:
				doActivity(R.string.GuideActivity);
				break;
			case 248:
				doActivity(R.string.GuideActivity);
				break;
			case 249:
				doActivity(R.string.GuideActivity);
				break;
			case 246://获取gps失败
				T.showShort(SplashUI.this, "需要GPS权限");
				break;
			case CONNECT_SUCC:
				// A missing token defaults to the empty string, so it is treated the same as no
				// login and goes to the guide screen.
				final String token = MyApplication.instance.getCurrentConfig().getString(R.string.token, "");
				final Boolean isFirstUse = MyApplication.instance.getCurrentConfig().getBoolean(R.string.first_use, true);
				if (TextUtils.isEmpty(token)) {
					 doActivity(R.string.GuideActivity);
				} else {
					
					LoginBean loginBean = new LoginBean();
					loginBean.token = token;
					// The handler travels inside the request, which gives the login command a way
					// to post its outcome back here.
					loginBean.handel = mHandler;
					TARequest request = new TARequest();
					request.setData(loginBean);
					doCommand(R.string.logincommand, request, null);
				}
				
				break;
			default:
				break;
			}
		}
	};

	private BDLocationListener mLocationListener = new BDLocationListener() {

		@Override
		public void onReceiveLocation(BDLocation location) {

			final String cityCode = location.getCityCode();
			final String city = location.getCity();
			// There is no return after posting 246: the coordinates are still saved and isReady is
			// still set, so startup goes on without a city.
			if (TextUtils.isEmpty(cityCode) && TextUtils.isEmpty(city)) {
				mHandler.sendEmptyMessage(246);
			}
			MyApplication.instance.getCurrentConfig().setDouble(R.string.latitude,
					location.getLatitude());
			MyApplication.instance.getCurrentConfig().setDouble(R.string.longitude,
					location.getLongitude());
			if (cityCode != null && !cityCode.equals("")) {
				// Only non-empty codes reach this call; parseInt throws NumberFormatException if
				// the code is not numeric.
				MyApplication.instance.getCurrentConfig().setInt(R.string.city_code,
						Integer.parseInt(cityCode));
			}
			if (city != null && !city.equals("")) {
				MyApplication.instance.getCurrentConfig().setString(R.string.city, city);
			}

			// Whichever of this callback and the video callback runs second sends CONNECT_SUCC.
			// For example, if location arrives first it sets isReady, and video completion then
			// sees the flag and posts.
			isReady = true;
			if (isVideoDone) {
				mHandler.sendEmptyMessage(CONNECT_SUCC);
			}

		}
	};
	
	/**
	 * Created only when preProcessData gets result 8.
	 */
	private ForbiddenUseDialog mForbiddenUseDialog = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().setFormat(PixelFormat.TRANSLUCENT);
		AnalyticsConfig.setChannel(ChannelUtil.getChannel(this, "0"));
		DbOpenHelper.getInstance(this);
		overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
		// first_use defaults to true, so a fresh install takes the video and setup path; nothing
		// in this class writes the flag.
		final Boolean isFirstUse = MyApplication.instance.getCurrentConfig().getBoolean(R.string.first_use, true);
		if(isFirstUse){
			mVideoView.setVisibility(View.VISIBLE);
			logo_splash.setVisibility(View.GONE);
			// 启动视频的raw资源id
			final String uri = "android.resource://" + getPackageName() + "/" + R.raw.app_starvideo;
			mVideoView.setVideoURI(Uri.parse(uri));
			mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

				@Override
				public void onCompletion(MediaPlayer mp) {
					isVideoDone = true;
					if (isReady) {
						mHandler.sendEmptyMessage(CONNECT_SUCC);
					}
				}
			});

			mVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {

				@Override
				public boolean onError(MediaPlayer mp, int what, int extra) {
					// A playback error skips the wait for location and posts CONNECT_SUCC at once;
					// returning true marks the error as handled.
					mHandler.sendEmptyMessage(CONNECT_SUCC);
					return true;
				}
			});
			
			mVideoView.start();
			mVideoView.requestFocus();
		} else {
			mVideoView.setVisibility(View.GONE);
			logo_splash.setVisibility(View.VISIBLE);
			AssetManager am = getResources().getAssets();
			// The stream is closed on both the success path and the IOException path.
			InputStream is = null;
			try {
				is = am.open("youwo_splash_background.jpg");
				if (is != null) {
					bitmap = BitmapFactory.decodeStream(is);
					if (bitmap != null) {
						logo_splash.setImageBitmap(bitmap);
					}
					is.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
				if (is != null) {
					try {
						is.close();
					} catch (IOException e1) {
						e1.printStackTrace();
					}
				}
				
			}
		}
		
		MainActivity.isHxLogin = false;
		try {
			TAApplication application = getTAApplication();
			// Finishes every tracked activity except this one and clears the stack; any failure is
			// swallowed so the splash still runs.
			application.getAppManager().finishAllActivityEx(SplashUI.class);
			application.clearActivityStack();
		} catch (Exception e) {
		}

		// With no network the guide screen opens right away, yet on first use the location request
		// and database copy below still run.
		if (!NetEngine.hasNetWork(this)) {
			T.showLong(this, "没有发现网络连接");
			doActivity(R.string.GuideActivity);
		}

		if (!isFirstUse) {
			// The network is checked again here; without it the returning path posts nothing and
			// relies on the guide screen opened above.
			if (NetEngine.hasNetWork(this)) {
				mHandler.sendEmptyMessage(CONNECT_SUCC);
			}
		} else {
			// 百度定位
			BDUtil.requestLocation(mLocationListener);
			// 复制学校数据库
			AssetsDataManager.initManager(this);
			// A failed copy only shows a toast, and startup continues.
			if (!AssetsDataManager.getAssetsManager().copySchoolsDatabase(
					"schools.db")) {
				Toast.makeText(this, "拷贝学校数据失败", Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	public void preProcessData(TAResponse response) {
		super.preProcessData(response);
		Bundle bundle = (Bundle) response.getData();
		if (bundle != null) {
			// The logout flag wins: when it is set, the result code is never looked at.
			Boolean isLogout = bundle.getBoolean("logout", false);
			if(isLogout){
				T.showLong(this, "账号在其他设备登陆！");
				return;
			}
			// getInt returns 0 when result is absent, so only an explicit 8 opens the
			// forbidden-use dialog.
			int pos = bundle.getInt("result");
			if(pos==8){
				
				T.showLong(SplashUI.this, "当前账号已经被封！");
				mForbiddenUseDialog = new ForbiddenUseDialog(SplashUI.this);
				mForbiddenUseDialog.show();

			}
		}
	}

	/**
	 * 屏蔽返回键，回到桌面
	 */
	@Override
	public void onBackPressed() {
		// Sends the user to the home screen instead of calling super, so Back does not finish the
		// splash.
		Intent i = new Intent(Intent.ACTION_MAIN);
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		i.addCategory(Intent.CATEGORY_HOME);
		startActivity(i);
		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Guarded because the bitmap is null on the first-use path or when decoding failed.
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
			bitmap = null;
		}
	}

}
