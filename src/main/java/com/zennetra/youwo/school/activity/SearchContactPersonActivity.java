/*
 * Lets the user look up one account by number and opens that user's profile screen. Each keystroke
 * is echoed into a search row, which is visible only while the box is not empty. Tapping that row
 * runs searchUser, which checks the text and then sends either a phone-number query or a base-info
 * query by id through MyApplication.doCommand. Every callback reports to mHandler, with message 6
 * carrying the found uid as a String or message 7 for not found, and the handler shows the toast
 * and starts the profile screen.
 */
package com.zennetra.youwo.school.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennetra.youwo.school.R;
import com.zennetra.youwo.school.application.MyApplication;
import com.zennetra.youwo.school.bean.UserAccountReq;
import com.zennetra.youwo.school.bean.UserBaseInfo;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.ta.TAActivity;
import com.ta.mvc.common.TAIResponseListener;
import com.ta.mvc.common.TARequest;
import com.ta.mvc.common.TAResponse;
import com.lorletec.ywtx.hx.chat.utils.Tools;
import com.lorletec.ywtx.utils.T;

@ContentView(R.layout.search_contact_act)
public class SearchContactPersonActivity extends TAActivity {
	@ViewInject(R.id.et_search_friends)
	private EditText etSearchFriends;// 搜索好友输入框
	@ViewInject(R.id.tv_show_search_number)
	private TextView showSearchNumber;// 显示用户输入的内容
	@ViewInject(R.id.ll_search)
	private LinearLayout llSearch;// 搜索最下面的项的所有
	/**
	 * Keeps the activity for the handler, which runs outside the activity's own methods.
	 */
	private TAActivity mAct;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 进入页面时显示软键盘
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
		mAct = this;

		etSearchFriends.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

				// The row echoes the untrimmed text, while searchFriend trims before searching;
				// e.g. " 123 " is shown with its spaces but "123" is searched.
				showSearchNumber.setText(s);
				if (s.length() > 0) {
					llSearch.setVisibility(View.VISIBLE);
				} else {
					llSearch.setVisibility(View.GONE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	@OnClick(R.id.btn_back)
	private void back(View v) {
		justFinishCurrent();
	}

	@OnClick(R.id.ll_search)
	private void searchFriend(View v) {
		String search = etSearchFriends.getText().toString().trim();
		searchUser(search);
	}

	private void searchUser(String search) {
		// Empty or whitespace-only input stops here, because trim has already reduced it to "".
		if (TextUtils.isEmpty(search)) {
			T.showShort(this, "请输入要添加好友的Uid");
		} else {
			// Appending "" makes the username a String, so equals compares text; a null username
			// becomes "null" and never matches digits.
			if (search.equals(MyApplication.instance.getHXUsername() + "")) {
				T.showShort(this, "不能添加自己为好友");
			} else {
				try {
					// Parsing rejects input that is not a whole number in long range, e.g. "12a",
					// through the catch below. The phone branch also relies on it, because an
					// 11-digit number still fits in a long.
					long userId = Long.parseLong(search);
					TARequest request = new TARequest();
					// 以1开头的11位数字按手机号查询
					if (search.startsWith("1") && search.length() == 11) {
						// The phone branch sends the raw string, and its success callback expects
						// the response data to be the uid as a String.
						request.setData(search);
						MyApplication.instance.doCommand(
								getString(R.string.QueryUserCommand), request,
								new TAIResponseListener() {
									public void onFinish() {
									}

									public void onStart() {
									}

									public void onRuning(TAResponse response) {

									}

									public void onSuccess(TAResponse response) {
										String uid = (String) response.getData();
										Message msg = Message.obtain();
										msg.what = 6;
										msg.obj = uid;
										mHandler.sendMessage(msg);
									}

									public void onFailure(TAResponse response) {
										mHandler.sendEmptyMessage(7);
									}
								}, false, false);
					} else {
						// The command takes an array of requests, so a single-element array asks
						// about exactly one id.
						UserAccountReq[] data = new UserAccountReq[1];
						data[0] = new UserAccountReq(userId, false);
						request.setData(data);
						MyApplication.instance.doCommand(
								getString(R.string.GetUserBaseInfoCommand),
								request, new TAIResponseListener() {

									public void onFinish() {
									}

									public void onStart() {
									}

									public void onRuning(TAResponse response) {

									}

									public void onSuccess(TAResponse response) {
										UserBaseInfo[] resps = (UserBaseInfo[]) response
												.getData();
										// A null array, an empty array or a null first entry are
										// all reported as not found (7).
										if (resps != null && resps.length > 0) {
											UserBaseInfo resp = resps[0];
											if (resp != null) {
												Message msg = Message.obtain();
												msg.what = 6;
												msg.obj = resp.uid + "";
												mHandler.sendMessage(msg);
											} else {
												mHandler.sendEmptyMessage(7);
											}
										} else {
											mHandler.sendEmptyMessage(7);
										}
									}

									public void onFailure(TAResponse response) {
										mHandler.sendEmptyMessage(7);
									}
								}, false, false);
					}
				} catch (NumberFormatException e) {
					T.showShort(this, "输入的UId不对");
				}
			}
		}
	}

	/**
	 * Created by the no-argument constructor during field initialization, so it is bound to the
	 * looper of the thread that builds the activity. This is where the network callbacks hand
	 * their result back for the UI work.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 6:
				T.showShort(mAct, "搜索成功");
				Bundle bundle = new Bundle();
				// The uid text is turned back into a long for the profile screen, and orderid is
				// always 0 from this search.
				bundle.putLong("userId", Tools.getLong((String) msg.obj));
				bundle.putLong("orderid", 0);
				mAct.doActivity(R.string.PersonInfoActivity, bundle);
				break;
			case 7:// 没有找到用户
				T.showShort(mAct, "没有您要添加的账号");
				break;
			default:
				break;
			}

		}
	};

}
