package com.zennetra.youwo.school.view.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.widget.TextView;

import com.zennetra.youwo.school.bean.CityBean;
import com.lorletec.ywtx.hx.chat.utils.SDCard;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class UpdatePersonInfoUtils {
	/** Request code of the camera started by photo(); the picture is at the returned path. */
	public static final int TAKE_PICTURE = 9;
	private static ArrayList<CityBean> citylist;
	private static ArrayList<String> list;

	private final Activity mActivity;

	/** For photo(), which starts the camera from activity. */
	public UpdatePersonInfoUtils(Activity activity) {
		this.mActivity = activity;
	}

	/**
	 * Starts the camera (result code TAKE_PICTURE in the activity) writing to a new file in the app
	 * folder, and returns that file's path; null when there is no storage.
	 */
	public String photo() {
		String dir = SDCard.getYouwoPath();
		if (dir == null) {
			return null;
		}
		File file = new File(dir, System.currentTimeMillis() + ".jpg");
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
		mActivity.startActivityForResult(intent, TAKE_PICTURE);
		return file.getAbsolutePath();
	}

	/**
	 * Built once on first use; a job code is its index in this list, so reordering entries changes
	 * what every stored code means.
	 */
	private static void initJobDate() {
		if (list == null) {
			list = new ArrayList<String>();
			list.add("职业不限");
			list.add("导游");
			list.add("教师");
			list.add("IT");
			list.add("司机");
			list.add("警察");
			list.add("企业老板");
			list.add("医生");
			list.add("护士");
			list.add("学生");
			list.add("厨师");
			list.add("公务员");
			list.add("服务员");
			list.add("律师");
			list.add("模特");
			list.add("空姐");
			list.add("销售");
			list.add("快递");
			list.add("歌手");
			list.add("设计员");
			list.add("程序员");
			list.add("保洁");
		}
	}

	/** The relationship states a profile picks from (love_status 0 to 5 is the index). */
	public static ArrayList<String> initWorkDate() {
		ArrayList<String> states = new ArrayList<String>();
		states.add("保密");
		states.add("单身");
		states.add("恋爱中");
		states.add("已婚");
		states.add("离异");
		states.add("丧偶");
		return states;
	}

	/** Heights a profile picks from: "保密", then 150cm to 200cm (indexes 0 to 51). */
	public static ArrayList<String> initHeightDate() {
		ArrayList<String> heights = new ArrayList<String>();
		heights.add("保密");
		for (int i = 150; i <= 200; i++) {
			heights.add(i + "cm");
		}
		return heights;
	}

	/** School entry years a profile picks from: "保密", then 2000年 to 2016年 (indexes 0 to 17). */
	public static ArrayList<String> initInSchoolDate() {
		ArrayList<String> years = new ArrayList<String>();
		years.add("保密");
		for (int i = 2000; i <= 2016; i++) {
			years.add(i + "年");
		}
		return years;
	}

	/**
	 * The cities of rows {name, id, letters} (CityConstants.city), each with the upper-case first
	 * letter of its letters to sort by.
	 */
	public static List<CityBean> filledData(String[][] city) {
		List<CityBean> result = new ArrayList<CityBean>();
		for (int i = 0; i < city.length; i++) {
			CityBean cityBean = new CityBean();
			cityBean.cityName = city[i][0];
			cityBean.cityId = city[i][1];
			cityBean.cityLetters = city[i][2];
			cityBean.sortLetter = cityBean.cityLetters.substring(0, 1).toUpperCase();
			result.add(cityBean);
		}
		return result;
	}

	public static void initCityData() {
		if (citylist == null) {
			citylist = new ArrayList<CityBean>(filledData(CityConstants.city));
		}
	}

	public static String getJob(int job) {
		initJobDate();
		String workStr = "未填写";
		// Codes 0 to 21 match the 22 entries of list; any other code gives the 未填写 placeholder.
		if (job < 0 || job > 21)
			workStr = "未填写";
		else
			workStr = list.get(job);
		return workStr;
	}

	public static String getCity(int city) {
		initCityData();
		for (int i = 0; i < citylist.size(); i++) {
			CityBean oneCityBean = citylist.get(i);
			if (oneCityBean.cityId.equals("" + city)) {
				return oneCityBean.cityName;
			}
		}
		return "未填写";
	}

	public static int getCity(String city) {
		int cityId = 0;
		if (TextUtils.isEmpty(city))
			return cityId;
		// Every 市 is removed, then the first city whose name contains the rest wins, so list order
		// decides ambiguous input. 0 means no match.
		city = city.replace("市", "");
		initCityData();
		for (int i = 0; i < citylist.size(); i++) {
			CityBean oneCityBean = citylist.get(i);
			if (oneCityBean.cityName.contains(city)) {
				cityId = Integer.parseInt(oneCityBean.cityId);
				break;
			}
		}
		return cityId;
	}

	/** Shows in starView the star sign of the "yyyy-MM-dd" date shown in birthView. */
	public static void initBirthdate(Activity activity, TextView birthView, TextView starView) {
		starView.setText(initBirthdate(birthView.getText().toString()));
	}

	public static String initBirthdate(String birthday) {
		String constellationStr = "未填写";
		if (TextUtils.isEmpty(birthday))
			return constellationStr;
		String[] birthdays;
		birthdays = birthday.split("-");
		if (birthdays.length != 3)
			return constellationStr;
		// Non-numeric parts throw NumberFormatException. Only ranges are checked, so 2-31 still
		// maps to a sign.
		int birthMonth = Integer.parseInt(birthdays[1]);
		int birthDay = Integer.parseInt(birthdays[2]);
		if (birthMonth > 0 && birthMonth < 13 && birthDay > 0 && birthDay < 32)
			constellationStr = getConstellation(birthMonth, birthDay);
		else
			constellationStr = "未填写";
		return constellationStr;
	}

	/** The western star sign of a month (1-12) and day. */
	private static String getConstellation(int month, int day) {
		String[] signs = {"摩羯座", "水瓶座", "双鱼座", "白羊座", "金牛座", "双子座", "巨蟹座", "狮子座", "处女座",
				"天秤座", "天蝎座", "射手座", "摩羯座"};
		// The first day of the second sign of each month (from 水瓶座 on 01-20).
		int[] firstDays = {20, 19, 21, 20, 21, 22, 23, 23, 23, 24, 23, 22};
		return day < firstDays[month - 1] ? signs[month - 1] : signs[month];
	}

	/**
	 * Whole years since birthday, a "yyyyMMddhhmm" time; 0 when it is empty.
	 */
	public static long getCurrentAgeByBirthdate(String birthday)
			throws ParseException {
		if (TextUtils.isEmpty(birthday))
			return 0;
		long brithdayTime = new SimpleDateFormat("yyyyMMddHHmm").parse(birthday).getTime();
		long newTime = System.currentTimeMillis();
		// Whole days divided by 365, ignoring leap days, so 7305 days gives 20.
		return (newTime - brithdayTime) / (1000L * 60 * 60 * 24) / 365;
	}

	/**
	 * Age from a birthday "yyyy-MM-dd" or "yyyyMMdd" (the server's number); 0 when it is empty or
	 * malformed, -1 when it can't be parsed.
	 */
	public static long parseAgeFromServer(String birthDay) {
		if (TextUtils.isEmpty(birthDay))
			return 0;
		String[] birthDays;
		birthDays = birthDay.split("-");
		if (birthDays.length != 3 && birthDay.length() == 8)
			birthDays = new String[]{birthDay.substring(0, 4), birthDay.substring(4, 6), birthDay.substring(6, 8)};
		if (birthDays.length != 3)
			return 0;
		String year = birthDays[0];
		String month = birthDays[1];
		String day = birthDays[2];
		// 1990-05-12 becomes 199005120001. Empty or malformed input returns 0, and a parse failure
		// returns -1.
		String newbirthdayStr = year + month + day + "0001";
		long age = -1;
		try {
			age = getCurrentAgeByBirthdate(newbirthdayStr);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return age;
	}
}
