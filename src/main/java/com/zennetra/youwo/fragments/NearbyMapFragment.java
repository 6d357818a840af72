/*
 * Shows nearby visitors on a Baidu map as round avatar markers. It centres the map once, on the
 * user's first location fix. Tapping a marker either opens one person's profile or lists everyone
 * within a zoom-dependent radius. Data enters through refreshMap, which stores the list and posts
 * SHOW_MAP to a Handler; that removes the markers held in tempOverlay and schedules one
 * SHOW_ONE_MAP_ITEM per visitor, and each of those loads an avatar and adds a marker. Marker taps
 * are resolved on a background thread, and results covering several people go back through the
 * Handler to fill the header list. onCreateView must inject the views before onActivityCreated
 * uses mMapView and mHeaderListView.
 */
package com.zennetra.youwo.fragments;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.SpatialRelationUtil;
import com.zennetra.youwo.R;
import com.zennetra.youwo.school.activity.PersonInfoActivity;
import com.zennetra.youwo.adapter.ClickMapDataAdapter;
import com.zennetra.youwo.bean.NewVisitorBean;
import com.zennetra.youwo.manager.UserInfoManager;
import com.zennetra.youwo.php.bean.UserInfo;
import com.zennetra.youwo.school.view.utils.BDUtil;
import com.zennetra.youwo.utils.Tools;
import com.zennetra.youwo.school.view.utils.UpLoadingUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as the location listener passed to BDUtil, the user-info update callback and the map's
 * marker-click listener, so all three event sources end up in this one object.
 */
public class NearbyMapFragment extends Fragment implements BDLocationListener, UserInfoManager.UpdataUserInfoCallBack, BaiduMap.OnMarkerClickListener {

