package com.zennetra.youwo.school.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;

/**
 * Three wheels: province, city, district. Changing the province refills the cities, changing the
 * city refills the districts. getResidence returns the three names shown.
 */
public class ResidencePicker extends LinearLayout implements OnWheelChangedListener {
	/** province -> cities -> districts; the first name of each row is the province or city. */
	private static final String[][][] AREAS = {
			{{"北京市"}, {"北京市", "东城区", "西城区", "朝阳区", "海淀区", "丰台区"}},
			{{"上海市"}, {"上海市", "黄浦区", "徐汇区", "长宁区", "静安区", "浦东新区"}},
			{{"广东省"}, {"广州市", "越秀区", "海珠区", "天河区", "白云区"}, {"深圳市", "福田区", "罗湖区", "南山区", "宝安区"}},
			{{"四川省"}, {"成都市", "锦江区", "青羊区", "武侯区", "成华区"}, {"绵阳市", "涪城区", "游仙区"}},
			{{"湖北省"}, {"武汉市", "江岸区", "武昌区", "洪山区"}, {"宜昌市", "西陵区", "伍家岗区"}}};

	private final WheelView province, city, area;

	public ResidencePicker(Context context) {
		this(context, null);
	}

	public ResidencePicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		province = addWheel(context);
		city = addWheel(context);
		area = addWheel(context);
		String[] provinces = new String[AREAS.length];
		for (int i = 0; i < AREAS.length; i++) {
			provinces[i] = AREAS[i][0][0];
		}
		province.setViewAdapter(new ArrayWheelAdapter<String>(context, provinces));
		fillCities();
		province.addChangingListener(this);
		city.addChangingListener(this);
	}

	private WheelView addWheel(Context context) {
		WheelView w = new WheelView(context);
		addView(w, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		return w;
	}

	private void fillCities() {
		String[][] rows = AREAS[province.getCurrentItem()];
		String[] cities = new String[rows.length - 1];
		for (int i = 1; i < rows.length; i++) {
			cities[i - 1] = rows[i][0];
		}
		city.setViewAdapter(new ArrayWheelAdapter<String>(getContext(), cities));
		city.setCurrentItem(0);
		fillAreas();
	}

	private void fillAreas() {
		String[] row = AREAS[province.getCurrentItem()][city.getCurrentItem() + 1];
		String[] areas = new String[row.length - 1];
		System.arraycopy(row, 1, areas, 0, areas.length);
		area.setViewAdapter(new ArrayWheelAdapter<String>(getContext(), areas));
		area.setCurrentItem(0);
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		if (wheel == province) {
			fillCities();
		} else if (wheel == city) {
			fillAreas();
		}
	}

	public String[] getResidence() {
		String[] row = AREAS[province.getCurrentItem()][city.getCurrentItem() + 1];
		return new String[]{AREAS[province.getCurrentItem()][0][0], row[0], row[area.getCurrentItem() + 1]};
	}
}
