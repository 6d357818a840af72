package com.zennetra.youwo.im.controller;

import android.app.Activity;
import android.content.Context;

import com.easemob.chat.EMChat;

import java.util.ArrayList;
import java.util.List;

/** The app's IM helper: the IM screens in the foreground (newest first), and whether the IM session is up. */
public class YouWoHXSDKHelper extends HXSDKHelper {
	private final List<Activity> activityList = new ArrayList<Activity>();

	YouWoHXSDKHelper(Context context) {
		super(context);
	}

	public static YouWoHXSDKHelper getInstance() {
		return (YouWoHXSDKHelper) HXSDKHelper.getInstance();
	}

	public void pushActivity(Activity activity) {
		if (!activityList.contains(activity)) {
			activityList.add(0, activity);
		}
	}

	public void popActivity(Activity activity) {
		activityList.remove(activity);
	}

	/** True once the IM account is logged in, so that its contacts and messages can be read. */
	public boolean getAlreadyNotified() {
		return EMChat.getInstance().isLoggedIn();
	}
}
