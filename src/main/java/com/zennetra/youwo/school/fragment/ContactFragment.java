/*
 * Shows the user's contacts in a list with an index sidebar, fixed shortcut rows and a "more"
 * popup menu. Once the activity is created, the adapter, popup and listeners are built, and the
 * contact ids held by MyApplication are fetched in batches of ten through
 * "GetUserBaseInfoCommand". Each successful batch adds User rows to mUserDatas and sends
 * LOAD_USER_DATA_SUC to mHandler, which sorts, removes duplicates, refreshes the adapter and may
 * schedule a retry. Delete and blacklist actions call the chat SDK on background threads, then
 * switch back to the UI thread to show a toast and call refresh, which clears the rows and reloads
 * from the first batch.
 */
package com.zennetra.youwo.school.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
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
import com.zennetra.youwo.school.activity.MainActivity;
import com.zennetra.youwo.school.activity.MipcaActivityCapture;
import com.zennetra.youwo.school.adapter.YouwoContactAdapter;
import com.zennetra.youwo.school.application.MyApplication;
import com.zennetra.youwo.school.bean.UserAccountReq;
import com.zennetra.youwo.school.bean.UserBaseInfo;
import com.zennetra.youwo.school.dialog.DeleteContactDialog;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.ta.TAFragmentActivity;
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

/**
 * Clicks on the popup rows that initData registers are routed to onClick below.
 */
public class ContactFragment extends Fragment implements OnClickListener {

	private MainActivity mAct;
	@ViewInject(R.id.floating_header)
	private TextView floating_header;
	@ViewInject(R.id.list)
	private ListView list;
	public YouwoContactAdapter mAdapter;
	@ViewInject(R.id.sidebar)
	private Sidebar sidebar;
	private DeleteContactDialog deleteDlg;
	private InviteMessgeDao inviteMessgeDao;
	/**
	 * What value mHandler handles: it is sent after each successful batch and on the empty-contact
	 * path.
	 */
	private final int LOAD_USER_DATA_SUC = 1;
	private InputMethodManager inputMethodManager;

	@ViewInject(R.id.iv_more)
	private ImageView iv_more;
	private PopupWindow morePopupWindow;
	private ViewGroup moreList;
	private LinearLayout ll_pw_layout,
	// /朋友界面的popupwindow的容器 包含添加朋友， 群聊, 扫一扫
			ll_add_friends, ll_send_group_chat, ll_qr_scan;

	/**
	 * Counts the retries scheduled by checkContactListData; nothing in this class resets it, so at
	 * most five retries happen over the fragment's lifetime.
	 */
	private int time = 0;

	/**
	 * Collects the rows from every batch and every reload, so the same username can appear more
	 * than once until removeAgain runs.
	 */
	private List<User> mUserDatas = new ArrayList<User>();

