/*
 * Shows the applicants who signed up for one order and lets the user approve one of them.
 * onActivityCreated reads the order id from the arguments, takes the cached OrderInfo from
 * OrderInfoManager and binds it to an ApplyManageAdapter, which is also handed this fragment.
 * Pressing a pass button opens a confirmation dialog and sends ProtocolApplyOrder. Its callbacks
 * report back only by posting messages to mHandler, which updates the dialog, the list and the
 * host OrderDetialActivity.
 */
package com.zennetra.youwo.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.zennetra.youwo.R;
import com.zennetra.youwo.activity.OrderDetialActivity;
import com.zennetra.youwo.adapter.ApplyManageAdapter;
import com.zennetra.youwo.manager.OrderInfoManager;
import com.zennetra.youwo.php.PhpHttpBuild;
import com.zennetra.youwo.php.ProtocolApplyOrder;
import com.zennetra.youwo.php.bean.OrderInfo;
import com.zennetra.youwo.school.view.MyListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class ApplyFragment extends Fragment implements View.OnClickListener{
	/**
	 * Message codes handled by mHandler: refresh posts REFRESH, and the approval request's
	 * callbacks post PASS_FAIE or PASS_SUCCESS.
	 */
	private static final int REFRESH = 1;
	private static final int PASS_FAIE = 2;
	private static final int PASS_SUCCESS = 3;
	@ViewInject(R.id.lv_applys)           private  MyListView mApplyListView;
	private OrderInfo  orderInfo;
	private long orderId;
	private ApplyManageAdapter mApplyAdapter=null;	
	private SweetAlertDialog passDialog;
	/**
	 * Uid taken from the tag of the last pressed pass button, so the confirm and success callbacks
	 * know which applicant is being approved.
	 */
	private int passUid=0;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate( R.layout.apply_layout, container,false);
		ViewUtils.inject(this,rootView);
		return rootView;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The order id comes from the fragment arguments under "orderId" and is kept so refresh
		// and the approval request can reuse it.
		orderId= getArguments().getLong("orderId");
		orderInfo = OrderInfoManager.instance.getOrderInfoByOrderId(orderId,false);
		mApplyAdapter = new ApplyManageAdapter(getActivity(), this,orderInfo);
		mApplyListView.setAdapter(mApplyAdapter);
	}

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case REFRESH:
					// The host activity shows the applicant count as the length of signUp, so
					// three sign-ups show "3".
					if(getActivity()!=null)
						((OrderDetialActivity)getActivity()).setApplyNum(orderInfo.signUp.length+"");
       			    mApplyAdapter.refreshApplyData(orderInfo.signUp);
					break;
			case PASS_FAIE:
					// Only a dialog that is still showing is changed, and the server's failure
					// text becomes its title before it closes itself.
					if(passDialog!=null&&passDialog.isShowing()){
						passDialog.changeAlertType(1);
					    passDialog.setTitleText(""+msg.obj);
					    passDialog.dismissDelay(1500);
					}
					break;
			case PASS_SUCCESS:
				    if(passDialog!=null&&passDialog.isShowing()){
				    	passDialog.changeAlertType(2);
						passDialog.dismissDelay(1500);
				    }
				    break;
			}
		}
	};
	
	/**
	 * Reads the cached order again first, so the REFRESH message pushes the newest signUp array to
	 * the count and to the adapter.
	 */
	public void refresh(){
		orderInfo = OrderInfoManager.instance.getOrderInfoByOrderId(orderId,false);
		mHandler.sendEmptyMessage(REFRESH);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_pass:
			  Button bt_pass = (Button) v;
			  String pass = bt_pass.getText().toString();
			  passUid     = (Integer) bt_pass.getTag();
			  // Only a button whose text equals R.string.pass opens the confirmation dialog; a
			  // click on a button with any other text does nothing.
			  if (pass.equals(getString(R.string.pass))) {
				    passDialog = new SweetAlertDialog(getActivity(), 0,null);
					passDialog.setTitleText("是否通过报名者？")
					.setCancelText("取消");
					passDialog.showCancelButton(true);
					passDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
								@Override
								public void onClick(SweetAlertDialog sweetAlertDialog) {
									// After confirming, the same dialog switches to a waiting
									// title while the request runs, and the handler later changes
									// its type again.
									passDialog.changeAlertType(5);
									passDialog.setTitleText("请稍后");
									ProtocolApplyOrder.Send(orderId, passUid,  new PhpHttpBuild.PHPCallBack() {
												@Override
												public <T> void onSuccess(T classvalue) {
													// On success the local order records the chosen
													// applicant and the new status and is written back
													// to OrderInfoManager before the dialog is updated.
													orderInfo.selectuid = passUid;
													orderInfo.status    = 7;
													OrderInfoManager.instance.AddOrderInfo(orderInfo,true);
													mHandler.sendEmptyMessage(PASS_SUCCESS);
												}
												@Override
												public void onFailure(int errocode,String msg) {
													Message message = Message.obtain();
													message.what = PASS_FAIE;
													// The server's failure text travels in msg.obj so
													// the handler can put it in the dialog.
													message.obj = msg;
													mHandler.sendMessage(message);
								}
							});
					}
				});
				  passDialog.show();
			}
		}
	}
	
}
