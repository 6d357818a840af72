/*
 * Shows a dialog in the myDialogTheme style holding one button whose click handler the caller
 * supplies through the constructor.
 */
package com.zennetra.youwo.school.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.zennetra.youwo.school.R;

public class HomepagerGoodCommentDialog extends Dialog{

	private Button bt_good_comment;
	private View.OnClickListener mOnClickListener;
	
	/**
	 * With this constructor mOnClickListener stays null, so the button gets no handler.
	 */
	public HomepagerGoodCommentDialog(Context context) {
		super(context, R.style.myDialogTheme);
	}
	
	
	public HomepagerGoodCommentDialog(Context context,View.OnClickListener onClickListener) {
		super(context, R.style.myDialogTheme);
		this.mOnClickListener = onClickListener;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Window dialogWindow = getWindow();
		// The window attributes are read and written back unchanged around setContentView.
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		setContentView(R.layout.youwo_homepager_good_comment_dailog);
		dialogWindow.setAttributes(lp);
		
		initView();
	}


	private void initView() {
		bt_good_comment = (Button) findViewById(R.id.bt_good_comment);
		
		// The listener is attached during onCreate, so it has to be passed in the constructor
		// before the dialog is shown.
		bt_good_comment.setOnClickListener(mOnClickListener);
	}
	
	
	
	
}