	/**
	 * A no-argument Handler binds to the Looper of the thread that creates the fragment, so the
	 * sort and adapter refresh run there, not in the command callback.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case LOAD_USER_DATA_SUC:
				if (pd != null && pd.isShowing()) {
					pd.dismiss();
				}
				// Sorting first means removeAgain keeps each username at the position of its first
				// occurrence in header order.
				sort();
				mAdapter.refreshData(removeAgain());
				checkContactListData();
				break;
			default:
				break;
			}
		};
	};

	/**
	 * Exactly two rows means only the new-friend and group-chat rows are present and no contact
	 * profile arrived, so a reload from the first batch is scheduled 100 ms later. The
	 * empty-contact path yields three rows and never retries.
	 */
	public void checkContactListData() {
		if (mAdapter != null && isAdded()) {
			if (mAdapter.getCount() == 2) {
				time += 1;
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
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.contact_fragment_layout,
				null);

		// mAct is already set because onAttach runs before onCreateView.
		inputMethodManager = (InputMethodManager) mAct
				.getSystemService(Context.INPUT_METHOD_SERVICE);

		// Fills the @ViewInject fields and binds the @OnClick methods; initData uses list and
		// sidebar, so this must happen first.
		ViewUtils.inject(this, rootView);

		inviteMessgeDao = new InviteMessgeDao(mAct);
		return rootView;
	}

	/**
	 * 去重
	 */
	protected List<User> removeAgain() {

		// Gathers the distinct usernames in first-seen order, then maps each to the last User with
		// that name. Example: [A, B, A'] gives names [A, B] and rows [A', B]. The result is also
		// stored as MyApplication's contact persons.
		List<String> temps = new ArrayList<String>();
		for (User user : mUserDatas) {
			if (!temps.contains(user.getUsername())) {
				temps.add(user.getUsername());
			}
		}

		List<User> tempUsers = new ArrayList<User>();
		for (String string : temps) {
			tempUsers.add(getRightUser(string));
		}
		MyApplication.instance.setContactPersons(tempUsers);
		return tempUsers;
	}

	/**
	 * Scans the whole list without stopping early, so a later duplicate wins; it returns null only
	 * for a name absent from mUserDatas.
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

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// initData must come first because loading ends in mAdapter.refreshData, and initData
		// creates the adapter.
		initData();
		loadContactData();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host must be a MainActivity, otherwise the cast throws; pd is created here so
		// deleteContact can reuse it.
		mAct = (MainActivity) activity;
		pd = new ProgressDialog(mAct);
	}

	private void initData() {
		moreList = (ViewGroup) LayoutInflater.from(mAct).inflate(
				R.layout.youwo_chat_more_popup, null);// 实例化popupwindow的风格文件

		ll_add_friends = (LinearLayout) moreList
				.findViewById(R.id.ll_add_friends);
		ll_send_group_chat = (LinearLayout) moreList
				.findViewById(R.id.ll_send_group_chat);
		ll_qr_scan = (LinearLayout) moreList.findViewById(R.id.ll_qr_scan);
		ll_pw_layout = (LinearLayout) moreList.findViewById(R.id.ll_pw_layout);// popupwindow的布局

		ll_add_friends.setOnClickListener(this);
		ll_send_group_chat.setOnClickListener(this);
		ll_qr_scan.setOnClickListener(this);
		ll_pw_layout.setOnClickListener(this);

		// The adapter starts with no data; mHandler supplies the rows through refreshData.
		mAdapter = new YouwoContactAdapter(getActivity(), null,
				R.layout.contact_list_item);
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
				// The row type is decided by the displayed nickname text compared with the fixed
				// labels, not by position; a row whose text matches none of them is treated as a
				// contact.
				if (nickname
						.equals(mAct.getString(R.string.new_friend))) {
					mAct.doActivity(R.string.NewFriendsActivity);
					// Opening new friends resets the stored unread-invite counter and broadcasts a
					// refresh action.
					MyApplication.instance
							.getCurrentConfig().setInt(R.string.new_invite_msg, 0);
					mAct.sendBroadcast(new Intent("com.you.refresh.contact.fragment"));
				} else if (nickname
						.equals(mAct.getString(R.string.group_chat))) {
					mAct.doActivity(R.string.GroupsActivity);
				} else if (nickname
						.equals(mAct.getString(R.string.nearby_person))) {
					Bundle bundle = new Bundle();
					bundle.putLong("userId", MyApplication.instance.getHXUsername());
					mAct.doActivity(R.string.NearbyPersonActivity, bundle);
				} else {
					Bundle bundle = new Bundle();
					// Contact usernames come from userInfo.uid in loadData, so they parse as
					// numbers; fixed rows never reach this branch.
					bundle.putLong("userId", Long.parseLong(username));
					mAct.doActivity(R.string.PersonInfoActivity, bundle);
				}
			}

		});

		list.setOnItemLongClickListener(new OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Positions 0 and 1 and the nearby-person row are fixed rows, which cannot be deleted.
				if (position != 0 && position != 1
						&& !mAdapter.getItem(position).getUsername().equals(mAct.getString(R.string.nearby_person))) {
					User user = mAdapter.getItem(position);
					deleteDlg = new DeleteContactDialog(mAct,
							ContactFragment.this, user);
					deleteDlg.show();
				}
				return true;
			}
		});

		list.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Hides the keyboard on any touch of the list unless the soft input mode is
				// exactly SOFT_INPUT_STATE_HIDDEN, and only while some view has focus.
				if (mAct.getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
					if (mAct.getCurrentFocus() != null)
						inputMethodManager.hideSoftInputFromWindow(mAct
								.getCurrentFocus().getWindowToken(),
								InputMethodManager.HIDE_NOT_ALWAYS);
				}
				// 不消费触摸事件，让列表继续处理
				return false;
			}
		});
	}

	/**
	 * currentPage counts batches already requested, counts is the batch size and allPage is the
	 * number of loop passes.
	 */
	private int currentPage = 0, counts = 10, allPage = 0;

	private void loadContactData() {

		List<String> users = MyApplication.instance.getContactList();
		if (users != null && users.size() > 0) {
			// Example: 25 ids give 25/10+1 = 3 passes covering ids 0–9, 10–19 and 20–24. With 20
			// ids the third pass is empty, so it is skipped and currentPage stays at 2. This
			// relies on currentPage being 0 on entry.
			allPage = users.size() / counts + 1;
			for (int j = 0; j < allPage; j++) {
				List<UserAccountReq> userIds = null;
				userIds = new ArrayList<UserAccountReq>();
				for (int i = currentPage * counts; i < counts * (currentPage + 1) && users.size() > i; i++) {
					userIds.add(new UserAccountReq(Tools.getLong(users.get(i)), false));
				}

				if (userIds.size() > 0) {
					currentPage += 1;
					// Each batch is its own asynchronous command, and each successful response
					// triggers a separate list refresh, so the list fills in step by step.
					loadData(userIds);
				}
			} 
		} else {
			// With no contacts, the three fixed rows are added only if none exist yet, and the
			// refresh is sent directly.
			if(mUserDatas.size() == 0){
				mUserDatas.add(0, getUser(R.string.new_friend));
				mUserDatas.add(1, getUser(R.string.group_chat));
				mUserDatas.add(2, getUser(R.string.nearby_person));
			}
			mHandler.sendEmptyMessage(LOAD_USER_DATA_SUC);
		}

	}

	private void loadData(List<UserAccountReq> tempUsers) {
		if (tempUsers != null) {
			TARequest request = new TARequest();
			request.setData(tempUsers);

			MyApplication.instance.doCommand("GetUserBaseInfoCommand",
					request, new TAIResponseListener() {

						@Override
						public void onSuccess(TAResponse response) {
							UserBaseInfo[] userAccount = (UserBaseInfo[]) response
									.getData();
							// A null or empty result sends no message, so that batch causes no
							// refresh.
							if (userAccount != null && userAccount.length > 0) {
								// The first successful batch adds the two fixed rows; the
								// nearby-person row is not added on this path.
								if (mUserDatas.size() == 0) {
									mUserDatas.add(0, getUser(R.string.new_friend));
									mUserDatas.add(1, getUser(R.string.group_chat));
								}
								for (UserBaseInfo userInfo : userAccount) {
									if (userInfo != null) {
										User user = new User();
										String myNick = new String(
												userInfo.nickName);
										user.setMyNick(myNick);
										user.setNick(myNick);
										// The uid becomes the username, which the click handler
										// later parses back to a long.
										user.setUsername(userInfo.uid + "");
										user.setGender(userInfo.gender);
										Tools.setUserHearder(myNick, user);

										mUserDatas.add(user);
									}
								}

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
							// The failure is reported on the UI thread only; no retry is made and
							// pd is left as it is.
							mAct.runOnUiThread(new Runnable() {
								public void run() {
									T.showShort(mAct, "加载联系人失败");
								}
							});
						}
					}, false, false);
		}
	}

	/**
	 * 按header排序
	 */
	private void sort() {
		// Headers are compared as strings, and a null on either side counts as equal. Fixed rows
		// have header "", which sorts before any non-empty header, and Collections.sort is stable,
		// so they stay on top in their order.
		Collections.sort(mUserDatas, new Comparator<User>() {
			public int compare(User lhs, User rhs) {
				int temp = 0;
				if (rhs.getHeader() != null && lhs.getHeader() != null) {
					temp = lhs.getHeader().compareTo(rhs.getHeader());
				}
				return temp;

			}
		});
	}

	/**
	 * Builds a fixed row whose nick and username are both the label text; each such row carries
	 * the stored new-invite count, 0 by default.
	 */
	private User getUser(int res) {
		User user = new User();
		user.setNick(getString(res));
		int newInviteMsgCount = MyApplication.instance
				.getCurrentConfig().getInt(R.string.new_invite_msg, 0);
		user.setUnreadMsgCount(newInviteMsgCount);
		user.setHeader("");
		user.setUsername(getString(res));
		return user;
	}

	@OnClick(R.id.iv_search)
	private void search(View v) {
		mAct.doActivity(R.string.SearchFriendsActivity);
	}
	
	@OnClick(R.id.iv_more)
	private void startAddFriends(View v) {
		if (morePopupWindow != null && morePopupWindow.isShowing()) {
			dismissPopupWindow();
		} else {
			showPopupWindow(moreList, v);
		}
	}

	// 刷新ui
	public void refresh(boolean isDelete) {
		// Clearing the rows and resetting currentPage makes loadContactData request every batch
		// again; the retry counter is kept.
		mUserDatas.clear();
		currentPage = 0;
		loadContactData();
	}

	@Override
	public void onClick(View v) {

		// Any click dismisses an open delete dialog first.
		if (deleteDlg != null && deleteDlg.isShowing()) {
			deleteDlg.dismiss();
		}

		// The tag is read for the delete and blacklist buttons; the popup rows do not use it.
		final User user = (User) v.getTag();

		switch (v.getId()) {
		case R.id.iv_more:
			if (morePopupWindow != null && morePopupWindow.isShowing()) {
				dismissPopupWindow();
			} else {
				showPopupWindow(moreList, v);
			}
			break;
		case R.id.tv_delete:
			deleteContact(user);
			break;
		case R.id.tv_move_to_blacklist:
			moveToBlacklist(user.getUsername());
			break;
		case R.id.tv_move_out_blacklist:
			moveOutBlackList(user.getUsername());
			break;
		case R.id.ll_pw_layout:
			// ll_pw_layout点击事件的处理
			dismissPopupWindow();
			break;
		case R.id.ll_add_friends:
			// 添加朋友点击事件的处理
			dismissPopupWindow();
			((TAFragmentActivity) getActivity())
					.doActivity(R.string.AddFriendsActivity);
			break;
		case R.id.ll_send_group_chat:
			// 发起群聊点击事件的处理
			dismissPopupWindow();
			((TAFragmentActivity) getActivity())
					.doActivity(R.string.SendGroupChatActivity);
			break;
		case R.id.ll_qr_scan:
			// 扫一扫点击事件的处理
			dismissPopupWindow();
			Intent intent1 = new Intent(getActivity(),
					MipcaActivityCapture.class);
			intent1.putExtra("type", 1);
			getActivity().startActivity(intent1);
			break;
		default:
			break;
		}

	}

	private android.app.ProgressDialog pd = null;

	/**
	 * 删除联系人
	 * 
	 * @param tobeDeleteUser
	 */
	public void deleteContact(final User tobeDeleteUser) {
		// Reuses the field dialog created in onAttach, which mHandler also dismisses when a reload
		// finishes.
		pd.setMessage("正在删除...");
		pd.setCanceledOnTouchOutside(false);
		pd.show();

		new Thread(new Runnable() {
			public void run() {
				try {
					EMContactManager.getInstance().deleteContact(
							tobeDeleteUser.getUsername());

					List<String> users = MyApplication.instance
							.getContactList();
					// Removing the id from the shared contact list before refresh keeps the reload
					// from requesting it again.
					users.remove(tobeDeleteUser.getUsername());
					MyApplication.instance.setContactList(users);

					inviteMessgeDao.deleteMessage(tobeDeleteUser.getUsername());

					MyApplication.instance.getHXUsername();
					Long.parseLong(tobeDeleteUser.getUsername());

					// The dialog is closed 500 ms after the reload starts; any exception in the
					// steps above goes to the catch, which closes it at once and shows the
					// message.
					mAct.runOnUiThread(new Runnable() {
						public void run() {
							refresh(true);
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

	/**
	 * 把User移入到黑名单
	 */
	private void moveToBlacklist(final String username) {
		// This local dialog hides the pd field, so this operation has its own dialog.
		final ProgressDialog pd = new ProgressDialog(mAct);
		pd.setMessage("正在移入黑名单...");
		pd.setCanceledOnTouchOutside(false);
		pd.show();
		new Thread(new Runnable() {
			public void run() {
				try {
					// 移入到黑名单
					EMContactManager.getInstance().addUserToBlackList(username,
							false);
					mAct.runOnUiThread(new Runnable() {
						public void run() {
							pd.dismiss();
							T.showShort(mAct,
									"移入黑名单成功");
							// Reloads the list from scratch; the blacklisted user stays a contact, whose
							// messages no longer arrive.
							refresh(true);
						}
					});
				} catch (EaseMobException e) {
					e.printStackTrace();
					mAct.runOnUiThread(new Runnable() {
						public void run() {
							pd.dismiss();
							T.showShort(mAct,
									"移入黑名单失败");
						}
					});
				}

			}
		}).start();

	}

	/**
	 * 把User移出黑名单
	 */
	public void moveOutBlackList(final String username) {
		// No progress dialog is shown for this action; the result is only toasted.
		new Thread(new Runnable() {
			public void run() {
				try {
					// 调用sdk的移出黑名单方法
					EMContactManager.getInstance().deleteUserFromBlackList(
							username);
					mAct.runOnUiThread(new Runnable() {
						public void run() {
							T.showShort(mAct, "移出黑名单成功");
							refresh(false);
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
	 * 显示右上角+号弹出的menu
	 * 
	 * @param more_list
	 * @param v
	 */
	private void showPopupWindow(ViewGroup more_list, View v) {
		// 进入更多的popupwindow

		if (morePopupWindow == null) {
			// The first call creates the window anchored to v; later calls only show the existing
			// window again as a drop-down when it is hidden.
			morePopupWindow = MyPopupWindow.openDropPopupWindow(more_list,
					v, 0);
		} else if (!morePopupWindow.isShowing()) {
			// 如果popupwindow没有显示的时候
			morePopupWindow.showAsDropDown(v, 0, 0);
		}
		// The fade-in runs on every call, even if the window was already showing.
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
	 * The 350 ms fade-out plays before the window closes 500 ms later; the isShowing check handles
	 * a window already closed in the meantime.
	 */
	public void dismissPopupWindow() {
		dimissAnimation();
		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				if (morePopupWindow != null && morePopupWindow.isShowing()) {
					morePopupWindow.dismiss();
				}
			}
		}, 500);
	}
	
	/**
	 * Scrolls to the first row only while the fragment is attached.
	 */
	public void toTop() {
		if (isAdded()) {
			list.setSelection(0);
		}
	}

}
