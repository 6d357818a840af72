/*
 * Fills each row of an order push-message list from an EMMessage: the order id stored in the
 * message attributes is resolved through OrderInfoManager, then the creator's profile through
 * UserInfoManager. When the order or the profile is missing, the row is blanked through
 * clearUserViews so a recycled row shows nothing stale. The click listener goes on the avatar,
 * whose tag holds the creator uid.
 */
package com.zennetra.youwo.adapter;

import com.zennetra.youwo.school.adapter.YouwoBaseAdapter;
import com.zennetra.youwo.school.adapter.YouwoViewHolder;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;

import com.easemob.chat.EMMessage;
import com.zennetra.youwo.R;
import com.zennetra.youwo.manager.OrderInfoManager;
import com.zennetra.youwo.manager.UserInfoManager;
import com.zennetra.youwo.php.bean.OrderInfo;
import com.zennetra.youwo.php.bean.UserInfo;
import com.zennetra.youwo.utils.Tools;
import com.zennetra.youwo.school.view.utils.UpLoadingUtils;
import com.zennetra.youwo.school.view.utils.UpdatePersonInfoUtils;

import java.util.List;

/**
 * 订单推送消息适配器
 */
public class OrderPushNotificationAdapter extends YouwoBaseAdapter<EMMessage> {

	private Context mContext;
	private View.OnClickListener mOnClickListener;

	public OrderPushNotificationAdapter(Context mContext,
			List<EMMessage> mDatas, int mItemLayoutId,
			View.OnClickListener mOnClickListener) {
		super(mContext, mDatas, mItemLayoutId);
		this.mContext = mContext;
		this.mOnClickListener = mOnClickListener;
	}

	@Override
	public void convert(YouwoViewHolder helper, final EMMessage message, int pos) {
		long orderId = Long
				.parseLong(message.getStringAttribute("orderId", "0"));
		final OrderInfo orderInfo = OrderInfoManager.instance
				.getOrderInfoByOrderId(orderId, false);
		if (orderInfo != null) {
			UserInfo userInfo = UserInfoManager.instance.getUserInfoById(
					orderInfo.uid, false);
			// The uid stands in as the nickname and is replaced when the profile is found.
			helper.setText(R.id.tv_massege_nick, orderInfo.uid + ""); // 昵称可能还没有
			if (userInfo != null) {
				helper.getView(R.id.ll_massege_sex_age_bg).setVisibility(View.VISIBLE);
				helper.setText(R.id.tv_massege_nick, userInfo.nickname); // 昵称
				helper.setText(R.id.tv_notification_age, UpdatePersonInfoUtils
						.parseAgeFromServer(userInfo.birthday)
						+ ""); // 年龄
				// Here sex 1 picks the male drawables and any other value the female ones.
				if (userInfo.sex == 1) {
					helper.setImageRes(R.id.iv_notification_sex,
							R.drawable.orderlist_male);// 性别
					helper.setBackground(R.id.ll_massege_sex_age_bg,
							R.drawable.orderlist_male_bg);
				} else {
					helper.setImageRes(R.id.iv_notification_sex,
							R.drawable.orderlist_female);// 性别
					helper.setBackground(R.id.ll_massege_sex_age_bg,
							R.drawable.orderlist_female_bg);
				}
				helper.setImageURL(R.id.id_massege_item_image,
						UpLoadingUtils.getSmallPicUrlFromType(userInfo.uid,
								userInfo.icon, 1));// 头像
				helper.setOnClick(R.id.id_massege_item_image, mOnClickListener);
				helper.setTag(R.id.id_massege_item_image, userInfo.uid);
			} else {
				clearUserViews(helper);
			}
			// Without pictures, the thumbnail and the first text view are hidden and the
			// description goes to the second text view; with pictures it is the reverse, and the
			// first picture id becomes the thumbnail, with picture type 2.
			if (orderInfo.picture == null || orderInfo.picture.length == 0) {
				helper.getView(R.id.tv_news_notification_image).setVisibility(
						View.INVISIBLE);
				helper.getView(R.id.tv_order_push_content_1).setVisibility(
						View.INVISIBLE);
				helper.getView(R.id.tv_order_push_content_2).setVisibility(
						View.VISIBLE);
				helper.setText(R.id.tv_order_push_content_2, Tools.fromBase64WithOutN(orderInfo.desc));
			} else {
				helper.getView(R.id.tv_news_notification_image).setVisibility(
						View.VISIBLE);
				helper.getView(R.id.tv_order_push_content_1).setVisibility(
						View.VISIBLE);
				helper.getView(R.id.tv_order_push_content_2).setVisibility(
						View.INVISIBLE);
				helper.setText(R.id.tv_order_push_content_1, Tools.fromBase64WithOutN(orderInfo.desc));
			}
			// The distance is read from the message itself, not computed from the order.
			helper.setText(R.id.tv_order_push_distance,Tools.messageGetDistance(message));
			if (orderInfo.picture != null && orderInfo.picture.length > 0) {
				helper.setImageURL(
						R.id.tv_news_notification_image,
						UpLoadingUtils.getSmallPicUrlFromType(orderInfo.uid,
								orderInfo.picture[0], 2));
			}
			int moneyType = orderInfo.moneyType;
			int money = orderInfo.money;
			// Type 1 shows ￥ and the amount divided by 100 with integer division, so 1999 shows
			// ￥19, and it hides the icon; type 2 shows the raw amount with the icon; other types
			// leave the money views untouched.
			if (moneyType == 1) {
				helper.setText(R.id.tv_order_push_money, "￥" + money / 100); // 钱
				helper.setVisible(R.id.im_order_push_icon, View.GONE);
			}else
			if(moneyType==2){
				helper.setText(R.id.tv_order_push_money,""+money);
				helper.setTextColor(R.id.tv_order_push_money, Color.parseColor("#3e2626"));
				helper.setVisible(R.id.im_order_push_icon,View.VISIBLE);
			}
		} else {
			// No order was found, so every order and user view is emptied to keep a reused row
			// free of an older entry.
			helper.setText(R.id.tv_massege_nick, "");
			clearUserViews(helper);
			helper.getView(R.id.tv_news_notification_image).setVisibility(View.INVISIBLE);
			helper.getView(R.id.tv_order_push_content_1).setVisibility(View.INVISIBLE);
			helper.setText(R.id.tv_order_push_content_2, "");
			helper.setText(R.id.tv_order_push_money, "");
			helper.setVisible(R.id.im_order_push_icon, View.GONE);
		}
	}

	/**
	 * Empties the age, hides the sex badge, and removes the avatar image and its click listener;
	 * the nickname is left for the caller to set.
	 */
	private void clearUserViews(YouwoViewHolder helper) {
		helper.setText(R.id.tv_notification_age, "");
		helper.getView(R.id.ll_massege_sex_age_bg).setVisibility(View.INVISIBLE);
		((ImageView) helper.getView(R.id.id_massege_item_image)).setImageDrawable(null);
		helper.getView(R.id.id_massege_item_image).setOnClickListener(null);
	}

}
