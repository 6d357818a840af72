/*
 * Bundles a user id with four TextViews and an Activity, so one object carries the id together
 * with the views and the activity that go with it. While the bean is reachable, it keeps the
 * activity and the views from being collected.
 */
package com.zennetra.youwo.school.bean;

import android.app.Activity;
import android.widget.TextView;

public class GetWalletBean {
	private long uid;
	/**
	 * The four TextViews are separate fields, and nothing here checks any of them for null.
	 */
	private TextView tv_touch_money;
	private TextView tv_youwo_money;
	private TextView tv_game_money;
	private TextView tv_touch_stone;
	private Activity activity;

	public Activity getActivity() {
		return activity;
	}

	public void setActivity(Activity activity) {
		this.activity = activity;
	}

	public long getUid() {
		return uid;
	}

	public void setUid(long uid) {
		this.uid = uid;
	}

	public TextView getTv_touch_money() {
		return tv_touch_money;
	}

	public void setTv_touch_money(TextView tv_touch_money) {
		this.tv_touch_money = tv_touch_money;
	}

	public TextView getTv_youwo_money() {
		return tv_youwo_money;
	}

	public void setTv_youwo_money(TextView tv_youwo_money) {
		this.tv_youwo_money = tv_youwo_money;
	}

	public TextView getTv_game_money() {
		return tv_game_money;
	}

	public void setTv_game_money(TextView tv_game_money) {
		this.tv_game_money = tv_game_money;
	}

	public TextView getTv_touch_stone() {
		return tv_touch_stone;
	}

	public void setTv_touch_stone(TextView tv_touch_stone) {
		this.tv_touch_stone = tv_touch_stone;
	}

	@Override
	public String toString() {
		// Prints each view and the activity through its own toString, not the text on screen.
		return "GetWalletBean [uid=" + uid + ", tv_touch_money="
				+ tv_touch_money + ", tv_youwo_money=" + tv_youwo_money
				+ ", tv_game_money=" + tv_game_money + ", tv_touch_stone="
				+ tv_touch_stone + ", activity=" + activity + "]";
	}

	

	/**
	 * Takes the four TextViews in field order; swapping two of them still compiles, so the
	 * argument order must match.
	 */
	public GetWalletBean(long uid, TextView tv_touch_money,
			TextView tv_youwo_money, TextView tv_game_money,
			TextView tv_touch_stone, Activity activity) {
		super();
		this.uid = uid;
		this.tv_touch_money = tv_touch_money;
		this.tv_youwo_money = tv_youwo_money;
		this.tv_game_money = tv_game_money;
		this.tv_touch_stone = tv_touch_stone;
		this.activity = activity;
	}

}
