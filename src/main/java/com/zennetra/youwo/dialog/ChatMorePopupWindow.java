/*
 * Builds the "more" menu for a chat screen. The constructor inflates the menu layout, routes every
 * button to one caller-supplied click listener and picks which buttons are visible. showPop then
 * wraps that view in a focusable PopupWindow anchored below the base view. The caller tells the
 * buttons apart in its listener by view id.
 */
package com.zennetra.youwo.dialog;

import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.zennetra.youwo.R;
import com.zennetra.youwo.school.application.MyApplication;

public class ChatMorePopupWindow {

	private int mAnimType;
	private View mRootView;
	private View mBaseView;
	
	private Button btn_look_user_info;
	private Button btn_clear_chat_record;
	private Button btn_look_group_info;
	private Button btn_dismiss_group;
	
	
	/**
	 * In a group chat the group-info button is relabelled as the leave-group action and the
	 * user-info button is hidden. When the group is also the user's own, that button is hidden too
	 * and the dismiss-group button is shown. One-to-one chats keep the layout's own visibility.
	 */
	public ChatMorePopupWindow(View baseView, int animType,View.OnClickListener clickListener,boolean isChatToGroup,boolean isMyGroup){
		this.mBaseView = baseView;
		this.mAnimType = animType;
		mRootView = LayoutInflater.from(MyApplication.instance).inflate(R.layout.youwo_chat_more_pop, null);
		btn_look_user_info = (Button) mRootView.findViewById(R.id.btn_look_user_info);
		btn_look_group_info = (Button) mRootView.findViewById(R.id.btn_look_group_info);
		btn_clear_chat_record = (Button) mRootView.findViewById(R.id.btn_clear_chat_record);
		btn_dismiss_group = (Button) mRootView.findViewById(R.id.btn_dismiss_group);
		btn_look_user_info.setOnClickListener(clickListener);
		btn_clear_chat_record.setOnClickListener(clickListener);
		btn_look_group_info.setOnClickListener(clickListener);
		btn_dismiss_group.setOnClickListener(clickListener);
		if(isChatToGroup){
			btn_look_group_info.setVisibility(View.VISIBLE);
			btn_look_group_info.setText("退出群聊");
			btn_look_user_info.setVisibility(View.GONE);
			if(isMyGroup){
				btn_look_group_info.setVisibility(View.GONE);
				btn_dismiss_group.setVisibility(View.VISIBLE);
			}
		}
	}
	
	public PopupWindow showPop() {
		// NO:1 create pop
		PopupWindow popupWindow = new PopupWindow(mRootView,
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT, true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setAnimationStyle(mAnimType);
		popupWindow.showAsDropDown(mBaseView, 0, 0);
		// NO:2 get focus
		popupWindow.setFocusable(true);
		// update() pushes the changed focus flag to the window that is already showing.
		popupWindow.update();
		
		return popupWindow;
	}
}
