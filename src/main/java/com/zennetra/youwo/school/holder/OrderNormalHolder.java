/*
 * Fills one list row from a home-feed order record and, as a side effect, starts downloading the
 * order's first voice clip to local storage. The constructor looks up each child view once, so an
 * adapter can keep the holder and call setData every time the row is reused. setData rewrites
 * every part of the row from the order, the caller's click listener and the viewer's position.
 * Click handling is left to that one shared listener: setData tags the voice area, the avatar and
 * the apply button so the listener can tell which order and which item was tapped.
 */
package com.zennetra.youwo.school.holder;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.zennetra.youwo.school.R;
import com.zennetra.youwo.school.view.RoundedImageView;
import com.zennetra.youwo.school.view.utils.Tools;
import com.zennetra.youwo.school.view.utils.UpLoadingUtils;
import com.zennetra.youwo.school.view.utils.UpdatePersonInfoUtils;
import com.zennetra.youwo.school.view.utils.Utils;
import com.zennetra.youwo.school.view.utils.ViewUtil;
import com.zennetra.youwo.school.view.utils.YouwoLoadImageUtils;
import com.zennetra.youwo.school.view.utils.ZgUtil;
import com.lidroid.xutils.HttpUtils_2;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lorletec.ywtx.hx.chat.constant.Constant;

import domian.GISInfo;
import domian.HomeOrderInfo;
import domian.Macro;

import java.io.File;

/**
 * The public view fields are set once in the constructor and rewritten on every setData call.
 */
public class OrderNormalHolder extends BaseHolder{
	/**
	 * One download client per holder, reused for every order this holder is bound to.
	 */
	private HttpUtils_2 mHttpUtils = new HttpUtils_2();
	
	public TextView tv_nickname;
	public TextView tv_age;
	public ImageView iv_sex;
	public LinearLayout ll_sex;
	public TextView tv_accept;
	public ImageView iv_integrity;
	
	
	public RoundedImageView iv_head;
	public TextView tv_time;
	public TextView particulars;
	
	public RelativeLayout rl_sound;
	public View v_toggle;
	public TextView tv_sound_length;
	public ProgressBar pb_rate;

	
	
	public RelativeLayout rl_photos;
	public RoundedImageView iv_all;
	public RoundedImageView iv_left;
	public RoundedImageView iv_left_up;
	public RoundedImageView iv_left_down;
	public RoundedImageView iv_right;
	public RoundedImageView iv_right_up;
	public RoundedImageView iv_right_down;
	public TextView tv_address;
	public TextView tv_distance;
	public TextView tv_discuss_num;
	public TextView tv_apply_num;
	
	public TextView tv_money;
	public TextView tv_money_style;
	public ImageView iv_money_style;
	public TextView tv_apply;
	

	
	/**
	 * The view must come from the order-row layout; findViewById returns null for an id that
	 * layout lacks, and setData would then fail on that field.
	 */
	public OrderNormalHolder(View view){
		tv_nickname = (TextView) view.findViewById(R.id.tv_nickname);
		tv_age = (TextView) view.findViewById(R.id.tv_age);
		iv_sex = (ImageView) view.findViewById(R.id.iv_sex);
		ll_sex = (LinearLayout) view.findViewById(R.id.ll_sex);
		tv_accept = (TextView) view.findViewById(R.id.tv_accept);
		iv_integrity = (ImageView) view.findViewById(R.id.iv_integrity);
		
		iv_head = (RoundedImageView) view.findViewById(R.id.iv_head);
		tv_time = (TextView) view.findViewById(R.id.tv_time);
		particulars = (TextView) view.findViewById(R.id.tv_particulars);
		
		rl_sound = (RelativeLayout) view.findViewById(R.id.rl_sound);
		v_toggle = view.findViewById(R.id.v_toggle);
		tv_sound_length = (TextView) view.findViewById(R.id.tv_sound_length);
		pb_rate = (ProgressBar) view.findViewById(R.id.pb_rate);
		
		
		rl_photos = (RelativeLayout) view.findViewById(R.id.rl_photos);
		iv_all = (RoundedImageView) view.findViewById(R.id.iv_all);
		iv_left = (RoundedImageView) view.findViewById(R.id.iv_left);
		iv_left_up = (RoundedImageView) view.findViewById(R.id.iv_left_up);
		iv_left_down = (RoundedImageView) view.findViewById(R.id.iv_left_down);
		iv_right = (RoundedImageView) view.findViewById(R.id.iv_right);
		iv_right_up = (RoundedImageView) view.findViewById(R.id.iv_right_up);
		iv_right_down = (RoundedImageView) view.findViewById(R.id.iv_right_down);
		tv_address = (TextView) view.findViewById(R.id.tv_address);
		tv_distance = (TextView) view.findViewById(R.id.tv_distance);
		tv_discuss_num= (TextView) view.findViewById(R.id.tv_discuss_num);
		tv_apply_num= (TextView) view.findViewById(R.id.tv_apply_num);
		
		tv_money = (TextView) view.findViewById(R.id.tv_money);
		tv_money_style = (TextView) view.findViewById(R.id.tv_money_style);
		iv_money_style = (ImageView) view.findViewById(R.id.iv_money_style);
		tv_apply = (TextView) view.findViewById(R.id.tv_apply);
	}
	
