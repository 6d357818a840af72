/*
 * Shows nearby people as avatar markers on a Baidu map, along with a marker for the user's own
 * stored position. After the activity is created, initData reads the saved coordinates, draws the
 * own marker and sends a nearby-people request whose results come back through mHandler. On
 * success the handler starts loading one avatar descriptor per person, and each ready descriptor
 * is posted back tagged with the load generation. When every person has a descriptor,
 * getNearbyData builds the point list and showNearbyDate draws it. selectNearbyMap reruns the
 * request with a gender value and makes the next draw first remove the markers held in
 * tempOverlay.
 */
package com.zennetra.youwo.school.fragment;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.zennetra.youwo.school.R;
import com.zennetra.youwo.school.application.MyApplication;
import com.zennetra.youwo.school.bean.NearbyBean;
import com.zennetra.youwo.school.bean.NearbyBitBean;
import com.zennetra.youwo.school.bean.NearbyPersonBean;
import com.zennetra.youwo.school.command.LoginCommand;
import com.zennetra.youwo.school.interfaces.ILoadFinishedListener;
import com.zennetra.youwo.school.view.utils.UpLoadingUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.ta.TAFragmentActivity;
import com.ta.mvc.common.TAIResponseListener;
import com.ta.mvc.common.TARequest;
import com.ta.mvc.common.TAResponse;
import com.lorletec.ywtx.hx.chat.utils.ImageDownloader;
import com.lorletec.ywtx.hx.chat.utils.RoundImageLoader;
import com.lorletec.ywtx.utils.T;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 
 * 附近的人显示到地图上fragment
 * 
 * @item 在地图上绘制覆盖物
 * 
 */
public class NearbyPersonMapFragment extends Fragment {
	/**
	 * Message codes for mHandler: 1 carries the person list, 2 marks a failed request, and 3
	 * carries one avatar descriptor.
	 */
	private final int GET_NEARBY_PERSON_SUCCESS = 1, GET_NEARBY_PERSON_FAILL = 2,
			GET_NEARBY_IMG_SUCCES = 3;

	/**
	 * Set by ViewUtils.inject in onCreateView, so it is null before the view is inflated.
	 */
	@ViewInject(R.id.mv_map)
	private MapView mMapView;
	private BaiduMap mBaiduMap;
	private View view;

