/*
 * Shows the user's contact list, with two fixed rows (new friends and group chats) above the real
 * contacts. Contact ids come from MyApplication's contact list and are fetched in batches of ten
 * through GetUserBaseInfoCommand. Each batch's results are appended to mUserDatas, and a
 * LOAD_USER_DATA_SUC message then makes mHandler sort and de-duplicate the list and hand it to the
 * adapter and back to MyApplication. A broadcast, a deletion or a blacklist move calls refresh,
 * which clears the data and restarts paging from page zero. A popup menu offers adding friends,
 * starting a group chat and scanning a QR code.
 */
package com.lorletec.ywtx.hx.chat.ui;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;

import com.easemob.chat.EMContactManager;
import com.easemob.exceptions.EaseMobException;
import com.zennetra.youwo.school.R;
import com.zennetra.youwo.school.activity.MipcaActivityCapture;
import com.zennetra.youwo.school.adapter.YouwoContactAdapter;
import com.zennetra.youwo.school.application.MyApplication;
import com.zennetra.youwo.school.bean.UserAccountReq;
import com.zennetra.youwo.school.bean.UserBaseInfo;
import com.zennetra.youwo.school.dialog.DeleteContactDialog;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.ta.TAActivity;
import com.ta.mvc.common.TAIResponseListener;
import com.ta.mvc.common.TARequest;
import com.ta.mvc.common.TAResponse;
import com.lorletec.ywtx.hx.chat.db.InviteMessgeDao;
import com.lorletec.ywtx.hx.chat.entity.User;
import com.lorletec.ywtx.hx.chat.myview.animations.Effectstype;
import com.lorletec.ywtx.hx.chat.myviews.MyPopupWindow;
import com.lorletec.ywtx.hx.chat.myviews.Sidebar;
import com.lorletec.ywtx.hx.chat.utils.Tools;
import com.lorletec.ywtx.utils.T;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

@SuppressLint("HandlerLeak")
@ContentView(R.layout.contact_fragment_layout)
public class ContactActivity extends TAActivity implements OnClickListener {

	@ViewInject(R.id.list)
	private ListView list;
	@ViewInject(R.id.sidebar)
	private Sidebar sidebar;
	@ViewInject(R.id.floating_header)
	private TextView floating_header;
	@ViewInject(R.id.iv_more)
	private ImageView iv_more;

	private LinearLayout ll_add_friends;
	private LinearLayout ll_send_group_chat;
	private LinearLayout ll_qr_scan;
	private LinearLayout ll_pw_layout;

	/**
	 * Message code telling mHandler that rows have been added to mUserDatas, either from a batch
	 * or from the empty-list case.
	 */
	private final int LOAD_USER_DATA_SUC = 0x01;

	/**
	 * Counts the retries made by checkContactListData; it is never reset, so at most five retries
	 * happen in the activity's lifetime.
	 */
	private int time = 0;

	/**
	 * Every loaded row, fixed entries included; it is filled from network callbacks and may hold
	 * the same username more than once until removeAgain runs.
	 */
	private List<User> mUserDatas = new ArrayList<User>();
	private DeleteContactDialog deleteDlg;
	public YouwoContactAdapter mAdapter;

	private InviteMessgeDao inviteMessgeDao;
	private ContactActivity mAct;

