/*
 * Fills one order card view with the publishing user's profile, fetched from the server. The
 * constructor looks up every child view from the row's root view. setData stores the click
 * listener and context, then reads uid, desc and image from the PHPAgent config, parses the image
 * string into pictureidList and sends a GetUserBaseInfo command through MyApplication.instance.
 * The success callback posts the first returned UserBaseInfo to handler, and handler calls
 * showUserData on its own thread. showUserData then sets the nickname, age, gender style, head
 * image, VIP icon, four photo previews and several fixed text fields.
 */
package com.zennetra.youwo.school.holder;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zennetra.youwo.school.R;
import com.zennetra.youwo.school.application.MyApplication;
import com.zennetra.youwo.school.bean.UserAccountReq;
import com.zennetra.youwo.school.bean.UserBaseInfo;
import com.zennetra.youwo.school.view.RoundedImageView;
import com.zennetra.youwo.school.view.utils.Tools;
import com.zennetra.youwo.school.view.utils.UpLoadingUtils;
import com.zennetra.youwo.school.view.utils.UpdatePersonInfoUtils;
import com.zennetra.youwo.school.view.utils.ViewUtil;
import com.zennetra.youwo.school.view.utils.YouwoLoadImageUtils;
import com.ta.mvc.common.TAIResponseListener;
import com.ta.mvc.common.TARequest;
import com.ta.mvc.common.TAResponse;
import com.lorletec.ywtx.hx.chat.constant.Constant;
import com.lorletec.ywtx.utils.PHPAgent;
import com.lorletec.ywtx.utils.T;

public class GuideOrderNormalHolder extends BaseHolder{

	/* 用户姓名 */
	public TextView tv_nickname;
	/* 用户的年龄 */
	public TextView tv_age;
	/* 用户的性别头像 */
	public ImageView iv_sex;
	/* 性别的布局 */
	public LinearLayout ll_sex;
	/* 接单的性别 */
	public TextView tv_accept;
	/* 认证图标 */
	public ImageView iv_integrity;
	public RoundedImageView iv_head;
	public TextView tv_time;
	/* 订单的具体描述 */
	public TextView particulars;
	/* 语音不为null时才显示的布局 */
	public RelativeLayout rl_sound;
	/* 播放、暂停 */
	public View v_toggle;
	/* 语音时间 */
	public TextView tv_sound_length;
	/* 语音播放的进度条 */
	public ProgressBar pb_rate;
	/* 显示图片的布局 */
	public RelativeLayout rl_photos;
	public RoundedImageView iv_all;
	public RoundedImageView iv_left;
	public RoundedImageView iv_left_up;
	public RoundedImageView iv_left_down;
	public RoundedImageView iv_right;
	public RoundedImageView iv_right_up;
	public RoundedImageView iv_right_down;

	/* 地址 */
	public TextView tv_address;
	/* 距离当前位置的距离 */
	public TextView tv_distance;
	/* 工单的评论数量 */
	public TextView tv_discuss_num;
	/* 工单的申请数量 */
	public TextView tv_apply_num;
	/* 打赏的金额 */
	public TextView tv_money;
	/* 金额的单位 */
	public TextView tv_money_style;
	public ImageView iv_money_style;

	/* 申请他的按钮 */
	public TextView tv_apply;
	
	/**
	 * Filled by getOrderImageId and null before that. showUserData passes it to setPhotoPreview
	 * with positions 0 to 3.
	 */
	public long[] pictureidList = null;	//获取图片id的list
	private byte gender;//获取订单发布者用户的性别
	private View.OnClickListener mOnClickListener;
	private Context mContext;
	private long userUid;
	private String orderDisc;
	private String orderImage;
	private int integrity_level;
	/**
	 * The only what value that handler reacts to, used when a user info response succeeds.
	 */
	protected static final int GET_USERACCOUNT_SUCCESS = 1;
	private UserBaseInfo userAccount;	//订单发布者的用户信息
	
