/*
 * Builds the list of applicants who signed up for one order, showing each applicant's avatar,
 * nickname, age and sex badge, apply time, a sincerity score and the chat and pass buttons. Every
 * getView call reloads the order from OrderInfoManager and overwrites the adapter's order, sign-up
 * array and status, so rows follow the cached order rather than the one the constructor received.
 * Button visibility depends on the order status and on whether the logged-in user is the publisher
 * (orderInfo.uid) or the selected applicant (selectuid). Pass clicks go to the caller's listener,
 * which gets the applicant uid from the button tag.
 */
package com.zennetra.youwo.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennetra.youwo.R;
import com.zennetra.youwo.school.activity.PersonInfoActivity;
import com.zennetra.youwo.school.application.MyApplication;
import com.lorletec.ywtx.hx.chat.ui.YouWoChatActivity;
import com.zennetra.youwo.manager.OrderInfoManager;
import com.zennetra.youwo.manager.UserInfoManager;
import com.zennetra.youwo.php.bean.OrderApplyInfo;
import com.zennetra.youwo.php.bean.OrderInfo;
import com.zennetra.youwo.php.bean.UserInfo;
import com.zennetra.youwo.utils.Tools;
import com.zennetra.youwo.school.view.utils.UpLoadingUtils;
import com.zennetra.youwo.school.view.utils.UpdatePersonInfoUtils;

import java.math.BigDecimal;

/**
 * 订单申请列表显示界面
 * 
 */
public class ApplyManageAdapter extends BaseAdapter {
	private Context context;
	private int orderStatus;
	/**
	 * Sign-up entries indexed by row position; getCount reads its length, and getView replaces it
	 * from the reloaded order.
	 */
	private OrderApplyInfo[] applyBean;
	/**
	 * Scratch holder reassigned on every getView call from the row's tag; it carries nothing from
	 * one row to the next.
	 */
	TypeHolder holder = null;
	private View.OnClickListener onClickListener;
	private LayoutInflater inflater;
	private OrderInfo orderInfo;

	public ApplyManageAdapter(Context context, View.OnClickListener onClickListener, OrderInfo orderInfo) {
		this.context = context;
		this.orderStatus = orderInfo.status;
		this.onClickListener = onClickListener;
		// Inflates with the application instance rather than the passed context; the passed
		// context is kept for starting activities.
		inflater = LayoutInflater.from(MyApplication.instance);
		this.orderInfo = orderInfo;
		this.applyBean = orderInfo.signUp;
	}

	@Override
	public int getCount() {
		return applyBean == null ? 0 : applyBean.length;
	}

	@Override
	public Object getItem(int position) {
		return applyBean[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.youwo_item_apply_manage, parent, false);
			holder = new TypeHolder();
			holder.civ_head = (ImageView) convertView.findViewById(R.id.civ_head);
			holder.tv_nickname = (TextView) convertView.findViewById(R.id.tv_nickname);
			holder.tv_age = (TextView) convertView.findViewById(R.id.tv_age);
			holder.tv_distance = (TextView) convertView.findViewById(R.id.tv_distance);
			holder.bt_add_chat = (Button) convertView.findViewById(R.id.bt_add_or_chat);
			holder.view_bottom = convertView.findViewById(R.id.view_bottom);
			holder.bt_pass = (Button) convertView.findViewById(R.id.bt_pass);
			holder.ll_sincerityValue_bg = (LinearLayout) convertView.findViewById(R.id.ll_sincerityValue_bg);
			holder.tv_sincerityValue_value = (TextView) convertView.findViewById(R.id.tv_sincerityValue_value);
			holder.tv_apply_time = (TextView) convertView.findViewById(R.id.tv_apply_time);
			convertView.setTag(holder);
		} else {
			holder = (TypeHolder) convertView.getTag();
		}
		// Signed-out viewers lose both buttons here, but the status branches below still run and
		// can set the pass button visible again.
		if (!UserInfoManager.ifLogin()) {
			holder.bt_pass.setVisibility(View.GONE);
			holder.bt_add_chat.setVisibility(View.GONE);
		}

