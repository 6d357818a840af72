/*
 * Per-conversation action dialog that shows a nickname and offers two actions, delete and
 * chat-top. Both action views carry the username as their tag and share the caller's listener. The
 * listener finds the conversation from v.getTag() and the action from the view id.
 */
package com.zennetra.youwo.school.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zennetra.youwo.school.R;

public class DeletMsgDialog extends Dialog {

	private View.OnClickListener mOnClickListener;
	private String mNickname;
	/**
	 * Username of the conversation; it is attached only as a view tag and never displayed.
	 */
	private String mUsername;
	private TextView tv_nickname;

	public DeletMsgDialog(Context context, View.OnClickListener onClickListener,
			String nickname, String username) {
		super(context, R.style.myDialogTheme);
		this.mOnClickListener = onClickListener;
		this.mNickname = nickname;
		this.mUsername = username;
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.delete_msg_dialog);
		this.tv_nickname = (TextView) findViewById(R.id.tv_nickname);
		this.tv_nickname.setText(mNickname);

		findViewById(R.id.tv_delete).setTag(mUsername);
		findViewById(R.id.tv_chat_top).setTag(mUsername);
		findViewById(R.id.tv_delete).setOnClickListener(mOnClickListener);
		findViewById(R.id.tv_chat_top).setOnClickListener(mOnClickListener);
	}

}
