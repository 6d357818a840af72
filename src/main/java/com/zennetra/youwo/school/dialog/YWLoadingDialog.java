/*
 * Loading dialog showing a spinner and a message. The message can be replaced by a success or
 * failure icon, after which the dialog closes one second later. dismissSuc and dismissFail post
 * message 1 or 2 to mHandler with a 1000 ms delay, and handleMessage dismisses the dialog in
 * either case. The views exist only after onCreate, so setLoadText and the dismiss methods must be
 * called after the dialog is shown.
 */
package com.zennetra.youwo.school.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zennetra.youwo.school.R;

/**
 * 加载对话框
 * 
 */
public class YWLoadingDialog extends Dialog {

	private final int LOAD_SUCC = 1;
	private final int LOAD_FAIL = 2;
	private ImageView iv_load_result;
	private TextView tv_load;
	private ProgressBar pb_loading;
	
	/**
	 * Built with the no-argument Handler constructor, so it runs on the looper of the thread that
	 * creates the dialog. Both cases simply dismiss.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			
			switch (msg.what) {
			case LOAD_SUCC:
				dismiss();
				break;
			case LOAD_FAIL:
				dismiss();
				break;
			}
		}
	};
	
	/**
	 * Text that onCreate puts in tv_load. The one-argument constructor supplies a default value.
	 */
	private String mLoading = "";
	
	public YWLoadingDialog(Context context) {
		
		this(context,"加载中");
	}
	

	public YWLoadingDialog(Context context, String loading) {
		super(context, R.style.myDialogTheme2);
		mLoading = loading;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.commom_loading_layout);
		iv_load_result = (ImageView) findViewById(R.id.iv_load_result);
		tv_load = (TextView) findViewById(R.id.tv_load);
		pb_loading = (ProgressBar) findViewById(R.id.pb_loading);
		tv_load.setText(mLoading);
	}
	
	/**
	 * 外部改变加载文字描述，需要在dialog显示之后调用。
	 * @param load
	 */
	public void setLoadText(String load) {
		
		tv_load.setText(load);
	}
	
	/**
	 * 显示加载成功，1秒后关闭
	 * @param sucStr
	 * 		自定义成功文字
	 */
	public void  dismissSuc(String sucStr) {
		
		pb_loading.setVisibility(View.GONE);
		iv_load_result.setVisibility(View.VISIBLE);
		tv_load.setText(sucStr);
		iv_load_result.setImageResource(R.drawable.load_suc_icon);
		// 1 equals LOAD_SUCC. After 1000 ms the handler dismisses the dialog.
		mHandler.sendEmptyMessageDelayed(1, 1000);
	}
	
	/**
	 * 显示加载成功，1秒后关闭
	 */
	public void dismissSuc() {
		
		dismissSuc("加载成功");
	}
	/**
	 * 显示加载失败，1秒后关闭
	 * @param failStr
	 * 		自定义失败文字
	 */
	public void  dismissFail(String failStr) {

		pb_loading.setVisibility(View.GONE);
		iv_load_result.setVisibility(View.VISIBLE);
		tv_load.setText(failStr);
		iv_load_result.setImageResource(R.drawable.load_fail_icon);
		// 2 equals LOAD_FAIL. The outcome changes only the icon and the text, not how the dialog
		// closes.
		mHandler.sendEmptyMessageDelayed(2, 1000);
	}
	
	/**
	 * 显示加载失败，1秒后关闭
	 */
	public void dismissFail() {
		
		dismissFail("加载失败");
	}
}
