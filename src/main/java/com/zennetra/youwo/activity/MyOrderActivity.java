/*
 * Two-tab pager showing the order list and the enrollment list of the user whose id arrives in the
 * "userId" extra. For the signed-in user the fragments get no arguments. For anyone else they get
 * a Bundle with that id, and the tab titles switch to third-person wording picked by the user's
 * sex. initView builds the pager once user info is known, either straight from getUserInfoById's
 * return value or later from its callback.
 */
package com.zennetra.youwo.activity;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.zennetra.youwo.R;
import com.zennetra.youwo.fragments.MyEnrollmentFragment;
import com.zennetra.youwo.fragments.MyOrderFragment;
import com.zennetra.youwo.manager.UserInfoManager;
import com.zennetra.youwo.php.bean.UserInfo;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.ta.TAActivity;

@ContentView(R.layout.order_act_new)
public class MyOrderActivity extends TAActivity {
	/**
	 * Page positions used by getItem; they must stay 0 and 1 to match the order of mTitles.
	 */
	public static final int MY_ORDER_FRAGMENT = 0;
	public static final int MY_ENROLLMENT_FRAGMENT = MY_ORDER_FRAGMENT + 1;

	private MyOrderActivity mAct;
	private Resources mResources;

	@ViewInject(R.id.tablayout)
	private TabLayout mTabLayout;

	@ViewInject(R.id.viewPager)
	private ViewPager mViewPager;

	private TabFragmentPagerAdapter mAdapter;

	private String[] mTitles = {"我的订单","我的报名"};

	private int userId ;

	private Bundle bundle;
	private UserInfo mUserInfo;

	private boolean isMe = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Toolbar toolbar = (Toolbar) findViewById(R.id.in_1);
		setSupportActionBar(toolbar);

		// A missing extra gives 0, which takes the else branch unless the signed-in uid is also 0.
		userId = getIntent().getIntExtra("userId", 0);
		if(userId == UserInfoManager.instance.getMyUserInfo().uid){ //是我发布的订单
			isMe = true;
		}else{
			// Only built for other users, so for the signed-in user's own id bundle stays null and
			// both fragments receive null arguments.
			bundle = new Bundle();
			bundle.putInt("userId", userId);
		}

		mAct = this;
		mResources = mAct.getResources();

		// A non-null return value is used at once below. Otherwise the callback fills mUserInfo
		// and calls initView later. The error callback does nothing, so an error leaves the screen
		// without tabs.
		mUserInfo = UserInfoManager.instance.getUserInfoById(userId, false, new UserInfoManager.GetUserInfoExCallBack() {
			@Override
			public void onGetUserInfo(UserInfo userInfo) {
				mUserInfo = userInfo;
				initView();
			}

			@Override
			public void onGetUserInfoError() {

			}
		});

		if(mUserInfo!=null){
			initView();
		}

	}

	public void initView(){

		if(!isMe){

			// A sex of 1 selects the titles with 他; any other value selects the ones with 她.
			if(mUserInfo.sex==1){
				mTitles =new String[]{"他的订单","他的报名"};
			}else {
				mTitles =new String[]{"她的订单","她的报名"};
			}
		}


		mAdapter = new TabFragmentPagerAdapter(getSupportFragmentManager());
		// Tabs are created from the adapter's titles before the pager gets the adapter. The two
		// listeners below keep tab and page selection in step in both directions.
		mTabLayout.setTabsFromPagerAdapter(mAdapter);

		mTabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
			@Override
			public void onTabSelected(TabLayout.Tab tab) {
				mViewPager.setCurrentItem(tab.getPosition());
			}

			@Override
			public void onTabUnselected(TabLayout.Tab tab) { }

			@Override
			public void onTabReselected(TabLayout.Tab tab) { }
		});

		mViewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(mTabLayout));
		mViewPager.setAdapter(mAdapter);
	}

	public class TabFragmentPagerAdapter extends FragmentPagerAdapter {

		public TabFragmentPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		// TabLayout配合ViewPager使用时使用此方法显示标题
		public CharSequence getPageTitle(int position) {
			return mTitles[position];
		}

		@Override
		public int getCount() {
			return mTitles.length;
		}

		@Override
		public Fragment getItem(int position) {

			Fragment ft = null;
			// A position other than 0 or 1 would return null, but getCount's length of 2 never
			// asks for one.
			switch (position) {
			case MY_ORDER_FRAGMENT:
				ft = new MyOrderFragment();
				ft.setArguments(bundle);
				break;
			case MY_ENROLLMENT_FRAGMENT:
				ft = new MyEnrollmentFragment();
				ft.setArguments(bundle);
				break;
			}
			return ft;
		}

	}

	@OnClick({R.id.iv_top_back})
	public void onclickBack(View v) {
		onBackPressed();
	}

}
