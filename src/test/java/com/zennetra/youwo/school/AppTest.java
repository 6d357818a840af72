package com.zennetra.youwo.school;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.VideoView;

import com.baidu.location.LocationClient;
import com.easemob.chat.EMServer;
import com.lorletec.ywtx.hx.chat.db.DbOpenHelper;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.youwo.webstub.WebStub;
import com.zennetra.youwo.school.activity.MainActivity;
import com.zennetra.youwo.school.application.MyApplication;
import com.zennetra.youwo.school.command.GetPhotoWallInfoCommand;
import com.zennetra.youwo.school.command.GetUserBaseInfoCommand;
import com.zennetra.youwo.school.command.LoginCommand;
import com.zennetra.youwo.school.db.AssetsDataManager;
import com.zennetra.youwo.school.db.DBManager;
import com.zennetra.youwo.school.ui.SplashUI;
import com.zennetra.youwo.school.view.utils.BDUtil;
import com.zennetra.youwo.school.view.utils.ClickUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.function.BooleanSupplier;

import socket.NetEngine;
import socket.server.TradeServer;

/**
 * Base of the app's Robolectric tests. The web stand-in runs before MyApplication starts, and each
 * test begins with the stand-in servers (trade server, IM, location) and the app's static state
 * empty. It drives the app as a user and Android would: launch() from the launcher, settle() (the
 * app runs, time passes, every screen it starts is launched with the Android lifecycle, results go
 * back, an intro video ends), click()/type() on the top window, texts() of what is shown (dialogs and
 * toasts included) and login() through the guide and login screens.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	/** A launched screen: its controller, the screen that started it for a result, its state. */
	private static final class Screen {
		ActivityController<? extends Activity> controller;
		Screen caller;
		boolean stopped, destroyed;
	}

	private final List<Screen> screens = new ArrayList<Screen>();

	@BeforeClass
	public static void startWeb() {
		WebStub.start();
	}

	@Before
	public void resetState() {
		TradeServer.get().reset();
		EMServer.reset();
		LocationClient.setLocation(null);
		ReflectionHelpers.setStaticField(BDUtil.class, "tempLocation", null); // the last test's fix
		WebStub.clearPoints();
		NetEngine.getInstance().clearAllCallBack();
		NetEngine.getInstance().reConnetData = null;
		LoginCommand.loginUserBaseInfo = null;
		LoginCommand.userDetailBean = null;
		LoginCommand.dueOrderList = null;
		MainActivity.isHxLogin = false;
		MainActivity.isSecond = false;
		DBManager.mInstance = null;
		ReflectionHelpers.setStaticField(ClickUtil.class, "lastClickTime", 0L);
		ReflectionHelpers.setStaticField(AssetsDataManager.class, "mInstance", null);
		ReflectionHelpers.setStaticField(DbOpenHelper.class, "instance", null);
		ReflectionHelpers.setStaticField(GetUserBaseInfoCommand.class, "db", null); // the user cache of the last test's accounts
		ReflectionHelpers.setStaticField(GetPhotoWallInfoCommand.class, "datas", new HashMap<Long, long[]>());
	}

	/** The image loader is process-wide: the next test's application sets it up again. */
	@After
	public void stopImageLoader() {
		ImageLoader.getInstance().destroy();
	}

	protected static MyApplication app() {
		return MyApplication.instance;
	}

	/** Starts the launcher as the home screen does and lets the app run until a screen waits for the user. */
	protected Activity launch() {
		open(new Intent(Intent.ACTION_MAIN).setClass(app(), SplashUI.class), null);
		return settle();
	}

	/** Lets the app run until nothing has happened for three seconds of app time; returns the top screen. */
	protected Activity settle() {
		for (int i = 0, quiet = 0; i < 2000 && quiet < 60; i++) {
			quiet = pump() ? 0 : quiet + 1;
		}
		return top();
	}

	/** Lets the app run until cond holds (at most 30 s of app time). */
	protected void waitFor(BooleanSupplier cond) {
		for (int i = 0; i < 600 && !cond.getAsBoolean(); i++) {
			pump();
		}
		if (!cond.getAsBoolean()) {
			throw new AssertionError("timed out on " + top().getClass().getSimpleName() + " showing " + texts());
		}
	}

	protected void waitForText(String text) {
		waitFor(() -> texts().contains(text));
	}

	/** 50 ms of app time; true when a screen started or finished or a video ended. */
	private boolean pump() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		try {
			Thread.sleep(5); // the commands' threads
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		boolean busy = endVideo();
		for (Screen s : new ArrayList<Screen>(screens)) {
			if (!s.destroyed && s.controller.get().isFinishing()) {
				close(s);
				busy = true;
			}
		}
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		IntentForResult forResult = shadowOf(top()).getNextStartedActivityForResult();
		if (next != null && next.getComponent() != null) {
			open(next, forResult != null && forResult.requestCode >= 0 ? topScreen() : null);
			busy = true;
		}
		return busy;
	}

	private void open(Intent intent, Screen caller) {
		Screen below = screens.isEmpty() ? null : topScreen();
		if (below != null) {
			below.controller.pause();
		}
		Screen s = new Screen();
		s.caller = caller;
		try {
			s.controller = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
		screens.add(s);
		s.controller.setup();
		if (below != null && !below.destroyed) {
			below.controller.stop();
			below.stopped = true;
		}
	}

	private void close(Screen s) {
		boolean wasTop = s == topScreen();
		if (!s.stopped) {
			s.controller.pause().stop();
		}
		s.controller.destroy();
		s.destroyed = true;
		if (s.caller != null && !s.caller.destroyed) {
			shadowOf(s.caller.controller.get()).receiveResult(s.controller.getIntent(),
					shadowOf(s.controller.get()).getResultCode(), shadowOf(s.controller.get()).getResultIntent());
		}
		Screen now = screens.isEmpty() ? null : topScreen();
		if (wasTop && now != null && now.stopped) {
			now.controller.restart().resume();
			now.stopped = false;
		}
	}

	/** The intro video: Android plays the one-second clip to its end. */
	private boolean endVideo() {
		View v = top().findViewById(R.id.video_view);
		if (v instanceof VideoView && v.getVisibility() == View.VISIBLE) {
			ShadowVideoView video = shadowOf((VideoView) v);
			if (video.getCurrentVideoState() == ShadowVideoView.START) {
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
				((VideoView) v).stopPlayback();
				video.getOnCompletionListener().onCompletion(null);
				return true;
			}
		}
		return false;
	}

	private Screen topScreen() {
		for (int i = screens.size() - 1; i >= 0; i--) {
			if (!screens.get(i).destroyed) {
				return screens.get(i);
			}
		}
		return screens.get(screens.size() - 1);
	}

	/** The screen on top (the last one started that is not closed). */
	protected Activity top() {
		return topScreen().controller.get();
	}

	@SuppressWarnings("unchecked")
	protected <T extends Activity> T top(Class<T> cls) {
		Activity a = top();
		if (!cls.isInstance(a)) {
			throw new AssertionError("on " + a.getClass().getSimpleName() + " showing " + texts() + ", not " + cls.getSimpleName());
		}
		return (T) a;
	}

	/** The shown windows, top last: the top screen, its dialogs and pop-ups, and toasts. */
	private List<View> windows() {
		List<View> out = new ArrayList<View>();
		for (View root : WindowManagerGlobal.getInstance().getWindowViews()) {
			Context c = root.getContext();
			for (Screen s : screens) {
				if (s.controller.get().getWindow().getDecorView() == root) {
					c = s.controller.get();
				}
			}
			while (!(c instanceof Activity) && c instanceof ContextWrapper && ((ContextWrapper) c).getBaseContext() != c) {
				c = ((ContextWrapper) c).getBaseContext();
			}
			boolean toast = ((WindowManager.LayoutParams) root.getLayoutParams()).type == WindowManager.LayoutParams.TYPE_TOAST;
			if (root.isShown() && (toast || !(c instanceof Activity) || c == top())) {
				out.add(root);
			}
		}
		return out;
	}

	/** Taps a view of the top window that has it, a moment after the previous tap (the app ignores double taps). */
	protected void click(int id) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		find(id).performClick();
	}

	protected void type(int id, String text) {
		((EditText) find(id)).setText(text);
	}

	protected View find(int id) {
		List<View> w = windows();
		for (int i = w.size() - 1; i >= 0; i--) {
			View v = w.get(i).findViewById(id);
			if (v != null && v.isShown()) {
				return v;
			}
		}
		throw new AssertionError("no view " + app().getResources().getResourceEntryName(id) + " shown on " + top().getClass().getSimpleName());
	}

	/** Every text shown: the top screen, then dialogs, pop-ups and toasts. */
	protected List<String> texts() {
		List<String> out = new ArrayList<String>();
		for (View root : windows()) {
			collect(root, out);
		}
		return out;
	}

	private static void collect(View v, List<String> out) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			out.add(((TextView) v).getText().toString());
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collect(((ViewGroup) v).getChildAt(i), out);
			}
		}
	}

	/** Launches the app and logs in through the guide and login screens; returns the screen the login leads to. */
	protected Activity login(String phone, String password) {
		launch();
		click(R.id.bt_login);
		settle();
		type(R.id.et_username, phone);
		type(R.id.et_password, password);
		click(R.id.bt_login);
		return settle();
	}
}
