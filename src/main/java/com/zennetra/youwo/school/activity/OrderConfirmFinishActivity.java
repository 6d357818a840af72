/*
 * Shows a finished order and lets the user rate it. processData receives a Bundle. If it holds an
 * "orderDetail" bean, the screen is filled at once. Otherwise the content is hidden, progress is
 * shown, and GetMoreOrderDetialCommand is sent for "orderId", whose result reaches the handler.
 * The rating bar updates mScore, and the confirm button sends orderid and score through
 * EvaluateCommand. Both a successful rating and a back press remove orderId from
 * LoginCommand.dueOrderList and set MainActivity.isSecond when the removal succeeds.
 */
package com.zennetra.youwo.school.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.zennetra.youwo.school.R;
import com.zennetra.youwo.school.bean.OrderDetailInfoBean;
import com.zennetra.youwo.school.command.LoginCommand;
import com.zennetra.youwo.school.custom.view.YWToast;
import com.zennetra.youwo.school.interfaces.CommandListener;
import com.zennetra.youwo.school.view.utils.UpLoadingUtils;
import com.zennetra.youwo.school.view.utils.YouwoLoadImageUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.ta.TAActivity;
import com.ta.mvc.common.TARequest;
import com.ta.mvc.common.TAResponse;
import com.lorletec.ywtx.hx.chat.utils.SumUtils;

import domian.Macro;

@ContentView(R.layout.order_confirm_finish_layout)
public class OrderConfirmFinishActivity extends TAActivity {
	
	@ViewInject(R.id.ll_base)
	private View ll_base;
	
	@ViewInject(R.id.rl_rating)
	private View rl_rating;
	
	@ViewInject(R.id.ll_progress)
	private View ll_progress;
	
	@ViewInject(R.id.riv_create_header)
	private ImageView riv_create_header;
	
	@ViewInject(R.id.riv_receiver_header)
	private ImageView riv_receiver_header;
	
	@ViewInject(R.id.tv_money_icon)
	private TextView tv_money_icon;
	
	@ViewInject(R.id.tv_time)
	private TextView tv_time;
	
	@ViewInject(R.id.tv_money_num)
	private TextView tv_money_num;
	
	@ViewInject(R.id.tv_date)
	private TextView tv_date;
	
	@ViewInject(R.id.tv_money_type)
	private TextView tv_money_type;
	
	@ViewInject(R.id.tv_order_desp)
	private TextView tv_order_desp;
	
	@ViewInject(R.id.ratingBar1)
	private RatingBar mRatingBar;
	
	/**
	 * Stays 0 until processData sets it from the bean or the bundle.
	 */
	private long orderId = 0;
	
	private final int GET_ORDER_DATA_SUC = 1;
	private final int GET_ORDER_DATA_FAIL = 2;
	
	private final int EVALUATE_SUC = 3;
	private final int EVALUATE_FAIL = 4;
	private final int FINISH_THIS = 5;
	
	private YWToast mToast = null;
	
