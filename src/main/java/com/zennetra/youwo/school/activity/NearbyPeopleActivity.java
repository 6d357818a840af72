/*
 * Shows a list of nearby people from a single request. initData builds the adapter over mDatas,
 * then getPeoples passes that same list as the request data to the nearby-people command. Success
 * and failure both post SHOW_LIST to mHanler, which hides the progress view, shows either the
 * empty view or the list, and refreshes the adapter from mDatas. Tapping a row opens that person's
 * info screen with their uid.
 */
package com.zennetra.youwo.school.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zennetra.youwo.school.R;
import com.zennetra.youwo.school.adapter.NewlyVisitorAdapter;
import com.zennetra.youwo.school.application.MyApplication;
import com.zennetra.youwo.school.bean.GroupMemberBean;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.ta.TAActivity;
import com.ta.mvc.common.TAIResponseListener;
import com.ta.mvc.common.TARequest;
import com.ta.mvc.common.TAResponse;

import java.util.ArrayList;

@ContentView(R.layout.newly_visit_layout)
public class NearbyPeopleActivity extends TAActivity implements AdapterView.OnItemClickListener{

	@ViewInject(R.id.lv_group_list)
	private ListView lv_group_list;
	@ViewInject(R.id.ll_progress)
	private LinearLayout ll_progress;
	@ViewInject(R.id.ll_no_new_visit)
	private LinearLayout ll_no_new_visit;
	@ViewInject(R.id.name)
	private TextView title;
	
	private ArrayList<GroupMemberBean> mDatas = new ArrayList<GroupMemberBean>();
	
	private NewlyVisitorAdapter mAdapter;
	private final int SHOW_LIST = 2;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        title.setText("附近的人");
        // Must run before getPeoples, because initData replaces mDatas and the request has to
        // carry the list the adapter and handler later read.
        initData();
        getPeoples();
    }

	private void getPeoples(){
		TARequest request = new TARequest();
		// The list object itself is the request data, so whatever the command puts in it is what
		// SHOW_LIST displays.
		request.setData(mDatas);
		
		doCommand(R.string.GetNearbyPeopleCommand, request, getPeopleListion);
	}
	
	private void initData() {
		mDatas = new ArrayList<GroupMemberBean>();
		mAdapter = new NewlyVisitorAdapter(MyApplication.instance, mDatas, R.layout.group_member_list_item);
		lv_group_list.setAdapter(mAdapter);
		lv_group_list.setOnItemClickListener(this);
	}
	
	@SuppressLint("HandlerLeak") 
	private Handler mHanler = new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) { 
			// Runs after both success and failure; an empty or null list shows the no-visitor
			// view, otherwise the list view is made visible.
			case SHOW_LIST:  
				if (ll_progress.getVisibility() == View.VISIBLE) {
					ll_progress.setVisibility(View.GONE);
				}
				if (mDatas == null || mDatas.size() == 0) {
					ll_no_new_visit.setVisibility(View.VISIBLE);
				} else {
					lv_group_list.setVisibility(View.VISIBLE);
				}
				mAdapter.refreshData(mDatas);
				break;
			}
		};
	};

	private TAIResponseListener getPeopleListion = new TAIResponseListener() {
		
		@Override
		public void onStart() {
		}
		
		@Override
		public void onRuning(TAResponse response) {
		}
		
		@Override
		public void onSuccess(TAResponse response) {
			mHanler.sendEmptyMessage(SHOW_LIST);
		}
		
		@Override
		public void onFinish() {
			
		}
		
		@Override
		public void onFailure(TAResponse response) {
			mHanler.sendEmptyMessage(SHOW_LIST);
		}
	};
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Bundle bundle = new Bundle();
		// Position indexes mDatas directly, matching the list the adapter was built on.
		bundle.putLong("userId", mDatas.get(position).getUid());
		doActivity(R.string.PersonInfoActivity, bundle);
	}
	
	@OnClick(R.id.btn_left)
	public void BackLick(View ivew){
		back();
	}
}
