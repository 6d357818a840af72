/*
 * Contact action dialog offering delete, move to blacklist and move out of blacklist for one User.
 * Each of the three action views carries the User as its tag and shares the caller's listener. The
 * listener reads the contact from the clicked view's tag and the action from its id.
 */
package com.zennetra.youwo.school.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zennetra.youwo.school.R;
import com.lorletec.ywtx.hx.chat.entity.User;

public class DeleteContactDialog extends Dialog {

	private View.OnClickListener mOnClickListener;

	private TextView tvDelete;
	private TextView tvMoveToBlack;
	private TextView tvMoveOutBlack;
	private User mUser;

	public DeleteContactDialog(Context context, View.OnClickListener onClickListener, User user) {
		super(context, R.style.myDialogTheme);
		mOnClickListener = onClickListener;
		mUser = user;
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.delete_contact_pop);

		tvDelete = (TextView) findViewById(R.id.tv_delete);
		TextView tvContactName = (TextView) findViewById(R.id.tv_nick_name);

		// mUser must be non-null, because its nickname is read here when the dialog is first
		// shown.
		tvContactName.setText(mUser.getMyNick());

		tvDelete.setTag(mUser);
		tvDelete.setOnClickListener(mOnClickListener);

		tvMoveToBlack = (TextView) findViewById(R.id.tv_move_to_blacklist);
		tvMoveToBlack.setTag(mUser);
		tvMoveToBlack.setOnClickListener(mOnClickListener);
		tvMoveOutBlack = (TextView) findViewById(R.id.tv_move_out_blacklist);
		tvMoveOutBlack.setTag(mUser);
		tvMoveOutBlack.setOnClickListener(mOnClickListener);
	}

}