	/**
	 * When the adapter reports exactly two rows after an update, reloads everything from page zero
	 * after 100 ms, up to five times. currentPage is reset here because loadContactData reads its
	 * batches starting from currentPage.
	 */
	public void checkContactListData() {
		if (mAdapter != null && mAdapter.getCount() == 2) {
			time++;
			if (time <= 5)
				mHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						currentPage = 0;
						loadContactData();
					}
				}, 100);
		}
	}

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Runs once for each non-empty batch, so with 25 contacts it can run three times,
			// rebuilding the list from everything received so far.
			case LOAD_USER_DATA_SUC:
				if (pd != null && pd.isShowing())
					pd.dismiss();
				sort();
				mAdapter.refreshData(removeAgain());
				checkContactListData();
				break;
			default:
				break;
			}

		};
	};

	private ViewGroup moreList;

	/**
	 * Index of the next batch to request; loadContactData advances it, so a full reload must set
	 * it back to 0 first.
	 */
	private int currentPage = 0;
	/**
	 * Batch size, the number of ids sent in one GetUserBaseInfoCommand request.
	 */
	private int counts = 10;
	private int allPage = 0;

	private ProgressDialog pd = null;

	private InputMethodManager inputMethodManager;

	private PopupWindow morePopupWindow;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mAct = this;
		inputMethodManager = (InputMethodManager) mAct
				.getSystemService(mAct.INPUT_METHOD_SERVICE);
		inviteMessgeDao = new InviteMessgeDao(mAct);
		// initData runs before loadContactData because the handler pushes results into mAdapter,
		// which initData creates.
		initData();
		loadContactData();
		// pd is created after the first load starts; the handler checks it for null and isShowing
		// before dismissing it.
		pd = new ProgressDialog(this);

		// Any broadcast with this action reloads the contacts through refresh; the receiver is
		// unregistered in onDestroy.
		IntentFilter refreshFilter = new IntentFilter(
				"com.you.refresh.contact.activity");
		registerReceiver(mRefreshReceiver, refreshFilter);
	}

	private BroadcastReceiver mRefreshReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			refresh();
		}
	};

	/**
	 * Builds the displayed list with one User per username, in the order each username first
	 * appears in mUserDatas; for each username, getRightUser returns the last matching entry. E.g.
	 * rows [A1, B, A2] give [A2, B]. The result is also stored as the application's contact
	 * persons.
	 */
	protected List<User> removeAgain() {

		List<String> temps = new ArrayList<String>();
		for (User user : mUserDatas) {
			if (!temps.contains(user.getUsername()))
				temps.add(user.getUsername());
		}
		List<User> tempUsers = new ArrayList<User>();
		for (String string : temps) {
			tempUsers.add(getRightUser(string));
		}
		MyApplication.instance.setContactPersons(tempUsers);
		return tempUsers;
	}

	/**
	 * Linear scan that returns the last User whose username equals userName, or null if none
	 * matches.
	 */
	private User getRightUser(String userName) {

		User result = null;
		for (User user : mUserDatas) {
			if (userName.equals(user.getUsername())) {
				result = user;
			}
		}
		return result;
	}

	private void initData() {

		// The popup's content is inflated once here and reused by every showPopupWindow call.
		moreList = (ViewGroup) LayoutInflater.from(mAct).inflate(
				R.layout.youwo_chat_more_popup, null);
		ll_add_friends = (LinearLayout) moreList
				.findViewById(R.id.ll_add_friends);
		ll_send_group_chat = (LinearLayout) moreList
				.findViewById(R.id.ll_send_group_chat);
		ll_qr_scan = (LinearLayout) moreList.findViewById(R.id.ll_qr_scan);
		ll_pw_layout = (LinearLayout) moreList.findViewById(R.id.ll_pw_layout);

		ll_add_friends.setOnClickListener(this);
		ll_send_group_chat.setOnClickListener(this);
		ll_qr_scan.setOnClickListener(this);
		ll_pw_layout.setOnClickListener(this);

		mAdapter = new YouwoContactAdapter(this, null, R.layout.contact_list_item);
		list.setAdapter(mAdapter);
		sidebar.setListView(list);

		list.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				String username = mAdapter.getItem(position).getUsername();
				TextView tvNickname = (TextView) view
						.findViewById(R.id.tv_nickname_new);
				String nickname = tvNickname.getText().toString();
				// 新朋友
				if (nickname.equals(mAct.getString(R.string.new_friend))) {

					mAct.doActivity(R.string.NewFriendsActivity);
					// Opening new friends clears the stored unread invite count and broadcasts the
					// contact-fragment refresh action.
					MyApplication.instance.getCurrentConfig().setInt(
							R.string.new_invite_msg, 0);
					mAct.sendBroadcast(new Intent(
							"com.you.refresh.contact.fragment"));
				} else if (nickname.equals(mAct.getString(R.string.group_chat))) {
					// 群聊
					mAct.doActivity(R.string.GroupsActivity);
				} else {
					// item被点击
					Bundle bundle = new Bundle();
					// Ordinary contacts have the uid as their username, and it is parsed here as
					// the profile's user id; a non-numeric username would throw
					// NumberFormatException.
					bundle.putLong("userId", Long.parseLong(username));
					mAct.doActivity(R.string.PersonInfoActivity, bundle);
				}
			}
		});
		// 设置item长按事件监听
		list.setOnItemLongClickListener(new OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				// 前两项（新朋友、群聊）不弹出删除对话框
				if (position != 0 && position != 1) {
					User user = mAdapter.getItem(position);
					deleteDlg = new DeleteContactDialog(ContactActivity.this,
							ContactActivity.this, user);
					deleteDlg.show();
				}
				// Returning true consumes the long press, on the fixed rows as well, so no click
				// follows it.
				return true;
			}
		});

		list.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Hides the soft keyboard when the list is touched, unless the window's soft input
				// mode is STATE_HIDDEN; returning false lets the list still scroll and handle
				// clicks.
				if (mAct.getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
					if (mAct.getCurrentFocus() != null)
						inputMethodManager.hideSoftInputFromWindow(
								mAct.getCurrentFocus().getWindowToken(),
								InputMethodManager.HIDE_NOT_ALWAYS);
				}
				return false;
			}
		});
	}

	private void loadContactData() {

		List<String> users = MyApplication.instance.getContactList();
		if (users != null && users.size() > 0) {
			// The batch count is size / 10 + 1. 25 ids give 3 batches (0-9, 10-19, 20-24). 20 ids
			// also give 3, but the third is empty and is skipped without advancing currentPage.
			allPage = users.size() / counts + 1;
			for (int j = 0; j < allPage; j++) {

				List<UserAccountReq> tempUsers = new ArrayList<UserAccountReq>();
				// The range comes from currentPage, not j, so this relies on currentPage being 0
				// when loadContactData starts.
				for (int i = currentPage * counts; i < counts * (currentPage + 1)
						&& users.size() > i; i++) {
					tempUsers
							.add(new UserAccountReq(Tools.getLong(users.get(i)),
									false));
				}
				if (tempUsers.size() > 0) {
					currentPage++;
					loadData(tempUsers);
				}
			}
		} else {
			// With no contacts, only the two fixed rows are added, once, and the handler is told
			// directly because no request is made.
			if (mUserDatas.size() == 0) {
				mUserDatas.add(0, getUser(R.string.new_friend));
				mUserDatas.add(1, getUser(R.string.group_chat));
			}
			mHandler.sendEmptyMessage(LOAD_USER_DATA_SUC);
		}
	}

	private void loadData(List<UserAccountReq> tempUsers) {

		if (tempUsers != null) {
			TARequest request = new TARequest();
			request.setData(tempUsers);
			MyApplication.instance.doCommand("GetUserBaseInfoCommand", request,
					new TAIResponseListener() {
						@Override
						public void onSuccess(TAResponse response) {
							UserBaseInfo[] userAccount = (UserBaseInfo[]) response
									.getData();
							if (userAccount != null && userAccount.length > 0) {
								// The first batch to succeed inserts the fixed rows at positions 0
								// and 1, and later batches are appended after them. Batches may
								// finish in any order, so the handler's sort, not arrival order,
								// sets the final order.
								if (mUserDatas.size() == 0) {
									mUserDatas.add(0,
											getUser(R.string.new_friend));
									mUserDatas.add(1,
											getUser(R.string.group_chat));
								}
								for (UserBaseInfo userInfo : userAccount) {
									if (userInfo != null) {
										User user = new User();
										// The same nickname text fills both nick fields and is the
										// source of the header used for sorting.
										String myNick = new String(
												userInfo.nickName);
										user.setMyNick(myNick);
										user.setNick(myNick);
										user.setUsername(userInfo.uid + "");
										user.setGender(userInfo.gender);
										Tools.setUserHearder(myNick, user);
										mUserDatas.add(user);
									}
								}
								// Only non-empty responses notify the handler; an empty or null
								// result leaves the list as it was.
								mHandler.sendEmptyMessage(LOAD_USER_DATA_SUC);
							}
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
							// The failure callback posts to the UI thread before showing its
							// toast.
							mAct.runOnUiThread(new Runnable() {
								public void run() {
									T.showShort(mAct, "加载联系人失败");
								}
							});
						}
					}, false, false);
		}
	}

	// 对联系人按照首字母进行排序
	private void sort() {

		// Orders rows by header with String.compareTo. The fixed rows have an empty header, which
		// sorts before any non-empty header. Pairs where either header is null compare as equal.
		Collections.sort(mUserDatas, new Comparator<User>() {
			@Override
			public int compare(User lhs, User rhs) {
				int temp = 0;
				if (rhs.getHeader() != null && lhs.getHeader() != null)
					temp = lhs.getHeader().compareTo(rhs.getHeader());
				return temp;
			}
		});
	}

	@OnClick(R.id.ll_back)
	public void BackClick(View view) {
		justFinishCurrent();
	}

	/**
	 * 点击进入查找好友界面
	 * 
	 * @param v
	 */
	@OnClick(R.id.iv_back_search)
	private void search(View v) {

		mAct.doActivity(R.string.SearchFriendsActivity);
	}

	@OnClick(R.id.iv_add_friends)
	private void startAddFriends(View v) {

		if(morePopupWindow != null && morePopupWindow.isShowing()) {
			dismissPopupWindow();
		}
		else {
			showPopupWindow(moreList, v);
		}
	}

	public void refresh() {

		mUserDatas.clear();
		currentPage = 0;
		loadContactData();
	}

	/**
	 * Builds a fixed row whose nick and username are both the resource text; both fixed rows carry
	 * the same unread invite count.
	 */
	private User getUser(int res) {

		User user = new User();
		user.setNick(getString(res));
		int newInviteMsgCount = MyApplication.instance.getCurrentConfig()
				.getInt(R.string.new_invite_msg, 0);
		user.setUnreadMsgCount(newInviteMsgCount);
		user.setHeader("");
		user.setUsername(getString(res));
		return user;
	}

	@Override
	public void onClick(View v) {

		// Any click first dismisses the delete dialog.
		if (deleteDlg != null && deleteDlg.isShowing())
			deleteDlg.dismiss();
		// Only the delete and blacklist cases dereference the tag, so other views need no User
		// tag.
		User user = (User) v.getTag();
		switch (v.getId()) {
		case R.id.iv_more:// 点击右上角三个点的响应事件
			if(morePopupWindow != null && morePopupWindow.isShowing()) {
				dismissPopupWindow();
			}
			else {
				showPopupWindow(moreList, v);
			}
			break;
		case R.id.tv_delete: // 从通讯录中删除联系人
			deleteContact(user);
			break;
		case R.id.tv_move_to_blacklist:// 移入黑名单
			moveToBlacklist(user.getUsername());
			break;
		case R.id.tv_move_out_blacklist:
			moveOutBlackList(user.getUsername());
			break;
		case R.id.ll_pw_layout:// 点击阴影部分  其他
			dismissPopupWindow();
			break;
		case R.id.ll_add_friends:// popupwindow 添加好友
			dismissPopupWindow();
			doActivity(R.string.AddFriendsActivity);
			break;
		case R.id.ll_send_group_chat:// popupwindow 发起群聊
			dismissPopupWindow();
			doActivity(R.string.SendGroupChatActivity);
			break;
		case R.id.ll_qr_scan:// popupwindow 扫一扫
			dismissPopupWindow();
			Intent intent = new Intent(this, MipcaActivityCapture.class);
			intent.putExtra("type", 1);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	// 从通讯录删除联系人
	public void deleteContact(final User tobeDeleteUser) {
		// Uses the shared pd, which is dismissed 500 ms after refresh starts, or at once on
		// failure.
		pd.setMessage("正在删除...");
		pd.setCanceledOnTouchOutside(false);
		pd.show();
		new Thread(new Runnable() {
			public void run() {
				try {
					// Server deletion runs off the UI thread; after it, the id is removed from the
					// cached contact list and its invitation messages are deleted. Any exception
					// from these steps is caught and shown with its message.
					EMContactManager.getInstance().deleteContact(
							tobeDeleteUser.getUsername());
					List<String> users = MyApplication.instance
							.getContactList();
					users.remove(tobeDeleteUser.getUsername());
					MyApplication.instance.setContactList(users);
					inviteMessgeDao.deleteMessage(tobeDeleteUser.getUsername());
					MyApplication.instance.getHXUsername();
					Long.parseLong(tobeDeleteUser.getUsername());
					mAct.runOnUiThread(new Runnable() {
						public void run() {
							refresh();
							mHandler.postDelayed(new Runnable() {
								@Override
								public void run() {
									pd.dismiss();
								}
							}, 500);
						}
					});
				} catch (final Exception e) {
					mAct.runOnUiThread(new Runnable() {
						public void run() {
							pd.dismiss();
							T.showShort(mAct, "删除失败: " + e.getMessage());
						}
					});

				}

			}
		}).start();

	}

	private void moveToBlacklist(final String username) {
		// A local dialog, separate from the field pd.
		final ProgressDialog pd = new ProgressDialog(mAct);
		pd.setMessage("正在移入黑名单...");
		pd.setCanceledOnTouchOutside(false);
		pd.show();

		new Thread(new Runnable() {
			public void run() {
				try {
					// Blocking call made on a worker thread; on success, the toast is shown and
					// the list is reloaded.
					EMContactManager.getInstance().addUserToBlackList(username,
							false);
					mAct.runOnUiThread(new Runnable() {
						public void run() {
							pd.dismiss();
							T.showShort(mAct, "移入黑名单成功");
							refresh();
						}
					});
				} catch (EaseMobException e) {
					e.printStackTrace();
					mAct.runOnUiThread(new Runnable() {
						public void run() {
							pd.dismiss();
							T.showShort(mAct, "移入黑名单失败");
						}
					});
				}
			}
		}).start();

	}

	/**
	 * Same pattern as moveToBlacklist, but without a progress dialog.
	 */
	public void moveOutBlackList(final String username) {
		// 移出黑名单
		new Thread(new Runnable() {
			public void run() {
				try {
					EMContactManager.getInstance().deleteUserFromBlackList(
							username);
					mAct.runOnUiThread(new Runnable() {
						public void run() {
							T.showShort(mAct, "移出黑名单成功");
							refresh();
						}
					});
				} catch (EaseMobException e) {
					e.printStackTrace();
					mAct.runOnUiThread(new Runnable() {
						public void run() {
							T.showShort(mAct, "移出黑名单失败");
						}
					});
				}
			}
		}).start();

	}

	/**
	 * The first call creates the window through MyPopupWindow.openDropPopupWindow; later calls
	 * re-show the same window below v. Each call replays a 350 ms fade-in on the popup's layout.
	 */
	private void showPopupWindow(ViewGroup moreList, View v) {
		if (morePopupWindow == null) {
			morePopupWindow = MyPopupWindow.openDropPopupWindow(moreList, v, 0);
		} else {
			if (!morePopupWindow.isShowing())
				morePopupWindow.showAsDropDown(v, 0, 0);
		}

		Tools.starEStAnimation(Effectstype.Fadein, 350, ll_pw_layout);
		morePopupWindow.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss() {
			}
		});
	}
	
	public void dimissAnimation() {
		Tools.starEStAnimation(Effectstype.Fadeout, 350, ll_pw_layout);
	}
	
	/**
	 * Starts the 350 ms fade-out and dismisses the window 500 ms later, so the animation finishes
	 * first; the isShowing check covers a window already closed in between.
	 */
	public void dismissPopupWindow() {
		dimissAnimation();
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if(morePopupWindow != null && morePopupWindow.isShowing()) {
					morePopupWindow.dismiss();
				}
			}
		}, 500);
	}

	/**
	 * Scrolls the list back to its first row.
	 */
	public void toTop() {
		if (list != null)
			list.setSelection(0);
	}

	@Override
	protected void onDestroy() {

		// Nulling the field keeps a second onDestroy from unregistering again, which would throw
		// IllegalArgumentException.
		if (mRefreshReceiver != null) {
			unregisterReceiver(mRefreshReceiver);
			mRefreshReceiver = null;
		}

		super.onDestroy();
	}
}
