/*
 * Compound view with two scroller pickers for a lower and an upper age bound. The lower list is an
 * unlimited entry followed by ages 1 to 99, so its index equals the age. Picking a lower age
 * rebuilds the upper list to start at that age and resets the upper bound to unlimited. The upper
 * listener turns its index back into an age, and the getters return both bounds as bytes, where 0
 * means no limit.
 */
package com.zennetra.youwo.school.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.zennetra.youwo.school.R;

import java.util.ArrayList;

public class AgePicker extends LinearLayout {
	
	private ScrollerNumberPicker lowAge;
	private ScrollerNumberPicker upAge;
	/**
	 * Holds the lower picker index, which equals the age; 18 matches setDefault(18) below.
	 */
	private int selectedLowAge = 18;
	/**
	 * 0 means no upper limit, matching the upper picker's default index.
	 */
	private int selectedUpAge = 0;
	
	public AgePicker(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public AgePicker(Context context) {
		super(context);
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		LayoutInflater.from(getContext()).inflate(R.layout.youwo_age_picker, this);
		lowAge = (ScrollerNumberPicker) findViewById(R.id.low_age);
		upAge = (ScrollerNumberPicker) findViewById(R.id.up_age);
		lowAge.setData(getArrayList(1));
		lowAge.setDefault(18);
		// Until the lower picker changes, the upper list starts at 18 to agree with the default
		// lower age.
		upAge.setData(getArrayList(18));
		upAge.setDefault(0);
		lowAge.setOnSelectListener(new ScrollerNumberPicker.OnSelectListener() {
			
			@Override
			public void selecting(int id, String text) {
				
			}
			
			@Override
			public void endSelect(int id, String text) {
				if(text.equals("")||text==null)
					return;
				if(selectedLowAge!=id){
					String selectDay = upAge.getSelectedText();
					if(selectDay==null||selectDay.equals(""))
						return;
					int lastDay = 0;
					// The upper list now starts at the chosen lower age, so no upper age below it
					// can be picked.
					upAge.setData(getArrayList(id));
					upAge.setDefault(0);
					lastDay = Integer.valueOf(lowAge.getListSize());
					if (id>lastDay)
						lowAge.setDefault(lastDay-1);
				}
				selectedLowAge = id;
				selectedUpAge = 0;
			}
		});
		
		upAge.setOnSelectListener(new ScrollerNumberPicker.OnSelectListener() {
			
			@Override
			public void selecting(int id, String text) {
				
			}
			
			@Override
			public void endSelect(int id, String text) {
				if(text.equals("")||text==null)
					return;
				if(selectedUpAge!=id){
					String selectDay = lowAge.getSelectedText();
					if(selectDay==null||selectDay.equals(""))
						return;
					int lastDay = 0;
					lastDay = Integer.valueOf(upAge.getListSize());
					if (id>lastDay)
						upAge.setDefault(lastDay-1);
				}
				if(id==0){
					selectedUpAge=0;
				} else {
					if(selectedLowAge==0){
						selectedUpAge = id;
					} else {
						// Maps the index back to an age. With lower age 20 the upper list reads
						// unlimited, 20, 21, 22 and so on, so index 3 gives 20 + 3 - 1 = 22. With
						// lower age 0 the list starts at 1, so the index is the age.
						selectedUpAge = selectedLowAge + id -1;
					}
				}
				
			}
		});
	}
	
	/**
	 * Builds the picker labels: index 0 is the unlimited entry, then ages from star to 99, padded
	 * to two digits. For example, star 18 gives 83 entries ending at 99岁.
	 */
	public ArrayList<String> getArrayList(int star) {
		ArrayList<String> list = new ArrayList<String>();
		String temp;
		// 当star为0时，既选同年，年龄自然为0岁，所以跳到从1岁开始
		list.add("不限");
		if(star == 0){
			star++;
		}
		
		for (int i = star; i < 100; i++) {
			if (i < 10) {
				temp = "0" + i + "岁";
			} else {
				temp = i + "岁";
			}
			list.add(temp);
		}
		return list;
	}
	
	/**
	 * Ages here never exceed 99, so the narrowing cast keeps the value.
	 */
	public byte getLowAge() {
		return (byte) selectedLowAge;
	}
	
	public byte getUpAge() {
		return (byte) selectedUpAge;
	}

}
