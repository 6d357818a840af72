package com.zennetra.youwo.school.view.utils;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Age, time and distance formatting shared by the order and chat screens.
 */
public class Utils {

	/** Age in whole years from a yyyyMMdd birthday; 0 when it can't be read. */
	public static int getAge(String birthday) {
		if (birthday == null || birthday.length() < 8) {
			return 0;
		}
		try {
			int year = Integer.parseInt(birthday.substring(0, 4));
			int monthDay = Integer.parseInt(birthday.substring(4, 8));
			Calendar now = Calendar.getInstance();
			int age = now.get(Calendar.YEAR) - year;
			if ((now.get(Calendar.MONTH) + 1) * 100 + now.get(Calendar.DAY_OF_MONTH) < monthDay) {
				age--;
			}
			return Math.max(age, 0);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/** A message or apply time (ms): "HH:mm" today, "昨天 HH:mm" yesterday, else "MM-dd HH:mm". */
	public static String getYWTime(long millis) {
		Calendar today = Calendar.getInstance();
		today.set(Calendar.HOUR_OF_DAY, 0);
		today.set(Calendar.MINUTE, 0);
		today.set(Calendar.SECOND, 0);
		today.set(Calendar.MILLISECOND, 0);
		long start = today.getTimeInMillis();
		String hm = new SimpleDateFormat("HH:mm").format(new Date(millis));
		if (millis >= start) {
			return hm;
		}
		if (millis >= start - 24L * 60 * 60 * 1000) {
			return "昨天 " + hm;
		}
		return new SimpleDateFormat("MM-dd HH:mm").format(new Date(millis));
	}

	/** "MM-dd" of a time in seconds. */
	public static String getMonthAndDay(long seconds) {
		return new SimpleDateFormat("MM-dd").format(new Date(seconds * 1000L));
	}

	/** "HH:mm" of a time in seconds. */
	public static String getTime(long seconds) {
		return new SimpleDateFormat("HH:mm").format(new Date(seconds * 1000L));
	}

	/** Metres below 900, whole kilometres below 1000 km, else "千里之外". */
	public static String distanceFormat(double dis) {
		DecimalFormat df = new DecimalFormat("#");
		if (dis < 900) {
			return df.format(dis) + "m";
		} else if (dis / 1000 < 1000) {
			return df.format(dis / 1000) + "km";
		}
		return "千里之外";
	}
}
