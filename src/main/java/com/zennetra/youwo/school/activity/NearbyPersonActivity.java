/*
 * Hosts a two-page pager holding a nearby-people list fragment at page 0 and a map fragment at
 * page 1. Tapping the visible icon switches to the other page, and page changes swap which icon
 * shows, so only one icon is visible at a time. The filter button opens a sheet whose choices 0, 1
 * and 2 are passed to both fragments through the adapter, which records each fragment as it is
 * instantiated. Back finishes this screen directly.
 */
package com.zennetra.youwo.school.activity;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zennetra.youwo.school.R;
import com.zennetra.youwo.school.fragment.NearbyPersonListFragment;
import com.zennetra.youwo.school.fragment.NearbyPersonMapFragment;
import com.zennetra.youwo.school.view.ActionSheetDialog;
import com.zennetra.youwo.school.view.BDViewPager;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.ta.TAFragmentActivity;
import com.ta.mvc.common.TAResponse;

import java.util.ArrayList;
import java.util.List;

@ContentView(R.layout.nearby_person_activity)
public class NearbyPersonActivity extends TAFragmentActivity {


	@ViewInject(R.id.iv_list)
	private ImageView iv_list;
	
	@ViewInject(R.id.iv_map)
	private ImageView iv_map;
	
	@ViewInject(R.id.iv_filter)
	private ImageView iv_filter;
	
	@ViewInject(R.id.nearby_person_viewPager)
	private BDViewPager mViewPager;

	private Resources mResources;
	private long userId;
	private Bundle bundle;
	private List<Fragment> mFragments = new ArrayList<Fragment>();
	public static final int NEARBY_PERSON_LIST = 0;
	public static final int NEARBY_PERSON_MAP = 1;
	
	private TabFragmentPagerAdapter fragmentAda;
	private NearbyPersonActivity mAct;
	@Override
	public void preProcessData(TAResponse response) {
		super.preProcessData(response);
		// The userId entry is read only when a bundle is present; otherwise userId keeps its
		// default 0.
		bundle = (Bundle) response.getData();
		if(bundle != null){
		userId = bundle.getLong("userId");
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mAct = this;
		mResources = mAct.getResources();
		initView();
	}

	public void initView() {
		
		fragmentAda = new TabFragmentPagerAdapter(getSupportFragmentManager());
		mViewPager.setAdapter(fragmentAda);
		
		// Keeps the icons in step when the page changes by swiping as well as by tapping.
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener(){

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				
			}

			@Override
			public void onPageSelected(int position) {
				switch(position){
				
				case 0:
					iv_list.setVisibility(View.VISIBLE);
					iv_map.setVisibility(View.GONE);
					break;
				case 1:
					iv_list.setVisibility(View.GONE);
					iv_map.setVisibility(View.VISIBLE);
					break;
				}
			}});
	}
	
	/**
	 * The list icon shows while the list page is current, so tapping it moves to the map page and
	 * shows the map icon instead.
	 */
	@OnClick(R.id.iv_list)
	public void NearbyListClick(View view){
		iv_list.setVisibility(View.GONE);
		iv_map.setVisibility(View.VISIBLE);
		mViewPager.setCurrentItem(NEARBY_PERSON_MAP);
	}

	@OnClick(R.id.iv_map)
	public void NearbyMapClick(View view){
		iv_list.setVisibility(View.VISIBLE);
		iv_map.setVisibility(View.GONE);
		mViewPager.setCurrentItem(NEARBY_PERSON_LIST);
	}
	
	
	@OnClick(R.id.iv_filter)
	public void  NearbyFilter(View view){
		FilterNearby();
	}
	
	
	/**
	 * Builds the filter sheet; "全部" passes 0, "男" passes 1 and "女" passes 2 to selectNearbyPerson.
	 */
	private void FilterNearby(){
		
		new ActionSheetDialog(this).builder()
		.setTitle("筛选")
		.setCancelable(true)
		.setCanceledOnTouchOutside(true)
		.addSheetItem("全部", ActionSheetDialog.SheetItemColor.Blue,
				new ActionSheetDialog.OnSheetItemClickListener() {
					@Override
					public void onClick(int which) {
					selectNearbyPerson(0);
						
					}
				})
		 .addSheetItem("男", ActionSheetDialog.SheetItemColor.Blue,
						new ActionSheetDialog.OnSheetItemClickListener() {
							@Override
							public void onClick(int which) {
							selectNearbyPerson(1);
								
							}
						})
		 .addSheetItem("女", ActionSheetDialog.SheetItemColor.Blue,
							new ActionSheetDialog.OnSheetItemClickListener() {
								@Override
								public void onClick(int which) {
								selectNearbyPerson(2);
									
								}
							}).show();
		
	}
    /**
     * Applies the same filter type to both pages, so both must already have been instantiated and
     * recorded in mFragments before this is called.
     */
    public void selectNearbyPerson(int type){ 
    	
    		
    	    NearbyPersonListFragment nearbyListFragmet = (NearbyPersonListFragment) fragmentAda.getFragment(NEARBY_PERSON_LIST);
    		nearbyListFragmet.selectNearbyList(type);
    		NearbyPersonMapFragment nearbyMapFragmet = (NearbyPersonMapFragment) fragmentAda.getFragment(NEARBY_PERSON_MAP);
    		nearbyMapFragmet.selectNearbyMap(type);
    		
    	
    }

	@OnClick(2131493094)
	public void BackClick(View view){
		justFinishCurrent();
	}
	@Override
	public void onBackPressed() {
		justFinishCurrent();
	}
	
	
	public class TabFragmentPagerAdapter extends FragmentPagerAdapter {
		
		public TabFragmentPagerAdapter(FragmentManager fm) {

			super(fm);
		}

		@Override
		public int getCount() {
			// Exactly two pages, matching NEARBY_PERSON_LIST and NEARBY_PERSON_MAP.
			return 2;
		}

		@Override
		public Fragment getItem(int arg0) {
			Fragment ft = null;
			switch (arg0) {
			case 0:
				ft = new NearbyPersonListFragment();
				break;
			case 1:
				ft = new NearbyPersonMapFragment();
				break;
		
			}
			return ft;
		}
	    

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// The superclass returns either a fragment restored by the FragmentManager or a new
			// one from getItem, and recording it here lets getFragment reach whichever one is
			// live.
			Fragment f = (Fragment) super.instantiateItem(container, position);
			// Pads with null up to the position, so instantiating page 1 into an empty list gives
			// [null, null] before slot 1 is set.
			while (mFragments.size() <= position) {
				mFragments.add(null);
			}
			mFragments.set(position, f);
			return f;
		}

		// Fragments are looked up by the position instantiateItem recorded them at
		public Fragment getFragment(int index){
			return mFragments.get(index);
		}

	}


}
