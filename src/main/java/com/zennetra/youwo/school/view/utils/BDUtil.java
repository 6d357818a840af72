/*
 * Wraps one shared location client and a set of HTTP helpers. initLocationClient must run first,
 * since it builds the client and the callback queue that the other location methods use without
 * null checks. requestLocation queues callers and either starts the client or, within 10 seconds
 * of the last started request, replays the cached fix. The listener then uploads the position,
 * caches it, answers and clears the queue, and stops the client. The HTTP helpers build
 * RequestParams and go through send.
 */
package com.zennetra.youwo.school.view.utils;

import android.content.Context;
import android.location.LocationManager;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.lorletec.ywtx.utils.IPAddressConfig;
import com.zennetra.youwo.school.R;
import com.zennetra.youwo.school.application.MyApplication;
import com.zennetra.youwo.school.bean.SubMissionBean;
import com.zennetra.youwo.bean.GISInfo;
import com.lidroid.xutils.HttpUtils_2;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

public class BDUtil {
	public static LocationClientOption bd_option;
	private static LocationClient mLocClient;
	/**
	 * Runs uploadPosition first, so tags set by the two-argument requestLocation go out with this
	 * fix; stopping the client afterwards keeps the 500 ms scan span from delivering further fixes
	 * until the next request.
	 */
	static BDLocationListener MylocationListener = new BDLocationListener() {
		@Override
		public void onReceiveLocation(BDLocation location) {
			uploadPosition(location);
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
	/**
	 * Set only when a request actually starts the client, so the 10 second cache window is
	 * measured from that start, not from when the fix arrived.
	 */
	private static long oldTime = 0;
	/**
	 * Latest fix, reused by requestLocation and getLocationFromOld; it is never cleared.
	 */
	private static BDLocation tempLocation;

	public static void initLocationClient() {
		// Only the first call builds the client and the queue; later calls do nothing.
		if (mLocClient == null) {
			mLocClient = new LocationClient(MyApplication.instance);
			bd_option = new LocationClientOption();
			bd_option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 设置定位模式
			bd_option.setOpenGps(true);
			bd_option.setCoorType("bd09ll");
			bd_option.setIsNeedAddress(true);
			bd_option.setAddrType("all");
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

	/** Also marks this fix in the LBS table with tags (e.g. "shake", read by geosearch local). */
	public static void requestLocation(BDLocationListener callBack, String tags) {
		// uploadPosition reads and resets these tags, so they go with whichever fix is delivered
		// next, cached or fresh.
		pendingTags = tags;
		requestLocation(callBack);
	}

	public static void requestLocation(BDLocationListener callBack) {
		long time = System.currentTimeMillis();
		// Example: a request started at 0 ms was answered; a call at 4000 ms replays the cached
		// fix at once, a call at 12000 ms starts the client again.
		if (time - oldTime < 10000 && tempLocation != null) {
			if (callBack != null) {
				callBacks.add(callBack);
			}
			// The replay passes through the listener, so it uploads the cached position again and
			// also answers callers still waiting on a started request.
			MylocationListener.onReceiveLocation(tempLocation);
			mLocClient.stop();
		} else {
			// Outside the cache window a null callback only stops the client and queues nothing.
			if (callBack == null) {
				mLocClient.stop();
				return;
			}
			// Only the first caller of a round starts the client; later ones join the queue and
			// share the same fix.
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
		// Searches nationwide, asks for JSON and passes the reply string unparsed to the callback.
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("q", suggest);
		params.addQueryStringParameter("ak",
				"YOUR_BAIDU_AK");
		params.addQueryStringParameter("region", "全国");
		params.addQueryStringParameter("output", "json");

		HttpUtils_2 http = new HttpUtils_2();
		http.send(HttpRequest.HttpMethod.POST,
				IPAddressConfig.BAIDU_API + "/place/v2/suggestion", params,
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
		// True when either provider is on, so a device with only network location enabled also
		// counts.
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
		// The distance in meters is cast to long, dropping the fraction: 152.8 becomes 152.
		long dis = (long) DistanceUtil.getDistance(l1, l2);
		return dis;
	}

	/** School positions: micro-degrees. */
	public static long getDis(domian.GISInfo g1, domian.GISInfo g2) {
		// These positions are stored as micro-degrees, with dimension taken as latitude: 39915000
		// becomes 39.915.
		return getDis(new LatLng(g1.dimension / 1e6, g1.longitude / 1e6),
				new LatLng(g2.dimension / 1e6, g2.longitude / 1e6));
	}

	public static long getDis(LatLng g1, LatLng g2) {
		long dis = (long) DistanceUtil.getDistance(g1, g2);
		return dis;
	}

	public static GISInfo getLocationFromOld() {
		// Null until a first fix arrives; a cached fix of any age is returned.
		return tempLocation == null ? null : new GISInfo(
				tempLocation.getLatitude(), tempLocation.getLongitude());
	}

	// ---- the school web server (IPAddressConfig, under the web base URL) ----
	private static String pendingTags = "";

	/** Puts the signed-in user's position into the LBS table that geosearch nearby/local read. */
	private static void uploadPosition(BDLocation location) {
		// A uid of 0 or less, the default when none is stored, skips the upload and leaves
		// pendingTags for a later fix.
		long uid = MyApplication.instance.getCurrentConfig().getLong(R.string.uid, 0L);
		if (uid <= 0) return;
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("ak", "YOUR_BAIDU_MAP_AK");
		params.addQueryStringParameter("geotable_id", "98791");
		params.addQueryStringParameter("coord_type", "3");
		params.addQueryStringParameter("latitude", "" + location.getLatitude());
		params.addQueryStringParameter("longitude", "" + location.getLongitude());
		params.addQueryStringParameter("puid", "" + uid);
		params.addQueryStringParameter("tags", pendingTags);
		params.addQueryStringParameter("time", "" + System.currentTimeMillis());
		// Street, city and district can be null; text turns them into empty strings.
		params.addQueryStringParameter("title", text(location.getStreet()));
		params.addQueryStringParameter("city", text(location.getCity()));
		params.addQueryStringParameter("district", text(location.getDistrict()));
		// Reset after reading so tags meant for one fix are not sent with the next.
		pendingTags = "";
		send(HttpRequest.HttpMethod.POST, IPAddressConfig.BAIDU_API + "/geodata/v3/poi/create", params, null);
	}

	/** Reports a shared red packet; url is IPAddressConfig.SEND_RED_SUC filled in. callBack may be null. */
	public static void sendRedSuc(String url, RequestCallBack<String> callBack) {
		String phone = MyApplication.instance.getCurrentConfig().getString(R.string.username, "");
		// Joins the phone with & when the url already has a query string, else with ?; it is
		// URI-encoded and empty when no username is stored.
		send(HttpRequest.HttpMethod.GET, url + (url.contains("?") ? "&" : "?") + "phone=" + android.net.Uri.encode(phone),
				new RequestParams(), callBack);
	}

	/** {msg:"成功", total} = red packets shared by this phone. */
	public static void GetRedNum(String phone, RequestCallBack<String> callBack) {
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("phone", phone);
		send(HttpRequest.HttpMethod.POST, IPAddressConfig.RED_NUM, params, callBack);
	}

	/** A contribution (投稿): text plus the uploaded image ids, in the order of subList. Reply {code:1}. */
	public static void contributeWrite(String content, String nickname, long uid, int sex, int age,
			List<SubMissionBean> subList, List<Long> imageIdValue, String school, RequestCallBack<String> callBack) {
		StringBuilder pictures = new StringBuilder("[");
		// Pairs image i with subList entry i, so subList needs at least as many entries; a null
		// imageIdValue gives "[]". Example: ids 5 and 7 with types 1 and 2 give
		// [{"id":5,"type":1},{"id":7,"type":2}].
		for (int i = 0; imageIdValue != null && i < imageIdValue.size(); i++) {
			pictures.append(i > 0 ? "," : "").append("{\"id\":").append(imageIdValue.get(i))
					.append(",\"type\":").append(subList.get(i).type).append("}");
		}
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("content", content);
		params.addQueryStringParameter("nickname", nickname);
		params.addQueryStringParameter("uid", "" + uid);
		params.addQueryStringParameter("sex", "" + sex);
		params.addQueryStringParameter("age", "" + age);
		params.addQueryStringParameter("school", school);
		params.addQueryStringParameter("pictures", pictures.append("]").toString());
		send(HttpRequest.HttpMethod.POST, IPAddressConfig.CONTRIBUTE, params, callBack);
	}

	/** Verifies a mall order (json from Tools.getBuyJson). Reply {ret:0, data:{uid, orderId, ub, sjs, flag, source_id}}. */
	public static void getOrderVerParams(String json, RequestCallBack<String> callBack) {
		send(HttpRequest.HttpMethod.POST, IPAddressConfig.ORDER_VERIFY, userJson(json), callBack);
	}

	/** Reports joining a topic group (json from Tools.getSendHelpJson). Reply {status:0}. */
	public static void sendHelpParams(String json, RequestCallBack<String> callBack) {
		send(HttpRequest.HttpMethod.POST, IPAddressConfig.HELP_PARAMS, userJson(json), callBack);
	}

	private static RequestParams userJson(String json) {
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("json", json);
		// Read at call time; 0 when no uid is stored.
		params.addQueryStringParameter("uid", "" + MyApplication.instance.getCurrentConfig().getLong(R.string.uid, 0L));
		return params;
	}

	private static void send(HttpRequest.HttpMethod method, String url, RequestParams params, RequestCallBack<String> callBack) {
		// The no-op callback lets every caller pass null.
		new HttpUtils_2().send(method, url, params, callBack != null ? callBack : new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
			}

			@Override
			public void onFailure(HttpException error, String msg) {
			}
		});
	}

	private static String text(String s) {
		return s == null ? "" : s;
	}
}
