package com.zennetra.youwo.im.controller;

import android.content.Context;

import com.easemob.applib.model.DefaultHXSDKModel;
import com.zennetra.youwo.school.application.MyApplication;

/**
 * The older version's IM helper: one per process, over the application context, with the IM notification
 * settings (DefaultHXSDKModel) and the notifier of new messages.
 */
public class HXSDKHelper {
	private static HXSDKHelper me;

	protected final Context appContext;
	private final DefaultHXSDKModel model;
	private final HXNotifier notifier;

	protected HXSDKHelper(Context context) {
		appContext = context.getApplicationContext();
		model = new DefaultHXSDKModel(appContext);
		notifier = new HXNotifier(appContext, model);
		me = this;
	}

	public static synchronized HXSDKHelper getInstance() {
		if (me == null) {
			new YouWoHXSDKHelper(MyApplication.instance);
		}
		return me;
	}

	public Context getAppContext() {
		return appContext;
	}

	public DefaultHXSDKModel getModel() {
		return model;
	}

	public HXNotifier getNotifier() {
		return notifier;
	}
}
