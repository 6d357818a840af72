/*
 * Shows a two-page swipe view of a user's orders and enrollments, with two tab labels and two dot
 * images that mark the selected page. preProcessData takes the incoming Bundle, which holds a user
 * id, an isMe flag and, when isMe is false, a gender. initView then reads those fields to pick the
 * tab labels, and the adapter hands that same Bundle to both page fragments as their arguments.
 * Swiping and tapping a tab restyle the labels and dots in the same way, so the two paths must be
 * changed together.
 */
package com.zennetra.youwo.school.activity;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennetra.youwo.school.R;
import com.zennetra.youwo.school.fragment.MyEnrollmentFragment;
import com.zennetra.youwo.school.fragment.MyOrderFragment;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.ta.TAFragmentActivity;
import com.ta.mvc.common.TAResponse;

/** 我的订单 */
@ContentView(R.layout.order_act_new)
public class MyOrderActivity extends TAFragmentActivity
{
	/**
	 * Page indices shared by the pager listener, the adapter and the tab click handlers: the order
	 * page is first and the enrollment page second.
	 */
	public static final int MY_ORDER_FRAGMENT = 0;
	public static final int MY_ENROLLMENT_FRAGMENT = 1;
	private MyOrderActivity mAct;
	private Resources mResources;
	@ViewInject(R.id.viewPager)
	private ViewPager mViewPager;

	@ViewInject(R.id.iv_left_dot)
	private ImageView iv_left_dot;
	@ViewInject(R.id.iv_right_dot)
	private ImageView iv_right_dot;

	@ViewInject(R.id.tv_my_order)
	private TextView tv_my_order;

	@ViewInject(R.id.tv_my_enrollment)
	private TextView tv_my_enrollment;

	private long userId;
	private boolean isMe;
	private Bundle bundle;
	private int mGender;

	@Override
	public void preProcessData(TAResponse response)
	{
		super.preProcessData(response);
		// The Bundle itself is kept, not just its fields, because the adapter later passes it to
		// both fragments. If it is null, userId stays 0, isMe stays false and mGender stays 0.
		bundle = (Bundle) response.getData();
		if (bundle != null)
		{
			userId = bundle.getLong("userId");
			isMe = bundle.getBoolean("isMe");
			if (!isMe)
			{
				mGender = bundle.getInt("gender");
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		mAct = this;

		mResources = mAct.getResources();

		initView();
	}

	@Override
	public void setPendingTransition()
	{
		overridePendingTransition(R.anim.in_from_right, R.anim.out_from_right);
	}

	public void initView()
	{
		// When isMe is true the labels keep their layout text. Otherwise any gender other than 1
		// gives the 她 labels, including the 0 left when no bundle arrived.
		if (!isMe)
		{
			// 1 为男性
			if (mGender == 1)
			{
				tv_my_order.setText("他的订单");
				tv_my_enrollment.setText("他的报名");
			}
			else
			{
				tv_my_order.setText("她的订单");
				tv_my_enrollment.setText("她的报名");
			}
		}

		mViewPager.setAdapter(new TabFragmentPagerAdapter(getSupportFragmentManager()));
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener()
		{

			@Override
			public void onPageSelected(int position)
			{
				// Called when a different page becomes selected. The selected page's label turns
				// white and its dot gets white_dot_bg, while the other label and dot get the dark
				// colour and black_dot_bg.
				switch (position)
				{
				case MY_ORDER_FRAGMENT:
					tv_my_order.setTextColor(mResources.getColor(R.color.white));
					tv_my_enrollment.setTextColor(mResources.getColor(R.color.my_order_black_dot_color));
					iv_left_dot.setImageResource(R.drawable.white_dot_bg);
					iv_right_dot.setImageResource(R.drawable.black_dot_bg);
					break;

				case MY_ENROLLMENT_FRAGMENT:
					tv_my_order.setTextColor(mResources.getColor(R.color.my_order_black_dot_color));
					tv_my_enrollment.setTextColor(mResources.getColor(R.color.white));
					iv_left_dot.setImageResource(R.drawable.black_dot_bg);
					iv_right_dot.setImageResource(R.drawable.white_dot_bg);
					break;
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
			{
			}

			@Override
			public void onPageScrollStateChanged(int state)
			{
			}
		});
	}

	@OnClick(R.id.ll_my_order_help)
	public void MyOlderHelpClick(View v)
	{

		tv_my_order.setTextColor(mResources.getColor(R.color.white));
		tv_my_enrollment.setTextColor(mResources.getColor(R.color.my_order_black_dot_color));

		iv_left_dot.setImageResource(R.drawable.white_dot_bg);
		iv_right_dot.setImageResource(R.drawable.black_dot_bg);

		// The styles are set here as well as in onPageSelected because selecting the page already
		// on screen raises no page-change event.
		mViewPager.setCurrentItem(MY_ORDER_FRAGMENT);
	}

	@OnClick(R.id.ll_my_order_my_rollen)
	public void MyOlderMyRollen(View v)
	{
		tv_my_order.setTextColor(mResources.getColor(R.color.my_order_black_dot_color));
		tv_my_enrollment.setTextColor(mResources.getColor(R.color.white));

		iv_left_dot.setImageResource(R.drawable.black_dot_bg);
		iv_right_dot.setImageResource(R.drawable.white_dot_bg);

		mViewPager.setCurrentItem(MY_ENROLLMENT_FRAGMENT);
	}

	@OnClick(R.id.ll_back)
	public void BackClick(View view)
	{
		justFinishCurrent();
	}

	@Override
	public void onBackPressed()
	{
		// The hardware back key and the ll_back button both just finish this screen.
		justFinishCurrent();
	}

	// viewPager的数据绑定
	public class TabFragmentPagerAdapter extends FragmentPagerAdapter
	{

		public TabFragmentPagerAdapter(FragmentManager fm)
		{
			super(fm);
		}

		@Override
		public Fragment getItem(int position)
		{
			// Each position below getCount's 2 matches a case, so the null default is not
			// returned. Both fragments receive the same Bundle object, which is null when none was
			// passed in.
			Fragment ft = null;
			switch (position)
			{
			case MY_ORDER_FRAGMENT:
				ft = new MyOrderFragment(); // 订单页面
				ft.setArguments(bundle);
				break;

			case MY_ENROLLMENT_FRAGMENT:
				ft = new MyEnrollmentFragment(); // 报名页面
				ft.setArguments(bundle);
				break;
			}
			return ft;
		}

		@Override
		public int getCount()
		{
			return 2;
		}
	}

}