	/**
	 * Host activity cast in onAttach, so attaching to any other activity type throws
	 * ClassCastException; it opens the person screen and is the image loader's context.
	 */
	private TAFragmentActivity mAct;
	/**
	 * Degrees read from the app config; both are 0 when nothing is stored.
	 */
	private double myLatitude, myLongitude;
	private NearbyBean mNearbyBean;
	private List<NearbyBean> latNearbyList;
	private List<NearbyPersonBean> mNearbyPersonBean;
	private RoundImageLoader mRoundImageLoader;
	/**
	 * bdA is overwritten for each person, but each message keeps the reference taken when it was
	 * built.
	 */
	private BitmapDescriptor meL, bdA;
	/**
	 * Maps uid to descriptor for the current load; its size compared with the list size decides
	 * when markers are drawn.
	 */
	private Map<Long, BitmapDescriptor> bitmapMap;
	private NearbyBitBean bitBean;
	private Marker myMarker;
	/**
	 * Incremented by each initImage; avatar messages carry it in arg1 so results of an older load
	 * are dropped.
	 */
	private int loadGeneration;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mAct = (TAFragmentActivity) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.activity_my_location, null);
		ViewUtils.inject(this, view);
		return view;
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initData();
	}

	private void initData() {
		mRoundImageLoader = RoundImageLoader.getInstance(3, ImageDownloader.Type.LIFO);
		mBaiduMap = mMapView.getMap();
		bitmapMap = new HashMap<Long, BitmapDescriptor>();
		// The first load sends gender 0.
		initMyLocation(0);
		MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(14.0f);
		mBaiduMap.setMapStatus(msu);

		// A marker click opens the person screen for the userId in its extra info. The own marker
		// holds the logged-in user's uid, and returning true consumes the click.
		mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
			@Override
			public boolean onMarkerClick(Marker marker) {
				if (marker != null) {
					Bundle bundle = new Bundle();
					bundle.putLong("userId", marker.getExtraInfo().getLong("userId"));
					mAct.doActivity(R.string.PersonInfoActivity, bundle);
				}
				return true;
			}
		});
	}

	private void initMyLocation(int type) {
		myLatitude = MyApplication.instance.getCurrentConfig().getDouble(R.string.latitude, 0d);
		myLongitude = MyApplication.instance.getCurrentConfig().getDouble(R.string.longitude, 0d);
		getMyLocation();
		loadNearbyData(type);
	}

	private void loadNearbyData(int type) {
		TARequest request = new TARequest();
		Bundle bundle = new Bundle();
		// Coordinates are sent as truncated micro-degrees, e.g. 39.9087654 becomes 39908765.
		bundle.putLong("myLatitude", (long) (myLatitude * 1000000));
		bundle.putLong("myLongitude", (long) (myLongitude * 1000000));
		bundle.putInt("gender", type);
		request.setData(bundle);
		MyApplication.instance.doCommand(getString(R.string.GetNearbyCommand), request,
				new TAIResponseListener() {
					@Override
					public void onSuccess(TAResponse response) {
						// The result is passed through mHandler so list and map work runs on the
						// handler's thread. This local shadows the field of the same name.
						List<NearbyPersonBean> mNearbyPersonBean = (List<NearbyPersonBean>) response
								.getData();
						Message msg = Message.obtain();
						msg.what = GET_NEARBY_PERSON_SUCCESS;
						msg.obj = mNearbyPersonBean;
						mHandler.sendMessage(msg);
					}

					@Override
					public void onStart() {

					}

					@Override
					public void onRuning(TAResponse response) {

					}

					@Override
					public void onFinish() {

					}

					@Override
					public void onFailure(TAResponse response) {
						mHandler.sendEmptyMessage(GET_NEARBY_PERSON_FAILL);
					}
				}, false, false);
	}

	private void initImage(List<NearbyPersonBean> personBean) {
		// Clearing the map restarts the count that the handler compares against the list size.
		bitmapMap.clear();
		final int generation = ++loadGeneration;
		for (int i = 0, size = personBean.size(); i < size; i++) {
			final long uid = personBean.get(i).uid;
			final int gender = personBean.get(i).gender;
			String imageAUrl = UpLoadingUtils.getRoundHeadUrl(uid, 360);
			Bitmap bm = mRoundImageLoader.getBitmapFromLruCache(imageAUrl);
			// Cache hits are also posted rather than stored directly, so they are handled only
			// after initImage returns, just like downloads.
			if (bm != null) {
				bdA = BitmapDescriptorFactory.fromBitmap(bm);
				bitBean = new NearbyBitBean(uid, bdA);

				Message msg = Message.obtain();
				msg.what = GET_NEARBY_IMG_SUCCES;
				msg.obj = bitBean;
				msg.arg1 = generation;
				mHandler.sendMessage(msg);

			} else {
				mRoundImageLoader.loadNearbyBitmap(mAct, imageAUrl, true, new ILoadFinishedListener() {
					@Override
					public void onFinish() {
						// Checks the cache again after loading; if it is still absent, gender 1
						// gets the male default icon and any other value the female one.
						String imageAUrl = UpLoadingUtils.getRoundHeadUrl(uid, 360);
						Bitmap bm = mRoundImageLoader.getBitmapFromLruCache(imageAUrl);
						if (bm != null) {
							bdA = BitmapDescriptorFactory.fromBitmap(bm);
						} else {
							if (gender == 1) {
								bdA = BitmapDescriptorFactory.fromResource(R.drawable.male_default_icon_210);
							} else {
								bdA = BitmapDescriptorFactory
										.fromResource(R.drawable.female_default_icon_210);
							}
						}
						bitBean = new NearbyBitBean(uid, bdA);

						Message msg = Message.obtain();
						msg.what = GET_NEARBY_IMG_SUCCES;
						msg.obj = bitBean;
						msg.arg1 = generation;
						mHandler.sendMessage(msg);
					}
				});
			}
		}
	}

	/**
	 * Recenters on the coordinates last read into the fields; it does not reread the config.
	 */
	@OnClick(R.id.btn_reset)
	public void locationClick(View view) {
		getMyLocation();
	}

	private void getMyLocation() {
		Bundle mBundle = new Bundle();
		mBundle.putLong("userId", LoginCommand.loginUserBaseInfo.uid);
		// With no stored location (0), no own marker is drawn and the map is not moved; any
		// latitude of 1 degree or less is treated the same way.
		if (myLatitude > 1) {
			// Removing the old marker and recycling its descriptor keeps a single own marker
			// across repeated presses.
			if (myMarker != null) {
				myMarker.remove();
				myMarker = null;
			}
			if (meL != null) {
				meL.recycle();
			}
			meL = BitmapDescriptorFactory.fromResource(R.drawable.youwo_mylocation_icon);
			LatLng meLocation = new LatLng(myLatitude, myLongitude);
			OverlayOptions ooA = new MarkerOptions().position(meLocation).icon(meL).zIndex(9)
					.draggable(true).extraInfo(mBundle);
			myMarker = (Marker) mBaiduMap.addOverlay(ooA);
			LatLng ll = new LatLng(myLatitude, myLongitude);
			mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(ll));
		}
	}

	// 清除所有Overlay
	public void clearOverlay(View view) {
		// Removes every overlay, the own marker included.
		mBaiduMap.clear();
	}

	public void resetOverlay(View view) {
		clearOverlay(null);
	}

	@Override
	public void onPause() {
		// Forwards the lifecycle to MapView, as the Baidu map view expects.
		mMapView.onPause();
		super.onPause();
	}

	@Override
	public void onResume() {
		mMapView.onResume();
		super.onResume();
	}

	@Override
	public void onDestroy() {
		// The map view is destroyed and nulled, and the own icon descriptor is freed.
		mBaiduMap.setMyLocationEnabled(false);
		mMapView.onDestroy();
		mMapView = null;
		if (meL != null) {
			meL.recycle();
			meL = null;
		}
		super.onDestroy();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	private void getNearbyData() {
		latNearbyList = new ArrayList<NearbyBean>();
		// Only people whose uid has a descriptor are kept, and coordinates go back to degrees,
		// e.g. 39908765 becomes 39.908765.
		for (int i = 0, size = mNearbyPersonBean.size(); i < size; i++) {
			if (bitmapMap.containsKey(mNearbyPersonBean.get(i).uid)) {
				mNearbyBean = new NearbyBean();
				mNearbyBean.setUid(mNearbyPersonBean.get(i).uid);
				mNearbyBean.setGender(mNearbyPersonBean.get(i).gender);
				mNearbyBean.setLatNearbyPoint(new LatLng(mNearbyPersonBean.get(i).latitude / 1000000d,
						mNearbyPersonBean.get(i).longitude / 1000000d));
				mNearbyBean.setBitmap(bitmapMap.get(mNearbyPersonBean.get(i).uid));
				latNearbyList.add(mNearbyBean);
			}
		}
	}

	private void showNearbyDate() {
		if (isAdded()) {
			// isSelect is true only after selectNearbyMap; otherwise new markers are added
			// alongside those already drawn.
			if (isSelect) {
				// 移除本地覆盖物
				for (Overlay overlay : tempOverlay) {
					overlay.remove();
				}
				tempOverlay.clear();
				isSelect = false;
			}
			// Each marker gets a userId extra for the click listener and is tracked in
			// tempOverlay.
			for (int i = 0, size = latNearbyList.size(); i < size; i++) {
				Bundle bundleA = new Bundle();
				bundleA.putLong("userId", latNearbyList.get(i).uid);
				MarkerOptions ooA = new MarkerOptions().position(latNearbyList.get(i).latNearbyPoint)
						.icon(latNearbyList.get(i).getBitmap()).zIndex(9).draggable(true)
						.extraInfo(bundleA);
				if (ooA != null && mBaiduMap != null) {
                    Log.v("posi---->>>", ooA.getPosition()+ "");
                    Log.v("icon---->>>", ooA.getIcon()+ "");
                    Log.v("extra---->>>", ooA.getExtraInfo().getLong("userId") + "");
					Marker mMarker = (Marker) mBaiduMap.addOverlay(ooA);
					tempOverlay.add(mMarker);
				}
			}
		}
	}

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case GET_NEARBY_PERSON_SUCCESS:
				// Stored in the field because getNearbyData and the size check read it.
				mNearbyPersonBean = (List<NearbyPersonBean>) msg.obj;
				initImage(mNearbyPersonBean);
				// Nobody nearby: no image message comes, so the old markers are cleared here.
				if (mNearbyPersonBean.isEmpty()) {
					getNearbyData();
					showNearbyDate();
				}
				break;
			case GET_NEARBY_PERSON_FAILL:
				T.showShort(mAct, "获取附近的人失败");
				break;
			case GET_NEARBY_IMG_SUCCES:
				// Descriptors from an earlier initImage carry a smaller generation and are
				// ignored.
				if (msg.arg1 != loadGeneration) {
					break;
				}
				NearbyBitBean NbitBean = (NearbyBitBean) msg.obj;
				// A repeated uid overwrites its entry.
				bitmapMap.put(NbitBean.uid, NbitBean.bitmap);
				// Markers are drawn only once every person has a descriptor. Duplicate uids in the
				// list keep the map smaller than the list, so nothing is drawn.
				if (bitmapMap.size() == mNearbyPersonBean.size()) {
					getNearbyData();
					showNearbyDate();
				}
				break;

			default:
				break;
			}
		}
	};

	/**
	 * Markers drawn for nearby people, kept so the next filtered draw can remove them.
	 */
	private List<Overlay> tempOverlay = new ArrayList<Overlay>();
	private boolean isSelect = false;

	/**
	 * Reloads with the given gender value. isSelect is set even when the fragment is detached, but
	 * then no request is made.
	 */
	public void selectNearbyMap(int type) {
		isSelect = true;
		if (isAdded()) {
			initMyLocation(type);
		}
	}
}
