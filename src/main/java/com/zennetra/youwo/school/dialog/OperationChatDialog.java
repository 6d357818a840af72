/*
 * Shows a chat options dialog that lets the user delete an item or switch the voice playback mode,
 * and fills in the other user's nickname once a user-info command returns. onCreate wires both
 * option views to the caller's single listener, sets the playback label from the chat SDK's
 * current speaker setting, then issues the command. The success callback passes the result to
 * mHandler, which writes the nickname on the handler's thread. The no-argument Handler constructor
 * binds to the constructing thread, so the dialog must be created on a thread with a Looper,
 * normally the UI thread.
 */
package com.zennetra.youwo.school.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.zennetra.youwo.school.R;
import com.zennetra.youwo.school.application.MyApplication;
import com.zennetra.youwo.school.bean.UserBaseInfo;
import com.ta.mvc.common.TAIResponseListener;
import com.ta.mvc.common.TARequest;
import com.ta.mvc.common.TAResponse;

public class OperationChatDialog extends Dialog {
	private TextView tv_playing_mode, tv_nickname, tv_delete;
	private View.OnClickListener mOnClickListener;
	private int mPosition = 0;
	private long mUserName = 0;
	private String mNickname;
	private final int GET_USERACCOUNT_SUCCESS = 0x11;
	/**
	 * Receives the decoded user info from the command callback, so the nickname TextView is only
	 * touched on this handler's thread; a null payload leaves the label unchanged.
	 */
	private Handler mHandler=new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case GET_USERACCOUNT_SUCCESS:

				UserBaseInfo userBasicInfo = (UserBaseInfo) msg.obj;
				if (userBasicInfo != null) {
					String nickName = new String(userBasicInfo.get_nickName());
					tv_nickname.setText(nickName);
				}

				break;
			}
		};
	};
	public OperationChatDialog(Context context,
			View.OnClickListener onClickListener, int position,int type,long username){
		super(context, R.style.myDialogTheme);
		mOnClickListener = onClickListener;
		mPosition = position;
		mUserName = username;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.youwo_chat_operation_dialog);
		
		tv_nickname = (TextView) findViewById(R.id.tv_nickname);
		tv_playing_mode = (TextView) findViewById(R.id.tv_playing_mode);
		tv_nickname.setText(mNickname);
		tv_delete = (TextView) findViewById(R.id.tv_delete);
		// The tag carries the list position so the shared listener can tell which entry the delete
		// action targets.
		tv_delete.setTag(mPosition);

		tv_delete.setOnClickListener(mOnClickListener);

		tv_playing_mode.setOnClickListener(mOnClickListener);
		// The label offers the opposite of the current mode: when the speaker is in use it offers
		// receiver mode, otherwise speaker mode.
		if (EMChatManager.getInstance().getChatOptions().getUseSpeaker()) {
			tv_playing_mode.setText(R.string.use_receiver_mode);
		} else {
			tv_playing_mode.setText(R.string.use_speaker_mode);
		}
		
		long[] userReqLong = { mUserName };
		TARequest request = new TARequest();
		request.setData(userReqLong);
		/**
		 * 请求对方的基本信息，成功后通过mHandler显示昵称
		 */
		MyApplication.instance.doCommand(
				MyApplication.instance
						.getString(R.string.GetUserBaseInfoCommand), request,
				new TAIResponseListener() {
					@Override
					public void onSuccess(TAResponse response) {
						// Takes element 0, so the response is expected to hold a UserBaseInfo
						// array with at least one entry for the one id requested.
						UserBaseInfo userAccount = ((UserBaseInfo[]) response
								.getData())[0];
						Message userAccountMsg = Message.obtain(mHandler,
								GET_USERACCOUNT_SUCCESS, userAccount);
						userAccountMsg.sendToTarget();
					}

					@Override
					public void onStart() {

					}

					@Override
					public void onRuning(TAResponse response) {

					}

					@Override
					public void onFinish() {

					}

					@Override
					public void onFailure(TAResponse response) {

					}
				}, false, false);
	}
}
