package com.lorletec.ywtx.hx.chat.myviews;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The A-Z index of the contact picker (SendGroupChatActivity); it works as Sidebar does.
 */
public class MySidebar extends Sidebar {

	public MySidebar(Context context) {
		super(context);
	}

	public MySidebar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
