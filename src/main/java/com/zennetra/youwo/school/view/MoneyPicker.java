package com.zennetra.youwo.school.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

/**
 * Two wheels for the feed filter: the reward type (所有订单 / 钻石 / 现金) and the amount range.
 * getMoneyAndType() gives {type index, range index}, the positions SelectOrderConditionActivity
 * shows and stores in SelectBean.moneyType / money.
 */
public class MoneyPicker extends LinearLayout {
	private static final String[] TYPES = { "所有订单", "钻石", "现金" };
	private static final String[] MONEYS = { "不限", "0-200", "201-500", "501-2000", "2000以上" };

	private final NumberPicker type;
	private final NumberPicker money;

	public MoneyPicker(Context context) {
		this(context, null);
	}

	public MoneyPicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		type = wheel(context, TYPES);
		money = wheel(context, MONEYS);
	}

	private NumberPicker wheel(Context context, String[] values) {
		NumberPicker picker = new NumberPicker(context);
		picker.setMinValue(0);
		picker.setMaxValue(values.length - 1);
		picker.setDisplayedValues(values);
		picker.setWrapSelectorWheel(false);
		picker.setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
		addView(picker, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		return picker;
	}

	/** Selects a type and a range, e.g. (1, 2) for diamonds 201-500. */
	public void setMoneyAndType(int typeIndex, int moneyIndex) {
		type.setValue(typeIndex);
		money.setValue(moneyIndex);
	}

	public int[] getMoneyAndType() {
		return new int[] { type.getValue(), money.getValue() };
	}
}
