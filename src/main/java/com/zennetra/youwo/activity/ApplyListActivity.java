/*
 * Shows the application list screen; onCreate installs the toolbar and sets the title from a
 * string resource, and the top-left control goes back.
 */
package com.zennetra.youwo.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.zennetra.youwo.R;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.ta.TAActivity;

@ContentView(R.layout.apply_list_layout)
public class ApplyListActivity extends TAActivity {
	@ViewInject(R.id.tv_top_title)
	private TextView mTopTitleTextView;
	@ViewInject(R.id.tv_order_status_time1)
	private TextView mTimeTextView1;
	@ViewInject(R.id.tv_order_status_time2)
	private TextView mTimeTextView2;
	@ViewInject(R.id.tv_order_status_time3)
	private TextView mTimeTextView3;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// in_1 is the toolbar inside the injected layout; it becomes the support action bar before
		// the title is set.
		Toolbar youwo_toolbar = (Toolbar) findViewById(R.id.in_1);
		setSupportActionBar(youwo_toolbar);
		mTopTitleTextView.setText(R.string.apply_list);
	}

	/**
	 * Delegates to onBackPressed, so this control behaves the same as the system back key.
	 */
	@OnClick(R.id.tv_top_left)
	public void backClick(View v) {
		onBackPressed();
	}
	
}
