/*
 * Confirms or declines an apply request for an order. setOrderId stores the order, apply and
 * status values, and onCreate gives both buttons the caller's listener with the order id as their
 * tag. The listener can read the apply id and status back through the getters.
 */
package com.zennetra.youwo.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zennetra.youwo.R;

public class PassApplyDialog extends Dialog {
	private long orderId = 0;

	private long applyId = 0;
	private View.OnClickListener mOnClickListener;
	private Button btn_yes=null;
	private Button btn_no=null;
	private TextView tv_warning;
	
	private byte orderStatus = 0;

	public PassApplyDialog(Context context,View.OnClickListener onClickListener) {
		super(context, R.style.myDialogTheme);
		mOnClickListener = onClickListener;
	}

	/**
	 * Must be called before the dialog is first shown, because onCreate copies orderId into the
	 * button tags.
	 */
	public void setOrderId(long order,long apply,byte getOrderStatus){
		orderId = order;
		applyId = apply;
		orderStatus = getOrderStatus;
	}
	
	public long getApplyId(){
		return applyId;
	}
	
	public byte getOrderStatus(){
		return orderStatus;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.youwo_pass_apply_dialog);
		tv_warning =(TextView)findViewById(R.id.tv_warning);
		btn_yes = (Button) findViewById(R.id.btn_yes);
		btn_yes.setOnClickListener(mOnClickListener);
		btn_yes.setTag(orderId);
		btn_no = (Button) findViewById(R.id.btn_no);
		btn_no.setOnClickListener(mOnClickListener);
		btn_no.setTag(orderId);
		// With the default order id of 0 the warning keeps the layout's own text.
		if(orderId !=0){
			tv_warning.setText(R.string.pass_apply_msg);
		}
		
	}

}
