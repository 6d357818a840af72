package com.zennetra.youwo.school.dialog;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMContactManager;
import com.zennetra.youwo.school.R;
import com.zennetra.youwo.school.application.MyApplication;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.ta.TAActivity;
import com.ta.mvc.common.TAResponse;
import com.lorletec.ywtx.hx.chat.db.InviteMessgeDao;
import com.lorletec.ywtx.hx.chat.entity.InviteMessage;
import com.lorletec.ywtx.utils.T;

/**
 * A friend request shown as a dialog (from the request conversation of the message list): "from"
 * asks with "reason". Agreeing accepts the invitation, marks the stored request msgId agreed,
 * reloads the contact list and broadcasts com.youwo.add.suc; cancelling just closes.
 */
@ContentView(R.layout.youwo_warning_dialog)
public class ShowAddFriendWarningDialog extends TAActivity {

	@ViewInject(R.id.tv_warning)
	private TextView tv_warning;
	private String from = "";
	private String reason = "";
	private int msgId;

	@Override
	public void processData(TAResponse response) {
		Bundle bundle = (Bundle) response.getData();
		if (bundle != null) {
			from = bundle.getString("from", "");
			reason = bundle.getString("reason", "");
			msgId = bundle.getInt("msgId");
		}
		tv_warning.setText(reason);
	}

	@OnClick(R.id.btn_yes)
	private void agree(View v) {
		v.setEnabled(false);
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					EMChatManager.getInstance().acceptInvitation(from);
					MyApplication.instance.setContactList(EMContactManager.getInstance().getContactUserNames());
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							ContentValues values = new ContentValues();
							values.put("status", InviteMessage.InviteMesageStatus.AGREED.ordinal());
							new InviteMessgeDao(ShowAddFriendWarningDialog.this).updateMessage(msgId, values);
							sendBroadcast(new Intent("com.youwo.add.suc"));
							T.showShort(MyApplication.instance, "已添加");
							finish();
						}
					});
				} catch (final Exception e) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							T.showShort(MyApplication.instance, "添加失败: " + e.getMessage());
							finish();
						}
					});
				}
			}
		}).start();
	}

	@OnClick(R.id.btn_no)
	private void cancel(View v) {
		finish();
	}
}
