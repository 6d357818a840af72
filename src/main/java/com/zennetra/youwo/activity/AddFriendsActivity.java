/*
 * Screen offering several ways to find people to follow, each entry opening its own screen. The
 * layout and the views are injected by annotations, and onCreate installs the toolbar and sets the
 * title. Each entry's click handler checks ClickUtil with a 1000 ms window before starting
 * anything, so a fast repeat tap does not open the same screen twice.
 */
package com.zennetra.youwo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.zennetra.youwo.R;
import com.zennetra.youwo.school.view.utils.ClickUtil;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.ta.TAActivity;

@ContentView(R.layout.add_friends_act)
public class AddFriendsActivity extends TAActivity {
	@ViewInject(R.id.tv_top_title)
	private TextView mTvTopTitle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Views are injected during super.onCreate, which is why mTvTopTitle can already be used
		// below.
		super.onCreate(savedInstanceState);
		Toolbar youwo_toolbar = (Toolbar) findViewById(R.id.in_1);
		setSupportActionBar(youwo_toolbar);
		mTvTopTitle.setText(getString(R.string.add_cares));
	}

	@OnClick(R.id.tv_top_left)
	private void back(View v) {
		finish();
	}

	@OnClick(R.id.fl_addfriend_phonecontact)
	private void contactFriends(View v) {
		// The activity is started only when ClickUtil does not report this tap as a repeat within
		// 1000 ms.
		if (!ClickUtil.isFastDoubleClick(1000L)) {
			Intent intent = new Intent(this, ContactPersonsActivity.class);
			startActivity(intent);
		}
	}

	/**
	 * 查找校友
	 * @param v
	 */
	@OnClick(R.id.fl_look_for_classmate)
	private void startSearchAct(View v) {
		if(!ClickUtil.isFastDoubleClick(1000L)) {
	        Intent intent = new Intent(AddFriendsActivity.this, SearchContactPersonActivity.class);
	        startActivity(intent);
		}
	}
	
	/**
	 * 附近的人
	 * @param v
	 */
	@OnClick(R.id.fl_addfriend_nearby_people)
	private void nearbyPeopleAct(View v) {
		if(!ClickUtil.isFastDoubleClick(1000L)) {
			Intent intent = new Intent(this, NearbyPeopleActivity.class);
			startActivity(intent);
		}
	}
	
	/**
	 * 摇一摇
	 * @param v
	 */
	@OnClick(R.id.fl_addfriend_shark_off)
	private void sharkOffAct(View v) {
		if(!ClickUtil.isFastDoubleClick(1000L)) {
			
		}
	}
	
	/**
	 * Plain holder of a uid, nickname and phone number; being a non-static inner class, each
	 * instance needs an enclosing AddFriendsActivity.
	 */
	public class AddFriendInfo {
		public long uid;
		public String nickName;
		public String phoneNumber;
	}
}
