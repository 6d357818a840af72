/*
 * Shows people near the user's current location on two pages, a list and a map, filtered by sex.
 * Each lookup starts with BDUtil.requestLocation(this), and the fix arrives in onReceiveLocation.
 * That method sends the coordinates and the sex code with ProtocolGetNearbyUser, rebuilds mDatas
 * from the reply and posts SHOW_LIST or ERROR to mHandler, which refreshes both fragments.
 * initData must run before any reply is handled, because it creates the fragments the handler
 * calls.
 */
package com.zennetra.youwo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.zennetra.youwo.R;
import com.zennetra.youwo.adapter.MainFragmentPagerAdapter;
import com.zennetra.youwo.bean.GISInfo;
import com.zennetra.youwo.bean.NewVisitorBean;
import com.zennetra.youwo.school.view.ActionSheetDialog;
import com.zennetra.youwo.fragments.NearbyListFragment;
import com.zennetra.youwo.fragments.NearbyMapFragment;
import com.zennetra.youwo.manager.UserInfoManager;
import com.zennetra.youwo.php.PhpHttpBuild;
import com.zennetra.youwo.php.ProtocolGetNearbyUser;
import com.zennetra.youwo.php.bean.NearbyUsers;
import com.zennetra.youwo.utils.BDUtil;
import com.lorletec.ywtx.utils.T;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.ta.TAActivity;

import java.util.ArrayList;

/**
 * 附近的人列表
 */