    /**
     * Panel holding the list of visitors found by a multi-person marker tap; it is hidden again by
     * tapping a list item or iv_header_screen.
     */
    @ViewInject(R.id.ll_header_container)
    private View mHeaderContainerView;
    @ViewInject(R.id.lv_headers)
    private ListView mHeaderListView;
    @ViewInject(R.id.bmapView)
    private MapView mMapView;
    private BaiduMap mBaiduMap;
    private MyLocationConfiguration.LocationMode mCurrentMode;
    private BitmapDescriptor mCurrentMarker;
    private LatLng mLatLng = null;
    /**
     * Visitor list last passed to refreshMap; it is null until then, so SHOW_MAP, REFRESH_ONE_UID
     * and marker taps all need refreshMap to have run first.
     */
    private List<NewVisitorBean> mDatas;
    private ClickMapDataAdapter mClickAdapter;
    private final int SHOW_MAP = 1;
    private final int FAIL=2;
    private final int REFRESH_ONE_UID = 3;
    private final int SHOW_CLICK_MORE_DATAS = 4;
    private final int SHOW_ONE_MAP_ITEM = 5;
    /**
     * Spacing in milliseconds between scheduled markers; for four visitors the messages fire at 0,
     * 300, 600 and 900 ms.
     */
    private final int DELAY_TIME = 300;
    /**
     * Built when the fragment is constructed, so messages run on that thread's looper; the
     * marker-click thread relies on it to touch views.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
            case SHOW_MAP:
                // Refreshes that arrive while the fragment is not visible to the user are dropped
                // rather than queued.
                if (getUserVisibleHint()) {
                    if (tempOverlay.size() > 0) {
                        mBaiduMap.hideInfoWindow();
                        for (Overlay overlay : tempOverlay) {
                            overlay.remove();
                        }
                    }
                    // Cancels markers still pending from an earlier batch, so an old list and a
                    // new one do not draw interleaved.
                    mHandler.removeMessages(SHOW_ONE_MAP_ITEM);
                    long delayTime = 0;
                    for (NewVisitorBean newVisitorBean : mDatas) {
                        Message temp = Message.obtain();
                        temp.what = SHOW_ONE_MAP_ITEM;
                        temp.obj = newVisitorBean;
                        mHandler.sendMessageDelayed(temp, delayTime);
                        delayTime += DELAY_TIME;
                    }
                }
                break;
            case REFRESH_ONE_UID:
                if (getUserVisibleHint()) {
                    for (NewVisitorBean newVisitorBean : mDatas) {
                        // msg.arg1 carries the uid from onUserInfoUpdate; every visitor entry with
                        // that uid gets a marker drawn again.
                        if (newVisitorBean.uid == msg.arg1) {
                            showBaiduMark(newVisitorBean);
                        }
                    }
                }
                break;
            case SHOW_CLICK_MORE_DATAS:
                // Bundle comes from onMarkerClick; only the clickData list is read here.
                Bundle data = (Bundle) msg.obj;
                @SuppressWarnings("unchecked")
                ArrayList<NewVisitorBean> clickDataList = (ArrayList<NewVisitorBean>) data.getSerializable("clickData");
                mHeaderContainerView.setVisibility(View.VISIBLE);

                mClickAdapter.refreshData(clickDataList);

                break;
            case SHOW_ONE_MAP_ITEM:
                NewVisitorBean newVisitorBean = (NewVisitorBean) msg.obj;
                showBaiduMark(newVisitorBean);
                break;
            default:
                break;
            }
            return false;
        }
    });

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Inflated without a parent, so the root view is attached by the fragment machinery when
        // returned.
        View rootView = LayoutInflater.from(getActivity()).inflate(R.layout.nearby_map_fragment_layout, null);
        // Fills the @ViewInject fields and binds the @OnClick methods; every later use of those
        // views depends on this call.
        ViewUtils.inject(this, rootView);
        return rootView;
    }

    /**
     * Nothing is drawn when the user's info is not yet available locally; a later onUserInfoUpdate
     * for that uid leads back here through REFRESH_ONE_UID.
     */
    private void showBaiduMark(final NewVisitorBean newVisitorBean) {
        // 显示有用户的地址
        final UserInfo userInfo = UserInfoManager.instance.getUserInfoById(newVisitorBean.uid, false);
        if (userInfo != null) {
            String url = UpLoadingUtils.getRoundHeadUrl(userInfo.uid, userInfo.icon, 360, true);
            ImageLoader.getInstance().loadImage(url, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    // The image loads asynchronously, so the fragment may have been detached or
                    // the map released by the time it completes.
                    if (mBaiduMap != null && tempOverlay != null && isAdded()) {
                        Bundle bundle = new Bundle();
                        // onMarkerClick reads this uid to decide which profile to open.
                        bundle.putInt("uid", newVisitorBean.uid);
                        LatLng point = new LatLng(newVisitorBean.latitude, newVisitorBean.longitude);
                        BitmapDescriptor bitmap = BitmapDescriptorFactory.fromBitmap(Tools.getWhiteRingBitmap(loadedImage));
                        OverlayOptions option = new MarkerOptions().position(point).icon(bitmap).extraInfo(bundle);
                        tempOverlay.add(mBaiduMap.addOverlay(option));
                    }
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {
                }
            });
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initBaiduMap();
        initClickListView();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    private void initClickListView() {
        // Starts with no data, so getCount is 0 and the map touch listener does nothing until a
        // multi-person tap fills the list.
        mClickAdapter = new ClickMapDataAdapter(getActivity(), null, R.layout.click_item_map);
        mHeaderListView.setAdapter(mClickAdapter);
        mHeaderListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Hides the list before leaving, so it is not still open on return.
                mHeaderContainerView.setVisibility(View.INVISIBLE);
                NewVisitorBean bean = (NewVisitorBean) parent.getAdapter().getItem(position);
                Intent intent = new Intent(getActivity(), PersonInfoActivity.class);
                intent.putExtra("showUID", bean.uid);
                startActivity(intent);
            }
        });
    }

    @OnClick(R.id.iv_header_screen)
    public void invisibleHeaderContainer(View view) {
        mHeaderContainerView.setVisibility(View.INVISIBLE);
    }

    public void refreshMap(List<NewVisitorBean> datas) {
        // Only stores the list; all drawing happens later when the Handler processes SHOW_MAP.
        mDatas = datas;
        mHandler.sendEmptyMessage(SHOW_MAP);
    }

    public void refreshFail(){
        // Skips posting once the fragment is no longer attached.
        if(isAdded()) {
            mHandler.sendEmptyMessage(FAIL);
        }
    }

    /**
     * Maps an integer zoom level to the tap radius in metres used by SpatialRelationUtil; higher
     * zoom means a smaller radius.
     */
    @SuppressLint("UseSparseArrays")
    private Map<Integer, Integer> mapLevelDistances = new HashMap<Integer, Integer>();

    private void initBaiduMap() {
        mapLevelDistances.put(20, 20);
        mapLevelDistances.put(19, 30);
        mapLevelDistances.put(18, 50);
        mapLevelDistances.put(17, 100);
        mapLevelDistances.put(16, 200);
        mapLevelDistances.put(15, 500);
        mapLevelDistances.put(14, 1000);
        mapLevelDistances.put(13, 2000);
        mapLevelDistances.put(12, 5000);
        mapLevelDistances.put(11, 10000);
        mCurrentMode = MyLocationConfiguration.LocationMode.NORMAL;
        // 定位图标
        mCurrentMarker = BitmapDescriptorFactory.fromResource(R.drawable.baidu_location_icon);
        mBaiduMap = mMapView.getMap();
        // The first configuration passes a null icon; onReceiveLocation replaces it with
        // mCurrentMarker.
        mBaiduMap.setMyLocationConfigeration(new MyLocationConfiguration(mCurrentMode, true, null));
        // 设置覆盖物事件的监听
        mBaiduMap.setOnMarkerClickListener(this);
        // 开启定位图层
        mBaiduMap.setMyLocationEnabled(true);
        // 设显示的地图的跨度种类
        mBaiduMap.setMaxAndMinZoomLevel(20, 12);

        // 设置地图触摸事件监听
        mBaiduMap.setOnMapTouchListener(new BaiduMap.OnMapTouchListener() {
            @Override
            public void onTouch(MotionEvent event) {
                // Any touch on the map clears a non-empty header list; the check keeps ordinary
                // touches from resetting an already empty adapter.
                if (mClickAdapter.getCount() != 0) {
                    mClickAdapter.refreshData(null);
                    mBaiduMap.hideInfoWindow();
                }
            }
        });

        mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
            @Override
            public boolean onMapPoiClick(MapPoi arg0) {
                return false;
            }

            @Override
            public void onMapClick(LatLng arg0) {
                // 在手机上当鼠标按下去的时候会响应这个事件
                mBaiduMap.hideInfoWindow();
            }
        });
        // Starts the location request whose results come back through onReceiveLocation.
        BDUtil.requestLocation(this);
    }

    @Override
    public void onDestroy() {
        // 退出时销毁定位
        mBaiduMap.setMyLocationEnabled(false);
        mMapView.onDestroy();
        // Nulling the view makes onReceiveLocation ignore fixes that arrive after destruction.
        mMapView = null;
        super.onDestroy();
    }

    @OnClick(R.id.btn_map_left)
    public void locationClick(View view) {
        // 移动到某个地理位置
        if (mLatLng != null) {
            // Zooms first and then centres, the same order used for the first fix in
            // onReceiveLocation.
            mBaiduMap.animateMapStatus(MapStatusUpdateFactory.zoomTo(17));
            mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(mLatLng));
        }
    }

    /**
     * Stays true until the first accepted fix; after that every fix is ignored.
     */
    private boolean isFirst = true;
    /**
     * Holds each marker added by showBaiduMark so SHOW_MAP can remove it from the map on the next
     * refresh.
     */
    private List<Overlay> tempOverlay = new ArrayList<Overlay>();

    @Override
    public void onReceiveLocation(BDLocation location) {
        // map view 销毁后不在处理新接收的位置
        if (location == null || mMapView == null || isFirst == false) {
            return;
        }
        // Direction is fixed at 100 and accuracy comes from the fix's radius.
        MyLocationData locData = new MyLocationData.Builder().accuracy(location.getRadius()).direction(100).latitude(location.getLatitude())
                .longitude(location.getLongitude()).build();
        mBaiduMap.setMyLocationData(locData);
        MyLocationConfiguration config = new MyLocationConfiguration(mCurrentMode, true, mCurrentMarker);
        mBaiduMap.setMyLocationConfigeration(config);
        mLatLng = new LatLng(location.getLatitude(), location.getLongitude());
        MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(mLatLng);
        mBaiduMap.animateMapStatus(MapStatusUpdateFactory.zoomTo(17));
        mBaiduMap.animateMapStatus(u);
        isFirst = false;
    }

    @Override
    public void onUserInfoUpdate(int uid) {
        Message message = Message.obtain();
        message.what = REFRESH_ONE_UID;
        message.arg1 = uid;
        mHandler.sendMessage(message);
    }

    @Override
    public boolean onMarkerClick(final Marker marker) {
        // The radius search runs on a new thread; the list update at the end goes back through
        // mHandler because it changes views.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The zoom is truncated, so for example 16.7 becomes 16, which gives a 200 m
                // radius.
                int zoomLevel = (int) mBaiduMap.getMapStatus().zoom;
                int radius = getCurrentRadius(zoomLevel);
                ArrayList<NewVisitorBean> clickDatas = new ArrayList<NewVisitorBean>();
                for (NewVisitorBean newVisitorBean : mDatas) {
                    LatLng pt = new LatLng(newVisitorBean.latitude, newVisitorBean.longitude);
                    // The tapped marker sits at its own visitor's point, so that visitor is
                    // counted together with everyone else inside the circle.
                    if (SpatialRelationUtil.isCircleContainsPoint(marker.getPosition(), radius, pt)) {
                        clickDatas.add(newVisitorBean);
                    }
                }
                // Exactly one visitor in range opens that profile directly, using the uid stored
                // in the marker's extraInfo; a uid of 0 opens nothing.
                if (clickDatas.size() == 1) {
                    if (marker != null && marker.getExtraInfo() != null) {
                        int uid = marker.getExtraInfo().getInt("uid");
                        if (uid == 0) {
                            return;
                        }
                        Intent intent = new Intent(getActivity(), PersonInfoActivity.class);
                        intent.putExtra("showUID", uid);
                        startActivity(intent);
                    }
                } else if (clickDatas.size() > 1) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("clickData", clickDatas);
                    bundle.putDouble("latitude", marker.getPosition().latitude);
                    bundle.putDouble("longitude", marker.getPosition().longitude);

                    Message msg = Message.obtain();
                    msg.what = SHOW_CLICK_MORE_DATAS;
                    msg.obj = bundle;
                    mHandler.sendMessage(msg);
                }
            }
        }).start();
        return false;
    }

    private int getCurrentRadius(int level) {
        // Levels missing from mapLevelDistances fall back to a 10 m radius; for example level 11
        // is listed but never reached under the 12–20 zoom limit.
        int result = 10;
        if (mapLevelDistances.containsKey(level)) {
            result = mapLevelDistances.get(level);
        }
        return result;
    }

}
