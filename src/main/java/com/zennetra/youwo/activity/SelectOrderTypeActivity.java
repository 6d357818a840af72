/*
 * Shows a grid of order types that slides up and fades in, while the cancel button rotates and
 * fades in. Tapping a type opens SendHelpActivity with that type's name under the "orderType"
 * extra and closes this screen. Both the cancel button and Back run a 300 ms exit animation. A
 * timer then finishes the activity on the UI thread once the animation has had time to play.
 */
package com.zennetra.youwo.activity;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;

import com.zennetra.youwo.R;
import com.zennetra.youwo.adapter.OrderTypeAdapter;
import com.lorletec.ywtx.hx.chat.utils.SizeUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.ta.TAActivity;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 
 * 发布悬赏订单界面
 * 
 */
@ContentView(R.layout.send_order_select_type)
public class SelectOrderTypeActivity extends TAActivity {

	/**
	 * 屏幕高度
	 */
	private int mScreenHeigt = 0;

	@ViewInject(R.id.gv_order_type)
	private GridView gv_order_type;

	@ViewInject(R.id.btn_cancel)
	private Button btn_cancel;

	private OrderTypeAdapter mOrderTypeAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
	}

	private void initView() {
		mOrderTypeAdapter = new OrderTypeAdapter(this);
		gv_order_type.setAdapter(mOrderTypeAdapter);
		// 点击类型跳转到下一级界面
		gv_order_type.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(SelectOrderTypeActivity.this, SendHelpActivity.class);
				// The grid position indexes OrderTypeAdapter.OrderTypeNames, so the adapter's
				// items must follow that array's order.
				intent.putExtra("orderType", OrderTypeAdapter.OrderTypeNames[position]);
				startActivity(intent);
				finish();
			}
		});

		inAnim();
	}

	private void inAnim() {
		mScreenHeigt = SizeUtils.getSreenHeightPx(this);

		AnimatorSet set = new AnimatorSet();

		// The grid starts one screen height below its place and moves to offset 0, so it rises
		// into view.
		ObjectAnimator slideTop = ObjectAnimator.ofFloat(gv_order_type, "translationY", new float[] { mScreenHeigt, 0 });
		ObjectAnimator gridviewAlpha = ObjectAnimator.ofFloat(gv_order_type, "alpha", new float[] { 0, 1 });
		ObjectAnimator rotation = ObjectAnimator.ofFloat(btn_cancel, "rotation", new float[] { -90, 0 });
		ObjectAnimator alpha = ObjectAnimator.ofFloat(btn_cancel, "alpha", new float[] { 0, 1 });

		set.playTogether(slideTop, rotation, gridviewAlpha, alpha);
		set.setDuration(500);
		set.start();
	}

	@Override
	public void setPendingTransition() {
		// Uses fade animations for this activity's window transition in place of the default.
		overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
	}

	@OnClick(R.id.btn_cancel)
	public void cancelClick(View v) {
		exitAnim();
	}

	@Override
	public void onBackPressed() {
		// Back is overridden so it plays the exit animation instead of finishing at once; finish
		// comes later from exitAnim.
		exitAnim();
	}

	private void exitAnim() {
		AnimatorSet set = new AnimatorSet();

		ObjectAnimator slideTop = ObjectAnimator.ofFloat(gv_order_type, "translationY", new float[] { 0, mScreenHeigt });
		ObjectAnimator gridviewAlpha = ObjectAnimator.ofFloat(gv_order_type, "alpha", new float[] { 1, 0 });
		ObjectAnimator alpha = ObjectAnimator.ofFloat(btn_cancel, "alpha", new float[] { 1, 0 });

		set.setDuration(300);
		set.playTogether(slideTop, gridviewAlpha, alpha);
		set.start();

		// The delay matches the 300 ms animation duration, so finish runs only after the views
		// have faded out.
		final Timer timer = new Timer();
		TimerTask task = new TimerTask() {

			@Override
			public void run() {
				// Cancelling inside the task ends the timer's background thread after its single
				// run.
				timer.cancel();
				// The timer runs off the UI thread, so finish is posted back to it.
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						finish();
					}
				});

			}
		};

		timer.schedule(task, 300);
	}
}
