/*
 * Shows the users the current user follows, taken from FollowerManager's cached list rather than
 * fetched from the network. The fragment keeps a private copy of that list. It updates the copy
 * when FollowerManager reports an added or removed uid, and it redraws on user-info updates and on
 * resume once the chat SDK helper reports it has already notified. A long press opens a delete
 * dialog that uses this fragment as its click listener. Its delete button reaches onClick, which
 * unfollows the user through FollowerManager while a progress dialog is shown. On destroy the
 * fragment unregisters both listeners and hands its list back to the manager.
 */
package com.zennetra.youwo.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.zennetra.youwo.R;
import com.zennetra.youwo.school.activity.PersonInfoActivity;
import com.zennetra.youwo.school.activity.SearchContactPersonActivity;
import com.zennetra.youwo.adapter.YouwoContactAdapter;
import com.zennetra.youwo.school.dialog.DeleteContactDialog;
import com.lorletec.ywtx.hx.chat.entity.User;
import com.zennetra.youwo.im.controller.YouWoHXSDKHelper;
import com.lorletec.ywtx.hx.chat.db.InviteMessgeDao;
import com.lorletec.ywtx.hx.chat.db.YouwoUserDao;
import com.zennetra.youwo.manager.FollowerManager;
import com.zennetra.youwo.manager.UserInfoManager;
import com.zennetra.youwo.php.bean.UserInfo;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.ta.TAActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MyFollowingFragment extends Fragment implements View.OnClickListener, UserInfoManager.UpdataUserInfoCallBack,FollowerManager.UpdateFollowerCallBack {

	private TAActivity mAct;
	/**
	 * This is the fragment's own copy of the list. onFollowerAdd and onFollowerRemove change it in
	 * place, and onDestroy gives it back to the manager.
	 */
	private List<Integer> mUserDatas = new ArrayList<Integer>();
	private YouwoContactAdapter mAdapter;
	@ViewInject(R.id.list) private ListView list;
	private boolean isSendCard = false;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mAct = (TAActivity) activity;
	}

	@Override
	@Nullable
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_my_following, null);
		ViewUtils.injectView(this, view);
		Bundle bundle = this.getArguments();
		if(bundle!=null){
			isSendCard = bundle.getBoolean("isSendCard");
		}
		return view;
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		inviteMessgeDao = new InviteMessgeDao(mAct);
		userDao = new YouwoUserDao(mAct);
		initView();
		// Listeners are added after initView, so the adapter exists before any REFRESH message can
		// reach it.
		UserInfoManager.instance.addUpdateCallBack(this);
		FollowerManager.instance.addCallBack(this);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// A refresh here only redraws the rows; it does not reload the list from the manager.
		if (YouWoHXSDKHelper.getInstance().getAlreadyNotified()) {
			refresh();
		}
	}

	private void initView() {
		// The adapter starts without data; the SETDATA message posted by loadContactData fills it.
		mAdapter = new YouwoContactAdapter(mAct, null, R.layout.contact_list_item, this);
		list.setAdapter(mAdapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent();
				if(isSendCard){
					intent.putExtra("id", (Serializable) mAdapter.getItem(position));
					intent.putExtra("type", 0);	
					mAct.setResult(mAct.RESULT_OK,intent);
					mAct.onBackPressed();
				}else{
					intent.setClass(mAct, PersonInfoActivity.class);
					intent.putExtra("showUID", (Serializable) mAdapter.getItem(position));
					startActivity(intent);
				}
			}
		});

		list.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				// Each list item is a uid boxed as an Integer. For uid 42, the dialog's User gets
				// the uid "42" and the cached nickname, or "42" when no info is cached.
				int uid = (Integer)mAdapter.getItem(position);
				//弹出删除好友对话框
				// The dialog shows a chat User; it carries the uid and the cached nickname.
				User user = new User();
				user.setUid("" + uid);
				UserInfo info = UserInfoManager.instance.getUserInfoById(uid, false);
				user.setMyNick(info != null ? info.nickname : "" + uid);
				// Passing this fragment as the listener makes the dialog's buttons call onClick
				// below.
				deleteDlg = new DeleteContactDialog(mAct, MyFollowingFragment.this, user);
				deleteDlg.show();
				// Returning true consumes the long press, so it is not also handled as a tap.
				return true;
			}
		});
		list.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returning false leaves scrolling and taps to the list's normal handling.
				return false;
			}
		});
		loadContactData();
	}

	/**
	 * 刷新数据
	 */
	public void refresh() {
		// Redraws the current list without re-reading it from the manager.
		mHandler.sendEmptyMessage(REFRESH);
	}

    /**
     * 加载联系人数据
     */
    private void loadContactData() {
    	// Copies the manager's followers into this fragment's own list, then shows them through the
    	// handler.
    	mUserDatas = new ArrayList<Integer>(FollowerManager.instance.getMyFollowers());
    	mHandler.sendEmptyMessage(SETDATA);
    }


    /**
     * 点击搜索
     */
	@OnClick(R.id.search)
    private void search(View v) {
		Intent intent = new Intent(mAct, SearchContactPersonActivity.class);
		startActivity(intent);
    }

	private YouwoUserDao userDao;
	private InviteMessgeDao inviteMessgeDao;
	private DeleteContactDialog deleteDlg;
	private SweetAlertDialog deleteDialog;
	@Override
	public void onClick(View v) {

		// The delete dialog is closed before its button is handled, so it does not stay over the
		// progress dialog.
		if(deleteDlg != null && deleteDlg.isShowing()){
			deleteDlg.dismiss();
		}
		
		// The clicked view's tag holds the dialog's User, and only tv_delete acts on it.
		UserInfo user = new UserInfo();
		// The tag's uid string must parse as an int: "42" becomes 42, and a non-numeric string
		// throws NumberFormatException.
		user.uid = Integer.parseInt(((User) v.getTag()).getUid());
		switch (v.getId()) {
		case R.id.tv_delete:
			deleteContact(user);	
			break;
		}
	}

	/**
	 * 删除联系人
	 * @param tobeDeleteUser
	 */
	public void deleteContact(final UserInfo tobeDeleteUser) {
		
		// The progress dialog is shown before the request starts, and each callback then changes
		// this same dialog into a success or error state.
		deleteDialog = new SweetAlertDialog(mAct,SweetAlertDialog.PROGRESS_TYPE,null);
		deleteDialog.setTitleText("取消中");
		deleteDialog.show();
		FollowerManager.instance.unfollow(tobeDeleteUser.uid, new FollowerManager.UnfollowCallBack() {
			
			@Override
			public void unfollowSuccess() {
				deleteDialog.changeAlertType(SweetAlertDialog.SUCCESS_TYPE);
				// The result stays visible for 2000 ms before the dialog closes. This method does
				// not change the local list; removal only happens through onFollowerRemove.
				deleteDialog.setTitleText(" 取消关注成功").dismissDelay(2000);
			}
			
			@Override
			public void unfollowFailed() {
				deleteDialog.changeAlertType(SweetAlertDialog.ERROR_TYPE);
				deleteDialog.setTitleText(" 取消关注失败").dismissDelay(2000);
			}
		});
	}

	private static final int REFRESH = 0;
	private static final int SETDATA = 1;

	/**
	 * Builds the handler at fragment construction, so it is bound to the looper of the
	 * constructing thread and both message codes update the adapter there.
	 */
	public Handler mHandler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case REFRESH: {
				mAdapter.notifyDataSetChanged();
				break;
			}
			case SETDATA: {
				mAdapter.refreshData(mUserDatas);
				break;
			}
			default: {
				break;
			}
			}
			return false;
		}
	});

	@Override
	public void onUserInfoUpdate(int id) {
		if (mUserDatas != null)
			mHandler.sendEmptyMessage(REFRESH);
	}


	@Override
	public void onDestroy() {
		super.onDestroy();
		UserInfoManager.instance.removeUpdateCallBack(this);
		FollowerManager.instance.removeCallBack(this);
		// Hands the possibly edited list back so the manager keeps the latest copy.
		FollowerManager.instance.setFollowingUserList(mUserDatas);
	}

	@Override
	public void onFollowerAdd(int uid) {
		// The contains check keeps each uid from being listed twice.
		if(!mUserDatas.contains(uid)){
			mUserDatas.add(uid);
			mHandler.sendEmptyMessage(REFRESH);
		}
	}

	@Override
	public void onFollowerRemove(int uid) {
	 	if(mUserDatas.contains(uid)){
	 		// Boxing selects remove(Object). remove(int) would treat the uid as an index, so uid 5
	 		// would drop the sixth row.
	 		mUserDatas.remove(new Integer(uid));
			mHandler.sendEmptyMessage(REFRESH);
		}
	}

}
