/*
 * Fills each row of a sign-up list from a chat message: the sender uid and order id come from
 * string attributes on the message, the matching user and order info are looked up through the two
 * managers, and the avatar, a notice line and the order description are set on the row's views.
 */
package com.zennetra.youwo.adapter;

import com.zennetra.youwo.school.adapter.YouwoBaseAdapter;
import com.zennetra.youwo.school.adapter.YouwoViewHolder;

import android.content.Context;
import android.view.View;

import com.easemob.chat.EMMessage;
import com.zennetra.youwo.R;
import com.zennetra.youwo.manager.OrderInfoManager;
import com.zennetra.youwo.manager.UserInfoManager;
import com.zennetra.youwo.php.bean.OrderInfo;
import com.zennetra.youwo.php.bean.UserInfo;
import com.zennetra.youwo.utils.Tools;
import com.zennetra.youwo.school.view.utils.UpLoadingUtils;

import java.util.List;

/**
 * 报名列表的适配器
 */

public class SignUpAdapter extends YouwoBaseAdapter<EMMessage> {
	/**
	 * 上下文
	 */
	private Context mContext;

	/**
	 * 点击事件的接口
	 */
	private View.OnClickListener mOnClickListener;

	public SignUpAdapter(Context context, List<EMMessage> datas,
			int layoutId, View.OnClickListener onClickListener) {
		super(context, datas, layoutId);
		mContext = context;
		mOnClickListener = onClickListener;
	}

	@Override
	public void convert(YouwoViewHolder holder, EMMessage message, int position) {
		// Both attributes default to "0" when absent, so a missing id parses to 0; a value that is
		// not a number makes parseInt or parseLong throw.
		String fromId = message.getStringAttribute("fromUid","0");
		String orderId = message.getStringAttribute("orderId","0");
		UserInfo userInfo = UserInfoManager.instance.getUserInfoById(
				Integer.parseInt(fromId), false);
		OrderInfo orderInfo = OrderInfoManager.instance.getOrderInfoByOrderId(Long.parseLong(orderId),false);
		// With no user info the row is cleared and tagged with the sender's uid; the screen redraws
		// it when the info arrives.
		if ( userInfo != null ) {
			String url = UpLoadingUtils.getSmallPicUrlFromType(
					userInfo.uid, userInfo.icon, 1);
			holder.setImageURL(R.id.id_say_hello_item_image, url);
			holder.setOnClick(R.id.id_say_hello_item_image, mOnClickListener);
			// The uid is stored as a tag keyed by the image view's id. The shared click listener
			// can then read which user was tapped by calling getTag with that id.
			holder.setTag(R.id.id_say_hello_item_image, userInfo.uid);
			holder.setText(R.id.tv_order_op,userInfo.nickname+ "\u62a5\u540d\u4e86\u4f60\u7684\u8ba2\u5355");
			if ( orderInfo != null ){
				// The order description is passed through Tools.fromBase64WithOutN before it is
				// shown.
				holder.setText(R.id.tv_older_hello_content,Tools.fromBase64WithOutN(orderInfo.desc));
			} else {
				holder.setText(R.id.tv_older_hello_content, "");
			}
		} else {
			// Every view is reset here because YouwoViewHolder.get reuses row views. Without this,
			// a row would keep the previous message's avatar and text.
			holder.setImageURL(R.id.id_say_hello_item_image, null);
			holder.setTag(R.id.id_say_hello_item_image, Integer.parseInt(fromId));
			holder.setText(R.id.tv_order_op, "");
			holder.setText(R.id.tv_older_hello_content, "");
		}
	}
}