	/**
	 * Every visible part of the row is set again on each call, because a recycled row may still
	 * show the previous order's state. gISInfo is the viewer's position and is used only for the
	 * distance text. The nickname, particulars and posInfo fields go through new String, so none
	 * of them may be null.
	 */
	public void setData(HomeOrderInfo orderInfo,View.OnClickListener onClickListener,Context context,GISInfo gISInfo){
		//昵称
		tv_nickname.setText(new String(orderInfo.createrNickname));				
		//年龄设置
		String birthDay = ""+orderInfo.createrBirth;	
		// The birth value is turned into text first because parseAgeFromServer takes a String.
		long age = UpdatePersonInfoUtils.parseAgeFromServer(birthDay);
		tv_age.setText(""+age);
		//性别设置
		int tempSex = orderInfo.createrGender;
		// Only gender 2 gets the female styling; every other value, including 0, falls through to
		// the male styling.
		if (tempSex == 2) {
				ll_sex.setBackgroundResource(R.drawable.orderlist_female_bg);
				iv_sex.setBackgroundResource(R.drawable.orderlist_female);
			}
		else {
				ll_sex.setBackgroundResource(R.drawable.orderlist_male_bg);
				iv_sex.setBackgroundResource(R.drawable.orderlist_male);
			}
		//接单性别限制
		String acceptGender;
		// This gender field limits who may take the order: 2 is women only, 1 is men only, and any
		// other value means no limit.
		if(orderInfo.gender== 2 ){
			acceptGender = "限女生";
		}else if(orderInfo.gender  == 1){
			acceptGender = "限男生";
		}else{
			acceptGender = "不限";
		}
		tv_accept.setText(acceptGender);
		//头像
		String imageUrl = UpLoadingUtils.getHeadUrl(orderInfo.createrUid);
		YouwoLoadImageUtils.loadImage(imageUrl, iv_head, true, orderInfo.get_createrGender());
		//诚信等级
		if (orderInfo.createrIntegrity_level == 0 || orderInfo.createrIntegrity_level >= Constant.vipIcon.length) {
			iv_integrity.setVisibility(View.GONE);
		} else {
			iv_integrity.setVisibility(View.VISIBLE);
			iv_integrity.setImageResource(Constant.vipIcon[orderInfo.createrIntegrity_level]);
		}
		
		//文字内容
		particulars.setText(new String(orderInfo.particulars).replaceAll("\n|\r", ""));
		
		//时间
		tv_time.setText(Tools.getYouwoOrderTime(orderInfo.createTime));
		
		//语音记录
		if (orderInfo.audioNum > 0) {
			// Only the first clip is shown, even when audioNum is above one; audioNum > 0 is taken
			// to mean audioInfo holds at least one entry.
			rl_sound.setVisibility(View.VISIBLE);
			v_toggle.setBackgroundResource(R.drawable.sound_open);
			tv_sound_length.setText(orderInfo.audioInfo[0].seconds+"\"");
			// The label width grows with clip length as seconds*2+60 dp, so a 10-second clip gets
			// 80 dp, which dip2px converts to pixels.
			RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(ZgUtil.dip2px(context, (orderInfo.audioInfo[0].seconds*2+60)), RelativeLayout.LayoutParams.MATCH_PARENT);
			params1.addRule(RelativeLayout.RIGHT_OF, R.id.v_toggle);
			tv_sound_length.setLayoutParams(params1);
			tv_sound_length.setLayoutParams(params1);
			
			// The progress bar is 34 dp wider than the label (114 dp for a 10-second clip) and
			// starts hidden.
			RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(ZgUtil.dip2px(context, (orderInfo.audioInfo[0].seconds*2+60+34)), RelativeLayout.LayoutParams.MATCH_PARENT);
			pb_rate.setVisibility(View.GONE);
			pb_rate.setLayoutParams(params2);
			// Length, clip id and creator uid ride on the view's tags, so the shared listener can
			// find the right clip from the tapped view alone.
			rl_sound.setTag(R.id.order_sound_lenght, orderInfo.audioInfo[0].seconds);
			rl_sound.setTag(R.id.order_sound_resource, orderInfo.audioInfo[0].audioId);
			rl_sound.setTag(R.id.order_creater_uid, orderInfo.createrUid);
			tv_sound_length.setTag(R.id.order_sound_lenght, orderInfo.audioInfo[0].seconds);
			tv_sound_length.setTag(R.id.order_sound_resource, orderInfo.audioInfo[0].audioId);
			
			rl_sound.setOnClickListener(onClickListener);
			

			// The local path is derived from the download URL, and the file is fetched only when
			// it is not already there, so binding the same order again does not download it again.
			String  loadUrl = UpLoadingUtils.getDownLoadOrderRecordURL(orderInfo.createrUid, orderInfo.audioInfo[0].audioId);
			String target = UpLoadingUtils.getLocalRecordPath(loadUrl);
			if (!UpLoadingUtils.isLocalFileExist(target)) {
				
				// The download runs asynchronously and its callbacks only log; the row does not
				// change when the download finishes or fails.
				mHttpUtils.download(loadUrl, target, new RequestCallBack<File>() {

					@Override
					public void onStart() {
						super.onStart();
						Log.v("onStart", "开始下载");
					}

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
						super.onLoading(total, current, isUploading);
					}
					@Override
					public void onSuccess(ResponseInfo<File> responseInfo) {
						Log.v("onSuccess", "下载完成");
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						Log.v("onFailure", "下载失败");
					}
				});
				
			}
		}else{
			rl_sound.setVisibility(View.GONE);
		}
		//图片预览
		if (orderInfo.pictureNum>0) {
			// All seven thumbnails are hidden first, so the layout for the current count starts
			// blank on a reused row.
			rl_photos.setVisibility(View.VISIBLE);
			iv_all.setVisibility(View.GONE);
			iv_left.setVisibility(View.GONE);
			iv_left_up.setVisibility(View.GONE);
			iv_left_down.setVisibility(View.GONE);
			iv_right.setVisibility(View.GONE);
			iv_right_up.setVisibility(View.GONE);
			iv_right_down.setVisibility(View.GONE);
			// The picture count picks the layout: 1 gives one wide 340x180 image, 2 gives two side
			// by side, 3 gives one tall image on the left and two stacked on the right, and 4 or
			// more gives a 2x2 grid of the first four pictures only.
			switch(orderInfo.pictureNum){
				case 1:{
					// The third argument indexes pictureidList, so the list must hold at least as
					// many ids as the chosen branch uses.
					ViewUtil.setPhotoPreview(iv_all, orderInfo.createrUid, 0, orderInfo.pictureidList, 340, 180,onClickListener);
					break;
				}
				case 2:{
					ViewUtil.setPhotoPreview(iv_left, orderInfo.createrUid, 0, orderInfo.pictureidList, 167, 180,onClickListener);
					ViewUtil.setPhotoPreview(iv_right, orderInfo.createrUid, 1, orderInfo.pictureidList, 168, 180,onClickListener);
					break;
				}
				case 3:{
					ViewUtil.setPhotoPreview(iv_left, orderInfo.createrUid, 0, orderInfo.pictureidList, 168, 180,onClickListener);
					ViewUtil.setPhotoPreview(iv_right_up, orderInfo.createrUid, 1, orderInfo.pictureidList, 167, 87,onClickListener);
					ViewUtil.setPhotoPreview(iv_right_down, orderInfo.createrUid, 2, orderInfo.pictureidList, 167, 87,onClickListener);
					break;
				}
				default:{
					ViewUtil.setPhotoPreview(iv_left_up, orderInfo.createrUid, 0, orderInfo.pictureidList, 167, 88,onClickListener);
					ViewUtil.setPhotoPreview(iv_left_down, orderInfo.createrUid, 1, orderInfo.pictureidList, 167, 88,onClickListener);
					ViewUtil.setPhotoPreview(iv_right_up, orderInfo.createrUid, 2, orderInfo.pictureidList, 167, 88,onClickListener);
					ViewUtil.setPhotoPreview(iv_right_down, orderInfo.createrUid, 3, orderInfo.pictureidList, 167, 88,onClickListener);
					break;
				}
			}
		}else{
			rl_photos.setVisibility(View.GONE);
		}
		
