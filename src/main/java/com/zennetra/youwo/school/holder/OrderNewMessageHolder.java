/*
 * Binds the list row that summarises new order messages. It shows a message count and the sender's
 * head image, and sends taps on the whole row to the given listener.
 */
package com.zennetra.youwo.school.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennetra.youwo.school.R;
import com.zennetra.youwo.school.bean.OrderMessageBean;
import com.zennetra.youwo.school.view.utils.UpLoadingUtils;
import com.zennetra.youwo.school.view.utils.YouwoLoadImageUtils;

public class OrderNewMessageHolder extends BaseHolder{
	public LinearLayout ll_message_item;
	public ImageView iv_message_head;
	public TextView tv_message_content;
	
	public OrderNewMessageHolder(View rootView) {
		ll_message_item = (LinearLayout) rootView.findViewById(R.id.ll_message_item);
		iv_message_head = (ImageView) rootView.findViewById(R.id.iv_message_head);
		tv_message_content = (TextView) rootView.findViewById(R.id.tv_message_content);
	}

	/**
	 * 整条message(包括背景)点击的监听事件，以及信息内容和头像
	 */
	public void setData(OrderMessageBean messgaBean,View.OnClickListener mClickListener){
		// The listener is attached before the null check, so the row still responds to taps when
		// no bean is given.
		ll_message_item.setOnClickListener(mClickListener);
		// With a null bean, the content text and head image keep whatever the recycled view showed
		// before.
		if(messgaBean != null){
		tv_message_content.setText(messgaBean.count + "条消息");
		String imageUrl = UpLoadingUtils.getHeadUrl(messgaBean.uid);
		YouwoLoadImageUtils.loadImage(imageUrl, iv_message_head, true, messgaBean.gender);
		}
	}
}