	public GuideOrderNormalHolder(View rootView) {
		tv_nickname = (TextView) rootView.findViewById(R.id.tv_nickname);
		tv_age = (TextView) rootView.findViewById(R.id.tv_age);
		iv_sex = (ImageView) rootView.findViewById(R.id.iv_sex);
		ll_sex = (LinearLayout) rootView.findViewById(R.id.ll_sex);
		tv_accept = (TextView) rootView.findViewById(R.id.tv_accept);
		iv_integrity = (ImageView) rootView.findViewById(R.id.iv_integrity);
		iv_head = (RoundedImageView) rootView.findViewById(R.id.iv_head);
		tv_time = (TextView) rootView.findViewById(R.id.tv_time);
		particulars = (TextView) rootView.findViewById(R.id.tv_particulars);
		rl_sound = (RelativeLayout) rootView.findViewById(R.id.rl_sound);
		v_toggle = rootView.findViewById(R.id.v_toggle);
		tv_sound_length = (TextView) rootView.findViewById(R.id.tv_sound_length);
		pb_rate = (ProgressBar) rootView.findViewById(R.id.pb_rate);
		rl_photos = (RelativeLayout) rootView.findViewById(R.id.rl_photos);

		iv_all = (RoundedImageView) rootView.findViewById(R.id.iv_all);
		iv_left = (RoundedImageView) rootView.findViewById(R.id.iv_left);
		iv_left_up = (RoundedImageView) rootView.findViewById(R.id.iv_left_up);
		iv_left_down = (RoundedImageView) rootView.findViewById(R.id.iv_left_down);
		iv_right = (RoundedImageView) rootView.findViewById(R.id.iv_right);
		iv_right_up = (RoundedImageView) rootView.findViewById(R.id.iv_right_up);
		iv_right_down = (RoundedImageView) rootView.findViewById(R.id.iv_right_down);


		tv_address = (TextView) rootView.findViewById(R.id.tv_address);
		tv_distance = (TextView) rootView.findViewById(R.id.tv_distance);
		tv_discuss_num = (TextView) rootView.findViewById(R.id.tv_discuss_num);
		tv_apply_num = (TextView) rootView.findViewById(R.id.tv_apply_num);
		tv_money = (TextView) rootView.findViewById(R.id.tv_money);
		tv_money_style = (TextView) rootView.findViewById(R.id.tv_money_style);
		iv_money_style = (ImageView) rootView.findViewById(R.id.iv_money_style);

		
		tv_apply = (TextView) rootView.findViewById(R.id.tv_apply);

	}

	/**
	 * Call this after the constructor and before any response arrives, because the request needs
	 * mContext and showUserData attaches mOnClickListener to the head and photo views.
	 */
	public void setData( View.OnClickListener mClickListener,Context contex){
		this.mContext = contex;
        this.mOnClickListener = mClickListener;
        
        /*获取配置的uid和image并加载用户信息*/
        getUserBaseData();
	}
	
