// Stand-in for ThinkAndroid's activity stack manager (com.ta): TAActivity and TAFragmentActivity add themselves
// when created and drop out when destroyed; callers finish screens by class.
package com.ta;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class TAAppManager {
	private final List<Activity> stack = new ArrayList<Activity>();

	public synchronized void addActivity(Activity activity) {
		if (!stack.contains(activity)) {
			stack.add(activity);
		}
	}

	public synchronized void removeActivity(Activity activity) {
		stack.remove(activity);
	}

	/** A copy of the stack, bottom first. */
	public synchronized List<Activity> getActivities() {
		return new ArrayList<Activity>(stack);
	}

	/** Finishes every activity of class cls. */
	public void finishActivity(Class<?> cls) {
		for (Activity a : getActivities()) {
			if (a.getClass() == cls) {
				a.finish();
			}
		}
	}

	/** Finishes every activity except those of class keep. */
	public void finishAllActivityEx(Class<?> keep) {
		for (Activity a : getActivities()) {
			if (a.getClass() != keep) {
				a.finish();
			}
		}
	}

	/** Finishes activity and the n - 1 activities below it on the stack. */
	public void finishTop(Activity activity, int n) {
		List<Activity> all = getActivities();
		int i = all.indexOf(activity);
		if (i < 0) {
			activity.finish();
			return;
		}
		for (int k = i; k >= 0 && k > i - n; k--) {
			all.get(k).finish();
		}
	}

	/** Forgets activities that are already finishing. */
	public synchronized void removeFinishing() {
		for (int i = stack.size() - 1; i >= 0; i--) {
			if (stack.get(i).isFinishing()) {
				stack.remove(i);
			}
		}
	}
}
