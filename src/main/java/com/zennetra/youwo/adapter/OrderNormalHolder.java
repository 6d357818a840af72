/*
 * Fills one order row from an OrderInfo: the creator's profile, description, time, voice clip, up
 * to four photos, address, distance from a given location, counts, price and the sign-up button.
 * Profiles come from UserInfoManager, and image loading and text formatting from Tools. One click
 * listener is attached to the voice area, photos, avatar and button, and each of these carries its
 * data in view tags for the listener to read. The constructor looks the views up once, and setData
 * runs each time the reused row is bound.
 */
package com.zennetra.youwo.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.zennetra.youwo.R;
import com.zennetra.youwo.bean.GISInfo;
import com.zennetra.youwo.manager.UserInfoManager;
import com.zennetra.youwo.php.bean.OrderInfo;
import com.zennetra.youwo.php.bean.UserInfo;
import com.lorletec.ywtx.hx.chat.utils.SizeUtils;
import com.zennetra.youwo.utils.Tools;
import com.zennetra.youwo.school.view.utils.UpLoadingUtils;
import com.zennetra.youwo.school.view.utils.UpdatePersonInfoUtils;
import com.zennetra.youwo.school.view.RoundedImageView;
import com.lidroid.xutils.HttpUtils_2;

/**
 * 订单列表正常数据类型布局视图
 */
public class OrderNormalHolder extends BaseHolder {

	public TextView tv_nickname;
	public TextView tv_age;
	public ImageView iv_sex;
	public LinearLayout ll_sex;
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
	private HttpUtils_2 mHttpUtils = new HttpUtils_2();
	public Context context;

	public OrderNormalHolder(View view, Context context) {
		this.context=context;
		tv_nickname=(TextView) view.findViewById(R.id.tv_nickname);
		tv_age=(TextView) view.findViewById(R.id.tv_age);
		iv_sex=(ImageView) view.findViewById(R.id.iv_sex);
		ll_sex = (LinearLayout) view.findViewById(R.id.ll_sex);
		iv_integrity=(ImageView) view.findViewById(R.id.iv_integrity);
		iv_head=(RoundedImageView) view.findViewById(R.id.iv_head);
		tv_time=(TextView) view.findViewById(R.id.tv_time);
		particulars=(TextView) view.findViewById(R.id.tv_particulars);
		rl_sound=(RelativeLayout) view.findViewById(R.id.rl_sound);
		v_toggle = view.findViewById(R.id.v_toggle);
		tv_sound_length=(TextView) view.findViewById(R.id.tv_sound_length);
		pb_rate=(ProgressBar) view.findViewById(R.id.pb_rate);
		rl_photos=(RelativeLayout) view.findViewById(R.id.rl_photos);
		iv_all=(RoundedImageView) view.findViewById(R.id.iv_all);
		iv_left=(RoundedImageView) view.findViewById(R.id.iv_left);
		iv_left_up=(RoundedImageView) view.findViewById(R.id.iv_left_up);
		iv_left_down=(RoundedImageView) view.findViewById(R.id.iv_left_down);
		iv_right=(RoundedImageView) view.findViewById(R.id.iv_right);
		iv_right_up=(RoundedImageView) view.findViewById(R.id.iv_right_up);
		iv_right_down=(RoundedImageView) view.findViewById(R.id.iv_right_down);
		tv_address=(TextView) view.findViewById(R.id.tv_address);
		tv_distance=(TextView) view.findViewById(R.id.tv_distance);
		tv_discuss_num=(TextView) view.findViewById(R.id.tv_discuss_num);
		tv_apply_num=(TextView) view.findViewById(R.id.tv_apply_num);
		tv_money=(TextView) view.findViewById(R.id.tv_money);
		tv_money_style=(TextView) view.findViewById(R.id.tv_money_style);
		iv_money_style=(ImageView) view.findViewById(R.id.iv_money_style);
		tv_apply=(TextView) view.findViewById(R.id.tv_apply);
	}