	//得到配置中的uid和image
	private void getUserBaseData() {
		// Both "uid" and "image" must be non-empty. Otherwise only a toast is shown and no
		// user info is requested.
		if (!TextUtils.isEmpty(PHPAgent.getConfigParams("uid")) 
				&& !TextUtils.isEmpty(PHPAgent.getConfigParams("image"))) {
			// A uid that is not a plain decimal number makes Long.parseLong throw
			// NumberFormatException, and the exception leaves setData.
			userUid = Long.parseLong(PHPAgent.getConfigParams("uid"));
			orderDisc = PHPAgent.getConfigParams("desc");
			orderImage = PHPAgent.getConfigParams("image");
		} else {
			// No request is sent on this path, so the card keeps whatever text and images it
			// already had.
			T.showShort(mContext, "网络不佳,请重试");
			return;
		}
		
		//将图片转化为对应的id组
		getOrderImageId(orderImage);	//把图片的id存入数组
		getUserBaseInfoData();

	}
	private void getOrderImageId(String orderImage) {
			 if (orderImage != null && !orderImage.isEmpty()) {
					// 形如 ["id1","id2"] 的字符串解析为id数组
					String[] imageX =	orderImage.replace("[", "").replace("]", "").replace("\"", "").split(",");
					pictureidList = new long[imageX.length];
					for(int i=0;i<imageX.length;i++){
						pictureidList[i] = Long.parseLong(imageX[i]);
					}
			 }
	}
	private void getUserBaseInfoData() {
		// 请求网络用户信息数据
		TARequest request = new TARequest();
		// The request carries a single UserAccountReq for the configured uid, so the response
		// array is read only at index 0.
		UserAccountReq[] arr = { new UserAccountReq(userUid, true, true) };
		request.setData(arr);
		MyApplication.instance.doCommand(mContext.getString(R.string.GetUserBaseInfoCommand),
				request, new TAIResponseListener() {
					@Override
					public void onSuccess(TAResponse response) {
						//只有一个数据,接口上有[]
						UserBaseInfo userBaseInfo = ((UserBaseInfo[]) response.getData())[0];
						if (userBaseInfo != null) {
							// Message.obtain sets handler as the target, so sendToTarget queues
							// the message on handler's Looper. The views are then updated on that
							// thread instead of the thread that runs the callback.
							Message msg = Message.obtain(handler, GET_USERACCOUNT_SUCCESS,
									userBaseInfo);
							msg.sendToTarget();
						}
					}
					@Override
					public void onStart() {
						
					}
					@Override
					public void onRuning(TAResponse response) {
						
					}
					@Override
					public void onFinish() {
						
					}
					@Override
					public void onFailure(TAResponse response) {
						
					}
				}, false, false);
	}
	/**
	 * The no-argument Handler constructor binds to the Looper of the thread that builds this
	 * holder, so the holder must be created on a thread that has a Looper.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case GET_USERACCOUNT_SUCCESS:
				userAccount = (UserBaseInfo) msg.obj;
				showUserData(userAccount);
				break;
			}
		}
		
	};
	

	private void showUserData(UserBaseInfo userAccount) {
		tv_nickname.setText(new String(userAccount.nickName));
		// The birthday number is turned into a string, for example 19950312. Only an 8-digit value
		// is passed to parseAgeFromServer. For any other length, tv_age keeps its previous text.
		String birthStr = userAccount.birthday + "";// yyyyMMdd
		if (birthStr.length() == 8) {
			String year = birthStr.substring(0, 4);
			String month = birthStr.substring(4, 6);
			String day = birthStr.substring(6, 8);
			long age = UpdatePersonInfoUtils.parseAgeFromServer(birthStr);// 计算年龄
			tv_age.setText(age + "");
		}
		// 性别，设置性别背景
		byte tempSex = userAccount.gender;
		// Only gender 2 selects the female drawables. Every other value, including 0, selects the
		// male drawables.
		if (tempSex == 2) {
			// 女
			ll_sex.setBackgroundResource(R.drawable.orderlist_female_bg);
			iv_sex.setBackgroundResource(R.drawable.orderlist_female);
		} else {
			// 男
			ll_sex.setBackgroundResource(R.drawable.orderlist_male_bg);
			iv_sex.setBackgroundResource(R.drawable.orderlist_male);
		}
		String acceptGender = "不限";
		tv_accept.setText(acceptGender);
		// 头像
		String imageUrl = UpLoadingUtils.getHeadUrl(userUid);
		YouwoLoadImageUtils.loadImage(imageUrl, iv_head, true, tempSex);
		// The creator uid is stored under R.id.order_creater_uid so the shared click listener can
		// tell which user's head was tapped.
		iv_head.setTag(R.id.order_creater_uid, userUid);
		iv_head.setOnClickListener(mOnClickListener);
		// The icon is hidden when the level is 0 or greater than the length of Constant.vipIcon.
		// Otherwise the level is used directly as the array index.
		if ((integrity_level == 0) || (integrity_level > Constant.vipIcon.length)) {
			iv_integrity.setVisibility(View.GONE);
		} else {
			iv_integrity.setVisibility(View.VISIBLE);
			iv_integrity.setImageResource(Constant.vipIcon[integrity_level]);
		}
		// 讨论内容
		particulars.setText(Html.fromHtml("<font color=\"#959595\">[身边服务]    </font>"
				+ "欢迎来到有我陌生人互助社区~四张图教你玩转有我！说出你的愿望吧！接单还有悬赏拿哦~".replaceAll("\n|\r", "")));

		// 发布时间
		tv_time.setText(Tools.getYouwoOrderTime(System.currentTimeMillis()));
		// 图片预览
		iv_left_up.setVisibility(View.VISIBLE);
		iv_left_down.setVisibility(View.VISIBLE);
		iv_right_up.setVisibility(View.VISIBLE);
		iv_right_down.setVisibility(View.VISIBLE);
		
		// The third argument chooses the position in pictureidList for each quadrant: 0 top left,
		// 1 bottom left, 2 top right, 3 bottom right. All four calls pass the same 167 and 88
		// values.
		ViewUtil.setPhotoPreview(iv_left_up, userUid, 0, pictureidList,
				167, 88, mOnClickListener);
		ViewUtil.setPhotoPreview(iv_left_down, userUid, 1, pictureidList,
				167, 88, mOnClickListener);
		ViewUtil.setPhotoPreview(iv_right_up, userUid, 2, pictureidList,
				167, 88, mOnClickListener);
		ViewUtil.setPhotoPreview(iv_right_down, userUid, 3, pictureidList,
				167, 88, mOnClickListener);
		// 地点
		tv_address.setText("深圳市" + "  " + "南山区");
		tv_distance.setText("2 Km");
		// 评论数量和申请数量
		tv_discuss_num.setText("100");
		tv_apply_num.setText("20");
	}

}
