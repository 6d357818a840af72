/*
 * Holds a user's search choices and turns them into a pipe-joined filter string for a query. The
 * constructor selects every interest category. getFilter maps each chosen category name to its
 * index, then maps each nonzero choice code (active status, gender, age, start time, reward type,
 * amount) to a key:value term added through HELP_FILTER. The distance code adds no term and sets
 * radius instead, so radius reflects the choice only after getFilter has run. sortby defaults to
 * NORMALSORTBY and is kept apart from the filter string.
 */
package com.zennetra.youwo.bean;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.zennetra.youwo.utils.Tools;

import java.io.Serializable;
import java.util.ArrayList;

public class SelectBean implements Serializable {

	public static final String MOSTDIAMONDSORTBY = "moneyType:-1|money:-1";
	public static final String MOSTCASHSORTBY = "moneyType:1|money:-1";
	public static final String NEARESTSORTBY = "distance:1";
	public static final String NORMALSORTBY = "timeSpan3Min:-1|distance:1|addtime:-1";

	public static final String[] allInterest = { "身边服务", "同城娱乐", "交友", "旅游", "问答", "兼职" };

	public ArrayList<String> orderTypes = new ArrayList<String>();

	public SelectBean() {
		for (int i = 0; i < allInterest.length; i++) {
			orderTypes.add(allInterest[i]);
		}
	}

	public int activeOrder;// 进行中的单子
	public int gender;
	public int ageGroup;
	public String q;

	public int startTime;
	public int distance;
	public int moneyType;// 报酬
	public int money;
	private String fliters = "";

	public int radius = 1000000;
	public String sortby = SelectBean.NORMALSORTBY;

	/**
	 * Returns the index of type in allInterest. An unknown name falls back to 0, so it cannot be
	 * told apart from the first category.
	 */
	public static final int findOrderTypeId(String type) {
		for (int i = 0; i < allInterest.length; i++) {
			if (allInterest[i].equals(type)) {
				return i;
			}
		}
		return 0;
	}

	/**
	 * Rebuilds the string from empty on every call. Example: with all six categories, activeOrder
	 * 1 and gender 2 the result is orderTypeId:[0,1,2,3,4,5]|status:0|sex:2.
	 */
	public final String getFilter() {
		fliters = "";
		int[] ids = new int[orderTypes.size()];
		for (int i = 0; i < orderTypes.size(); i++) {
			ids[i] = findOrderTypeId(orderTypes.get(i));
		}
		// The orderTypeId term is always added, even when orderTypes is empty, in which case it
		// reads orderTypeId:[].
		HELP_FILTER("orderTypeId:" + JSON.toJSONString(ids));
		if (activeOrder != 0) {
			HELP_FILTER("status:0");// 0:进行中 1:结束 -1:删除 2:发出的申请数
			// 3:接受的申请数
		}

		switch (gender) {
		case 1:
			HELP_FILTER("sex:1");
			break;
		case 2:
			HELP_FILTER("sex:2");
			break;
		default:
			break;
		}

		switch (ageGroup) {
		case 1:
			HELP_FILTER("age:18,22");
			break;
		case 2:
			HELP_FILTER("age:23,26");
			break;
		case 3:
			HELP_FILTER("age:27,35");
			break;
		case 4:
			HELP_FILTER("age:36,99999");
			break;
		default:
			break;
		}
		switch (startTime) {
		case 1:
			// The lower bound comes from Tools.getTimeFromDay with 0, 1 or 7, and the upper bound
			// is fixed.
			HELP_FILTER("addtime:" + Tools.getTimeFromDay(0) + ",9999999999");
			break;
		case 2:
			HELP_FILTER("addtime:" + Tools.getTimeFromDay(1) + ",9999999999");
			break;
		case 3:
			HELP_FILTER("addtime:" + Tools.getTimeFromDay(7) + ",9999999999");
			break;
		default:
			break;
		}
		// Codes 0, 1 and 2 give a radius of 1000000, 1000 and 10000. Any other code leaves radius
		// at its last value.
		switch (distance) {
		case 0:
			radius = 1000000;
			break;
		case 1:
			radius = 1000;
			break;
		case 2:
			radius = 10000;
			break;
		default:
			break;
		}
		switch (moneyType) {
		// Choice code 1 emits moneyType:2 and code 2 emits moneyType:1, so choice codes are not
		// the values sent.
		case 1:
			HELP_FILTER("moneyType:2");
			break;
		case 2:
			HELP_FILTER("moneyType:1");
			break;
		default:
			break;
		}
		switch (money) {
		case 1:
			HELP_FILTER("money:0,200");
			break;
		case 2:
			HELP_FILTER("money:201,500");
			break;
		case 3:
			HELP_FILTER("money:501,2000");
			break;
		case 4:
			HELP_FILTER("money:2001,999999");
			break;
		default:
			break;
		}
		return fliters;
	}

	/**
	 * Adds a | separator only when the string already holds a term.
	 */
	private void HELP_FILTER(String str) {
		if (TextUtils.isEmpty(fliters)) {
			fliters = str;
		} else {
			fliters += "|" + str;
		}
	}

}
