/*
 * Displays a map with four markers at fixed coordinates, each carrying a userId in its extra-info
 * bundle; tapping one opens the person screen for that id. Marker A's icon is a round avatar
 * bitmap taken from the loader's cache or downloaded first. initOverlay, which creates all four
 * markers, runs only once that bitmap exists. The location button drops a marker at the
 * coordinates stored in the app config and animates the camera there. Lifecycle callbacks are
 * forwarded to the MapView, and the icon descriptors are recycled on destroy.
 */
package com.zennetra.youwo.school.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.zennetra.youwo.school.R;
import com.zennetra.youwo.school.application.MyApplication;
import com.zennetra.youwo.school.interfaces.ILoadFinishedListener;
import com.zennetra.youwo.school.view.utils.UpLoadingUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.ta.TAActivity;
import com.lorletec.ywtx.hx.chat.utils.ImageDownloader;
import com.lorletec.ywtx.hx.chat.utils.RoundImageLoader;

@ContentView(R.layout.activity_my_location)
public class MyLocationAcitivity extends TAActivity {

	@ViewInject(R.id.mv_map)
	private MapView mMapView;
	private BaiduMap mBaiduMap;
	private InfoWindow mInfoWindow;

	/**
	 * bdA wraps the downloaded avatar, while the others come from drawables; all are recycled in
	 * onDestroy.
	 */
	private BitmapDescriptor bdA;
	private BitmapDescriptor bdB;
	private BitmapDescriptor bdC;
	private BitmapDescriptor bdD;
	private BitmapDescriptor meL;

	private LatLng llA;
	private LatLng llB;
	private LatLng llC;
	private LatLng llD;

	/**
	 * Read from the app config with 0.0 as the default; locationClick treats a latitude of 1 or
	 * less as no stored position.
	 */
	private double myLatitude;
	private double myLongitude;

	private Marker mMarkerA;
	private Marker mMarkerB;
	private Marker mMarkerC;
	private Marker mMarkerD;

	private RoundImageLoader mRoundImageLoader;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
	
		super.onCreate(savedInstanceState);

		mRoundImageLoader = RoundImageLoader.getInstance(3, ImageDownloader.Type.LIFO);

		// 获取地图控件引用
		mBaiduMap = mMapView.getMap();

		initMyLocation();
		initImage();
		// Zoom 14 is set here, but the overlays may still be pending if the avatar is downloading.
		MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(14.0f);
		mBaiduMap.setMapStatus(msu);

		mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
			/**
			 * 地图 Marker 覆盖物点击事件监听函数
			 * 
			 * @param marker
			 *            被点击的 marker
			 */
			public boolean onMarkerClick(Marker marker) {

				// Markers without an extra-info bundle, such as the own-location marker, open
				// nothing; the listener returns true either way.
				if (marker != null && marker.getExtraInfo() != null) {

					Bundle bundle = new Bundle();
					bundle.putLong("userId", marker.getExtraInfo().getLong("userId"));
					doActivity(R.string.PersonInfoActivity, bundle);
				}
				return true;
			}
		});

	}

	/**
	 * 初始化我的位置
	 */
	private void initMyLocation() {
		myLatitude = MyApplication.instance.getCurrentConfig().getDouble(R.string.latitude, 0.0);
		myLongitude = MyApplication.instance.getCurrentConfig().getDouble(R.string.longitude, 0.0);

		llA = new LatLng(39.963175, 116.400244);
		llB = new LatLng(39.942821, 116.369199);
		llC = new LatLng(39.939723, 116.425541);
		llD = new LatLng(39.906965, 116.401394);
	}

	private void initImage() {
		// 20007 is the same number stored as userId in marker A's bundle, so the avatar and the
		// tap target use one id.
		final String imageAUrl = UpLoadingUtils.getHeadUrl(20007);
		Bitmap bm = mRoundImageLoader.getBitmapFromLruCache(imageAUrl);
		if (bm != null) {
			bdA = BitmapDescriptorFactory.fromBitmap(bm);
			initOverlay();
		} else {
			// On a cache miss the download finishes asynchronously and onFinish reads the cache
			// again. If it is still empty no overlay is added at all, since initOverlay is the
			// only place markers A to D are created.
			mRoundImageLoader.loadNearbyBitmap(MyLocationAcitivity.this, imageAUrl, true,
					new ILoadFinishedListener() {

						@Override
						public void onFinish() {
							Bitmap bm = mRoundImageLoader.getBitmapFromLruCache(imageAUrl);
							if (bm != null) {
								bdA = BitmapDescriptorFactory.fromBitmap(bm);
								initOverlay();
							}

						}
					});

		}

	}

	public void initOverlay() {

		bdB = BitmapDescriptorFactory.fromResource(R.drawable.icon_markb);
		bdC = BitmapDescriptorFactory.fromResource(R.drawable.icon_markc);
		bdD = BitmapDescriptorFactory.fromResource(R.drawable.icon_markd);
		meL = BitmapDescriptorFactory.fromResource(R.drawable.youwo_map_location);
		// add marker overlay
		Bundle meBundleA = new Bundle();
		meBundleA.putLong("userId", 20007);
		// Only marker A is draggable; the zIndex values 9, 5, 7 and 0 set the stacking of the four
		// markers.
		OverlayOptions ooA = new MarkerOptions().position(llA).icon(bdA).zIndex(9)
				.draggable(true).extraInfo(meBundleA);
		mMarkerA = (Marker) mBaiduMap.addOverlay(ooA);

		Bundle meBundleB = new Bundle();
		meBundleB.putLong("userId", 10006);
		OverlayOptions ooB = new MarkerOptions().position(llB).icon(bdB).zIndex(5)
				.extraInfo(meBundleB).extraInfo(meBundleB);
		mMarkerB = (Marker) mBaiduMap.addOverlay(ooB);

		Bundle meBundleC = new Bundle();
		meBundleC.putLong("userId", 10007);
		OverlayOptions ooC = new MarkerOptions().position(llC).icon(bdC).zIndex(7)
				.extraInfo(meBundleC);
		mMarkerC = (Marker) mBaiduMap.addOverlay(ooC);

		Bundle meBundleD = new Bundle();
		meBundleD.putLong("userId", 10008);
		OverlayOptions ooD = new MarkerOptions().position(llD).icon(bdD).zIndex(0)
				.extraInfo(meBundleD);
		mMarkerD = (Marker) mBaiduMap.addOverlay(ooD);
	}

	@OnClick(2131492898)
	public void backClick(View view) {

		finish();

	}

	@OnClick(R.id.img_loaction)
	public void locationClick(View view) {

		// Each click adds a new marker without removing the previous one, and mMarkerA is pointed
		// at the newest.
		if (myLatitude > 1) {
			// add marker overlay
			LatLng meLocation = new LatLng(myLatitude, myLongitude);
			if (meL == null) {
				meL = BitmapDescriptorFactory.fromResource(R.drawable.youwo_map_location);
			}
			OverlayOptions ooA = new MarkerOptions().position(meLocation).icon(meL).zIndex(9)
					.draggable(true);
			mMarkerA = (Marker) mBaiduMap.addOverlay(ooA);

			LatLng ll = new LatLng(myLatitude, myLongitude);
			mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(ll));

		}

	}

	public void clearOverlay(View view) {
		mBaiduMap.clear();
	}

	/**
	 * Clearing removes every overlay, including any own-location marker, before the four fixed
	 * markers are rebuilt; clearOverlay ignores its view argument.
	 */
	public void resetOverlay(View view) {
		clearOverlay(null);
		initOverlay();
	}

	@Override
	protected void onPause() {

		// The MapView receives each lifecycle call so it pauses, resumes and is destroyed together
		// with the activity.
		mMapView.onPause();
		super.onPause();
	}

	@Override
	protected void onResume() {

		mMapView.onResume();
		super.onResume();

	}

	@Override
	protected void onDestroy() {

		mBaiduMap.setMyLocationEnabled(false);
		mMapView.onDestroy();
		// The view reference is dropped after destroy, and the descriptors are recycled last; bdA
		// is null if the avatar never loaded.
		mMapView = null;
		super.onDestroy();
		// 不用时及时 recycle bitmap
		if (bdA != null) {
			bdA.recycle();
		}
		if (bdB != null) {
			bdB.recycle();
		}
		if (bdC != null) {
			bdC.recycle();
		}
		if (bdD != null) {
			bdD.recycle();
		}
		if (meL != null) {
			meL.recycle();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

}
