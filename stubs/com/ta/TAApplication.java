// Stand-in for ThinkAndroid's TAApplication (com.ta): the Application base class with the command and activity
// registries keyed by R.string names (the key is getString(resId)), doCommand running a new command instance on a
// background thread, a SharedPreferences-backed config (getCurrentConfig) and the activity stack (getAppManager).
package com.ta;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.ta.mvc.command.TACommand;
import com.ta.mvc.common.TAIResponseListener;
import com.ta.mvc.common.TARequest;
import com.ta.util.TALogger;
import com.ta.util.config.TAIConfig;
import com.ta.util.config.TAPreferenceConfig;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class TAApplication extends Application {
	private static final String TAG = "TAApplication";
	private static TAApplication application;

	private static final ExecutorService COMMANDS = Executors.newCachedThreadPool(new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			Thread t = new Thread(r, "TACommand");
			t.setDaemon(true);
			return t;
		}
	});

	private final Map<String, Class<? extends TACommand>> commands = new ConcurrentHashMap<String, Class<? extends TACommand>>();
	private final Map<String, Class<?>> activities = new ConcurrentHashMap<String, Class<?>>();
	private final TAAppManager appManager = new TAAppManager();
	private TAIConfig config;

	public static TAApplication getApplication() {
		return application;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		application = this;
		onAfterCreateApplication();
	}

	/** Subclasses register their commands and activities here; called from onCreate. */
	protected void onAfterCreateApplication() {
	}

	public synchronized TAIConfig getCurrentConfig() {
		if (config == null) {
			config = new TAPreferenceConfig(this, getPackageName() + "_ta_config");
		}
		return config;
	}

	public TAAppManager getAppManager() {
		return appManager;
	}

	/** Forgets the activities that have been asked to finish. */
	public void clearActivityStack() {
		appManager.removeFinishing();
	}

	public void registerCommand(int resId, Class<? extends TACommand> command) {
		commands.put(getString(resId), command);
	}

	public void registerActivity(int resId, Class<?> activity) {
		activities.put(getString(resId), activity);
	}

	/** The activity class registered under the R.string key resId, or null. */
	public Class<?> getRegisteredActivity(int resId) {
		return activities.get(getString(resId));
	}

	public void doCommand(int resId, TARequest request, TAIResponseListener listener) {
		doCommand(getString(resId), request, listener, true, true);
	}

	public void doCommand(int resId, TARequest request, TAIResponseListener listener, boolean record, boolean resetStack) {
		doCommand(getString(resId), request, listener, record, resetStack);
	}

	public void doCommand(String key, TARequest request, TAIResponseListener listener) {
		doCommand(key, request, listener, true, true);
	}

	/**
	 * Runs a new instance of the command registered under key off the main thread. The listener's onStart comes
	 * first (at once on the main thread, else posted to it); the rest comes when the command sends it. record and
	 * resetStack (ThinkAndroid's navigation history flags) have no effect here.
	 */
	public void doCommand(String key, TARequest request, final TAIResponseListener listener, boolean record, boolean resetStack) {
		Class<? extends TACommand> cls = key == null ? null : commands.get(key);
		if (cls == null) {
			TALogger.e(TAG, "no command registered under " + key);
			return;
		}
		final TACommand command;
		try {
			java.lang.reflect.Constructor<? extends TACommand> c = cls.getDeclaredConstructor();
			c.setAccessible(true);
			command = c.newInstance();
		} catch (ReflectiveOperationException e) {
			TALogger.e(TAG, "cannot create command " + cls.getName() + ": " + e);
			return;
		}
		command.setup(request, listener);
		if (listener != null) {
			if (Looper.myLooper() == Looper.getMainLooper()) {
				listener.onStart();
			} else {
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						listener.onStart();
					}
				});
			}
		}
		COMMANDS.execute(new Runnable() {
			@Override
			public void run() {
				command.execute();
			}
		});
	}
}