	/**
	 * Does nothing when orderInfo is null; the context argument, not the field, is used for sizes
	 * and photo previews.
	 */
	public void setData(final OrderInfo orderInfo,View.OnClickListener onClickListener,Context context,GISInfo mGISInfo) {
		if(orderInfo!=null){
			UserInfo userInfo = UserInfoManager.instance.getUserInfoById(orderInfo.uid,false);
			// Profile fields are set only when the creator's info is found; sex 2 picks the female
			// drawables and any other value the male ones.
			if (userInfo != null) {
				tv_nickname.setText(userInfo.nickname);// 昵称
				tv_age.setText(UpdatePersonInfoUtils
						.parseAgeFromServer(userInfo.birthday)
						+ "");// 年龄
				if (userInfo.sex == 2) {
					ll_sex.setBackgroundResource(R.drawable.orderlist_female_bg);
					iv_sex.setBackgroundResource(R.drawable.orderlist_female);
				} else {
					ll_sex.setBackgroundResource(R.drawable.orderlist_male_bg);
					iv_sex.setBackgroundResource(R.drawable.orderlist_male);
				}
				// The avatar URL is built from the uid and icon with picture type 1, while the
				// order photos in the other adapters use type 2.
				String imageUrl=UpLoadingUtils.getSmallPicUrlFromType(userInfo.uid, userInfo.icon, 1);
				Tools.setImageLoader(imageUrl, iv_head,true);
			}
				particulars.setText(Tools.fromBase64WithOutN(orderInfo.desc));// 描述
				tv_time.setText(Tools.formatDateTime(orderInfo.createTime));// 时间
				// A clip length above zero shows the voice area, and the label width grows with
				// the length: 10 gives dip2px of 80 dp, and the progress bar is 34 dp wider at 114
				// dp.
				if (orderInfo.audioLen >0) {// 语音
					rl_sound.setVisibility(View.VISIBLE);
					v_toggle.setBackgroundResource(R.drawable.sound_open);
					tv_sound_length.setText(orderInfo.audioLen+"\"");
					RelativeLayout.LayoutParams params1 =new RelativeLayout.LayoutParams(SizeUtils.dip2px(context,(orderInfo.audioLen*2)+60), RelativeLayout.LayoutParams.MATCH_PARENT);
					params1.addRule(RelativeLayout.RIGHT_OF, R.id.v_toggle);
					tv_sound_length.setLayoutParams(params1);
					tv_sound_length.setLayoutParams(params1);
					RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(SizeUtils.dip2px(context,(orderInfo.audioLen*2)+60+34), RelativeLayout.LayoutParams.MATCH_PARENT);
					pb_rate.setLayoutParams(params2);
					pb_rate.setVisibility(View.GONE);
					// Length, audio source and creator uid are stored as tags on the voice area
					// for the shared listener to read when it is clicked.
					rl_sound.setTag(R.id.order_sound_lenght,orderInfo.audioLen);
					rl_sound.setTag(R.id.order_sound_resource,orderInfo.audio);
					rl_sound.setTag(R.id.order_creater_uid,orderInfo.uid);
					tv_sound_length.setTag(R.id.order_sound_lenght,orderInfo.audioLen);
					tv_sound_length.setTag(R.id.order_sound_resource,orderInfo.audio);
					rl_sound.setOnClickListener(onClickListener);
				}else{
					rl_sound.setVisibility(View.GONE);
				}
				// All seven image views are hidden first, then the count picks a layout: one fills
				// iv_all, two split left and right, three put one left and two stacked right, and
				// four or more fill the four corners with only the first four pictures.
				if (orderInfo.picture != null&& orderInfo.picture.length > 0) {// 订单主图加小图
					rl_photos.setVisibility(View.VISIBLE);
					iv_all.setVisibility(View.GONE);
					iv_left.setVisibility(View.GONE);
					iv_left_up.setVisibility(View.GONE);
					iv_left_down.setVisibility(View.GONE);
					iv_right.setVisibility(View.GONE);
					iv_right_up.setVisibility(View.GONE);
					iv_right_down.setVisibility(View.GONE);
					switch (orderInfo.picture.length) {
					case 1:
						Tools.setPhotoPreview(context, iv_all,orderInfo.uid,0,orderInfo.picture,onClickListener);
						break;
					case 2:
						Tools.setPhotoPreview(context, iv_left,orderInfo.uid,0,orderInfo.picture,onClickListener);
						Tools.setPhotoPreview(context, iv_right,orderInfo.uid,1,orderInfo.picture,onClickListener);
						break;
					case 3:
						Tools.setPhotoPreview(context, iv_left,orderInfo.uid,0,orderInfo.picture,onClickListener);
						Tools.setPhotoPreview(context, iv_right_up,orderInfo.uid,1,orderInfo.picture,onClickListener);
						Tools.setPhotoPreview(context, iv_right_down,orderInfo.uid,2,orderInfo.picture,onClickListener);
						break;
					default:
						Tools.setPhotoPreview(context, iv_left_up,orderInfo.uid,0,orderInfo.picture,onClickListener);
						Tools.setPhotoPreview(context, iv_left_down,orderInfo.uid,1,orderInfo.picture,onClickListener);
						Tools.setPhotoPreview(context, iv_right_up,orderInfo.uid,2,orderInfo.picture,onClickListener);
						Tools.setPhotoPreview(context, iv_right_down,orderInfo.uid,3,orderInfo.picture,onClickListener);
						break;
					}
				} else {
					rl_photos.setVisibility(View.GONE);
				}
				tv_address.setText(orderInfo.address);
				// Index 0 holds the longitude and index 1 the latitude, since LatLng takes
				// latitude first; the distance is set only for a two-element array, and mGISInfo
				// must then be non-null.
				if (orderInfo.position != null&& orderInfo.position.length == 2) {// 订单位置点
					LatLng tempLatLng=new LatLng(orderInfo.position[1], orderInfo.position[0]);
					LatLng mLatLng=new LatLng(mGISInfo.latitude, mGISInfo.longitude);
					tv_distance.setText(Tools.distanceFormat(DistanceUtil.getDistance(mLatLng,tempLatLng)));
				}
				tv_discuss_num.setText(orderInfo.commentNum + "");
				// A null sign-up array counts as zero applicants.
				if (orderInfo.signUp == null) {
					tv_apply_num.setText("0");
				} else {
					tv_apply_num.setText(orderInfo.signUp.length+"");
				}
				
				// The avatar carries the creator uid for the shared listener to read.
				iv_head.setTag(R.id.order_creater_uid,orderInfo.uid);
				iv_head.setOnClickListener(onClickListener);
				// The button starts visible, disabled and in the applied style, with the money in
				// the grey drawable style; the branches below restyle and enable it only for other
				// users' orders.
				int status=orderInfo.status;
				tv_apply.setVisibility(View.VISIBLE);
				tv_apply.setEnabled(false);
				tv_apply.setBackgroundResource(R.drawable.order_applyed_button_bg);
				tv_money.setTextColor(0xff969696);
				tv_money_style.setTextColor(0xff969696);
				// Type 2 shows the amount as it is; any other type divides by 100 with integer
				// division, so 1250 shows 12.
				if(orderInfo.moneyType==2){
					iv_money_style.setBackgroundResource(R.drawable.money_type2_grey);
					tv_money.setText(orderInfo.money+"");
				}else{
					iv_money_style.setBackgroundResource(R.drawable.money_type1_grey);
					tv_money.setText(orderInfo.money/100+"");
				}
				
				UserInfo myUserInfo=UserInfoManager.instance.getMyUserInfo();
				// The creator sees no button, but as INVISIBLE it still takes its space in the
				// layout.
				if(myUserInfo.uid==orderInfo.uid){
					tv_apply.setVisibility(View.INVISIBLE);
				}else{
					// For other users the money type picks the blue or red styling, then the
					// button is enabled with the sign-up text before the checks below may disable
					// it.
					if(orderInfo.moneyType==2){
						tv_money.setTextColor(0xff71b7f0);
						tv_money_style.setTextColor(0xff71b7f0);
						iv_money_style.setBackgroundResource(R.drawable.money_type2_blue);
						tv_apply.setBackgroundResource(R.drawable.order_apply_blue_button_bg);
					}else{
						tv_money.setTextColor(0xffc24235);
						tv_money_style.setTextColor(0xffc24235);
						iv_money_style.setBackgroundResource(R.drawable.money_type1_red);
						tv_apply.setBackgroundResource(R.drawable.order_apply_red_button_bg);
					}
					tv_apply.setText("报名");
					tv_apply.setEnabled(true);
					if(orderInfo.signUp!=null){
						boolean isJoined=false;
						// A linear scan of the applicants; finding the viewer's uid marks the
						// order as joined and turns the button into the disabled 已报名 state.
						for (int i = 0; i < orderInfo.signUp.length; i++) {
							if(orderInfo.signUp[i].uid==myUserInfo.uid){
								isJoined=true;
								break;
							}
						}
						if (isJoined) {
							tv_apply.setText("已报名");
							tv_apply.setBackgroundResource(R.drawable.order_applyed_button_bg);
							tv_apply.setEnabled(false);
						} 						
					}
					
					// An order limited to one sex (non-zero) that differs from the viewer's shows
					// the boy-only or girl-only text and is disabled; the status checks that
					// follow run later and overwrite the text, so a joined order that is in
					// progress shows 进行中.
					if(orderInfo.sex!=0&&orderInfo.sex!=UserInfoManager.instance.getMyUserInfo().sex){
						if(orderInfo.sex==1){
							tv_apply.setText(R.string.just_boy);
						}else{
							tv_apply.setText(R.string.just_girl);
						}
						tv_apply.setEnabled(false);
					}
					// A chosen uid or status 1 means 进行中, statuses 2 and 3 mean 已完成, 5 means 已关闭
					// and 6 means 投诉中; each later match replaces the text of an earlier one.
					if(orderInfo.selectuid!=0||orderInfo.status ==1){
						tv_apply.setText("进行中");
						tv_apply.setBackgroundResource(R.drawable.order_applyed_button_bg);
						tv_apply.setEnabled(false);
					}
					if(orderInfo.status==2||orderInfo.status ==3){
						tv_apply.setText("已完成");
						tv_apply.setBackgroundResource(R.drawable.order_applyed_button_bg);
						tv_apply.setEnabled(false);
					}
					if(orderInfo.status==5){
						tv_apply.setText("已关闭");
						tv_apply.setBackgroundResource(R.drawable.order_applyed_button_bg);
						tv_apply.setEnabled(false);
					}
					if(orderInfo.status==6){
						tv_apply.setText("投诉中");
						tv_apply.setBackgroundResource(R.drawable.order_applyed_button_bg);
						tv_apply.setEnabled(false);
					}
				}
				// The whole order is tagged on the button under its own id, for the shared
				// listener to read.
				tv_apply.setTag(R.id.tv_apply,orderInfo);
				tv_apply.setOnClickListener(onClickListener);
		}
	}
	
}