@ContentView(R.layout.nearby_activity_layout)
public class NearbyPeopleActivity extends TAActivity implements
        AdapterView.OnItemClickListener,
        BDLocationListener,
        SwipeRefreshLayout.OnRefreshListener {

    @ViewInject(R.id.viewPager)
    private ViewPager mViewPager;


    private final int LIST = 0;
    private final int MAP = 1;
    private ArrayList<NewVisitorBean> mDatas = new ArrayList<>();
    private int sex = 0;// 0 为全部，1为男，2为女

    private static final int SHOW_LIST = 0;
    private static final int ERROR     = 1;

    @ViewInject(R.id.name)
    private TextView title;
    @ViewInject(R.id.iv_list_or_map)
    private ImageView iv_list_or_map;

    /**
     * Built while the activity is constructed on the main thread, so it handles messages on the
     * main looper no matter which thread the request callback runs on. Both cases call
     * mListFragment and mMapFragment, which stay null until initData runs.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case SHOW_LIST:
                    if (mDatas != null) {
                        mListFragment.refreshList(mDatas);
                        mMapFragment.refreshMap(mDatas);
                    }
                    break;
                case ERROR:
                    T.showLong(NearbyPeopleActivity.this, "查询周边失败");
                    mListFragment.refreshFail();
                    mMapFragment.refreshFail();
                    break;
            }
            return false;
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Toolbar toolbar = (Toolbar) findViewById(R.id.in_1);
        setSupportActionBar(toolbar);
        // A user who is not logged in is sent to LoginActivity and this screen closes at once.
        // initData is skipped, so no fragment is created and no location is requested.
        if (!UserInfoManager.ifLogin()) {
            Intent intent = new Intent(NearbyPeopleActivity.this, LoginActivity.class);
            startActivity(intent);
            onBackPressed();
        } else {
            title.setText("附近的人");
            initData();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * The pages are added in a fixed order, list at index 0 and map at index 1. onPageSelected and
     * showListOrMapClick both rely on that order.
     */
    private void initData() {
        mDatas = new ArrayList<>();
        mListFragment = new NearbyListFragment();
        mMapFragment = new NearbyMapFragment();
        fragments.add(mListFragment);
        fragments.add(mMapFragment);
        // A limit of 1 keeps the other page alive whichever page is showing, since there are only
        // two.
        mViewPager.setOffscreenPageLimit(1);
        mViewPager.setPageTransformer(true, new ChangePageTransformer());
        mViewPager.setAdapter(new MainFragmentPagerAdapter(getSupportFragmentManager(),
                fragments));
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // The icon shows the view a tap would switch to. showList is true while the map
                // page is current, so the next tap goes back to the list.
                switch (i) {
                    case 0:
                        iv_list_or_map.setImageResource(R.drawable.nearby_map_icon);
                        showList = false;
                        break;
                    case 1:
                        iv_list_or_map.setImageResource(R.drawable.nearby_list_icon);
                        // The map is redrawn from mDatas only on the first visit after each
                        // successful reply, which sets isNeedLoadMap back to true.
                        if (isNeedLoadMap) {
                            mMapFragment.refreshMap(mDatas);
                            isNeedLoadMap = false;
                        }
                        showList = true;
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        // Passing this activity as the BDLocationListener means the fix comes back through
        // onReceiveLocation, which starts the first query.
        BDUtil.requestLocation(this);
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(NearbyPeopleActivity.this, PersonInfoActivity.class);
        intent.putExtra("showUID", mDatas.get(position).uid);
        startActivity(intent);
    }

    @OnClick({R.id.btnBack})
    public void BackLick(View ivew) {
        onBackPressed();
    }

    /**
     * Each choice stores the sex code and requests a fresh location, so the filter is applied by
     * the next server query rather than to the rows already shown.
     */
    @OnClick({R.id.ll_select})
    private void onSelectSex(View v) {
        ActionSheetDialog mActionSheetDialog =  new ActionSheetDialog(NearbyPeopleActivity.this).builder()
                .setCancelable(true).setCanceledOnTouchOutside(true)
                .addSheetItem("只看女生", ActionSheetDialog.SheetItemColor.Black,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int arg1) {
                                sex = 2;
                                BDUtil.requestLocation(NearbyPeopleActivity.this);
                            }
                        }).addSheetItem("只看男生", ActionSheetDialog.SheetItemColor.Black,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int arg1) {
                                sex = 1;
                                BDUtil.requestLocation(NearbyPeopleActivity.this);
                            }
                        }).addSheetItem("查看全部", ActionSheetDialog.SheetItemColor.Black,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int arg1) {
                                sex = 0;
                                BDUtil.requestLocation(NearbyPeopleActivity.this);
                            }
                        });
        mActionSheetDialog.show();
    }

    @Override
    public void onReceiveLocation(final BDLocation bdLocation) {
        GISInfo gisInfo = new GISInfo();
        gisInfo.latitude = bdLocation.getLatitude();
        gisInfo.longitude = bdLocation.getLongitude();
        String position = gisInfo.toJson();
        ProtocolGetNearbyUser.Send(position, sex, new PhpHttpBuild.PHPCallBack() {
            @Override
            public <T> void onSuccess(T classvalue) {
                // Set before the list is rebuilt, so the next switch to the map page redraws it
                // even when the reply has no user array.
                isNeedLoadMap = true;
                mDatas.clear();
                NearbyUsers uidArray = (NearbyUsers) classvalue;
                if (uidArray.nearbyUsers != null) {
                    for (int i = 0; i < uidArray.nearbyUsers.length; i++) {
                        NewVisitorBean newVisitorBean = new NewVisitorBean();
                        newVisitorBean.uid = uidArray.nearbyUsers[i].uid;
                        newVisitorBean.distance = uidArray.nearbyUsers[i].distance;
                        newVisitorBean.longitude = uidArray.nearbyUsers[i].position[0];
                        newVisitorBean.latitude = uidArray.nearbyUsers[i].position[1];
                        mDatas.add(newVisitorBean);
                    }
                    mHandler.sendEmptyMessage(SHOW_LIST);
                } else {
                    // A null user array is reported as a failure, leaving mDatas empty.
                    mHandler.sendEmptyMessage(ERROR);
                }
            }

            @Override
            public void onFailure(int errocode, String msg) {
                mHandler.sendEmptyMessage(ERROR);
            }
        });
    }




    private NearbyListFragment mListFragment = null;
    private NearbyMapFragment mMapFragment = null;
    private ArrayList<Fragment> fragments = new ArrayList<>();



    /**
     * Moves to whichever page is not current and flips showList to match.
     */
    @OnClick(R.id.iv_list_or_map)
    public void showListOrMapClick(View v) {
        if (showList) {
            mViewPager.setCurrentItem(0);
            showList = false;
        } else {
            mViewPager.setCurrentItem(1);
            showList = true;
        }
    }

    /**
     * The page leaving to the left, or sitting in the center, is drawn normally. The page coming
     * in from the right fades and shrinks, and a negative translation holds it in place so it
     * seems to sit behind the current page.
     */
    class ChangePageTransformer implements ViewPager.PageTransformer{
        private static final float MIN_SCALE = 0.75f;
        /**
         * Apply a property transformation to the given page.
         *
         * @param page     Apply the transformation to this page
         * @param position Position of page relative to the current front-and-center
         */
        @Override
        public void transformPage(View page, float position) {
            int pageWidth = page.getWidth();
            if (position < -1) { // [-Infinity,-1)
                page.setAlpha(0);
            } else if (position <= 0) { // [-1,0]
                page.setAlpha(1);
                page.setTranslationX(0);
                page.setScaleX(1);
                page.setScaleY(1);
            } else if (position <= 1) { // (0,1]
                page.setAlpha(1 - position);
                page.setTranslationX(pageWidth * -position);
                float scaleFactor = MIN_SCALE
                        + (1 - MIN_SCALE) * (1 - Math.abs(position));
                page.setScaleX(scaleFactor);
                page.setScaleY(scaleFactor);
            } else { // (1,+Infinity)
                page.setAlpha(0);
            }
        }
    }


   /**
    * True while mDatas holds a reply that the map has not yet been given on a page switch.
    */
   private boolean isNeedLoadMap = true;
    private boolean showList = false;
    @Override
    public void onRefresh() {
        BDUtil.requestLocation(this);
    }
}
