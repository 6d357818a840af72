/*
 * Shows the comment count of an order's social entity in a TextView. initAcitonBar gets a service
 * keyed by the order. If its entity is not initialized yet, the service loads it and writes the
 * count when loading completes; otherwise the count is written at once. matchEntity does the
 * writing in both paths.
 */
package com.zennetra.youwo.school.view.utils;

import android.content.Context;
import android.widget.Button;
import android.widget.TextView;

import com.zennetra.youwo.school.bean.TradeBasicInfoBean;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;

public class UMCommentUtils {
	
	
	public static class ButtonPair{
		/**
		 * matchEntity reads only this view.
		 */
		TextView commentBt;
		
		public ButtonPair(Button likeBt, Button shareBt, TextView commentBt) {
			this.commentBt = commentBt;
		}
	}
	
	public UMSocialService initAcitonBar(Context context, ButtonPair buttonPair,TradeBasicInfoBean mOrderInfo){
		// 获取评论的控制器
		UMSocialService controller = UMServiceFactory.getUMSocialService("["
				+ mOrderInfo.orderid + "]" + mOrderInfo.topic);
		final ButtonPair mPair = buttonPair;
		if (!controller.getEntity().mInitialized) {
			// 初始化数据
			controller.initEntity(context, new SocializeListeners.SocializeClientListener() {

				@Override
				public void onStart() {

				}

				@Override
				public void onComplete(int status, SocializeEntity entity) {
					matchEntity(mPair, entity);
				}

			});
		} else {
			// 直接同步数据
			matchEntity(mPair, controller.getEntity());
		}
		
		return controller;

	}

	private synchronized static void matchEntity(ButtonPair mPair, SocializeEntity entity) {
		// A null entity leaves the text unchanged.
		if(entity != null) {
			mPair.commentBt.setText(entity.getCommentCount() + "");
		}
	}
	
}
