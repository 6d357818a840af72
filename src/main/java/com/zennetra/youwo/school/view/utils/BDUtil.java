package com.zennetra.youwo.utils;

import android.content.Context;
import android.location.LocationManager;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.zennetra.youwo.application.MyApplication;
import com.zennetra.youwo.bean.GISInfo;
import com.lidroid.xutils.HttpUtils_2;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;

/**
 * Shares one Baidu LocationClient; initLocationClient must run before stopLocation, setOption or
 * requestLocation, or they fail on null fields.
 */
public class BDUtil {
	public static LocationClientOption bd_option;
	private static LocationClient mLocClient;
	static BDLocationListener MylocationListener = new BDLocationListener() {
		@Override
		public void onReceiveLocation(BDLocation location) {
			tempLocation = location;
			int length = callBacks.size();
			for (int i = 0; i < length; i++) {
				callBacks.get(i).onReceiveLocation(location);
			}
			callBacks.clear();
			mLocClient.stop();
		}
	};
	private static ArrayList<BDLocationListener> callBacks;
	private static long oldTime = 0;
	private static BDLocation tempLocation;

	public static void initLocationClient() {
		if (mLocClient == null) {
			mLocClient = new LocationClient(MyApplication.instance);
			bd_option = new LocationClientOption();
			bd_option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 设置定位模式
			bd_option.setOpenGps(true);
			bd_option.setCoorType("bd09ll");
			bd_option.setIsNeedAddress(true);
			bd_option.setAddrType("all");
			// 500 ms scan span, but the client is stopped after the first fix anyway.
			bd_option.setScanSpan(500);
			mLocClient.setLocOption(bd_option);
			mLocClient.registerLocationListener(MylocationListener);
			callBacks = new ArrayList<BDLocationListener>();
		}
	}

	public static void stopLocation() {
		mLocClient.stop();
	}

	public static void setOption(LocationClientOption option) {
		mLocClient.setLocOption(option);
	}

	public static void requestLocation(BDLocationListener callBack) {
		long time = System.currentTimeMillis();
		// A fix under 10 seconds old is replayed at once; oldTime marks when the last request
		// started, not when the fix arrived.
		if (time - oldTime < 10000 && tempLocation != null) {
			callBacks.add(callBack);
			MylocationListener.onReceiveLocation(tempLocation);
			mLocClient.stop();
		} else {
			if (callBack == null) {
				mLocClient.stop();
				return;
			}
			// Only the first waiting caller starts the client; later ones join the queue for the
			// same fix.
			if (callBacks.size() == 0) {
				mLocClient.start();
				mLocClient.requestLocation();
				oldTime = time;
			}
			callBacks.add(callBack);
		}
	}

	/**
	 * 服务端调用百度地图搜索提示关键字
	 *
	 * @param suggest
	 * @param callBack
	 */
	public static void GetSuggest(String suggest,
								  RequestCallBack<String> callBack) {
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("q", suggest);
		params.addQueryStringParameter("ak",
				"YOUR_BAIDU_AK");
		params.addQueryStringParameter("region", "全国");
		params.addQueryStringParameter("output", "json");

		HttpUtils_2 http = new HttpUtils_2();
		http.send(HttpRequest.HttpMethod.POST,
				"http://api.map.baidu.com/place/v2/suggestion", params,
				callBack);
	}

	/**
	 * GPS定位是否打开
	 *
	 * @param context
	 * @return true 表示开启
	 */
	public static final boolean gpsIsOpen(Context context) {
		LocationManager manager = (LocationManager) context
				.getSystemService(Context.LOCATION_SERVICE);
		// GPS定位
		boolean gps = manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
		// 网络定位
		boolean network = manager
				.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
		if (gps || network) {
			return true;
		}
		return false;
	}

	/**
	 * @param g1
	 * @param g2
	 * @return 相差的距离，单位为米
	 */
	public static long getDis(GISInfo g1, GISInfo g2) {
		LatLng l1 = new LatLng(g1.latitude, g1.longitude);
		LatLng l2 = new LatLng(g2.latitude, g2.longitude);
		// Truncated to whole meters, e.g. 152.9 becomes 152.
		long dis = (long) DistanceUtil.getDistance(l1, l2);
		return dis;
	}

	public static long getDis(LatLng g1, LatLng g2) {
		long dis = (long) DistanceUtil.getDistance(g1, g2);
		return dis;
	}

	/**
	 * Returns the last cached fix regardless of age, or null if none has arrived yet.
	 */
	public static GISInfo getLocationFromOld() {
		return tempLocation == null ? null : new GISInfo(
				tempLocation.getLatitude(), tempLocation.getLongitude());
	}
}