		//地址
		tv_address.setText(new String(orderInfo.posInfo));
		//距离
		LatLng tempLatLng = new LatLng((orderInfo.latitude+0.0)/1E6, (orderInfo.longitude+ 0.0)/1E6);
		// Both positions are stored as integers scaled by one million, so 39904200 becomes 39.9042
		// degrees; the viewer's latitude is read from the field named dimension.
		LatLng mLatLng = new LatLng((gISInfo.dimension+ 0.0)/1E6, (gISInfo.longitude+ 0.0)/1E6);
		// getDistance measures between the viewer and the order's position, and
		// Utils.distanceFormat turns the result into display text.
		tv_distance.setText(Utils.distanceFormat(DistanceUtil.getDistance(mLatLng, tempLatLng)));
		//评论数
		tv_discuss_num.setText(""+orderInfo.discussNum);
		//报名数
		tv_apply_num.setText(""+orderInfo.applyNum);
		//头像点击
		iv_head.setTag(R.id.order_creater_uid, orderInfo.createrUid);
		// The avatar carries both the creator uid and the order id, so the listener can open
		// either one.
		iv_head.setTag(R.id.order_order_uid, orderInfo.orderid);
		iv_head.setOnClickListener(onClickListener);
		int status = orderInfo.status;
		//报名按钮默认置灰不可点
		tv_apply.setVisibility(View.VISIBLE);
		// The button starts disabled and grey, with grey money text; only an order that is still
		// open, and that the viewer may still apply to, turns it back on below. This reset matters
		// because rows are reused.
		tv_apply.setEnabled(false);
		tv_apply.setBackgroundResource(R.drawable.order_applyed_button_bg);
		tv_money.setTextColor(0xFF969696);
		tv_money_style.setTextColor(0xFF969696);

