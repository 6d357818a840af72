/*
 * Shows a grid of order types that slides up and fades in while the cancel button rotates in. On
 * an item click it passes the grid position as "order_type" to doActivity for
 * R.string.SendHelpActivity, then closes itself. Cancel and the back key both run a reverse
 * animation and close the activity only after it has played, using a 300 ms Timer whose callback
 * hops to the UI thread.
 */
package com.zennetra.youwo.school.activity;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;

import com.zennetra.youwo.school.R;
import com.zennetra.youwo.school.adapter.OrderTypeAdapter;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.ta.TAActivity;
import com.lorletec.ywtx.hx.chat.utils.SizeUtils;

import java.util.Timer;
import java.util.TimerTask;

@ContentView(R.layout.send_order_select_type)
public class SelectOrderTypeActivity extends TAActivity{

	@ViewInject(R.id.btn_cancel)
	private Button btn_cancel;
	@ViewInject(R.id.gv_order_type)
	private GridView gv_order_type;

	private OrderTypeAdapter mOrderTypeAdapter;
	/**
	 * Set in inAnim and reused by exitAnim as the slide distance, so the grid travels between one
	 * screen height below its place and its place.
	 */
	private int mScreenHeigt = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
	}
	
	private void initView() {
		mOrderTypeAdapter = new OrderTypeAdapter(this);
		gv_order_type.setAdapter(mOrderTypeAdapter);
		gv_order_type.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Bundle bundle = new Bundle();
				bundle.putInt("order_type", position);
				doActivity(R.string.SendHelpActivity,bundle);
				justFinishCurrent();
			}
		});
		
		inAnim();
	}
	
	private void inAnim() {
		mScreenHeigt = SizeUtils.getSreenHeightPx(this);
		AnimatorSet mAnimUpSet = new AnimatorSet();
		ObjectAnimator slideTop = ObjectAnimator.ofFloat(gv_order_type,
				"translationY", new float[] { mScreenHeigt, 0 });
		ObjectAnimator gridviewAlpha = ObjectAnimator.ofFloat(gv_order_type,
				"alpha", new float[] { 0, 1 });
		ObjectAnimator rotation = ObjectAnimator.ofFloat(btn_cancel,
				"rotation", new float[] { -90, 0 });
		ObjectAnimator alpha = ObjectAnimator.ofFloat(btn_cancel,
				"alpha", new float[] { 0, 1 });
		mAnimUpSet.playTogether(slideTop, rotation, gridviewAlpha, alpha);
		mAnimUpSet.setDuration(500);
		mAnimUpSet.start();
	}
	
	@Override
	public void setPendingTransition() {
		overridePendingTransition(R.anim.fade_in,R.anim.fade_out);
	}

	@OnClick(R.id.btn_cancel)
	private void cancel(View v) {
		exitAnim();
	}
	
	@Override
	public void onBackPressed() {
		// Back runs exitAnim instead of calling super, so the key does not close the activity at
		// once.
		exitAnim();
	}

	private void exitAnim() {
		AnimatorSet set = new AnimatorSet();
		ObjectAnimator slideTop = ObjectAnimator.ofFloat(gv_order_type,
				"translationY", new float[] { 0, mScreenHeigt });
		ObjectAnimator gridviewAlpha = ObjectAnimator.ofFloat(gv_order_type,
				"alpha", new float[] { 1, 0 });
		ObjectAnimator alpha = ObjectAnimator.ofFloat(btn_cancel, "alpha",
				new float[] { 1, 0 });
		set.setDuration(300);
		set.playTogether(slideTop, gridviewAlpha, alpha);
		set.start();
		// finish once the exit animation has run
		final Timer timer = new Timer();
		TimerTask task = new TimerTask() {
			@Override
			public void run() {
				// Cancelling the timer lets its thread end after this one run; finishing is posted
				// to the UI thread because a TimerTask runs on the timer's own thread.
				timer.cancel();
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						justFinishCurrent();
					}
				});
			}
		};
		// The 300 ms delay matches the animation duration set above, so change both together.
		timer.schedule(task, 300);
	}
}
