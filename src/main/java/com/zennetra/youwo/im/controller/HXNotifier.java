package com.zennetra.youwo.im.controller;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.os.Build;
import android.os.Vibrator;

import com.easemob.applib.model.DefaultHXSDKModel;
import com.easemob.chat.EMMessage;
import com.easemob.util.EasyUtils;
import com.lorletec.ywtx.hx.chat.utils.CommonUtils;
import com.zennetra.youwo.R;

/**
 * Tells the user about a new IM message: a notification while the app is in the background, otherwise a
 * vibration and the notification sound (each as the IM settings allow, at most once a second).
 */
public class HXNotifier {
	private static final int NOTIFY_ID = 341;
	private static final String CHANNEL = "youwo_messages";

	private final Context appContext;
	private final DefaultHXSDKModel model;
	private final NotificationManager manager;
	private long lastNotifyTime;
	private int count;

	HXNotifier(Context appContext, DefaultHXSDKModel model) {
		this.appContext = appContext;
		this.model = model;
		manager = (NotificationManager) appContext.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	public synchronized void onNewMsg(EMMessage message) {
		if (EasyUtils.isAppRunningForeground(appContext)) {
			viberateAndPlayTone(message);
			return;
		}
		count++;
		if (Build.VERSION.SDK_INT >= 26) {
			manager.createNotificationChannel(new NotificationChannel(CHANNEL, appContext.getString(R.string.app_name),
					NotificationManager.IMPORTANCE_DEFAULT));
		}
		Intent launch = appContext.getPackageManager().getLaunchIntentForPackage(appContext.getPackageName());
		Notification.Builder builder = Build.VERSION.SDK_INT >= 26 ? new Notification.Builder(appContext, CHANNEL)
				: new Notification.Builder(appContext);
		builder.setSmallIcon(R.drawable.ic_launcher).setAutoCancel(true)
				.setContentTitle(appContext.getString(R.string.app_name))
				.setContentText(count > 1 ? count + "条新消息" : CommonUtils.getMessageDigest(message, appContext));
		if (launch != null) {
			builder.setContentIntent(PendingIntent.getActivity(appContext, NOTIFY_ID, launch, PendingIntent.FLAG_IMMUTABLE));
		}
		manager.notify(NOTIFY_ID, builder.build());
		viberateAndPlayTone(message);
	}

	public synchronized void viberateAndPlayTone(EMMessage message) {
		long now = System.currentTimeMillis();
		if (now - lastNotifyTime < 1000) {
			return;
		}
		lastNotifyTime = now;
		if (model.getSettingMsgVibrate()) {
			Vibrator vibrator = (Vibrator) appContext.getSystemService(Context.VIBRATOR_SERVICE);
			if (vibrator != null) {
				vibrator.vibrate(200);
			}
		}
		if (model.getSettingMsgSound()) {
			Ringtone tone = RingtoneManager.getRingtone(appContext, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
			if (tone != null) {
				tone.play();
			}
		}
	}

	/** Clears the notification (the app came to the foreground). */
	public synchronized void reset() {
		count = 0;
		manager.cancel(NOTIFY_ID);
	}
}
