/*
 * A menu screen whose rows each open another screen through doActivity, named by a string
 * resource: contacts, search, nearby people and shake. The nearby and shake rows open their
 * screens only when ClickUtil.isFastDoubleClick(1000) returns false.
 */
package com.zennetra.youwo.school.activity;

import android.os.Bundle;
import android.view.View;

import com.zennetra.youwo.school.R;
import com.zennetra.youwo.school.view.utils.ClickUtil;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.ta.TAActivity;

@ContentView(R.layout.add_friends_act)
public class AddFriendsActivity extends TAActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@OnClick(R.id.tv_back)
	private void back(View v) {
		justFinishCurrent();
	}

	/**
	 * 邀请通讯录好友
	 *
	 * @param v
	 */
	@OnClick(R.id.rl_add_from_contact)
	private void contactFriends(View v) {
		doActivity(R.string.ContactPersonsActivity);
	}

	/**
	 * 搜索界面
	 *
	 * @param v
	 */
	@OnClick(2131493115)
	private void startSearchAct(View v) {
		doActivity(R.string.SearchContactPersonActivity);
	}

	/**
	 * 点击搜索周围好友
	 *
	 * @param v
	 */
	@OnClick(R.id.rl_add_findorsightnearby)
	private void nearbyPeopleAct(View v) {
		if (!ClickUtil.isFastDoubleClick(1000)) {
			doActivity(R.string.NearbyPeopleActivity);
		}
	}

	/**
	 * 点击摇一摇
	 * 
	 * @param v
	 */
	@OnClick(R.id.rl_add_sharkoff)
	private void sharkOffAct(View v) {
		if (!ClickUtil.isFastDoubleClick(1000)) {
			doActivity(R.string.SharkeActivity);
		}
	}

	/**
	 * 好友用户信息
	 */
	public class AddFriendInfo {
		/**
		 * A plain holder for a friend's nickname, uid and phone number. As a non-static inner
		 * class, it can only be created through an enclosing AddFriendsActivity instance.
		 */
		public String	nickName;
		public long		uid;
		public String	phoneNumber;
	}
}
