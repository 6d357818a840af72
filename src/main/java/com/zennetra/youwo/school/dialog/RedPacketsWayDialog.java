/*
 * Builds a bottom-anchored sheet with two clickable rows, ll_weixin and ll_friend_circle, both
 * sent to one listener supplied by the caller. The constructor only captures the context, the
 * default display and the listener. builder() inflates the layout and creates the Dialog, so it
 * must run before show(), setCancelable() or setCanceledOnTouchOutside(), because each of those
 * uses the dialog. Methods return this for chaining, as in new RedPacketsWayDialog(ctx,
 * l).builder().setCancelable(true).show().
 */
package com.zennetra.youwo.school.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.zennetra.youwo.school.R;

public class RedPacketsWayDialog {
	
	private View.OnClickListener mOnClickListener;
	private Context context;
	private Dialog dialog;
	private Display display;
	
	private LinearLayout ll_weixin,ll_friend_circle;

	public RedPacketsWayDialog(Context context,View.OnClickListener onClickListener) {
		this.context=context;
		WindowManager windowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		display = windowManager.getDefaultDisplay();
		mOnClickListener=onClickListener;
	}

	/**
	 * Each call inflates a fresh view and replaces the dialog field, so a dialog built by an
	 * earlier call can no longer be reached through this object.
	 */
	public RedPacketsWayDialog builder() {
		// 获取Dialog布局
		View view = LayoutInflater.from(context).inflate(R.layout.red_packets_way, null);

		// 设置Dialog最小宽度为屏幕宽度
		view.setMinimumWidth(display.getWidth());
		ll_weixin=(LinearLayout) view.findViewById(R.id.ll_weixin);
		ll_friend_circle=(LinearLayout) view.findViewById(R.id.ll_friend_circle);
		// Both rows share the same listener, which can tell them apart by the id of the clicked
		// view.
		ll_weixin.setOnClickListener(mOnClickListener);
		ll_friend_circle.setOnClickListener(mOnClickListener);
		
		// 定义Dialog布局和参数
		dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
		dialog.setContentView(view);

		// 设置Dialog从窗体底部弹出
		Window dialogWindow = dialog.getWindow();
		dialogWindow.setGravity(Gravity.BOTTOM | Gravity.LEFT);

		// 获得窗体的属性
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.x = 0;// 设置x坐标
		lp.y = 0;// 设置y坐标
		dialogWindow.setAttributes(lp);

		return this;
	}

	public void show() {
		dialog.show();
	}

	public RedPacketsWayDialog setCancelable(boolean cancel) {
		dialog.setCancelable(cancel);
		return this;
	}

	public RedPacketsWayDialog setCanceledOnTouchOutside(boolean cancel) {
		dialog.setCanceledOnTouchOutside(cancel);
		return this;
	}
	
}
