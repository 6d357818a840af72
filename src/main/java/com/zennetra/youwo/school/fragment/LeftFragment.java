/*
 * Builds the side menu panel that shows the logged-in user's nickname, avatar and a verification
 * badge, and sends taps on its rows to other screens through the host TAFragmentActivity.
 * onCreateView inflates the layout and injects the fields. onActivityCreated then reads the uid
 * from LoginCommand.loginUserBaseInfo, requests the user's base info, loads the avatar and
 * registers a receiver for "com.youwo.refresh.my.info". The request's success callback posts the
 * result to mHandler, which updates the views. Each broadcast repeats the request with its second
 * flag set to true.
 */
package com.zennetra.youwo.school.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zennetra.youwo.school.R;
import com.zennetra.youwo.school.application.MyApplication;
import com.zennetra.youwo.school.bean.UserAccountReq;
import com.zennetra.youwo.school.bean.UserBaseInfo;
import com.zennetra.youwo.school.command.LoginCommand;
import com.zennetra.youwo.school.view.RoundedImageView;
import com.zennetra.youwo.school.view.utils.ClickUtil;
import com.zennetra.youwo.school.view.utils.UpLoadingUtils;
import com.zennetra.youwo.school.view.utils.YouwoLoadImageUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.ta.TAFragmentActivity;
import com.ta.mvc.common.TAIResponseListener;
import com.ta.mvc.common.TARequest;
import com.ta.mvc.common.TAResponse;
import com.lorletec.ywtx.utils.PHPAgent;

public class LeftFragment extends Fragment{

	@ViewInject(R.id.tv_nike_name_left_menu)
	private TextView tv_nike_name;
	@ViewInject(R.id.iv_headimage_left_menu)
	private RoundedImageView mRoundedImageView;
	@ViewInject(R.id.rt_real_name_authentication_left_menu)
	private RelativeLayout rt_real_name_authentication;
	@ViewInject(R.id.rt_my_wallet_left_menu)
	private RelativeLayout rt_my_wallet;
	@ViewInject(R.id.rt_my_setting_left_menu)
	private RelativeLayout rt_my_setting;
	@ViewInject(R.id.rt_penson_ability)
	private RelativeLayout rt_penson_ability;
	@ViewInject(R.id.rt_my_shopping_left_menu)
	private RelativeLayout rt_my_shopping_left_menu;
	
	@ViewInject(R.id.tv_authentication_finish)
	private TextView tv_authentication_finish;
	/**
	 * Shared by the request, the avatar load and the click handlers; several methods re-read it
	 * from LoginCommand.loginUserBaseInfo before use, so it follows the current login rather than
	 * a value captured once.
	 */
	private long userId;
	
