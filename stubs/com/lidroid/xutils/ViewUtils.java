// Stand-in for xUtils' ViewUtils (com.lidroid.xutils): annotation injection. inject(Activity) sets the
// @ContentView layout; then, for the handler's class and its superclasses, @ViewInject fields get the views found
// under the root, and @OnClick / @OnCompoundButtonCheckedChange methods (private ones too) become the views'
// listeners. Ids the root lacks are skipped, and a field keeps its value when its view is not found.
package com.lidroid.xutils;

import android.app.Activity;
import android.view.View;
import android.widget.CompoundButton;

import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnCompoundButtonCheckedChange;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class ViewUtils {
	private ViewUtils() {
	}

	private interface Finder {
		View find(int id);
	}

	public static void inject(final Activity activity) {
		for (Class<?> c = activity.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
			ContentView cv = c.getAnnotation(ContentView.class);
			if (cv != null) {
				activity.setContentView(cv.value());
				break;
			}
		}
		inject(activity, new Finder() {
			@Override
			public View find(int id) {
				return activity.findViewById(id);
			}
		});
	}

	public static void inject(Object handler, final View root) {
		inject(handler, new Finder() {
			@Override
			public View find(int id) {
				return root.findViewById(id);
			}
		});
	}

	/** Same as inject(handler, root). */
	public static void injectView(Object handler, View root) {
		inject(handler, root);
	}

	private static void inject(final Object handler, Finder finder) {
		for (Class<?> c = handler.getClass(); c != null && !isFramework(c); c = c.getSuperclass()) {
			for (Field f : c.getDeclaredFields()) {
				ViewInject vi = f.getAnnotation(ViewInject.class);
				if (vi == null) {
					continue;
				}
				View v = finder.find(vi.value());
				if (v != null && f.getType().isInstance(v)) {
					try {
						f.setAccessible(true);
						f.set(handler, v);
					} catch (IllegalAccessException e) {
						throw new IllegalStateException(e);
					}
				}
			}
			for (final Method m : c.getDeclaredMethods()) {
				OnClick click = m.getAnnotation(OnClick.class);
				if (click != null) {
					m.setAccessible(true);
					for (int id : click.value()) {
						View v = finder.find(id);
						if (v != null) {
							v.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View view) {
									call(m, handler, view);
								}
							});
						}
					}
				}
				OnCompoundButtonCheckedChange check = m.getAnnotation(OnCompoundButtonCheckedChange.class);
				if (check != null) {
					m.setAccessible(true);
					for (int id : check.value()) {
						View v = finder.find(id);
						if (v instanceof CompoundButton) {
							((CompoundButton) v).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
								@Override
								public void onCheckedChanged(CompoundButton button, boolean isChecked) {
									call(m, handler, button, isChecked);
								}
							});
						}
					}
				}
			}
		}
	}

	private static boolean isFramework(Class<?> c) {
		String n = c.getName();
		return c == Object.class || n.startsWith("android.") || n.startsWith("java.") || n.startsWith("androidx.");
	}

	/** Calls the handler method with as many of the arguments as it takes; its exceptions pass through. */
	private static void call(Method m, Object handler, Object... args) {
		Object[] used = new Object[Math.min(m.getParameterTypes().length, args.length)];
		System.arraycopy(args, 0, used, 0, used.length);
		try {
			m.invoke(handler, used);
		} catch (InvocationTargetException e) {
			Throwable t = e.getCause();
			if (t instanceof RuntimeException) {
				throw (RuntimeException) t;
			}
			if (t instanceof Error) {
				throw (Error) t;
			}
			throw new RuntimeException(t);
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
	}
}
