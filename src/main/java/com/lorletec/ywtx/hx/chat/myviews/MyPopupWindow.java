package com.lorletec.ywtx.hx.chat.myviews;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

/**
 * The drop-down menus of the title bars (sort, "+" menus).
 */
public class MyPopupWindow {

	/**
	 * Shows content in a focusable popup below anchor, yOffset pixels lower; a touch outside or the
	 * back key closes it. The caller keeps the window to show it again.
	 */
	public static PopupWindow openDropPopupWindow(ViewGroup content, View anchor, int yOffset) {
		if (content.getParent() instanceof ViewGroup) {
			((ViewGroup) content.getParent()).removeView(content);
		}
		PopupWindow window = new PopupWindow(content, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
		window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		window.setOutsideTouchable(true);
		window.showAsDropDown(anchor, 0, yOffset);
		return window;
	}
}
