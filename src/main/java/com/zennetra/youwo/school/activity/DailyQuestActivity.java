/*
 * Lists the user's daily tasks and claims task awards over NetEngine socket requests. initData
 * shows the progress view and sends a task query for uid. onRefresh sends the same query without
 * touching any view. taskCallBack merges the reply into mTaskInfoList, the list the adapter shows,
 * then posts a result code to mHandler, which switches between progress, list and hint views.
 * Tapping a finished task sends an award request and opens TaskCompleteDialog at once.
 * getAwardCallBack then posts success, which re-queries the tasks, or failure, which shows a
 * toast.
 */
package com.zennetra.youwo.school.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zennetra.youwo.school.R;
import com.zennetra.youwo.school.adapter.DailyQuestAdapter;
import com.zennetra.youwo.school.application.MyApplication;
import com.zennetra.youwo.school.dialog.TaskCompleteDialog;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.ta.TAActivity;

import domian.ClientRequestAccessTradeGetTaskAward;
import domian.ClientRequestAccessTradeSelectTaskInfo;
import domian.TaskMultiInfo;
import domian.TradeResponseAccessClientGetTaskAward;
import domian.TradeResponseAccessClientSelectTaskInfo;

import java.util.ArrayList;
import java.util.List;

import procotol.BaseData;

import socket.NetEngine;

