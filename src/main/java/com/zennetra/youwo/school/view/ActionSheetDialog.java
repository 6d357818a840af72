package com.zennetra.youwo.school.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorletec.ywtx.hx.chat.utils.SizeUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * A bottom sheet of choices with a cancel button (photo source, delete, report...), used as
 * new ActionSheetDialog(ctx).builder().setTitle(..).addSheetItem(..).show(). The views are built
 * in code.
 */
public class ActionSheetDialog {

	public interface OnSheetItemClickListener {
		/** which counts the items from 1, in the order they were added. */
		void onClick(int which);
	}

	public enum SheetItemColor {
		Blue("#037BFF"), Red("#FD4A2E"), Black("#333333");

		private final String color;

		SheetItemColor(String color) {
			this.color = color;
		}

		public String getColor() {
			return color;
		}
	}

	private static class SheetItem {
		final String name;
		final SheetItemColor color;
		final OnSheetItemClickListener listener;

		SheetItem(String name, SheetItemColor color, OnSheetItemClickListener listener) {
			this.name = name;
			this.color = color;
			this.listener = listener;
		}
	}

	private final Context context;
	private Dialog dialog;
	private LinearLayout panel;
	private TextView titleView;
	private final List<SheetItem> items = new ArrayList<SheetItem>();

	public ActionSheetDialog(Context context) {
		this.context = context;
	}

	/** Builds the dialog; call it first. */
	public ActionSheetDialog builder() {
		int pad = SizeUtils.dip2px(context, 8);
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setPadding(pad, pad, pad, pad);
		panel = new LinearLayout(context);
		panel.setOrientation(LinearLayout.VERTICAL);
		panel.setBackground(rounded(Color.WHITE));
		titleView = makeRow("", "#8F8F8F");
		titleView.setTextSize(13);
		titleView.setVisibility(View.GONE);
		panel.addView(titleView);
		root.addView(panel);
		TextView cancel = makeRow("取消", "#037BFF");
		cancel.setBackground(rounded(Color.WHITE));
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		lp.topMargin = pad;
		root.addView(cancel, lp);
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		root.setMinimumWidth(context.getResources().getDisplayMetrics().widthPixels);

		dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(root);
		Window window = dialog.getWindow();
		if (window != null) {
			window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			window.setGravity(Gravity.LEFT | Gravity.BOTTOM);
			WindowManager.LayoutParams attrs = window.getAttributes();
			attrs.x = 0;
			attrs.y = 0;
			attrs.width = WindowManager.LayoutParams.MATCH_PARENT;
			window.setAttributes(attrs);
		}
		return this;
	}

	public ActionSheetDialog setTitle(String title) {
		titleView.setText(title);
		titleView.setVisibility(View.VISIBLE);
		return this;
	}

	public ActionSheetDialog setCancelable(boolean cancel) {
		dialog.setCancelable(cancel);
		return this;
	}

	public ActionSheetDialog setCanceledOnTouchOutside(boolean cancel) {
		dialog.setCanceledOnTouchOutside(cancel);
		return this;
	}

	/** Adds a choice; color null means blue. */
	public ActionSheetDialog addSheetItem(String name, SheetItemColor color, OnSheetItemClickListener listener) {
		items.add(new SheetItem(name, color == null ? SheetItemColor.Blue : color, listener));
		return this;
	}

	public void show() {
		for (int i = 0; i < items.size(); i++) {
			final int which = i + 1;
			final SheetItem item = items.get(i);
			if (i > 0 || titleView.getVisibility() == View.VISIBLE) {
				View line = new View(context);
				line.setBackgroundColor(Color.parseColor("#E0E0E0"));
				panel.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
			}
			TextView row = makeRow(item.name, item.color.getColor());
			row.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (item.listener != null) {
						item.listener.onClick(which);
					}
					dialog.dismiss();
				}
			});
			panel.addView(row);
		}
		items.clear();
		dialog.show();
	}

	private TextView makeRow(String text, String color) {
		TextView row = new TextView(context);
		row.setText(text);
		row.setTextSize(17);
		row.setTextColor(Color.parseColor(color));
		row.setGravity(Gravity.CENTER);
		row.setMinHeight(SizeUtils.dip2px(context, 48));
		return row;
	}

	private GradientDrawable rounded(int color) {
		GradientDrawable bg = new GradientDrawable();
		bg.setColor(color);
		bg.setCornerRadius(SizeUtils.dip2px(context, 8));
		return bg;
	}
}