		/* 更新一遍最新的信息 */
		orderInfo = OrderInfoManager.instance.getOrderInfoByOrderId(orderInfo.orderId, false);
		// The reload replaces the array, so position must still be in range of the reloaded
		// sign-ups.
		applyBean = orderInfo.signUp;
		orderStatus = orderInfo.status;
		UserInfo userInfo = UserInfoManager.instance.getUserInfoById(applyBean[position].uid, true);
		if (userInfo != null) {
			String picurl = UpLoadingUtils.getSmallPicUrlFromType(userInfo.uid, userInfo.icon, 1);
			Tools.setImageLoader(picurl, holder.civ_head, true);
			holder.tv_nickname.setText(userInfo.nickname);
			long age = UpdatePersonInfoUtils.parseAgeFromServer(userInfo.birthday);
			holder.tv_age.setText(age + "岁");
			// Sex code 2 picks the female badge and icon; every other value gets the male ones.
			if (userInfo.sex == 2) {
				holder.tv_age.setBackgroundResource(R.drawable.apply_manage_item_female_bg);
				holder.tv_age.setCompoundDrawablesWithIntrinsicBounds(R.drawable.orderlist_female, 0, 0, 0);
			} else {
				holder.tv_age.setBackgroundResource(R.drawable.apply_manage_item_male_bg);
				holder.tv_age.setCompoundDrawablesWithIntrinsicBounds(R.drawable.orderlist_male, 0, 0, 0);
			}
		} else {
			// Without user info the uid stands in as the nickname, and the avatar and age views
			// are not set on this path.
			holder.tv_nickname.setText("" + applyBean[position].uid);
		}
		// The click reads applyBean when tapped, so it opens the profile of whatever entry sits at
		// this position at that moment.
		holder.civ_head.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, PersonInfoActivity.class);
				intent.putExtra("showUID", applyBean[position].uid);
				context.startActivity(intent);
			}
		});
		String time = Tools.formatDateTime(applyBean[position].time);
		holder.tv_apply_time.setText(time);

		// 通过用户信息Id拿到诚信值
		UserInfo info = UserInfoManager.instance.getUserInfoById(applyBean[position].uid, false);
		if (info != null) {
			// 总的诚信值
			int totalGround = info.honest;
			// 订单完成数
			int olderFinish = info.tradeNum;

			// Zero finished trades skip the division and show the top score 5.0 on the level-five
			// background.
			if (olderFinish != 0) {
				// Worked example: honest 17 and tradeNum 4 give 4.25. Divided exactly to scale 1
				// with mode 4 (half-up) this displays 4.3 on the level-four background.
				double sincerityValue = (float) totalGround / olderFinish;
				BigDecimal bd = new BigDecimal(totalGround).divide(new BigDecimal(olderFinish), 1, 4);

				// Levels follow the unrounded ratio while the text shows the rounded bd, so honest
				// 124 over 25 trades (4.96) is drawn on the level-four background but reads 5.0.
				if (sincerityValue >= 1 && sincerityValue < 2) {

					holder.ll_sincerityValue_bg.setBackgroundResource(R.drawable.sersencity_bg_one);
				} else if (sincerityValue >= 2 && sincerityValue < 3) {
					holder.ll_sincerityValue_bg.setBackgroundResource(R.drawable.sersencity_bg_two);

				} else if (sincerityValue >= 3 && sincerityValue < 4) {
					holder.ll_sincerityValue_bg.setBackgroundResource(R.drawable.sersencity_bg_three);

				} else if (sincerityValue >= 4 && sincerityValue < 5) {
					holder.ll_sincerityValue_bg.setBackgroundResource(R.drawable.sersencity_bg_four);

				} else if (sincerityValue >= 5) {
					holder.ll_sincerityValue_bg.setBackgroundResource(R.drawable.sersencity_bg_five);

				}
				holder.tv_sincerityValue_value.setText("     " + bd);
			} else {
				holder.ll_sincerityValue_bg.setBackgroundResource(R.drawable.sersencity_bg_five);
				holder.tv_sincerityValue_value.setText("     " + 5.0);

			}
		}
		
		// Only the order's publisher keeps the chat button; other viewers get it hidden while it
		// still takes its space.
		if (orderInfo.uid != UserInfoManager.instance.getMyUserInfo().uid) {
			holder.bt_add_chat.setVisibility(View.INVISIBLE);
		}

		/* 聊天按钮 */
		holder.bt_add_chat.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, YouWoChatActivity.class);
				intent.putExtra("chatUid", applyBean[position].uid);
				intent.putExtra("chatType", 0);
				context.startActivity(intent);
			}
		});
		/* 通过按钮 */
		if (this.orderStatus == 0) {
			holder.bt_pass.setBackgroundResource(R.drawable.apply_pass_selector);
			holder.bt_pass.setText(R.string.pass);
			holder.bt_pass.setTag(applyBean[position].uid);
			holder.bt_pass.setEnabled(true);
		} else if (this.orderStatus == 7) {
			if (applyBean[position].uid != orderInfo.selectuid) {
				holder.bt_pass.setVisibility(View.GONE);
			} else {
				holder.bt_pass.setVisibility(View.VISIBLE);
				holder.bt_pass.setBackgroundResource(R.drawable.apply_pass_selector);
				holder.bt_pass.setText(R.string.passed);
				holder.bt_pass.setEnabled(false);
			}
		} else {
			if (applyBean[position].uid != orderInfo.selectuid) {
				holder.bt_pass.setVisibility(View.GONE);
			} else {
				if (orderInfo.uid != UserInfoManager.instance.getMyUserInfo().uid) {
					holder.bt_pass.setVisibility(View.GONE);
				} else {
					holder.bt_pass.setVisibility(View.VISIBLE);
					holder.bt_pass.setBackgroundResource(R.drawable.apply_pass_selector);
					holder.bt_pass.setText(R.string.passed);
					holder.bt_pass.setEnabled(false);
				}
			}
		}
		// A viewer who is neither the publisher nor the selected applicant sees neither button,
		// whatever the status.
		if (orderInfo.uid != UserInfoManager.instance.getMyUserInfo().uid && orderInfo.selectuid != UserInfoManager.instance.getMyUserInfo().uid) {
			holder.bt_pass.setVisibility(View.GONE);
			holder.bt_add_chat.setVisibility(View.INVISIBLE);
		}
		// One caller listener serves every row and tells rows apart by the uid tag set above.
		holder.bt_pass.setOnClickListener(onClickListener);
		// Only the last row shows the bottom spacer view.
		if (position == applyBean.length - 1) {
			holder.view_bottom.setVisibility(View.VISIBLE);
		} else {
			holder.view_bottom.setVisibility(View.GONE);
		}
		return convertView;

	}

	/**
	 * The next getView overwrites this with the reloaded order's status, so it only holds until
	 * then.
	 */
	public void setOrderStatus(byte orderStatus) {
		this.orderStatus = orderStatus;
	}

	/**
	 * The new array sizes the list through getCount, but getView then swaps in the reloaded
	 * order's sign-ups, so the two must agree in length or positions go out of range.
	 */
	public void refreshApplyData(OrderApplyInfo[] applyDatas) {
		applyBean = applyDatas;
		notifyDataSetChanged();
	}

	/**
	 * Cached child views of one row, stored as the row view's tag so the findViewById calls run
	 * only when a row is inflated.
	 */
	class TypeHolder {
		public TextView tv_nickname;
		public ImageView civ_head;
		public Button bt_add_chat;
		public Button bt_pass;
		public View view_bottom;
		public TextView tv_age;
		public TextView tv_distance;
		public LinearLayout ll_sincerityValue_bg;

		public TextView tv_sincerityValue_value;

		public TextView tv_apply_time;
	}
}