@ContentView(R.layout.youwo_activity_daily_quest)
public class DailyQuestActivity extends TAActivity
        implements View.OnClickListener {

    @ViewInject(R.id.lv_quest)
    private ListView lv_quest;

    @ViewInject(R.id.tv_vip)
    private TextView tv_vip;

    @ViewInject(R.id.daily_quest_empty_tips)
    private TextView daily_quest_tips;

    @ViewInject(R.id.ll_progress)
    private LinearLayout ll_progress;

    private DailyQuestAdapter mAdapter;

    /**
     * Set to this in onCreate; used for strings, toasts and the award dialog.
     */
    private TAActivity mAct;

    /**
     * A new dialog is made on each tap, and it replaces the previous reference.
     */
    private TaskCompleteDialog awardDlg;

    // 每日任务列表
    private List<TaskMultiInfo> mTaskInfoList = new ArrayList<TaskMultiInfo>();

    /**
     * Read from the current config in onCreate, with 0 when the value is missing; every task query
     * is sent for this uid.
     */
    private long uid;

    /**
     * Message codes the socket callbacks post to mHandler.
     */
    private static final int QUERY_DAILY_QUEST_SUCC = 1;
    private static final int QUERY_DAILY_QUEST_FAIL = 2;
    private static final int GET_AWARD_SUCCESS = 3;
    private static final int GET_AWARD_FAILED = 4;

    public Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case QUERY_DAILY_QUEST_SUCC:
                    ll_progress.setVisibility(View.GONE);
                    // The adapter is refreshed only when there is something to show; an empty
                    // reply hides the list view and shows the empty text instead.
                    if (mTaskInfoList.size() > 0) {
                        lv_quest.setVisibility(View.VISIBLE);
                        daily_quest_tips.setVisibility(View.GONE);
                        mAdapter.refresh(mTaskInfoList);
                    } else {
                        lv_quest.setVisibility(View.GONE);
                        daily_quest_tips.setVisibility(View.VISIBLE);
                        daily_quest_tips.setText(mAct.getString(R.string.daily_quest_empty_tips));
                    }
                    break;
                case QUERY_DAILY_QUEST_FAIL:
                    // Only initData shows the progress view, so this check tells a first load
                    // apart from onRefresh: a failed first load shows the failure text, and a
                    // failed refresh changes nothing.
                    if (ll_progress.getVisibility() == View.VISIBLE) {
                        ll_progress.setVisibility(View.GONE);
                        lv_quest.setVisibility(View.GONE);
                        daily_quest_tips.setVisibility(View.VISIBLE);
                        daily_quest_tips.setText(mAct.getString(R.string.daily_quest_failed_tips));
                    }

                    break;
                case GET_AWARD_SUCCESS:
                    // A granted award triggers a new task query, so the list shows each task's
                    // updated state.
                    onRefresh();
                    break;
                case GET_AWARD_FAILED:
                    Toast.makeText(mAct, "领取奖励失败", Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
        };
    };

    // 查询每日任务回调
    private NetEngine.BaseDataSocketRecvCallBack taskCallBack = new NetEngine.BaseDataSocketRecvCallBack() {

        @Override
        public void onSocketRecv(BaseData baseData) {
            // The cast relies on this callback being registered only for the task-info command id.
            TradeResponseAccessClientSelectTaskInfo resp = (TradeResponseAccessClientSelectTaskInfo) baseData;
            Message msg = Message.obtain();
            // Only result 0 counts as success; any other value leaves the cached list untouched.
            if (resp.result == 0) {
                // A reply with another number of tasks than the cached list, none included,
                // replaces the whole list, so no stale or duplicate task stays.
                if (mTaskInfoList.size() != resp.taskInfoList.length) {
                    mTaskInfoList.clear();
                }
                if (resp.taskInfoList.length > 0) {
                    for (int i = 0; i < resp.taskInfoList.length; i++) {
                        // When the cached list already has as many entries as the response, items
                        // are replaced in place. Otherwise they are appended to the emptied list.
                        // Example: the first load into an empty list appends 3 tasks. A later
                        // refresh with 3 tasks overwrites those 3, and one with 4 tasks replaces
                        // them with the 4.
                        if (mTaskInfoList.size() == resp.taskInfoList.length) {
                            mTaskInfoList.set(i, resp.taskInfoList[i]);
                        } else {
                            mTaskInfoList.add(resp.taskInfoList[i]);
                        }
                    }
                }
                // Also with no task, so the handler ends the progress and shows the empty hint.
                msg.what = QUERY_DAILY_QUEST_SUCC;
            } else {
                msg.what = QUERY_DAILY_QUEST_FAIL;
            }
            // The list is changed here, but its views are updated only when the handler processes
            // this message.
            mHandler.sendMessage(msg);
        }

        // A timeout counts as a failed query: the first load shows the failure text, a refresh
        // keeps the list on screen.
        @Override
        public void onTimeOut() {
            mHandler.sendEmptyMessage(QUERY_DAILY_QUEST_FAIL);
        }
    };

    // 领取奖励回调
    private NetEngine.BaseDataSocketRecvCallBack getAwardCallBack = new NetEngine.BaseDataSocketRecvCallBack() {

        // No reply counts as a refused award.
        @Override
        public void onTimeOut() {
            mHandler.sendEmptyMessage(GET_AWARD_FAILED);
        }

        @Override
        public void onSocketRecv(BaseData baseData) {
            // The cast relies on this callback being registered only for the get-award command id.
            TradeResponseAccessClientGetTaskAward resp = (TradeResponseAccessClientGetTaskAward) baseData;
            // Only result 0 counts as a granted award.
            if (resp.result == 0) {
                mHandler.sendEmptyMessage(GET_AWARD_SUCCESS);
            } else {
                mHandler.sendEmptyMessage(GET_AWARD_FAILED);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mAct = this;
        uid = MyApplication.instance.getCurrentConfig().getLong(R.string.uid, 0L);
        // The adapter holds the same list object that taskCallBack fills, so
        // refresh(mTaskInfoList) shows the merged data.
        mAdapter = new DailyQuestAdapter(this, mTaskInfoList);
        lv_quest.setAdapter(mAdapter);
        initData();
    }

    public void initData() {
        ll_progress.setVisibility(View.VISIBLE);
        lv_quest.setVisibility(View.GONE);
        daily_quest_tips.setVisibility(View.GONE);
        // Sent after the views are switched to progress, so any reply code finds the progress view
        // up.
        NetEngine.getInstance().send(ClientRequestAccessTradeSelectTaskInfo.getPck(uid),
                TradeResponseAccessClientSelectTaskInfo.CMD_ID, taskCallBack, true);
    }

    /**
     * Same request as initData, but the current list stays on screen while it runs.
     */
    public void onRefresh() {
        NetEngine.getInstance().send(ClientRequestAccessTradeSelectTaskInfo.getPck(uid),
                TradeResponseAccessClientSelectTaskInfo.CMD_ID, taskCallBack, true);
    }

    @Override
    public void onBackPressed() {
        back();
    }

    @OnClick(R.id.back)
    public void BackClick(View v) {
        back();
    }

    @Override
    public void onClick(View v) {
        // The clicked view's tag must hold the Integer row position; otherwise the cast fails.
        int position = (Integer) v.getTag();
        TaskMultiInfo info = (TaskMultiInfo) mAdapter.getItem(position);
        switch (v.getId()) {
            case R.id.tv_quest_finished:
                // The task type is sent as the award's task id. The dialog opens before the server
                // answers, using the award type and amount from the task's static info; a refusal
                // later shows only a toast.
                getAward(info.taskDynaInfo.tasktype);
                awardDlg = new TaskCompleteDialog(mAct, info.taskStaticInfo.taskAwardType, info.taskStaticInfo.taskAwardAmount);
                awardDlg.show();
                break;

            default:
                break;
        }
    }

    // 领取奖励
    public void getAward(int taskId) {
        // The reply arrives on getAwardCallBack, which posts GET_AWARD_SUCCESS or
        // GET_AWARD_FAILED.
        NetEngine.getInstance().send(ClientRequestAccessTradeGetTaskAward.getPck(taskId),
                TradeResponseAccessClientGetTaskAward.CMD_ID, getAwardCallBack, true);
    }
}
