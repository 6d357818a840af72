/*
 * Lets the user pick a place, either near the map center or from a typed-text suggestion search,
 * and returns it to the launching screen as an activity result. The first location fix and every
 * finished map move post MAP_STATUS_FINISHED to mHandler, which starts a bounded keyword search
 * around mLatLng. mPoiSearchResultListener merges the results into mDatas, sorts them by distance
 * and moves on to the next keyword while fewer than 20 places are listed. The OK button sends the
 * search text to a suggestion service, whose JSON reply replaces mDatas. Tapping a row writes
 * city, address and coordinates into the result and finishes.
 */
package com.zennetra.youwo.school.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiBoundSearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.utils.DistanceUtil;
import com.zennetra.youwo.school.R;
import com.zennetra.youwo.school.adapter.FixedPointAddressAdapter;
import com.zennetra.youwo.school.application.MyApplication;
import com.zennetra.youwo.school.bean.FixedPointBean;
import com.zennetra.youwo.school.view.utils.BDUtil;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.ta.TAActivity;
import com.lorletec.ywtx.hx.chat.myview.animations.Effectstype;
import com.lorletec.ywtx.hx.chat.utils.Tools;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 固定地点页面
 */
@ContentView(R.layout.fixed_point_layout)
public class FixedPointAcitivity extends TAActivity implements
		AdapterView.OnItemClickListener {

	@ViewInject(R.id.bt_fixed_point)
	private Button bt_fixed_point;
	@ViewInject(R.id.et_search)
	private EditText et_search;
	@ViewInject(R.id.lv_list)
	private ListView lv_list;
	@ViewInject(R.id.bmapView)
	private MapView mMapView;
	@ViewInject(R.id.rl_map)
	private RelativeLayout rl_map;
	/**
	 * List handed to the adapter; it is filled by the search listener and the suggestion callback,
	 * and onItemClick reads it by row position, so it must hold what the list shows.
	 */
	private List<FixedPointBean> mDatas = null;
	// 百度地图操作相关
	private BaiduMap mBaiduMap;
	private MyLocationConfiguration.LocationMode mCurrentMode;
	/**
	 * Center of the current search: set by each location fix and by the target of each finished
	 * map move. It is the middle of the search box and the origin for distance sorting.
	 */
	private LatLng mLatLng = null;
	/**
	 * Lets only the first location fix start a search; later fixes just store and pan to the
	 * position.
	 */
	private boolean isFirstLoc = true;
	/**
	 * Last known coordinates, seeded from stored config; the "> 1" checks treat a latitude of 1 or
	 * less as no known position.
	 */
	private double latitude, longitude;

	// 地图加载完成
	private final int MAP_STATUS_FINISHED = 0x01;
	// 搜索附近成功
	private final int SERCH_NEARBY_SUC = 0x02;
	// 逆地理编码成功
	private final int REVERSE_GEO_CODE_SUC = 0x03;
	private FixedPointAddressAdapter mAdapter;
	private PoiSearch mPoiSearch;
	/**
	 * Created without a looper on the activity's thread, so the adapter refresh and button
	 * animation run on that thread whichever callback posts the message.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {

			switch (msg.what) {
			case MAP_STATUS_FINISHED:
				Tools.starEStAnimation(Effectstype.SlideFixedPointTop, 1000,
						bt_fixed_point);
				// Every new center restarts the keyword chain at "大厦" on page 0.
				boundSearch(0, "大厦");
				break;
			case SERCH_NEARBY_SUC:
				mAdapter.refreshData(mDatas);
				break;
			default:
				break;
			}
		}
	};
	/**
	 * Keyword of the latest boundSearch; the result listener reads it to decide whether to clear
	 * the list and which keyword to query next.
	 */
	private String currentKeyWord = "";
	private OnGetPoiSearchResultListener mPoiSearchResultListener = new OnGetPoiSearchResultListener() {

		@Override
		public void onGetPoiResult(PoiResult result) {
			List<PoiInfo> temps = result.getAllPoi();
			if (null != temps && temps.size() > 0) {
				//根据关键字查找Poi结果大于等于当前页容量的时候才会清除数据重新加载
				if(temps.size()>=20){
					mDatas.clear();
					for (PoiInfo poiInfo : temps) {
						String city = poiInfo.city;
						city.toCharArray();
						FixedPointBean fpb = new FixedPointBean();
						fpb.setAddress(poiInfo.address);
						fpb.setName(poiInfo.name);
						fpb.setLatLng(poiInfo.location);
						fpb.setCity(poiInfo.city);
						// container skips places already listed, as judged by
						// FixedPointBean.equals.
						if (!container(fpb)) {
							mDatas.add(fpb);
						}
					}
				}else{
					if(currentKeyWord.equals("大厦")){
						mDatas.clear();
					}
					for (PoiInfo poiInfo : temps) {
						String city = poiInfo.city;
						city.toCharArray();
						FixedPointBean fpb = new FixedPointBean();
						fpb.setAddress(poiInfo.address);
						fpb.setName(poiInfo.name);
						fpb.setLatLng(poiInfo.location);
						fpb.setCity(poiInfo.city);
						if (!container(fpb)) {
							mDatas.add(fpb);
						}
					}
				}
				// Sorted before the message is posted so the adapter shows nearest first.
				sortWithDistance();
				mHandler.sendEmptyMessage(SERCH_NEARBY_SUC);
				
				// Chain "大厦", "商场", "饭店", "KTV", "酒店", "公园"; it stops once 20 places are listed or
				// after "公园". Example: 8 results for "大厦" then 5 for "商场" gives 13, below 20, so
				// "饭店" is searched next.
				if(mDatas.size()<20){
					if(currentKeyWord.equals("大厦")){
						boundSearch(0, "商场");
					}else if(currentKeyWord.equals("商场")){
						boundSearch(0, "饭店");
					}else if(currentKeyWord.equals("饭店")){						
						boundSearch(0, "KTV");
					}else if(currentKeyWord.equals("KTV")){					
						boundSearch(0, "酒店");
					}else if(currentKeyWord.equals("酒店")){				
						boundSearch(0, "公园");
					}
				}

			} else {
				// No results: for the first keyword the list is emptied so places from the
				// previous center disappear; the chain then continues either way.
				if(currentKeyWord.equals("大厦")){
					mDatas.clear();
					mHandler.sendEmptyMessage(SERCH_NEARBY_SUC);
				}
				if(currentKeyWord.equals("大厦")){
					boundSearch(0, "商场");
				}else if(currentKeyWord.equals("商场")){
					boundSearch(0, "饭店");
				}else if(currentKeyWord.equals("饭店")){						
					boundSearch(0, "KTV");
				}else if(currentKeyWord.equals("KTV")){					
					boundSearch(0, "酒店");
				}else if(currentKeyWord.equals("酒店")){				
					boundSearch(0, "公园");
				}
			}
		}

		/**
		 * 从近到远排序
		 */
		private void sortWithDistance() {
			Collections.sort(mDatas, new Comparator<FixedPointBean>() {

				@Override
				public int compare(FixedPointBean lhs, FixedPointBean rhs) {
					double dislhs = DistanceUtil.getDistance(lhs.getLatLng(),
							mLatLng);
					double disrhs = DistanceUtil.getDistance(rhs.getLatLng(),
							mLatLng);
					// Ties return 0, and Collections.sort is stable, so places at equal distance
					// keep their insertion order.
					return (dislhs == disrhs) ? 0 : ((dislhs > disrhs) ? 1 : -1);
				}
			});
		}

		@Override
		public void onGetPoiDetailResult(PoiDetailResult result) {
			String address = result.getAddress();
		}
	};
	/**
	 * 百度地图定位回调
	 */
	BDLocationListener mBdLocationListener = new BDLocationListener() {

		public void onReceiveLocation(BDLocation location) {

			if (location == null || mMapView == null)
				return;
			// The direction is fixed at 100 rather than taken from the fix.
			MyLocationData locData = new MyLocationData.Builder()
					.accuracy(location.getRadius())
					// 此处设置开发者获取到的方向信息，顺时针0-360
					.direction(100).latitude(location.getLatitude())
					.longitude(location.getLongitude()).build();
			mBaiduMap.setMyLocationData(locData);
			// 定位到当前位置
			mLatLng = new LatLng(location.getLatitude(), location.getLongitude());
			if (isFirstLoc) {
				isFirstLoc = false;
				mHandler.sendEmptyMessage(MAP_STATUS_FINISHED);
			}
			MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(mLatLng);
			mBaiduMap.animateMapStatus(u);
			// Stored so the next opening of this screen can center the map before a fix arrives;
			// initBaiduMap reads these keys.
			MyApplication.instance.getCurrentConfig().setDouble(
					R.string.latitude, location.getLatitude());
			MyApplication.instance.getCurrentConfig().setDouble(
					R.string.longitude, location.getLongitude());
			latitude = location.getLatitude();
			longitude = location.getLongitude();
		}
	};
	private RequestCallBack<String> callBack = new RequestCallBack<String>() {

		@Override
		public void onLoading(long total, long current, boolean isUploading) {
		}

		@Override
		public void onSuccess(ResponseInfo<String> responseInfo) {

			try {
				// Status 0 is treated as success with a "result" array. An entry without
				// "location" or its lat/lng is skipped by the inner catch; missing city, district
				// or name default to "". The address is district followed by name, e.g. district
				// "D" and name "N" give "DN".
				JSONObject mJsonObj = new JSONObject(responseInfo.result);
				if (mJsonObj.getInt("status") == 0) {
					JSONArray jsonArray = mJsonObj.getJSONArray("result");
					if (jsonArray.length() > 0) {
						// Only a non-empty array replaces the list; an empty one leaves the
						// previous entries in place.
						mDatas.clear();
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject object = jsonArray.getJSONObject(i);
							try {
								JSONObject objectLocation = object.getJSONObject("location");
								FixedPointBean fpb = new FixedPointBean();
								String city = "";
								String district = "";
								String name = "";
								try {
									city = object.getString("city");
								} catch (JSONException e) {
								}
								try {
									district = object.getString("district");
								} catch (JSONException e) {
								}
								try {
									name = object.getString("name");
								} catch (JSONException e) {
								}
								String address = district + name;
								LatLng latLng = new LatLng(objectLocation.getDouble("lat"),objectLocation.getDouble("lng"));
								fpb.setAddress(address);
								fpb.setName(name);
								fpb.setLatLng(latLng);
								fpb.setCity(city);

								mDatas.add(fpb);
							} catch (JSONException e) {

							}

						}
						mHandler.sendEmptyMessage(SERCH_NEARBY_SUC);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onStart() {
		}

		@Override
		public void onFailure(HttpException error, String msg) {

		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initBaiduMap();
		initListView();
		setOnSearch();
	}

	private void setOnSearch() {
		et_search.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Any text empties the list and hides the map so only suggestion results show.
				// Clearing the field shows the map again, but the list stays empty until the next
				// search.
				if (s.length() > 0) {
					mDatas.clear();
					mAdapter.refreshData(mDatas);
					rl_map.setVisibility(View.GONE);
				} else {
					rl_map.setVisibility(View.VISIBLE);
				}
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

	private void suggestSearch(String suggest) {
		BDUtil.GetSuggest(suggest, callBack);
	}

	/**
	 * 在当前中心点周围的矩形范围内按关键字检索Poi，结果通过mPoiSearchResultListener异步返回
	 */
	private void boundSearch(int page, String keyword) {
		// Keeps a single search instance alive, replacing the previous one before each new query.
		if (mPoiSearch != null) {
			mPoiSearch.destroy();
		}
		mPoiSearch = PoiSearch.newInstance();
		currentKeyWord = keyword;
		mPoiSearch.setOnGetPoiSearchResultListener(mPoiSearchResultListener);
		PoiBoundSearchOption boundSearchOption = new PoiBoundSearchOption();
		System.out.println("result == " + mLatLng.latitude + ","
				+ mLatLng.longitude);
		// The box extends 0.0025 degrees each way from the center, e.g. center 30.0000,120.0000
		// gives southwest 29.9975,119.9975 and northeast 30.0025,120.0025.
		LatLng southwest = new LatLng(mLatLng.latitude - 0.0025,
				mLatLng.longitude - 0.0025);// 西南
		LatLng northeast = new LatLng(mLatLng.latitude + 0.0025,
				mLatLng.longitude + 0.0025);// 东北
		LatLngBounds bounds = new LatLngBounds.Builder().include(southwest)
				.include(northeast).build();// 得到一个地理范围对象
		boundSearchOption.bound(bounds);
		boundSearchOption.keyword(keyword);
		boundSearchOption.pageNum(page);
		// Must stay equal to the 20 used as the full-page threshold in onGetPoiResult.
		boundSearchOption.pageCapacity(20);
		mPoiSearch.searchInBound(boundSearchOption);
	}

	/**
	 * 初始化ListView
	 */
	private void initListView() {
		mDatas = new ArrayList<FixedPointBean>();
		// The adapter gets the same list instance that refreshData is later called with.
		mAdapter = new FixedPointAddressAdapter(this, mDatas,
				R.layout.fixed_point_list_item);
		lv_list.setAdapter(mAdapter);
		lv_list.setOnItemClickListener(this);
	}

	/**
	 * 初始化百度地图
	 */
	private void initBaiduMap() {
		// 当前方向不存在
		mCurrentMode = MyLocationConfiguration.LocationMode.NORMAL;
		// 不显示缩放控件
		mMapView.showZoomControls(false);
		mBaiduMap = mMapView.getMap();
		// 自定义定位
		mBaiduMap.setMyLocationConfigeration(new MyLocationConfiguration(
				mCurrentMode, true, null));
		// 定位图层可用
		mBaiduMap.setMyLocationEnabled(true);
		// Defaults to 0.00 when nothing is stored; the map then only zooms and waits for the first
		// fix.
		latitude = MyApplication.instance.getCurrentConfig().getDouble(
				R.string.latitude, 0.00);
		longitude = MyApplication.instance.getCurrentConfig().getDouble(
				R.string.longitude, 0.00);
		if (latitude > 1) {

			LatLng ll = new LatLng(latitude, longitude);
			mBaiduMap.animateMapStatus(MapStatusUpdateFactory
					.zoomTo(mBaiduMap.getMaxZoomLevel()));
			mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(ll));
		} else {
			mBaiduMap.animateMapStatus(MapStatusUpdateFactory
					.zoomTo(mBaiduMap.getMaxZoomLevel()));
		}
		// 请求位置信息
		BDUtil.requestLocation(mBdLocationListener);

		mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {

			@Override
			public boolean onMapPoiClick(MapPoi arg0) {
				mBaiduMap.hideInfoWindow();
				return false;
			}

			@Override
			public void onMapClick(LatLng arg0) {
				mBaiduMap.hideInfoWindow();
			}
		});
		mBaiduMap
				.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {

					@Override
					public void onMapStatusChangeStart(MapStatus arg0) {
					}

					@Override
					public void onMapStatusChangeFinish(MapStatus mapStatue) {
						// Drops any running search and resets the keyword before restarting at the
						// new map center.
						if (mPoiSearch != null) {
							mPoiSearch.destroy();
							mPoiSearch = null;
						}
						 currentKeyWord = "大厦";
						mLatLng = mapStatue.target;
						mHandler.sendEmptyMessage(MAP_STATUS_FINISHED);
					}

					@Override
					public void onMapStatusChange(MapStatus arg0) {
					}
				});
	}

	@OnClick(R.id.bt_fixed_point_back)
	public void backClick(View view) {
		justFinishCurrent();
	}

	@Override
	public void onBackPressed() {
		justFinishCurrent();
	}

	@OnClick(R.id.bt_ok)
	public void okClick(View view) {
		String suggest = et_search.getText().toString();
		suggestSearch(suggest);
	}

	@OnClick(R.id.bt_fixed_point)
	public void locationClick(View view) {
		// Recenters on the last fix at maximum zoom only when a position is known.
		if (latitude > 1) {
			mAdapter.refreshData(mDatas);
			LatLng ll = new LatLng(latitude, longitude);
			mBaiduMap.animateMapStatus(MapStatusUpdateFactory
					.zoomTo(mBaiduMap.getMaxZoomLevel()));
			mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(ll));
		}
	}

	@Override
	protected void onPause() {
		mMapView.onPause();
		super.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();

	}

	@Override
	protected void onResume() {
		mMapView.onResume();
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// Releases the location layer and search before the map view is destroyed. Nulling
		// mMapView makes a later location callback return early, because that listener checks for
		// null.
		mBaiduMap.setMyLocationEnabled(false);
		if (mPoiSearch != null) {
			mPoiSearch.destroy();
			mPoiSearch = null;
		}
		mMapView.onDestroy();
		mMapView = null;
		super.onDestroy();
	}

	/**
	 * Linear scan over mDatas that continues after a match; it runs once per inserted place.
	 */
	private boolean container(FixedPointBean temp) {
		boolean isContainer = false;
		for (FixedPointBean fpb : mDatas) {
			if (fpb.equals(temp)) {
				isContainer = true;
			}
		}
		return isContainer;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		// The position indexes mDatas directly, relying on the list and adapter staying in step.
		String city = mDatas.get(position).getCity();
		String name = mDatas.get(position).getName();
		String address = mDatas.get(position).getAddress();
		// The name is appended when the address lacks it, e.g. address "A Road" and name "B Mall"
		// give "A RoadB Mall".
		if (!address.contains(name)) {
			address = address + name;
		}
		double latitude = mDatas.get(position).getLatLng().latitude;
		double longitude = mDatas.get(position).getLatLng().longitude;

		// The result is set before finish so the caller receives it.
		sendFixedPointBroadCast(city, address, latitude, longitude);
		finish();
	}

	/**
	 * 把选择的常用点作为结果返回
	 * 
	 * @param city
	 *            城市
	 * @param address
	 *            地址
	 * @param latitude
	 *            纬度
	 * @param longitude
	 *            经度
	 */
	private void sendFixedPointBroadCast(String city, String address,
			double latitude, double longitude) {
		// Reuses the launching intent as the result data, so its original extras travel back too.
		Intent intent = getIntent();
		intent.putExtra("city", city);
		intent.putExtra("address", address);
		intent.putExtra("latitude", latitude);
		intent.putExtra("longitude", longitude);
		setResult(RESULT_OK, intent);
	}
}