		// Touch-stone amounts are shown as stored; any other money type is divided by 100 first,
		// so 1500 shows as 15.
		if (orderInfo.moneyType == Macro.MONEY_TYPE_TOUCH_STONE) {
			iv_money_style.setBackgroundResource(R.drawable.money_type2_grey);
			tv_money.setText(""+orderInfo.moneyNum);
		}else{
			iv_money_style.setBackgroundResource(R.drawable.money_type1_grey);
			tv_money.setText(""+orderInfo.moneyNum/100);
		}
		
		// Only orders still waiting for applicants get coloured money: blue for the touch-stone
		// type and red for any other type.
		if (status == Macro.ORDER_STATUS_WAIT_APPLY) {
			int applyStatus = orderInfo.applyStata;
			if (orderInfo.moneyType == Macro.MONEY_TYPE_TOUCH_STONE) {
				tv_money.setTextColor(0xFF71B7F0);
				tv_money_style.setTextColor(0xFF71B7F0);
				iv_money_style.setBackgroundResource(R.drawable.money_type2_blue);
			}else{
				tv_money.setTextColor(0xFFC24235);
				tv_money_style.setTextColor(0xFFC24235);
				iv_money_style.setBackgroundResource(R.drawable.money_type1_red);
			}
			// The apply state decides the button. The normal state turns it on, with a colour
			// matching the money type. The applied state keeps it disabled with the applied label.
			// The viewer's own order hides the button.
			if (applyStatus  == Macro.APPLY_STATUS_2_CLIENT_NOR) {
				tv_apply.setText("报名");
				tv_apply.setEnabled(true);
				if (orderInfo.moneyType == Macro.MONEY_TYPE_TOUCH_STONE) {
					tv_apply.setBackgroundResource(R.drawable.order_apply_blue_button_bg);
				}else {
					tv_apply.setBackgroundResource(R.drawable.order_apply_red_button_bg);
				}
			}else if (applyStatus  == Macro.APPLY_STATUS_2_CLIENT_APPLYED) {
				tv_apply.setText("已报名");
			}else if (applyStatus  == Macro.APPLY_STATUS_2_CLIENT_SELF) {
				tv_apply.setVisibility(View.GONE);
			}

		} else if(status == Macro.ORDER_STATUS_OVER){
			// Finished and closed orders get their own labels. Every other status is shown as in
			// progress, and in all three cases the button stays disabled.
			tv_apply.setText("已完成");
		}else if (status == Macro.ORDER_STATUS_CLOSEDOWN) {
			tv_apply.setText("已关闭");
		}else {
			tv_apply.setText("进行中");
		}
		// The whole order rides on the button's tag for the listener. The listener is attached
		// even while the button is disabled, but a disabled view does not deliver clicks.
		tv_apply.setTag(R.id.tv_apply, orderInfo);
		tv_apply.setOnClickListener(onClickListener);
	}
}
