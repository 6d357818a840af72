/*
 * Explains two currencies in a dialog topped by a two-page ViewPager; moneyMode true means page 0
 * with the touchstone text, and false means page 1 with the cash text. onCreate builds the pages
 * and then picks the page from moneyMode. Swiping updates moneyMode and calls initData, which
 * enables the matching tab label, swaps the body text and relabels the shared button. The button's
 * click listener comes from the caller and stays the same in both modes.
 */
package com.zennetra.youwo.school.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.zennetra.youwo.school.R;

import java.util.ArrayList;
import java.util.List;

public class MoneyExplainDialog extends Dialog{

	private ViewPager vp_title;
	private TextView tv_index0;
	private TextView tv_index1;
	private TextView tv_content;
	private Button bt_charge;
	
	private Context mcontext;
	private boolean moneyMode;
	private View.OnClickListener mOnClickListener;
	
	/**
	 * With this constructor moneyMode stays false and the button gets no listener.
	 */
	public MoneyExplainDialog(Context context) {
		super(context, R.style.myDialogTheme);
		this.mcontext = context;
	}
	
	
	public MoneyExplainDialog(Context context,boolean money,View.OnClickListener onClickListener) {
		super(context, R.style.myDialogTheme);
		this.mcontext = context;
		this.moneyMode = money;
		this.mOnClickListener = onClickListener;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Window dialogWindow = getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		setContentView(R.layout.youwo_money_explain_dailog);
		dialogWindow.setAttributes(lp);
		
		initView();
		// initData runs here directly because the pager already starts at page 0, and selecting
		// the page it is on does not fire onPageSelected.
		initData();
		
		if (moneyMode) {
			vp_title.setCurrentItem(0);
		}else{
			vp_title.setCurrentItem(1);
		}
	}


	private void initView() {
		vp_title = (ViewPager) findViewById(R.id.vp_title);
		tv_index0 = (TextView) findViewById(R.id.tv_index0);
		tv_index1 = (TextView) findViewById(R.id.tv_index1);
		tv_content = (TextView) findViewById(R.id.tv_content);
		bt_charge = (Button) findViewById(R.id.bt_charge);
		
		bt_charge.setOnClickListener(mOnClickListener);
		
		// Each page is inflated once and reused; the list is final so the anonymous adapter can
		// read it.
		final List<View> views = new ArrayList<View>();
										
		LayoutInflater inflater = LayoutInflater.from(mcontext);
		
		View view0 = inflater.inflate(R.layout.youwo_money_explain_title0, null);
		View view1 = inflater.inflate(R.layout.youwo_money_explain_title1, null);
		
		views.add(view0);
		views.add(view1);
		
		PagerAdapter pagerAdapter = new PagerAdapter() {

			@Override
			public boolean isViewFromObject(View arg0, Object arg1) {
				// The page views serve as their own keys, matching what instantiateItem returns.
				return arg0 == arg1;
			}
			
			@Override
			public int getCount() {
				return views.size();
			}
			
			@Override
			public void destroyItem(View container, int position,
					Object object) {
				((ViewPager) container).removeView(views.get(position));
			}
			
			@Override
			public Object instantiateItem(View container, int position) {
				((ViewPager) container).addView(views.get(position));
				return views.get(position);
			}
		};
		vp_title.setAdapter(pagerAdapter);
		vp_title.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				// Position 0 maps to true and position 1 to false.
				moneyMode = (position==0? true : false);
				initData();
			}
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				
			}
			
			@Override
			public void onPageScrollStateChanged(int arg0) {
				
			}
		});
	}
	
	/**
	 * 初始化数据
	 */
	private void initData() {
		// The two labels are always set to opposite states, marking which page is active.
		tv_index0.setEnabled(moneyMode);
		tv_index1.setEnabled(!moneyMode);
		
		if (moneyMode) {
			String content = "试金石是用来发单、兑换实物和虚拟奖品，" +
					"软件内发行的虚拟流通货币，试金石可以通过" +
					"<font color= #04BD0A>限时活动</font>和<font color=#04BD0A>每日登陆</font>" +
					"获得。";
			// Html.fromHtml turns the font tags into green spans for the two ways to earn.
			tv_content.setText(Html.fromHtml(content), TextView.BufferType.SPANNABLE);
			bt_charge.setText("知道了");
			
		}else {
			tv_content.setText("现金是发单者给接单者的报酬奖励，成功完成订单即可获得现金，打赏分为试金石奖励和现金两种。");
			bt_charge.setText("充值");
		}
	}
}
