// Stand-in helper for ThinkAndroid's TAActivity and TAFragmentActivity (com.ta): the work both share (stack
// tracking, xUtils injection, launch data, starting registered activities).
package com.ta;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.ta.mvc.common.TAResponse;
import com.ta.util.IStatistics;
import com.ta.util.TALogger;

final class TAActivities {
	static IStatistics statistics;

	private TAActivities() {
	}

	static TAApplication app(Activity activity) {
		return activity.getApplication() instanceof TAApplication ? (TAApplication) activity.getApplication()
				: TAApplication.getApplication();
	}

	/** Puts the activity on the stack and, when its class (or a superclass) has @ContentView, injects it. */
	static void created(Activity activity) {
		TAApplication app = app(activity);
		if (app != null) {
			app.getAppManager().addActivity(activity);
		}
		for (Class<?> c = activity.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
			if (c.isAnnotationPresent(ContentView.class)) {
				ViewUtils.inject(activity);
				break;
			}
		}
	}

	/** The launch Intent's extras (possibly null) as a response. */
	static TAResponse launchData(Activity activity) {
		Intent intent = activity.getIntent();
		return new TAResponse(intent == null ? null : intent.getExtras());
	}

	static void destroyed(Activity activity) {
		TAApplication app = app(activity);
		if (app != null) {
			app.getAppManager().removeActivity(activity);
		}
	}

	static void doActivity(Activity activity, int resId, Bundle bundle) {
		TAApplication app = app(activity);
		Class<?> cls = app == null ? null : app.getRegisteredActivity(resId);
		if (cls == null) {
			TALogger.e("TAActivity", "no activity registered under " + activity.getString(resId));
			return;
		}
		Intent intent = new Intent(activity, cls);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		activity.startActivity(intent);
	}

	static void back(Activity activity, int n) {
		TAApplication app = app(activity);
		if (app == null) {
			activity.finish();
		} else {
			app.getAppManager().finishTop(activity, n);
		}
	}

	static void resumed() {
		if (statistics != null) {
			statistics.startUse();
		}
	}

	static void paused() {
		if (statistics != null) {
			statistics.endUse();
		}
	}
}
