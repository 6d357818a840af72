package com.zennetra.youwo.school.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.zennetra.youwo.school.view.utils.UpdatePersonInfoUtils;

import java.util.List;

import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;

/**
 * One wheel over the entries of UpdatePersonInfoUtils.initWorkDate(); the value is the index of
 * the entry, which is what the profile stores.
 */
public class WorkPicker extends FrameLayout {
	protected final WheelView wheel;

	public WorkPicker(Context context) {
		this(context, null);
	}

	public WorkPicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		wheel = new WheelView(context);
		wheel.setVisibleItems(5);
		wheel.setBackgroundColor(Color.WHITE);
		addView(wheel, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		setItems(UpdatePersonInfoUtils.initWorkDate());
	}

	protected void setItems(List<String> items) {
		wheel.setViewAdapter(new ArrayWheelAdapter<String>(getContext(), items.toArray(new String[0])));
	}

	public int getWork() {
		return wheel.getCurrentItem();
	}

	public void setWork(int currentWork) {
		wheel.setCurrentItem(currentWork);
	}
}
