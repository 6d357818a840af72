package com.zennetra.youwo.utils;

import android.text.TextUtils;

import com.zennetra.youwo.bean.CityBean;

import java.text.ParseException;
import java.util.ArrayList;

public class UpdatePersonInfoUtils {
	private static ArrayList<CityBean> citylist;
	private static ArrayList<String> list;

	/**
	 * Built once on first use; a job code is its index in this list, so reordering entries changes
	 * what every stored code means.
	 */
	private static void initWorkDate() {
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

	public static void initCityData() {
		if (citylist == null) {
			citylist = new ArrayList<CityBean>();
			// Each row holds name, id and letters. A non-numeric id throws NumberFormatException,
			// and empty letters throw from substring.
			for (int i = 0; i < CityConstants.city.length; i++) {
				CityBean cityBean = new CityBean();
				cityBean.cityName = CityConstants.city[i][0];
				cityBean.cityId = Integer.parseInt(CityConstants.city[i][1]);
				cityBean.cityLetters = CityConstants.city[i][2];
				cityBean.sortLetter = cityBean.cityLetters.substring(0, 1)
						.toUpperCase();
				citylist.add(cityBean);
			}
		}
	}

	public static String getJob(int job) {
		initWorkDate();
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
			if (oneCityBean.cityId == city) {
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
				cityId = oneCityBean.cityId;
				break;
			}
		}
		return cityId;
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
			constellationStr = ConstellationUtil.getConstellation(birthMonth,
					birthDay);
		else
			constellationStr = "未填写";
		return constellationStr;
	}

	private static long getCurrentAgeByBirthdate(String birthday)
			throws ParseException {
		if (TextUtils.isEmpty(birthday))
			return 0;
		long brithdayTime = StringToLongUtil.stringToLong(birthday,
				"yyyyMMddhhmm");
		long newTime = System.currentTimeMillis();
		// Whole days divided by 365, ignoring leap days, so 7305 days gives 20.
		return (newTime - brithdayTime) / (1000 * 60 * 60 * 24) / 365;
	}

	public static long parseAgeFromServer(String birthDay) {
		if (TextUtils.isEmpty(birthDay))
			return 0;
		String[] birthDays;
		birthDays = birthDay.split("-");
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
