/*
 * Picker for a date and time within the coming week, built from three cyclic wheels: seven dates
 * starting today, hours 0 to 23 and minutes 0 to 59. It starts on today at the time five minutes
 * from now, and onChanged only records each wheel's new index. getDateTime turns the stored
 * indexes back into a Calendar.
 */
package com.zennetra.youwo.school.view;

import android.content.Context;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.zennetra.youwo.school.R;

import java.util.Calendar;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;

public class DateTimePicker extends FrameLayout implements
		OnWheelChangedListener {

	private WheelView wl_date;
	private WheelView wl_hour;
	private WheelView wl_minute;

	private String dateDatas[];
	private String hourDatas[];
	private String minuteDatas[];

	/**
	 * Day offset from today: 0 is today and 6 is six days ahead.
	 */
	private int currentDate = 0; // 用于记录日期的
	private int currentHour = 0; // 用于记录小时的
	private int currentMinute = 0; // 用于记录分钟的
	private Context context;
	public DateTimePicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public DateTimePicker(Context context) {
		super(context);
		this.context = context;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		inflate(context, R.layout.youwo_date_pick, this);
		setUpViews();
		setUpData();
		setUpListener();
	}

	/**
	 * 初始化控件
	 */
	private void setUpViews() {
		wl_date = (WheelView) findViewById(R.id.wl_date);
		wl_hour = (WheelView) findViewById(R.id.wl_hour);
		wl_minute = (WheelView) findViewById(R.id.wl_minute);
	}

	/**
	 * 设置数据
	 */
	private void setUpData() {
        Calendar mDateCalendar = Calendar.getInstance();
        long currentTime = mDateCalendar.getTimeInMillis();
        // 300000 ms is five minutes. The date stays at today even if this crosses midnight, so
        // 23:58 gives 00:03 on today's entry.
        mDateCalendar.setTimeInMillis(currentTime + 300000L);
        currentHour = mDateCalendar.get(Calendar.HOUR_OF_DAY);
        currentMinute = mDateCalendar.get(Calendar.MINUTE);
        currentDate = 0;
		initDate();
		initHour();
		initMinute();
		// 设置可见条目数量
		wl_date.setVisibleItems(5);
		wl_hour.setVisibleItems(5);
		wl_minute.setVisibleItems(5);

		wl_date.setCyclic(true); // 可循环滚动
		wl_hour.setCyclic(true);// 可循环滚动
		wl_minute.setCyclic(true);// 可循环滚动
	}

	/**
	 * 添加监听事件
	 */
	private void setUpListener() {
		wl_date.addChangingListener(this);
		wl_hour.addChangingListener(this);
		wl_minute.addChangingListener(this);
	}

	/**
	 * WheelView 数据变化时触发
	 */
	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		if (wheel == wl_date) {
			currentDate = newValue;
		} else if (wheel == wl_hour) {
			currentHour = newValue;
		} else if (wheel == wl_minute) {
			currentMinute = newValue;
		}
	}

	/**
	 * 初始化 天数
	 */
	private void initDate() {
		dateDatas = new String[7];
		Calendar cal = Calendar.getInstance();
        for(int i = 0;i<7 ;i++){
        	if(i==0){
        		// Adding 0 on the first pass makes entry 0 today; each later pass moves one more
        		// day, across month and year ends.
        		cal.add(Calendar.DAY_OF_YEAR, 0);
        	} else {
        		cal.add(Calendar.DAY_OF_YEAR, 1);
        	}
            // Labels show month.day and the full weekday name.
            dateDatas[i] = (String) DateFormat.format("MM.dd EEEE",cal );

        }
		// 设置显示的数据
		wl_date.setViewAdapter(new ArrayWheelAdapter<String>(context,
				dateDatas));
		// 设置默认项
		wl_date.setCurrentItem(currentDate);
	}

	/**
	 * 初始化小时
	 */
	private void initHour() {
		// The index equals the hour, so currentHour is passed as the item directly.
		hourDatas = new String[24];
		for (int i = 0; i < 24; i++) {
			if(i<10){
				hourDatas[i] = new String("0"+i + "时");
			} else {
				hourDatas[i] = new String(i + "时");
			}
		}
		// 设置显示的数据
		wl_hour.setViewAdapter(new ArrayWheelAdapter<String>(context,
				hourDatas));
		// 设置默认项
		wl_hour.setCurrentItem(currentHour);
	}
	
	/**
	 * 初始化分钟
	 */
	private void initMinute() {
		// The index equals the minute, as with hours.
		minuteDatas = new String[60];
		for (int i = 0; i < 60; i++) {
			if(i<10){
				minuteDatas[i] = new String("0"+i + "分");
			} else {
				minuteDatas[i] = new String(i + "分");
			}
		}
		// 设置显示的数据
		wl_minute.setViewAdapter(new ArrayWheelAdapter<String>(context,
				minuteDatas));
		// 设置默认项
		wl_minute.setCurrentItem(currentMinute);
	}
	
	/**
	 * 获取显示的日期
	 * 
	 * @return
	 */
	public Calendar getDateTime() {
		// Rebuilt from the clock at call time, so the date offset counts from the day getDateTime
		// runs, not the day the wheels were filled.
		Calendar mDateCalendar = Calendar.getInstance();
		mDateCalendar.add(Calendar.DAY_OF_YEAR, currentDate);
		int year = mDateCalendar.get(Calendar.YEAR);
		int month = mDateCalendar.get(Calendar.MONTH);
		int day = mDateCalendar.get(Calendar.DAY_OF_MONTH);
		
		// Seconds become 0, but this set overload leaves the milliseconds as read from the clock.
		mDateCalendar.set(year, month, day, currentHour, currentMinute, 0);
		return mDateCalendar;
	}
}
