/*
 * Birthday picker built from three cyclic wheels whose selected indexes are kept as offsets: the
 * year index plus 1940, a 0-based month as in Calendar.MONTH, and the day index plus 1. Moving the
 * year rebuilds the month list and then the day list. Moving the month rebuilds only the days, and
 * each rebuild clamps the stored index into the new list. In the current year and month the lists
 * stop at today, so no future date can be chosen. getBirthday formats the three indexes as
 * year-month-day with a two-digit month and day.
 */
package com.zennetra.youwo.school.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.zennetra.youwo.school.R;

import java.util.Calendar;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;

public class BirthDayPicker extends FrameLayout implements
		OnWheelChangedListener {

	private WheelView wl_year;
	private WheelView wl_month;
	private WheelView wl_day;

	private String yearDatas[];
	private String monthDatas[];
	private String dayDatas[];

	/**
	 * Year index, an offset from 1940; 55 gives 1940 + 55 = 1995.
	 */
	private int currentYear = 55; // 用于记录年的
	/**
	 * 0-based month index, as Calendar.MONTH uses.
	 */
	private int currentMouth = 0; // 用于记录月的
	/**
	 * Day index, one less than the day of the month.
	 */
	private int currentDay = 0; // 用于记录日的

	private Context context;
	public BirthDayPicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public BirthDayPicker(Context context) {
		super(context);
		this.context = context;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		inflate(context, R.layout.youwo_birthday_pick, this);
		setUpViews();
		// Data is set before the listeners are added, so the initial selections are made before
		// this class listens to the wheels.
		setUpData();
		setUpListener();
	}

	/**
	 * 初始化控件
	 */
	private void setUpViews() {
		wl_year = (WheelView) findViewById(R.id.wl_year);
		wl_month = (WheelView) findViewById(R.id.wl_month);
		wl_day = (WheelView) findViewById(R.id.wl_day);
	}

	/**
	 * 添加监听事件
	 */
	private void setUpListener() {
		// 增加change监听
		wl_year.addChangingListener(this);
		wl_month.addChangingListener(this);
		wl_day.addChangingListener(this);
	}

	/**
	 * WheelView 数据变化时触发
	 */
	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		if (wheel == wl_year) {
			currentYear = newValue;
			// Months are rebuilt first because initDay reads currentMouth, which initMouth may
			// clamp.
			initMouth();
			initDay();
		} else if (wheel == wl_month) {
			currentMouth = newValue;
			initDay();
		} else if (wheel == wl_day) {
			currentDay = newValue;
		}
	}

	/**
	 * 设置数据
	 */
	private void setUpData() {
		initYear(); // 初始化
		initMouth(); // 初始化
		initDay();
		// 设置可见条目数量
		wl_year.setVisibleItems(7);
		wl_month.setVisibleItems(7);
		wl_day.setVisibleItems(7);
		wl_year.setBackgroundColor(Color.parseColor("#ffffff"));
		wl_month.setBackgroundColor(Color.parseColor("#ffffff"));
		wl_day.setBackgroundColor(Color.parseColor("#ffffff"));

		wl_year.setCyclic(true); // 可循环滚动
		wl_month.setCyclic(true);// 可循环滚动
		wl_day.setCyclic(true);// 可循环滚动
	}

	/**
	 * 初始化 年
	 */
	private void initYear() {

		int tempYear = Calendar.getInstance().get(Calendar.YEAR);
		// One entry per year from 1940 through the current year, so index i is labelled 1940 + i.
		yearDatas = new String[tempYear - 1940 + 1]; // 获取数据
		for (int i = 0; i <= (tempYear - 1940); i++) {
			yearDatas[i] = new String((i + 1940) + "年");
		}
		// 设置显示的数据
		wl_year.setViewAdapter(new ArrayWheelAdapter<String>(context,
				yearDatas));
		// 设置默认项
		wl_year.setCurrentItem(currentYear);
	}

	/**
	 * 初始化月
	 */
	private void initMouth() {

		// Only in the current year does the list stop at this month. Calendar.MONTH 4 gives five
		// entries, 01月 to 05月, and a stored month past 4 is clamped to 4.
		if (Calendar.getInstance().get(Calendar.YEAR) == (currentYear + 1940)) {
			int month = Calendar.getInstance().get(Calendar.MONTH);
			monthDatas = new String[month + 1]; // 获取数据
			for (int i = 1; i <= month + 1; i++) {
				if (i < 10) {
					monthDatas[i - 1] = new String("0" + i + "月");
				} else {
					monthDatas[i - 1] = new String(i + "月");
				}
			}
			if (currentMouth > month) {
				currentMouth = month;
			}
		} else {
			monthDatas = new String[12];
			for (int i = 1; i <= 12; i++) {
				if (i < 10) {
					monthDatas[i - 1] = new String("0" + i + "月");
				} else {
					monthDatas[i - 1] = new String(i + "月");
				}
			}
		}
		// 设置显示的数据
		wl_month.setViewAdapter(new ArrayWheelAdapter<String>(context,
				monthDatas));
		// 设置默认项
		wl_month.setCurrentItem(currentMouth);
	}

	/**
	 * 初始化天
	 */
	private void initDay() {
		int maxDay = 31;
		// In the current year and month the last day is today. Otherwise indexes 3, 5, 8 and 10
		// (April, June, September, November) have 30 days, and index 1, February, gets 28 or 29.
		if (Calendar.getInstance().get(Calendar.YEAR) == (currentYear + 1940)
				&& Calendar.getInstance().get(Calendar.MONTH) == currentMouth) {
			maxDay = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
		} else if (currentMouth == 3 || currentMouth == 5 || currentMouth == 8
				|| currentMouth == 10) {
			maxDay = 30;
		} else if (currentMouth == 1) {// 闰
			if (isLeapYear(currentYear + 1940)) {
				maxDay = 29;
			} else {
				maxDay = 28;
			}

		}
		// 设置天数范围
		setDayDatas(maxDay);

		wl_day.setViewAdapter(new ArrayWheelAdapter<String>(context, dayDatas));
		// Keeps the day index inside the new list: day 31 (index 30) moved to April becomes index
		// 29, the 30th.
		if (currentDay >= dayDatas.length) {
			currentDay = dayDatas.length - 1;
		}
		wl_day.setCurrentItem(currentDay);
	}

	/**
	 * 设置天数
	 * 
	 * @param maxDay
	 */
	private void setDayDatas(int maxDay) {
		dayDatas = new String[maxDay];
		for (int i = 1; i <= maxDay; i++) {
			if (i < 10) {
				dayDatas[i - 1] = new String("0" + i + "日");
			} else {
				dayDatas[i - 1] = new String(i + "日");
			}

		}
	}

	/**
	 * 判断是否是闰年
	 * 
	 * @param year
	 * @return
	 */
	private Boolean isLeapYear(int year) {
		// This is the Gregorian rule, so 2000 is a leap year and 1900 is not.
		if ((year % 4 == 0 && year % 100 != 0) || year % 400 == 0) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 获取出生日期
	 * 
	 * @return
	 */
	public String getBirthday() {
		// Indexes 55, 0 and 8 give 1995-01-09. Month and day indexes below 9 are padded, so the
		// values 1 to 9 get a leading zero.
		String y = "" + ((currentYear + 1940));
		String mo = "" + ((currentMouth + 1));
		String d = "" + ((currentDay + 1));
		if (currentMouth < 9) {
			mo = "0" + mo;
		}
		if (currentDay < 9) {
			d = "0" + d;
		}
		return y + "-" + mo + "-" + d;
	}

	/**
	 * 设置当前的出生日期
	 * 
	 * @param currentYear
	 * @param currentMouth
	 * @param currentDay
	 */
	public void setCurrentBirthDay(int currentYear, int currentMouth,
			int currentDay) {
		// Takes wheel indexes, not calendar values: the year as an offset from 1940, the month and
		// day 0-based.
		this.currentYear = currentYear;
		this.currentMouth = currentMouth;
		this.currentDay = currentDay;
		wl_year.setCurrentItem(currentYear);
		wl_month.setCurrentItem(currentMouth);
		// Only the day list is rebuilt here, which clamps the day index to the selected month.
		initDay();
	}

}
