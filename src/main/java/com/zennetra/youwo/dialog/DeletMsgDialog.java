/*
 * Shows a contact's nickname with delete and chat-top actions, which both use the caller's
 * listener. Both action views carry the username as their tag, so the listener tells them apart by
 * view id and reads the tag to know which chat to act on.
 */
package com.zennetra.youwo.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zennetra.youwo.R;

public class DeletMsgDialog extends Dialog {

	private TextView tv_nickname;
	private String mNickname;
	private String mUsername;
	private View.OnClickListener mOnClickListener;

	public DeletMsgDialog(Context context, View.OnClickListener onClickListener,String nickname,String username) {
		super(context, R.style.myDialogTheme);
		mOnClickListener = onClickListener;
		mNickname = nickname;
		mUsername = username;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.delete_msg_dialog);
		tv_nickname = (TextView) findViewById(R.id.tv_nickname);
		tv_nickname.setText(mNickname);
		findViewById(R.id.tv_delete).setTag(mUsername);
		findViewById(R.id.tv_chat_top).setTag(mUsername);
		findViewById(R.id.tv_delete).setOnClickListener(mOnClickListener);
		findViewById(R.id.tv_chat_top).setOnClickListener(mOnClickListener);
	}

}
