/*
 * Daily quest screen. onCreate reads the user id, binds a DailyQuestAdapter to mTaskInfoList and
 * shows the loading panel. Outcomes arrive as codes on mHandler, which switches between the list
 * and a tips text. Each clicked row view carries its position as a tag. onClick uses that tag to
 * find the task, calls getAward with the task type and opens a TaskCompleteDialog.
 */
package com.zennetra.youwo.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zennetra.youwo.R;
import com.zennetra.youwo.adapter.DailyQuestAdapter;
import com.zennetra.youwo.bean.TaskMultiInfo;
import com.zennetra.youwo.dialog.TaskCompleteDialog;
import com.zennetra.youwo.manager.UserInfoManager;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.ta.TAActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 每日任务
 * 
 */
@ContentView(R.layout.youwo_activity_daily_quest)
public class DailyQuestActivity extends TAActivity implements View.OnClickListener {

	/**
	 * Message codes for mHandler: query outcome (1, 2) and award outcome (3, 4).
	 */
	private final static int QUERY_DAILY_QUEST_SUCC = 1;
	private final static int QUERY_DAILY_QUEST_FAIL = 2;
	private final static int GET_AWARD_SUCCESS = 3;
	private final static int GET_AWARD_FAILED = 4;
	
	@ViewInject(R.id.tv_vip)
	private TextView tv_vip;
	
	@ViewInject(R.id.ll_progress)
	private LinearLayout ll_progress;
	
	@ViewInject(R.id.lv_quest)
	private ListView lv_quest;
	
	@ViewInject(R.id.daily_quest_empty_tips)
	private TextView daily_quest_tips;
	
	private long uid;
	private TaskCompleteDialog awardDlg;
	/**
	 * Created empty before onCreate, so the adapter starts with no rows. The success branch of the
	 * handler checks this same list's size before refreshing.
	 */
	private List<TaskMultiInfo> mTaskInfoList = new ArrayList<TaskMultiInfo>();
	private DailyQuestAdapter mAdapter;

	/**
	 * Holds this activity so the handler can build strings and toasts without qualifying the outer
	 * class.
	 */
	private TAActivity mAct;
	
	/**
	 * The no-argument Handler binds to the looper of the constructing thread, the main thread
	 * here, so its view changes are allowed.
	 */
	public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case QUERY_DAILY_QUEST_SUCC:
            	ll_progress.setVisibility(View.GONE);
            	// An empty result shows the empty tips text in place of the list rather than an
            	// empty list.
            	if(mTaskInfoList.size() > 0){
            		lv_quest.setVisibility(View.VISIBLE);
            		daily_quest_tips.setVisibility(View.GONE);
            		mAdapter.refresh(mTaskInfoList);
            	}else {
            		lv_quest.setVisibility(View.GONE);
            		daily_quest_tips.setVisibility(View.VISIBLE);
            		daily_quest_tips.setText(mAct.getString(R.string.daily_quest_empty_tips));
            	}
                break;
            case QUERY_DAILY_QUEST_FAIL:
            	// Acts only while the progress panel is still visible, that is, during a load. A
            	// failure that arrives after content is shown leaves the screen unchanged.
            	if(ll_progress.getVisibility() == View.VISIBLE){
            		ll_progress.setVisibility(View.GONE);
        			lv_quest.setVisibility(View.GONE);
        			daily_quest_tips.setVisibility(View.VISIBLE);
            		daily_quest_tips.setText(mAct.getString(R.string.daily_quest_failed_tips));
            	}
                break;
            case GET_AWARD_SUCCESS:
                // A successful award reloads the quests so that row states can change.
                onRefresh();
                break;
            case GET_AWARD_FAILED:
                Toast.makeText(mAct, "领取奖励失败", Toast.LENGTH_SHORT).show();
                break;
            }
        }
    };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mAct = this;
		// Read once. getMyUserInfo() is dereferenced at once, so a null user makes onCreate throw.
		uid = UserInfoManager.instance.getMyUserInfo().uid;
		mAdapter = new DailyQuestAdapter(this, mTaskInfoList);
		// The adapter is bound before initData so the list has an adapter when it is made visible
		// later.
		lv_quest.setAdapter(mAdapter);
		initData();
	}

	public void initData(){
		// Start state: only the progress panel shows until a query code reaches the handler.
		ll_progress.setVisibility(View.VISIBLE);
		lv_quest.setVisibility(View.GONE);
		daily_quest_tips.setVisibility(View.GONE);
	}
	
	public void onRefresh(){
	}
	
	@Override
	public void onBackPressed() {
		finish();
	}
	
	@OnClick(R.id.tv_back)
	public void BackClick(View v) {
		finish();
	}
	
	@Override
	public void onClick(View v) {
		// The clicked view's tag must be an Integer row position. A missing or other tag fails the
		// unboxing cast.
		int position = (Integer) v.getTag();
		TaskMultiInfo info = (TaskMultiInfo) mAdapter.getItem(position);
		switch(v.getId()){
		// Only the finished-quest button acts; clicks from other views with this listener do
		// nothing.
		case R.id.tv_quest_finished:
			getAward(info.taskDynaInfo.tasktype);
			// The dialog opens right away with the task's award amount. It does not wait for the
			// outcome of getAward.
			awardDlg = new TaskCompleteDialog(mAct, info.taskDynaInfo.tasktype, info.taskStaticInfo.taskAwardAmount);
			awardDlg.show();
			break;
		}
	}
	
	public void getAward(final int taskId){
	}
}
