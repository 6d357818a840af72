/*
 * Builds the chat screen's "more" drop-down menu. The constructor inflates the menu layout, wires
 * every button to one caller listener, and picks which buttons are visible for a one-to-one chat,
 * a group chat, or a group the user owns. showPop then wraps that view in a new PopupWindow
 * anchored below the base view.
 */
package com.zennetra.youwo.school.dialog;

import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.PopupWindow;

import com.zennetra.youwo.school.R;
import com.zennetra.youwo.school.application.MyApplication;

/**
 * 聊天更多菜单
 *
 */
public class ChatMorePopupWindow {

    /**
     * Animation style resource that showPop applies to the popup.
     */
    private int mAnimType;
    private View mBaseView;
    private View mRootView;

    private Button btn_look_user_info;
    private Button btn_look_group_info;
    private Button btn_clear_chat_record;
    private Button btn_dismiss_group;

    public ChatMorePopupWindow(View v, int animType, View.OnClickListener onClickListener,
                               boolean isGroup, boolean isMyGroup) {
        this.mBaseView = v;
        this.mAnimType = animType;

        mRootView = LayoutInflater.from(MyApplication.instance).inflate(
                R.layout.youwo_chat_more_pop, null);

        btn_look_user_info = (Button) mRootView
                .findViewById(R.id.btn_look_user_info);
        btn_look_group_info = (Button) mRootView
                .findViewById(R.id.btn_look_group_info);
        btn_clear_chat_record = (Button) mRootView
                .findViewById(R.id.btn_clear_chat_record);
        btn_dismiss_group = (Button) mRootView
                .findViewById(R.id.btn_dismiss_group);

        btn_look_user_info.setOnClickListener(onClickListener);
        btn_clear_chat_record.setOnClickListener(onClickListener);
        btn_look_group_info.setOnClickListener(onClickListener);
        btn_dismiss_group.setOnClickListener(onClickListener);

        // In a group chat the group button is relabelled as the leave-group action and the
        // user-info button is hidden. If the user owns the group, that button is hidden too and
        // the dismiss-group button is shown instead. When isGroup is false, isMyGroup is ignored
        // and the layout's default visibility stands.
        if (isGroup) {
            btn_look_group_info.setVisibility(View.VISIBLE);
            btn_look_group_info.setText("退出群聊");
            btn_look_user_info.setVisibility(View.GONE);
            if (isMyGroup) {
                btn_look_group_info.setVisibility(View.GONE);
                btn_dismiss_group.setVisibility(View.VISIBLE);
            }
        }

    }

    @SuppressWarnings("deprecation")
    public PopupWindow showPop() {
        PopupWindow popup = new PopupWindow(mRootView,
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
        // A background drawable is set so the popup responds to touches outside it and to the back
        // key by dismissing.
        popup.setBackgroundDrawable(new BitmapDrawable());
        popup.setAnimationStyle(this.mAnimType);
        // The popup appears directly under mBaseView with no offset. The window is returned so the
        // caller can dismiss it after a menu click, since nothing here does.
        popup.showAsDropDown(mBaseView, 0, 0);
        popup.setFocusable(true);
        popup.update();
        return popup;
    }

}
