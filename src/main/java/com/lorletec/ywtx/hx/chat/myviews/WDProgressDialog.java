package com.lorletec.ywtx.hx.chat.myviews;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zennetra.youwo.school.R;
import com.lorletec.ywtx.hx.chat.utils.SizeUtils;

/**
 * A small busy dialog (spinner and text) that can close with a success or error icon and text
 * shown for a while. The views are built in code.
 */
public class WDProgressDialog extends Dialog {

	/** Told when the dialog has gone, whichever way it was closed. */
	public interface OnDialogDismissListener {
		void onDialogDismiss();
	}

	private final Handler handler = new Handler(Looper.getMainLooper());
	private ProgressBar progressBar;
	private ImageView iconView;
	private TextView messageView;

	public WDProgressDialog(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		int pad = SizeUtils.dip2px(context, 20);
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setGravity(Gravity.CENTER);
		root.setPadding(pad, pad, pad, pad);
		root.setMinimumWidth(SizeUtils.dip2px(context, 120));
		GradientDrawable bg = new GradientDrawable();
		bg.setColor(0xCC000000);
		bg.setCornerRadius(SizeUtils.dip2px(context, 8));
		root.setBackground(bg);
		progressBar = new ProgressBar(context);
		iconView = new ImageView(context);
		iconView.setVisibility(View.GONE);
		messageView = new TextView(context);
		messageView.setTextColor(Color.WHITE);
		messageView.setGravity(Gravity.CENTER);
		messageView.setPadding(0, pad / 2, 0, 0);
		root.addView(progressBar);
		root.addView(iconView);
		root.addView(messageView);
		setContentView(root);
		if (getWindow() != null) {
			getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		}
		setCanceledOnTouchOutside(false);
	}

	/**
	 * A new busy dialog with the text message (not shown yet); listener, if any, is told when it
	 * goes.
	 */
	public static WDProgressDialog getProgress(Context context, String message, final OnDialogDismissListener listener) {
		WDProgressDialog dialog = new WDProgressDialog(context);
		dialog.messageView.setText(message);
		if (listener != null) {
			dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface d) {
					listener.onDialogDismiss();
				}
			});
		}
		return dialog;
	}

	/** Whether the back key closes the dialog. */
	public void setBackDismiss(boolean backDismiss) {
		setCancelable(backDismiss);
	}

	/** Shows the success icon and text, then closes after delay ms. */
	public void dismissWithSuccess(String message, int delay) {
		finish(R.drawable.load_suc_icon, message, delay);
	}

	/** Shows the error icon and text, then closes after delay ms. */
	public void dismissWithError(String message, int delay) {
		finish(R.drawable.load_fail_icon, message, delay);
	}

	private void finish(int icon, String message, int delay) {
		progressBar.setVisibility(View.GONE);
		iconView.setImageResource(icon);
		iconView.setVisibility(View.VISIBLE);
		messageView.setText(message);
		if (!isShowing()) {
			show();
		}
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (isShowing()) {
					dismiss();
				}
			}
		}, Math.max(delay, 0));
	}
}
