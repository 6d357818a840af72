/*
 * Lets the user pick a city and returns it to the caller. The choice can come from a pinyin-sorted
 * list with an alphabet side bar and a text filter, from fixed shortcut ids handled by click, or
 * from a location lookup started in onCreate. Every exit that returns a city puts the name under
 * "city" and the numeric code under "city_id" in a RESULT_OK intent and finishes. A header view
 * holding the located-city button is attached while the filter is empty. headFlag tracks whether
 * it is attached, so positions can be shifted by one between the ListView and the adapter.
 */
package com.zennetra.youwo.school.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.zennetra.youwo.school.R;
import com.zennetra.youwo.school.adapter.CityAdapter;
import com.zennetra.youwo.school.bean.CityBean;
import com.zennetra.youwo.school.view.CitySideBar;
import com.zennetra.youwo.school.view.ClearEditText;
import com.zennetra.youwo.school.view.utils.BDUtil;
import com.zennetra.youwo.school.view.utils.CityConstants;
import com.zennetra.youwo.school.view.utils.PinyinComparator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 选择城市的activity
 */
public class SelectCityActivity extends Activity {

	private CitySideBar citySideBar;
	private TextView dialog;
	private CityAdapter adapter;
	private ClearEditText mClearEditText;
	private Button location_city;// 定位的城市
	private LinearLayout ll_back;// 返回
	private ImageView iv_select;// 启动选择定位的城市

