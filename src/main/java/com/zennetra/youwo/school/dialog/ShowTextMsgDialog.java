/*
 * Shows a menu of copy, forward, delete and mention actions for one chat message, headed by the
 * sender's nickname, which is read from a message attribute. All four actions share one caller
 * listener and carry the message's list position as their tag, so the listener can find the
 * message they act on.
 */
package com.zennetra.youwo.school.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.easemob.chat.EMMessage;
import com.easemob.exceptions.EaseMobException;
import com.zennetra.youwo.school.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class ShowTextMsgDialog extends Dialog {

	@ViewInject(R.id.tv_copy)
	private TextView tv_copy;
	@ViewInject(R.id.tv_delete)
	private TextView tv_delete;
	@ViewInject(R.id.tv_at_he)
	private TextView tv_at_he;
	@ViewInject(R.id.tv_forward)
	private TextView tv_forward;
	@ViewInject(R.id.tv_nickname)
	private TextView tv_nickname;
	private View.OnClickListener mOnClickListener;
	private EMMessage mEmMessage;
	private int mPosition;

	public ShowTextMsgDialog(Context context, int position,
			View.OnClickListener onClickListener, EMMessage message) {
		super(context, R.style.myDialogTheme);
		mOnClickListener = onClickListener;
		mPosition = position;
		mEmMessage = message;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = getLayoutInflater().inflate(R.layout.youwo_text_msg_dialog,
				null);
		setContentView(view);
		ViewUtils.inject(this, view);
		try {
			String nikeName = mEmMessage.getStringAttribute("nickname");
			tv_nickname.setText(nikeName);
		} catch (EaseMobException e) {
			e.printStackTrace();
		}
		// For image messages the copy action is relabelled as saving to the phone, but the
		// listener still receives the same view.
		if (mEmMessage.getType() == EMMessage.Type.IMAGE) {
			tv_copy.setText("保存到手机");
		}
		tv_copy.setOnClickListener(mOnClickListener);
		// With position 3, for example, every action view is tagged with 3, so each click reports
		// the same index.
		tv_copy.setTag(mPosition);
		tv_forward.setOnClickListener(mOnClickListener);
		tv_forward.setTag(mPosition);
		tv_delete.setOnClickListener(mOnClickListener);
		tv_delete.setTag(mPosition);
		tv_at_he.setOnClickListener(mOnClickListener);
		tv_at_he.setTag(mPosition);
	}
}
