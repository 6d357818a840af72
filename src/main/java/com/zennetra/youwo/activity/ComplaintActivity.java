/*
 * Lets the user file a complaint against one order and reports the outcome in a single
 * SweetAlertDialog that goes from progress to result. onCreate looks up the order from the
 * "orderId" extra. The top-right button checks the text and sends it Base64-encoded through
 * ProtocolOrderComplain. The callback posts COMPLAIN_SUC or COMPLAIN_FAIL to mHandler, which
 * updates the dialog on the main thread. On success the order gets status 6 and is stored back
 * through OrderInfoManager, and closing the dialog closes the screen.
 */
package com.zennetra.youwo.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.zennetra.youwo.R;
import com.zennetra.youwo.manager.OrderInfoManager;
import com.zennetra.youwo.php.PhpHttpBuild;
import com.zennetra.youwo.php.ProtocolOrderComplain;
import com.zennetra.youwo.php.bean.OrderInfo;
import com.zennetra.youwo.utils.Tools;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.ta.TAActivity;

@ContentView(R.layout.complain_layout)
public class ComplaintActivity extends TAActivity implements SweetAlertDialog.OnDialogDismissListener {
	@ViewInject(R.id.tv_top_title)
	private TextView mTopTitleTextView;
	@ViewInject(R.id.tv_top_right)
	private TextView mTopRightTextView;
	@ViewInject(R.id.et_reason)
	private EditText et_reason;

	private long orderId;
	private OrderInfo mOrderInfo;

	/**
	 * Holds the dialog most recently created in complaintClick. mHandler and onDialogDismiss both
	 * act on this one instance, so a new tap replaces the dialog they update.
	 */
	private SweetAlertDialog mSweetAlertDialog;
	private final int COMPLAIN_SUC = 1;
	private final int COMPLAIN_FAIL = 2;
	/**
	 * Created with the activity on the main thread, so results posted from the network callback
	 * change the dialog there. Both cases act only while the dialog is still showing; if the user
	 * has already closed it, the result is dropped, including the status update on success.
	 */
	private Handler mHandler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case COMPLAIN_SUC:
				if (mSweetAlertDialog != null && mSweetAlertDialog.isShowing()) {
					mSweetAlertDialog.changeAlertType(SweetAlertDialog.SUCCESS_TYPE);
					mSweetAlertDialog.setTitleText("投诉成功");
					mSweetAlertDialog.dismissDelay(1500);
					mOrderInfo.status=6;
					OrderInfoManager.instance.AddOrderInfo(mOrderInfo, true);
				}
				break;
			case COMPLAIN_FAIL:
				if (mSweetAlertDialog != null && mSweetAlertDialog.isShowing()) {
					mSweetAlertDialog.changeAlertType(SweetAlertDialog.ERROR_TYPE);
					mSweetAlertDialog.setTitleText("投诉失败，请重试");
					mSweetAlertDialog.dismissDelay(1500);
				}
				break;

			default:
				break;
			}
			return false;
		}
	});

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Toolbar toolbar = (Toolbar) findViewById(R.id.in_1);
		setSupportActionBar(toolbar);
		mTopTitleTextView.setText(R.string.complain);
		mTopRightTextView.setText(R.string.complete);
		mTopRightTextView.setVisibility(View.VISIBLE);

		// A missing extra gives 0, and the lookup may then return null, which complaintClick
		// handles.
		orderId = getIntent().getLongExtra("orderId", 0);
		mOrderInfo = OrderInfoManager.instance.getOrderInfoByOrderId(orderId, false);

	}

	@OnClick(R.id.tv_top_right)
	public void complaintClick(View view) {

		// When the order was not found at start-up, the user sees a warning and the lookup runs
		// again, so a later tap can go ahead if the data is available by then.
		if (mOrderInfo == null) {
			// 找不到订单信息
			mSweetAlertDialog = new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE, this);
			mSweetAlertDialog.setTitleText("订单数据获取失败，请重试").show();
			mOrderInfo = OrderInfoManager.instance.getOrderInfoByOrderId(orderId, false);
			return;
		}
		String reason = et_reason.getText().toString();
		// Empty text returns silently, without showing any dialog.
		if (TextUtils.isEmpty(reason)) {
			return;
		}
		mSweetAlertDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE, this);
		mSweetAlertDialog.setTitleText("投诉中...").show();
		// Length is counted in chars and the limit is strict: a 20-character reason is rejected
		// and 21 passes. The progress dialog shown just above is turned into the warning rather
		// than opening a second dialog.
		if (reason.length() <= 20) {// 投诉描述太短

			mSweetAlertDialog.changeAlertType(SweetAlertDialog.WARNING_TYPE);
			mSweetAlertDialog.setTitleText("投诉描述不能少于20个字");
			mSweetAlertDialog.dismissDelay(1500);
			return;
		}
		// 发起投诉
		ProtocolOrderComplain.Send(mOrderInfo.uid, orderId, Tools.toBase64(reason), new PhpHttpBuild.PHPCallBack() {

			@Override
			public <T> void onSuccess(T classvalue) {
				mHandler.sendEmptyMessage(COMPLAIN_SUC);
			}

			@Override
			public void onFailure(int errocode, String msg) {

				mHandler.sendEmptyMessage(COMPLAIN_FAIL);
			}
		});
	}

	@OnClick(R.id.iv_back)
	public void backClick(View view) {
		onBackPressed();
	}

	@Override
	public void onDialogDismiss() {
		if (mSweetAlertDialog.getAlerType() == SweetAlertDialog.SUCCESS_TYPE) {
			onBackPressed();
		}
	}

}
