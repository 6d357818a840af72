/*
 * Shows a shared chat location on a Baidu map. The intent's latitude, longitude and address are
 * shown with a fixed marker, while a separate location request feeds the user's own position into
 * the map's location layer. onCreate sets up the toolbar and title, fills in the address and
 * builds the map. It then starts the location request through BDUtil, whose listener stores the
 * latest fix for the locate button. The map view's pause, resume and destroy calls are forwarded
 * from the matching activity callbacks.
 */
package com.zennetra.youwo.im.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.zennetra.youwo.R;
import com.zennetra.youwo.school.view.utils.BDUtil;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.ta.TAActivity;

@ContentView(R.layout.chat_map_location_layout)
public class ChatMapActivity extends TAActivity {
    @ViewInject(R.id.bmapView)
    private MapView mMapView;
    @ViewInject(R.id.tv_address)
    private TextView mAddressTextView;
    private BaiduMap mBaiduMap;
    @ViewInject(R.id.tv_top_title)
    private TextView mTitleTextView;
    private MyLocationConfiguration.LocationMode mCurrentMode;
    private LatLng mLocationLatLng;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Toolbar toolbar = (Toolbar) findViewById(R.id.in_1);
        setSupportActionBar(toolbar);
        mTitleTextView.setText(R.string.location_info);
        // A missing extra yields 0, which initBaiduMap treats as having no point to mark.
        double laititude = getIntent().getDoubleExtra("latitude", 0);
        double longitude = getIntent().getDoubleExtra("longitude", 0);
        String address = getIntent().getStringExtra("address");
        mAddressTextView.setText(address);
        initBaiduMap(laititude, longitude);
        BDUtil.requestLocation(mBdLocationListener);

    }

    BDLocationListener mBdLocationListener = new BDLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // map view 销毁后不在处理新接收的位置
            if (location == null || mMapView == null) {
                return;
            }
            // Accuracy comes from the fix's radius, and the direction is a constant rather than a
            // sensor reading.
            MyLocationData locData = new MyLocationData.Builder()
                    .accuracy(location.getRadius())
                            // 此处设置开发者获取到的方向信息，顺时针0-360
                    .direction(100).latitude(location.getLatitude())
                    .longitude(location.getLongitude()).build();
            mBaiduMap.setMyLocationData(locData);
            // Kept so locationClick can center on the latest fix; it stays null until the first
            // location arrives.
            mLocationLatLng = new LatLng(location.getLatitude(), location.getLongitude());
        }
    };

    private void initBaiduMap(double latitude, double longitude) {
        //UI 初始化
        mCurrentMode = MyLocationConfiguration.LocationMode.NORMAL;
        mBaiduMap = mMapView.getMap();
        mBaiduMap
                .setMyLocationConfigeration(new MyLocationConfiguration(
                        mCurrentMode, true, null));
        mBaiduMap.setMyLocationEnabled(true);
        // Only latitudes above 1.0 count as a real point. For example, 39.9 is zoomed to, centered
        // and marked, while a missing extra (0) or any point at or below 1 degree only zooms in,
        // with no marker and no recentering.
        if (latitude > 1.0) {
            LatLng ll = new LatLng(latitude, longitude);
            // Zooms to the map's maximum level first and then recenters on the shared point.
            mBaiduMap.animateMapStatus(MapStatusUpdateFactory.zoomTo(mBaiduMap.getMaxZoomLevel()));
            mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(ll));
            BitmapDescriptor bitmap = BitmapDescriptorFactory
                    .fromResource(R.drawable.fixed_point_icon);

            OverlayOptions option = new MarkerOptions()
                    .position(ll)
                    .icon(bitmap);
            mBaiduMap.addOverlay(option);
        } else {
            mBaiduMap.animateMapStatus(MapStatusUpdateFactory.zoomTo(mBaiduMap.getMaxZoomLevel()));

        }


    }

    private boolean isMyLoaction = false;

    @OnClick(R.id.btn_location)
    public void locationClick(View v) {
        isMyLoaction = true;
        // The flag is set just above, so only mLocationLatLng decides here; a tap before the first
        // fix arrives does nothing.
        if (isMyLoaction && mLocationLatLng != null) {
            mBaiduMap.animateMapStatus(MapStatusUpdateFactory.zoomTo(mBaiduMap.getMaxZoomLevel()));
            mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(mLocationLatLng));
        }

    }

    @OnClick(R.id.ll_back)
    public void backClick(View v) {
        this.onBackPressed();
    }

    @Override
    protected void onPause() {
        // Forwards the activity's pause and resume to the map view, each before the activity's own
        // super call.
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
        // Turns off the location layer before destroying the view. Setting mMapView to null
        // afterwards makes onReceiveLocation ignore fixes that still arrive.
        mBaiduMap.setMyLocationEnabled(false);
        mMapView.onDestroy();
        mMapView = null;
        super.onDestroy();
    }
}
