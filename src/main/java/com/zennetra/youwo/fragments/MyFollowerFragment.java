/*
 * Shows the ids of users who follow the current user, fetched from the network through
 * FollowerManager. The fetch callbacks only post message codes to mHandler, and the handler then
 * reads the manager's list and updates the adapter on the thread that built the fragment. A tap
 * either sends the chosen id back as the activity result, when the "isSendCard" argument is set,
 * or opens that user's profile. The fragment registers for user-info updates in onActivityCreated
 * and unregisters in onDestroy, where it also hands its current list back to FollowerManager.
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
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zennetra.youwo.R;
import com.zennetra.youwo.school.activity.PersonInfoActivity;
import com.zennetra.youwo.adapter.YouwoContactAdapter;
import com.zennetra.youwo.manager.FollowerManager;
import com.zennetra.youwo.manager.UserInfoManager;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.ta.TAActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MyFollowerFragment extends Fragment implements UserInfoManager.UpdataUserInfoCallBack,View.OnClickListener {

    private TAActivity mAct;
	/**
	 * Starts empty and is replaced by the manager's list on a successful fetch, so the adapter and
	 * onDestroy always work with whichever list is current.
	 */
	private List<Integer> mUserDatas = new ArrayList<Integer>();
	private YouwoContactAdapter mAdapter;
    @ViewInject(R.id.list)	private ListView list;
    /**
     * When true, a tap returns the id to the calling activity instead of opening a profile.
     */
    private boolean isSendCard = false;
	
    @ViewInject(R.id.empty_tips) private TextView empty_tips;
    @ViewInject(R.id.content) private FrameLayout content;
    
	@Override
    public void onAttach(Activity activity) {
		super.onAttach(activity);
		mAct = (TAActivity)activity;
	}
	
	@Override
	@Nullable
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The fields marked with @ViewInject are null until injectView runs on this view.
		View view = inflater.inflate(R.layout.fragment_my_follower, null);
		ViewUtils.injectView(this,view);
		Bundle bundle = this.getArguments();
		if(bundle!=null){
			// A missing key reads as false, which keeps the normal tap behaviour.
			isSendCard = bundle.getBoolean("isSendCard");
		}
		return view;
	}
	
	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Resets to showing the list; a failed fetch with no data switches these two views back.
		empty_tips.setVisibility(View.GONE);
		content.setVisibility(View.VISIBLE);
		// Registers for updates before initView starts the fetch, so an update that arrives during
		// loading still triggers a redraw.
		UserInfoManager.instance.addUpdateCallBack(this);
		initView();
	}
	
	private void initView(){
		mAdapter = new YouwoContactAdapter(mAct, mUserDatas, R.layout.contact_list_item,this);
		list.setAdapter(mAdapter);
		
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent();
				if(isSendCard){
					// The result carries "id" as the user id and "type" as 0. The back press then
					// closes this screen so the caller receives the result.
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
		
		list.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener(){
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

				return false;
			}
		});
		loadContactData();
	}
	
	 private void loadContactData() {
		// Fetches the followers of the logged-in user's uid; the callbacks pass no data, so the
		// handler pulls the list from the manager afterwards.
		FollowerManager.instance.getFollowerFromNet(UserInfoManager.instance.getMyUserInfo().uid,new FollowerManager.UpdateFollowersCallBack() {
			
			@Override
			public void updateSuccess() {
				mHandler.sendEmptyMessage(GETDATA_SUCCESS);
			}
			
			@Override
			public void updateFailed(int errocode, String msg) {
				mHandler.sendEmptyMessage(GETDATA_FAILED);
			}

		});
	 }
	 
	private void loadUserInfo(){
	}
	
	@Override
	public void onUserInfoUpdate(int id) {
		// Any user's info change redraws every row, because the updated id is not checked.
		if (mUserDatas != null)
			mHandler.sendEmptyMessage(REFRESH);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		UserInfoManager.instance.removeUpdateCallBack(this);
		// Returns the shown list to the manager so it holds the latest copy after this screen is
		// gone.
		FollowerManager.instance.setFollowerUserList(mUserDatas);
	}

	@Override
	public void onClick(View v) {
	}
	
	private static final int REFRESH = 0;
	private static final int SETDATA = 1;
	private static final int GETDATA_SUCCESS = 2;
	private static final int GETDATA_FAILED = 3;
	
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
			case GETDATA_SUCCESS: {
				// Adopts the manager's list itself rather than a copy.
				mUserDatas = FollowerManager.instance.getFollowerList();
				mAdapter.refreshData(mUserDatas);
				break;
			}
			case GETDATA_FAILED: {
				// When a failed fetch leaves nothing to show, the empty tip replaces the list;
				// rows already loaded stay visible.
				if(mUserDatas.size() == 0){
					empty_tips.setVisibility(View.VISIBLE);
					content.setVisibility(View.GONE);
				}else{
					mAdapter.refreshData(mUserDatas);
				}
				break;
			}
			default: {
				break;
			}
			}
			return false;
		}
	});
	
}