	/**
	 * 根据拼音来排列ListView里面的数据类
	 */
	private PinyinComparator pinyinComparator;
	private List<CityBean> SourceDateList;
	private ListView sortListView;
	private View view;
	/**
	 * While true, ListView position 0 is the header, so adapter index = list position - 1.
	 */
	private boolean headFlag = true;
	/**
	 * Set only once a location with a city code has arrived, and checked before the located city
	 * can be returned.
	 */
	private boolean islocated = false;
	/** 用户选择的城市名称 */
	private String selectCityName;
	/** 用户选择的城市CODE */
	private int selectCityId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.youwo_activity_select_city);
		initViews();
		// The listener fills in the located name and code later, and the submit button stays
		// disabled until then.
		BDUtil.requestLocation(MylocationListener);
		// Before a fix, selectCityName is null and selectCityId is 0, so submitting would return
		// those values.
		iv_select.setEnabled(false);// 定位没成功前，让用户先不能提交
	}

	private void initViews() {
		// 实例化按拼音排序的比较器
		pinyinComparator = new PinyinComparator();

		citySideBar = (CitySideBar) findViewById(R.id.sidrbar);
		dialog = (TextView) findViewById(R.id.dialog);
		citySideBar.setTextView(dialog);

		// 设置右侧触摸监听
		citySideBar
				.setOnTouchingLetterChangedListener(new CitySideBar.OnTouchingLetterChangedListener() {
					@Override
					public void onTouchingLetterChanged(String s) {
						// 该字母首次出现的位置
						if (s.equals("#")) {
							// "#" jumps to the first row.
							sortListView.setSelection(0);
						} else {
							int position = adapter
									.getPositionForSection(s.charAt(0));
							if (position != -1) {
								if (headFlag) {
									position++;
								}
								sortListView.setSelection(position);
							}

						}
					}
				});
		sortListView = (ListView) findViewById(R.id.country_lvcountry);
		view = LayoutInflater.from(this).inflate(
				R.layout.youwo_select_city_listview_header, null);
		location_city = (Button) view.findViewById(R.id.location_city);
		ll_back = (LinearLayout) findViewById(R.id.ll_back);
		ll_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				SelectCityActivity.this.finish();

			}
		});
		// 返回定位的城市
		iv_select = (ImageView) findViewById(R.id.iv_select);
		iv_select.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("city", selectCityName);
				intent.putExtra("city_id", selectCityId);
				setResult(RESULT_OK, intent);
				finish();
			}
		});

		// The header is attached before the adapter is set, and headFlag records that it is there.
		sortListView.addHeaderView(view);
		headFlag = true;
		sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (headFlag) {
					// The header's position is turned into an adapter index; tapping the header
					// gives -1, which the check below ignores.
					position--;
				}
				// 点击的是列表头部，不是城市项
				if (position < 0) {
					return;
				}
				selectCityName = ((CityBean) adapter.getItem(position)).cityName;
				// cityId is stored as text in the table and converted to int for the result
				// intent.
				selectCityId = Integer.parseInt(((CityBean) adapter.getItem(position)).cityId);

				Intent intent = new Intent();
				intent.putExtra("city", selectCityName);
				intent.putExtra("city_id", selectCityId);
				setResult(RESULT_OK, intent);
				finish();
			}
		});
		// The full list is built once from the fixed city table and sorted by pinyin. It stays the
		// source for every filter.
		SourceDateList = filledData(CityConstants.city);
		Collections.sort(SourceDateList, pinyinComparator);
		adapter = new CityAdapter(this, SourceDateList);
		sortListView.setAdapter(adapter);
		mClearEditText = (ClearEditText) findViewById(R.id.filter_edit);

		// 根据输入框输入值的改变来过滤搜索
		mClearEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				filterData(s.toString());
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

	}

	/**
	 * 为ListView填充数据
	 */
	private List<CityBean> filledData(String[][] city) {
		List<CityBean> mSortList = new ArrayList<CityBean>();

		for (int i = 0; i < city.length; i++) {
			CityBean cityBean = new CityBean();
			cityBean.cityName = city[i][0];
			cityBean.cityId = city[i][1];
			cityBean.cityLetters = city[i][2];
			// 取拼音首字母的大写作为排序字母
			String sortString = cityBean.cityLetters.substring(0, 1)
					.toUpperCase();

			cityBean.sortLetter = sortString;
			mSortList.add(cityBean);
		}
		return mSortList;

	}

	/**
	 * 根据输入框中的值来过滤数据并更新ListView
	 */
	private void filterData(String filterStr) {
		List<CityBean> filterDateList = new ArrayList<CityBean>();
		if (TextUtils.isEmpty(filterStr)) {
			// Clearing the filter shows the full source list again. This reference is the source
			// list itself, so the sort below reorders it in place.
			filterDateList = SourceDateList;
			if (!headFlag) {
				// Older Android versions reject addHeaderView once an adapter is set, so the
				// adapter is detached, the header added and the adapter attached again.
				sortListView.setAdapter(null);
				sortListView.addHeaderView(view);
				sortListView.setAdapter(adapter);
				headFlag = true;
			}
		} else {
			filterDateList.clear();
			for (CityBean CityBean : SourceDateList) {
				// A city matches if its name contains the text anywhere, or if its pinyin starts
				// with the lower-cased text; e.g. "Hang" is matched as "hang".
				if (CityBean.cityName.indexOf(filterStr.toString()) != -1
						|| CityBean.cityLetters.startsWith(filterStr.toString()
								.toLowerCase())) {
					filterDateList.add(CityBean);
				}
			}
			// The header is taken off while filtering, so list positions equal adapter indices and
			// headFlag turns off the one-row shift.
			sortListView.removeHeaderView(view);
			headFlag = false;
		}
		// 根据a-z进行排序
		Collections.sort(filterDateList, pinyinComparator);
		adapter.updateListView(filterDateList);
	}

	/**
	 * 定位监听
	 */
	BDLocationListener MylocationListener = new BDLocationListener() {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// A fix without a city code is ignored, so the buttons stay disabled and the stored
			// selection is unchanged.
			if (!TextUtils.isEmpty(location.getCityCode())) {
				selectCityName = location.getCity();
				selectCityId = Integer.parseInt(location.getCityCode());
				iv_select.setEnabled(true);
				islocated = true;
				location_city.setEnabled(true);
				// The located city's name is shown on the header button, which click accepts from
				// now on.
				location_city.setText(location.getCity());
			}
		}
	};

	/**
	 * Handles taps by view id. Each shortcut sets a fixed name and code, and every case that does
	 * not return ends by sending the current selection back.
	 */
	public void click(View v) {
		switch (v.getId()) {
		case R.id.location_city:
			// Before a location arrives this only shows a toast and returns. After that it falls
			// through and returns the located name and code.
			if (!islocated) {
				Toast.makeText(SelectCityActivity.this, "正在定位，请稍候...",
						Toast.LENGTH_LONG).show();
				return;
			}
			break;
		case R.id.city_beijing:
			selectCityName = "北京";
			selectCityId = 131;
			break;
		case R.id.city_shanghai:
			selectCityName = "上海";
			selectCityId = 289;
			break;
		case R.id.city_guangzhou:
			selectCityName = "广州";
			selectCityId = 257;
			break;
		case R.id.city_shenzhen:
			selectCityName = "深圳";
			selectCityId = 340;
			break;
		case R.id.city_chengdu:
			selectCityName = "成都";
			selectCityId = 75;
			break;
		case R.id.city_chongqin:
			selectCityName = "重庆";
			selectCityId = 132;
			break;
		case R.id.city_hangzhou:
			selectCityName = "杭州";
			selectCityId = 179;
			break;
		case R.id.city_nanjing:
			selectCityName = "南京";
			selectCityId = 315;
			break;
		case R.id.city_tianjin:
			selectCityName = "天津";
			selectCityId = 332;
			break;
		case R.id.city_wuhan:
			selectCityName = "武汉";
			selectCityId = 218;
			break;
		case R.id.city_xian:
			selectCityName = "西安";
			selectCityId = 233;
			break;
		case R.id.city_changsha:
			selectCityName = "长沙";
			selectCityId = 158;
			break;
		// An unmatched id returns whatever selection is already held, which may still be null and
		// 0.
		default:
			break;
		}

		// Same result format as the list and submit paths: name under "city", int code under
		// "city_id".
		Intent intent = new Intent();
		intent.putExtra("city", selectCityName);
		intent.putExtra("city_id", selectCityId);
		setResult(RESULT_OK, intent);
		finish();
	}

}