	protected static final int GET_USERACCOUNT_SUCCESS = 0;
	private TAFragmentActivity mAct;
	/**
	 * The no-argument Handler constructor binds to the looper of the thread that builds the
	 * fragment; the response listener posts here so view changes run on that thread, not on the
	 * request's callback thread.
	 */
	private Handler mHandler = new Handler(){
		
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case GET_USERACCOUNT_SUCCESS:
				UserBaseInfo userAccount = (UserBaseInfo) msg.obj;
				// A null payload leaves every view unchanged; a null nickname keeps the previous
				// text, but the badge is still updated.
				if(userAccount!=null){
					if (userAccount.nickName != null) {
						String nickname = new String(userAccount.nickName);
						tv_nike_name.setText(nickname);
					}
					// The badge shows only when the cert flags equal exactly 11; any other value
					// hides it, so a later refresh can also remove it.
					if (userAccount.getCert_flags() == 11) {
						tv_authentication_finish.setVisibility(View.VISIBLE);
					} else {
						tv_authentication_finish.setVisibility(View.GONE);
					}
				}
				break;
			}
		}
	};
	
	private void initView() {
		// The shopping row is visible only when the config holds shoppingCenterUrl;
		// ShoppingCenterClick passes that same value on.
		if(PHPAgent.getConfigParams("shoppingCenterUrl") != null){
			rt_my_shopping_left_menu.setVisibility(View.VISIBLE);
		}else{
			rt_my_shopping_left_menu.setVisibility(View.GONE);
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast throws ClassCastException if the host is not a TAFragmentActivity; AbilityClick
		// relies on mAct being set here.
		mAct = (TAFragmentActivity) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.layout_menu, null);
		// Injection must run before initView, which reads rt_my_shopping_left_menu, and before the
		// handler writes to any injected view.
		ViewUtils.inject(this, view);
		initView();
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Log.e("Left", "Success");
		// Requires LoginCommand.loginUserBaseInfo to be set before this point; if it is null, this
		// line throws.
		userId = LoginCommand.loginUserBaseInfo.uid;
		loadUserAccountInfo(true, false);
		
		showPensonHeardImage();
		IntentFilter updateFilter = new IntentFilter("com.youwo.refresh.my.info");
		// Pairs with the unregister in onDestroyView, so the receiver does not outlive the view it
		// updates.
		getActivity().registerReceiver(updateReceiver, updateFilter);
	}

	@Override
	public void onDestroyView() {
		getActivity().unregisterReceiver(updateReceiver);
		super.onDestroyView();
	}

	private void loadUserAccountInfo(boolean isRefresh, boolean isTwice) {
		// A broadcast or a late call can arrive while the fragment is detached; getString below
		// needs an attached fragment, so the request is skipped.
		if (!isAdded()) {
			return;
		}
		TARequest request = new TARequest();
		UserAccountReq data = new UserAccountReq(userId, isRefresh, isTwice);
		request.setData(data);
		// Only onSuccess acts; on failure nothing changes and the last shown values stay.
		MyApplication.instance.doCommand(getString(R.string.GetUserBaseInfoCommand),
				request, new TAIResponseListener() {

					@Override
					public void onStart() {
					}

					@Override
					public void onSuccess(TAResponse response) {
						UserBaseInfo userAccount = (UserBaseInfo) response.getData();
						// The message targets mHandler, so sendToTarget queues it for
						// handleMessage with the response object as msg.obj.
						Message userAccountMsg = Message.obtain(mHandler, GET_USERACCOUNT_SUCCESS, userAccount);
						userAccountMsg.sendToTarget();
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

	@OnClick(R.id.rt_real_name_authentication_left_menu)
	public void AuthenticationClick(View v){
		((TAFragmentActivity) getActivity()).doActivity(R.string.CertificationActivity);
	}
	@OnClick(R.id.rt_my_wallet_left_menu)
	public void WalletClick(View v){
		userId = LoginCommand.loginUserBaseInfo.uid;
		// Taps for which ClickUtil.isFastDoubleClick(1000L) returns true are dropped, and no
		// screen is opened.
		if(!ClickUtil.isFastDoubleClick(1000L)){
			TAFragmentActivity MyWallettaa = (TAFragmentActivity) getActivity();
			Bundle bundle = new Bundle();
			// The uid is sent under the key "uid" here, while the settings, order and profile
			// screens receive it as "userId".
			bundle.putLong("uid", userId);
			bundle.putString("url", PHPAgent.getConfigParams("wallet"));
			MyWallettaa.doActivity(R.string.MyWalletActivity, bundle);
		}
	}
	
	@OnClick(R.id.rt_my_setting_left_menu)
	public void SettingClick(View v){
		userId = LoginCommand.loginUserBaseInfo.uid;
		if (!ClickUtil.isFastDoubleClick(1000L)){
			Bundle meBundle = new Bundle();
			meBundle.putBoolean("isMe", true);
			meBundle.putLong("userId", userId);
			((TAFragmentActivity) getActivity()).doActivity(
					R.string.MySettingActivity, meBundle);
		}
	}
	@OnClick(2131493369)
	public void ShoppingClick(View v){
		if(!ClickUtil.isFastDoubleClick(1000L)){
			((TAFragmentActivity) getActivity()).doActivity(R.string.DailyQuestActivity);
		}
	}

	@OnClick(R.id.rt_penson_my_order)
	public void StartMyOrderActivity(View v){
		TAFragmentActivity taa = (TAFragmentActivity)getActivity();
		Bundle bundle = new Bundle();
		bundle.putLong("userId", userId);
		bundle.putBoolean("isMe", true);
		
		taa.doActivity(R.string.MyOrderActivity,bundle);
	}
	@OnClick(R.id.rt_pension_recent_visitors)
	public void RecentVisitorsClick(View v){
		if(!ClickUtil.isFastDoubleClick(1000L)){
			((TAFragmentActivity) getActivity()).doActivity(R.string.NewlyVisitActivity);
		}
	}
	@OnClick(R.id.rt_penson_ability)
	public void AbilityClick(View v){
		if(!ClickUtil.isFastDoubleClick(1000L)){
			mAct.doActivity(R.string.EliteClubActivity);
		}
	}
	
	@OnClick(R.id.iv_headimage_left_menu)
	public void HeadImageClick(View v){
		userId = LoginCommand.loginUserBaseInfo.uid;
		if(!ClickUtil.isFastDoubleClick(1000L)){
			Bundle bundle = new Bundle();
			bundle.putLong("userId", userId);
			((TAFragmentActivity) getActivity()).doActivity(
					R.string.PersonInfoActivity, bundle);
		}
	}

	@OnClick(R.id.rt_my_shopping_left_menu)
	public void ShoppingCenterClick(View v){
		if(!ClickUtil.isFastDoubleClick(1000L)){
			String shoppingCenterUrl = PHPAgent.getConfigParams("shoppingCenterUrl");
			Bundle bundle = new Bundle();
			bundle.putString("url", shoppingCenterUrl);
			((TAFragmentActivity) getActivity()).doActivity(R.string.SquareHtmlActivity, bundle);
		}
	}

	public void setHeaderImage(){
		// A public wrapper that lets other code rerun the avatar load without waiting for a
		// broadcast.
		showPensonHeardImage();
	}

	/**
	 * Registered with the host activity from onActivityCreated until onDestroyView.
	 */
	public BroadcastReceiver updateReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Refreshes triggered by a broadcast pass isTwice as true, while the first load in
			// onActivityCreated passes false.
			loadUserAccountInfo(true, true);
		}
	};

	private void showPensonHeardImage() {
		userId = LoginCommand.loginUserBaseInfo.uid;
		// mRoundedImageView stays null until injection in onCreateView, so a call made before the
		// view exists skips the load instead of failing.
		if(mRoundedImageView != null){
			// The avatar URL is built from the freshly read uid, and the login's gender is passed
			// along with it.
			YouwoLoadImageUtils.loadImage(UpLoadingUtils.getHeadUrl(userId), mRoundedImageView, true, LoginCommand.loginUserBaseInfo.gender);
		}
	}
	
}
