/*
 * Lists the current user's contacts with a filter box and opens a chat when one is tapped.
 * initData sets up the adapter, the list, touch and text listeners, and then calls
 * loadContactData. That method turns the contact id strings from MyApplication into one batched
 * base-info request. The success callback builds User entries into the shared mDatas list, sorts
 * them by header and signals mHandler, which shows the list and passes mDatas to the adapter. A
 * failed request, or a contact list that is empty, shows emptyTips instead. Filtering is left to
 * the adapter, which receives the search text on every change.
 */
package com.zennetra.youwo.school.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zennetra.youwo.school.R;
import com.zennetra.youwo.school.adapter.SearchFriendsAdapter;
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
import com.lorletec.ywtx.hx.chat.entity.User;
import com.lorletec.ywtx.hx.chat.myviews.WDProgressDialog;
import com.lorletec.ywtx.hx.chat.utils.Tools;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

@ContentView(R.layout.search_friends_act)
public class SearchFriendsActivity extends TAActivity {
	private TAActivity mAct;
	@ViewInject(R.id.et_search_friends)
	private EditText etSearch;

	private SearchFriendsAdapter mAdapter;
	/**
	 * The list backs the adapter and the click handler; loadContactData refills it in place.
	 */
	private List<User> mDatas = new ArrayList<User>();
	private WDProgressDialog progressDlg;
	@ViewInject(R.id.empty_tips)
	private TextView emptyTips;
	@ViewInject(R.id.list)
	private ListView list;
	/**
	 * Message codes that the load callbacks send to mHandler.
	 */
	private final int LOAD_USER_DATA_SUC = 1;
	private final int LOAD_USER_DATA_FAILED = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mAct = this;
		initData();
	}

	private InputMethodManager inputMethodManager;

	public void initData() {
		// 隐藏软键盘
		inputMethodManager = (InputMethodManager) this
				.getSystemService(Context.INPUT_METHOD_SERVICE);

		// The adapter is built over the same mDatas instance that the load fills later.
		mAdapter = new SearchFriendsAdapter(this, mDatas,
				R.layout.search_friends_adapter);
		list.setAdapter(mAdapter);
		emptyTips.setVisibility(View.GONE);
		// The dialog is shown before loading starts. The handler dismisses it, or loadContactData
		// dismisses it when there are no contacts.
		progressDlg = WDProgressDialog.getProgress(mAct, "正在加载中", null);
		progressDlg.show();
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Bundle bundle = new Bundle();
				// The username holds the contact's uid as text, and it is passed as chatUid
				// together with the fixed chatType 1 and isContact true.
				bundle.putString("chatUid", mDatas.get(position).getUsername());
				bundle.putInt("chatType", 1);
				bundle.putBoolean("isContact", true);
				mAct.doActivity(R.string.YouWoChatActivity, bundle);
			}
		});

		list.setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {
				// Touching the list hides the keyboard unless the window's soft input mode is the
				// hidden state. The focus check avoids taking a window token from a null view.
				if (mAct.getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {

					if (mAct.getCurrentFocus() != null)
						inputMethodManager.hideSoftInputFromWindow(mAct
								.getCurrentFocus().getWindowToken(),
								InputMethodManager.HIDE_NOT_ALWAYS);
				}
				// Returning false lets the touch go on to the ListView, so scrolling and item
				// clicks still work.
				return false;
			}

		});

		etSearch.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Every change passes the current text to the adapter, which decides what to show;
				// nothing is reloaded here.
				mAdapter.setSearchContent(s);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		loadContactData();
	}

	private void loadContactData() {
		// Clearing first keeps a repeated load from adding each contact twice.
		mDatas.clear();
		List<String> users = MyApplication.instance.getContactList();
		if (users != null && users.size() > 0) {
			// One request per contact, in contact-list order, with each id string converted by
			// Tools.getLong.
			UserAccountReq[] data = new UserAccountReq[users.size()];
			if (users != null && users.size() > 0) {
				for (int i = 0; i < users.size(); i++) {
					data[i] = new UserAccountReq(Tools.getLong(users.get(i)),
							false);
				}
			}
			if (users != null) {
				TARequest request = new TARequest();
				request.setData(data);
				MyApplication.instance.doCommand(
						getString(R.string.GetUserBaseInfoCommand), request,
						new TAIResponseListener() {

							public void onFinish() {
							}

							public void onStart() {
							}

							public void onRuning(TAResponse response) {

							}

							// Null array entries are skipped, so mDatas can end up shorter than
							// the contact list.
							public void onSuccess(TAResponse response) {
								UserBaseInfo userAccount[] = (UserBaseInfo[]) response
										.getData();
								if (userAccount != null
										&& userAccount.length > 0) {
									for (UserBaseInfo userInfo : userAccount) {
										if (userInfo != null) {
											User user = new User();
											// The nickname is used both as the display nick and as
											// myNick. The uid as text becomes the username that is
											// later sent as chatUid.
											String myNick = new String(
													userInfo.nickName);
											user.setMyNick(myNick);
											user.setNick(myNick);
											user.setUsername(userInfo.uid + "");
											// The header is set from the nickname here, and the
											// sort below orders users by that header.
											Tools.setUserHearder(myNick, user);
											mDatas.add(user);
										}
									}
									Collections.sort(mDatas,
											new Comparator<User>() {
												@Override
												public int compare(User lhs,
														User rhs) {
													// If either header is null the pair compares as
													// equal. Otherwise the headers compare as strings,
													// e.g. "A" before "B".
													int temp = 0;
													if (rhs.getHeader() != null
															&& lhs.getHeader() != null)
														temp = lhs.getHeader()
																.compareTo(
																		rhs.getHeader());
													return temp;
												}
											});
								}
								// Sent even when the response array is null or empty, so that case
								// shows an empty list rather than the failure text.
								mHandler.sendEmptyMessage(LOAD_USER_DATA_SUC);
							}

							public void onFailure(TAResponse response) {
								mHandler.sendEmptyMessage(LOAD_USER_DATA_FAILED);
							}
						}, false, false);
			}
		} else {
			// With no contacts no request is sent, so this is the only place the dialog is closed.
			// emptyTips keeps its text from the layout, because no failure text is set here.
			if (progressDlg != null && progressDlg.isShowing()) {
				progressDlg.dismiss();
				list.setVisibility(View.GONE);
				emptyTips.setVisibility(View.VISIBLE);
			}
		}

	}

	/**
	 * On success the list is shown and mDatas is given to the adapter. On failure the failure text
	 * is shown in emptyTips. Both paths dismiss the dialog.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case LOAD_USER_DATA_SUC:
				list.setVisibility(View.VISIBLE);
				emptyTips.setVisibility(View.GONE);
				if (progressDlg != null && progressDlg.isShowing())
					progressDlg.dismiss();
				// The adapter receives the same list object it was built with, now filled and
				// sorted.
				mAdapter.refreshData(mDatas);
				break;

			case LOAD_USER_DATA_FAILED:// 加载好友资料失败
				list.setVisibility(View.GONE);
				emptyTips.setVisibility(View.VISIBLE);
				emptyTips.setText(getString(R.string.search_friends_failed_tips));
				if (progressDlg != null && progressDlg.isShowing())
					progressDlg.dismiss();
				break;
			default:
				break;
			}

		}
	};

	@OnClick(R.id.btn_back)
	private void back(View v) {
		justFinishCurrent();
	}
}
