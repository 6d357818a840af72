/*
 * Shows the broadcast fee rules in a dialog. The caller's click listener is attached only to the
 * tv_broadcast_sufficient view, whose field is filled by xUtils annotation injection rather than
 * findViewById.
 */
package com.zennetra.youwo.school.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zennetra.youwo.school.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 广播规则
 * 
 */
public class BroadCastFeeDialog extends Dialog {

	@ViewInject(R.id.tv_broadcast_sufficient)
	private TextView tv_broadcast_sufficient;

	private View.OnClickListener mOnClickListener;

	public BroadCastFeeDialog(Context context, View.OnClickListener onClickListener) {
		super(context, R.style.myDialogTheme);
		mOnClickListener = onClickListener;
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = getLayoutInflater().inflate(R.layout.broadcast_fee_dialog,
				null);
		setContentView(view);
		// Injection binds the @ViewInject fields to views inside the inflated layout. It must run
		// after inflation and before tv_broadcast_sufficient is used, or that field is still null.
		ViewUtils.inject(this, view);

		tv_broadcast_sufficient.setOnClickListener(mOnClickListener);

	}

}
