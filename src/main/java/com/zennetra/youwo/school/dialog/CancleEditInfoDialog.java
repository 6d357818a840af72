/*
 * Asks whether to abandon or continue editing info. btn_cancle_edit and btn_continue_edits both go
 * to the caller's listener, which tells them apart by view id.
 */
package com.zennetra.youwo.school.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.zennetra.youwo.school.R;

public class CancleEditInfoDialog extends Dialog{

	private View.OnClickListener mOnClickListener;
	
	private Button btn_cancle_edit = null;
	private Button btn_continue_edits = null;
	
	public void setCallPhoneNumber(long callPhoneNumber){
	}
	
	public CancleEditInfoDialog(Context context, View.OnClickListener onClickListener) {
		super(context, R.style.myDialogTheme);
		mOnClickListener = onClickListener;
	}
	
	/**
	 * The buttons are looked up only after setContentView, since findViewById searches the content
	 * layout set here.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		 super.onCreate(savedInstanceState);
		 setContentView(R.layout.youwo_cancle_edit_info_dialog);
		 
		 btn_cancle_edit = (Button) findViewById(R.id.btn_cancle_edit);
		 btn_cancle_edit.setOnClickListener(mOnClickListener);
		 btn_continue_edits = (Button) findViewById(R.id.btn_continue_edits);
		 btn_continue_edits.setOnClickListener(mOnClickListener);
	}
	
}