	private Handler mHandler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case GET_ORDER_DATA_SUC:
				// The fetched bean replaces the field, so later clicks use it.
				mOrderDetail = (OrderDetailInfoBean)msg.obj;
				ll_base.setVisibility(View.VISIBLE);
				rl_rating.setVisibility(View.VISIBLE);
				ll_progress.setVisibility(View.GONE);
				showData();
				break;
			case GET_ORDER_DATA_FAIL:
				// A failed load is reported and the screen is closed.
				mToast = YWToast.MakeText(OrderConfirmFinishActivity.this, R.drawable.toast_warn_bg, "加载失败", false);
				mToast.show();
				back();
				break;
			case EVALUATE_SUC:
				if(LoginCommand.dueOrderList != null && LoginCommand.dueOrderList.contains(orderId)){
					// orderId is boxed to a Long, so remove(Object) is chosen rather than remove
					// by index; it returns whether the id was present.
					boolean isSuc = LoginCommand.dueOrderList.remove(orderId);
					if(isSuc){
						MainActivity.isSecond = true;
					}
				}
				justFinishCurrent();
				break;
			case EVALUATE_FAIL:
				mToast = YWToast.MakeText(OrderConfirmFinishActivity.this, R.drawable.toast_warn_bg, "评价失败", false);
				mToast.show();
				break;
			case FINISH_THIS:
				back();
				break;
			default:
				break;
			}
		};
	};
	
	private OrderDetailInfoBean mOrderDetail;
	
	@Override
	public void processData(TAResponse response) {
		super.processData(response);
		Bundle bundle = (Bundle)response.getData();
		mOrderDetail = (OrderDetailInfoBean)bundle.getSerializable("orderDetail");
		if(mOrderDetail != null){
			orderId = mOrderDetail.getOrderId();
			showData();
		}else{
			orderId = bundle.getLong("orderId");
			ll_base.setVisibility(View.GONE);
			rl_rating.setVisibility(View.GONE);
			ll_progress.setVisibility(View.VISIBLE);
			loadOrderDetailData(orderId);
		}
	}

	private void showData() {
		// For a status above 3 the screen is finished, but the fields below are still filled
		// before it closes.
		if(mOrderDetail.getOrderStatus() > 3){
			justFinishCurrent();
		}
		String createrUrl = UpLoadingUtils.getHeadUrl(mOrderDetail.getCreateUid());
		String receiverUrl = UpLoadingUtils.getHeadUrl(mOrderDetail.getReceiverUid());
		YouwoLoadImageUtils.loadImage(createrUrl, riv_create_header, true, -1);
		YouwoLoadImageUtils.loadImage(receiverUrl, riv_receiver_header, true, -1);
		if(mOrderDetail.getMoneyType() == Macro.MONEY_TYPE_TOUCH_STONE){
			tv_money_type.setText("钻石");
			tv_money_icon.setVisibility(View.GONE);
			tv_money_num.setText(mOrderDetail.getMoneyNum() + "");
		}else{
			tv_money_type.setText("现金");
			tv_money_icon.setVisibility(View.GONE);
			// The amount is converted by SumUtils.calYuan; a trailing ".0" is then cut, so "12.0"
			// shows as "12" while "12.5" stays.
			String money = SumUtils.calYuan(mOrderDetail.getMoneyNum() + "");
			if(money.endsWith(".0")){
				money = money.substring(0, money.length() - 2);
			}
			tv_money_num.setText(money);
		}
		tv_order_desp.setText(mOrderDetail.getOrderDesp());
		tv_date.setText(mOrderDetail.getCreateDate());
		tv_time.setText(mOrderDetail.getCreateTime());
	}
	
	private void loadOrderDetailData(long orderId) {
		TARequest request = new TARequest();
		// The field is sent rather than the parameter; at the only call they hold the same value.
		request.setData(this.orderId);
		
		doCommand(R.string.GetMoreOrderDetialCommand, request, new CommandListener(){
			
			@Override
			public void onFailure(TAResponse response) {
				super.onFailure(response);
				mHandler.sendEmptyMessage(GET_ORDER_DATA_FAIL);
			}
			
			@Override
			public void onSuccess(TAResponse response) {
				super.onSuccess(response);
				OrderDetailInfoBean bean = (OrderDetailInfoBean)response.getData();
				Message msg = Message.obtain();
				msg.what = GET_ORDER_DATA_SUC;
				msg.obj = bean;
				mHandler.sendMessage(msg);
			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		mRatingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
			
			@Override
			public void onRatingChanged(RatingBar ratingBar, float rating,
					boolean fromUser) {
				// The cast truncates, so a rating of 3.5 is sent as 3.
				mScore = (int)rating;
			}
		});
	}
	
	@OnClick(R.id.rl_complaint)
	public void complaintClick(View view){
		Bundle bundle = new Bundle();
		bundle.putSerializable("orderDetail", mOrderDetail);
		doActivity(R.string.ComplaintActivity, bundle);
	}
	
	/**
	 * Sent as 5 if the user never moves the rating bar.
	 */
	private int mScore = 5;
	@OnClick(R.id.btnConfirm)
	public void evaluateClick(View view){
		TARequest request = new TARequest();
		Bundle data = new Bundle();
		// Needs mOrderDetail to be set, either from the bundle or by a finished load.
		data.putLong("orderid", mOrderDetail.getOrderId());
		data.putInt("score", mScore);
		request.setData(data);
		doCommand(R.string.EvaluateCommand, request, new CommandListener(){
			@Override
			public void onFailure(TAResponse response) {
				super.onFailure(response);
				mHandler.sendEmptyMessage(EVALUATE_FAIL);
			}
			
			@Override
			public void onSuccess(TAResponse response) {
				super.onSuccess(response);
				mHandler.sendEmptyMessage(EVALUATE_SUC);
			}
		});
	}
	
	/**
	 * Applies the same due-list update as a successful evaluation, so the user who backs out is
	 * shown the next due order, and closes the screen.
	 */
	@Override
	public void onBackPressed() {
		if(LoginCommand.dueOrderList != null && LoginCommand.dueOrderList.contains(orderId)){
			boolean isSuc = LoginCommand.dueOrderList.remove(orderId);
			if(isSuc){
				MainActivity.isSecond = true;
			}
		}
		back();
	}

}
