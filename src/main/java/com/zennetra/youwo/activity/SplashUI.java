/*
 * Launch screen that starts analytics and push, then either plays a bundled video on a first run
 * or moves straight on to navigation. Each path that ends the splash posts OVER to mHandler: the
 * video's completion, the non-first-run branch, and the enter() call exposed to the guide web
 * page. OVER reads the FirstRun flag to choose between GuideActivity and MainActivity. The web
 * view has destroy, new intents and activity results forwarded to it.
 */
package com.zennetra.youwo.activity;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.VideoView;

import com.zennetra.youwo.R;
import com.zennetra.youwo.animations.Effectstype;
import com.zennetra.youwo.utils.Animations;
import com.zennetra.youwo.school.utils.ChannelUtil;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.ta.TAActivity;
import com.umeng.analytics.AnalyticsConfig;
import com.umeng.message.PushAgent;

import org.xwalk.core.JavascriptInterface;
import org.xwalk.core.internal.ExtendsXWalkWebView;

/** 启动界面 */
@ContentView(R.layout.youwo_activity_splash)
public class SplashUI extends TAActivity {
	@ViewInject(R.id.web_guide)
	private ExtendsXWalkWebView mWebView;
	
	@ViewInject(R.id.video_view)
	private VideoView mVideoView;

	@ViewInject(R.id.logo_splash)
	private ImageView logo_splash;

	/**
	 * Handler message codes: SUCC fades out the logo and OVER navigates away.
	 */
	private final int SUCC = 0;
	private final int FAIL = 1;
	private final int OVER = 3;

	private Handler mHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case SUCC:
				Animations.starEStAnimation(Effectstype.Fadeout, 1000, logo_splash);
				break;
			// 判断是否是开启首次
			case OVER:
				getTAApplication().getCurrentConfig().setBoolean(R.string.FirstRun,false);
				if (getTAApplication().getCurrentConfig().getBoolean(R.string.FirstRun, true)) {
					getTAApplication().getCurrentConfig().setBoolean(R.string.FirstRun,false);
					Intent intent = new Intent(SplashUI.this, GuideActivity.class);
					startActivity(intent);
				} else {
					Intent intent = new Intent(SplashUI.this, MainActivity.class);
					startActivity(intent);
					SplashUI.this.finish();
				}
				break;
			default:
				break;
			}
			// Returning false lets the Handler's own handleMessage run after this callback, and it
			// adds nothing here.
			return false;
		}
	});

	@Override
	public void setStatusBarColor(int statusBarColor) {

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Analytics is set to encrypt its data and to report the channel that ChannelUtil reads.
		AnalyticsConfig.enableEncrypt(true);
		AnalyticsConfig.setChannel(ChannelUtil.getChannel(this));

		PushAgent mPushAgent = PushAgent.getInstance(this);
		mPushAgent.enable();

		overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
		logo_splash.setBackgroundResource(R.drawable.youwo_splash_background);

		// FirstRun defaults to true when it was never stored, so a fresh install takes the video
		// branch.
		if (getTAApplication().getCurrentConfig().getBoolean(R.string.FirstRun, true)) {
			mVideoView.setVisibility(View.VISIBLE);
			logo_splash.setVisibility(View.GONE);
			mWebView.setVisibility(View.GONE);

			// The video is addressed by an android.resource URI built from the package name and
			// the raw resource id.
			String uri = "android.resource://" + getPackageName() + "/" + R.raw.app_starvideo;
			mVideoView.setVideoURI(Uri.parse(uri));


			mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					mHandler.sendEmptyMessage(OVER);
				}
			});
			
			mVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
				@Override
				public boolean onError(MediaPlayer mp, int what, int extra) {
					// Returning false leaves the error to VideoView's default handling rather than
					// consuming it here.
					return false;
				}
			});
			
			mVideoView.start();
			mVideoView.requestFocus();

			// One second after playback starts, SUCC fades out the logo view.
			mHandler.sendEmptyMessageDelayed(SUCC, 1000);
		} else {
			mHandler.sendEmptyMessage(OVER);
		}
	}

	private void showWebView(){
		mWebView.loadUrl("file:///android_asset/guide/guide.html");
		mWebView.addJavascriptInterface(new JsObject(), "guide");
	}

	@Override
	public void onBackPressed() {
		Intent i = new Intent(Intent.ACTION_MAIN);
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		i.addCategory(Intent.CATEGORY_HOME);
		startActivity(i);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mWebView != null) {
			mWebView.destroy();
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Both forwarding methods check for null so they don't touch a web view that isn't there.
		if (mWebView != null) {
			mWebView.onNewIntent(intent);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (mWebView != null) {
			mWebView.onActivityResult(requestCode, resultCode, data);
		}
	}


	/**
	 * Registered as "guide" for the guide page. enter() only posts OVER, so navigation runs on the
	 * thread that created mHandler, not on the caller's thread.
	 */
	public class JsObject {
		@JavascriptInterface
		public void enter() {
			mHandler.sendEmptyMessage(OVER);
		}
	}
}
