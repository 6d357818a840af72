package com.zennetra.youwo.school.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

/**
 * The distribution channel the build was made for (analytics, registration source): the
 * manifest meta-data UMENG_CHANNEL, read once.
 */
public class ChannelUtil {

	private static final String CHANNEL_KEY = "UMENG_CHANNEL";
	private static String channel;

	/** The channel, or "" when the build names none. */
	public static String getChannel(Context context) {
		return getChannel(context, "");
	}

	/** The channel, or defaultChannel when the build names none. */
	public static String getChannel(Context context, String defaultChannel) {
		if (channel == null) {
			channel = "";
			try {
				ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
						PackageManager.GET_META_DATA);
				Bundle meta = info.metaData;
				Object value = meta == null ? null : meta.get(CHANNEL_KEY);
				if (value != null) {
					channel = value.toString();
				}
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
		}
		return TextUtils.isEmpty(channel) ? defaultChannel : channel;
	}
}
