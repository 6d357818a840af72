/*
 * Lists the chat groups the chat SDK holds locally, and either opens a group chat or returns the
 * picked group to the caller. onCreate sets the static instance, registers for user-info updates
 * with UserInfoManager and builds the list in initData. onResume rebuilds the adapter from a fresh
 * group list each time the screen returns. onDestroy unregisters and clears the instance. The
 * "select" extra chooses between the two click behaviours, and user-info updates only redraw the
 * current adapter.
 */
package com.zennetra.youwo.im.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.zennetra.youwo.R;
import com.zennetra.youwo.activity.SendGroupChatActivity;
import com.zennetra.youwo.adapter.MyGroupsAdapter;
import com.zennetra.youwo.manager.UserInfoManager;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.ta.TAActivity;

import java.util.List;

/**
 * 群聊列表
 */
@ContentView(R.layout.fragment_groups)
public class GroupsActivity extends TAActivity implements UserInfoManager.UpdataUserInfoCallBack {

    /**
     * Set in onCreate and cleared in onDestroy, so it is non-null only while this screen exists.
     */
    public static GroupsActivity instance;

    @ViewInject(R.id.list)
    private ListView groupListView;
    private List<EMGroup> grouplist;
    private MyGroupsAdapter groupAdapter;
    private InputMethodManager inputMethodManager;
    @ViewInject(R.id.empty_tips)
    private TextView emptyTip;
    /**
     * True when the "select" extra asks for a picker. It is read at click time, so setting it
     * after initData still applies to every click.
     */
    private boolean isSelect;
    @ViewInject(R.id.tv_top_title)
    private TextView mTvTopTitle;
    @ViewInject(R.id.tv_top_right)
    private TextView mTvTopRight;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        Toolbar toolbar = (Toolbar) findViewById(R.id.in_1);
        setSupportActionBar(toolbar);
        mTvTopTitle.setText(getString(R.string.group_list));
        mTvTopRight.setVisibility(View.VISIBLE);
        mTvTopRight.setText(getString(R.string.send_group_chat));
        UserInfoManager.instance.addUpdateCallBack(this);
        initData();
        isSelect = getIntent().getBooleanExtra("select", false);
    }

    private void initData() {
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Takes the SDK's in-memory group list; an empty list hides the ListView and shows the
        // empty tip instead.
        grouplist = EMGroupManager.getInstance().getAllGroups();
        // The adapter is only created when groups exist. That is why groupAdapter can stay null
        // and is checked before notifyDataSetChanged in onUserInfoUpdate.
        if (grouplist.size() > 0) {
            groupListView.setVisibility(View.VISIBLE);
            emptyTip.setVisibility(View.GONE);
            groupAdapter = new MyGroupsAdapter(this, 1, grouplist);
            groupListView.setAdapter(groupAdapter);
        } else {
            groupListView.setVisibility(View.GONE);
            emptyTip.setVisibility(View.VISIBLE);
        }

        groupListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Finishes any chat screen that is already open before handling the tap.
                if (ChatActivity.activityInstance != null)
                    ChatActivity.activityInstance.finish();
                // In normal mode a group chat is started with chatType 1 and the tapped group's
                // id; in select mode nothing is started.
                if (!isSelect) {
                    Intent intent = new Intent(GroupsActivity.this, ChatActivity.class);
                    intent.putExtra("chatType", 1);
                    intent.putExtra("groupId", groupAdapter.getItem(position).getGroupId());
                    startActivity(intent);
                }
                // Both modes then set an OK result with the same group id and chatType and close
                // this screen, so a caller that started it for a result gets the pick either way.
                Intent resultIntent = new Intent();
                resultIntent.putExtra("groupId", groupAdapter.getItem(position).getGroupId());
                resultIntent.putExtra("chatType", 1);
                setResult(RESULT_OK, resultIntent);
                onBackPressed();
            }

        });
        groupListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Hides the keyboard on any touch unless the window's soft input mode is exactly
                // STATE_HIDDEN. Returning false lets the list still handle scrolling and item
                // clicks.
                if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
                    if (getCurrentFocus() != null)
                        inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
                return false;
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The list is fetched again on each resume and the adapter replaced, so groups joined or
        // left elsewhere appear. When the list has become empty, the old adapter stays attached
        // but hidden.
        grouplist = EMGroupManager.getInstance().getAllGroups();
        if (grouplist.size() > 0) {
            groupListView.setVisibility(View.VISIBLE);
            emptyTip.setVisibility(View.GONE);
            groupAdapter = new MyGroupsAdapter(this, 1, grouplist);
            groupListView.setAdapter(groupAdapter);
        } else {
            groupListView.setVisibility(View.GONE);
            emptyTip.setVisibility(View.VISIBLE);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with addUpdateCallBack in onCreate.
        UserInfoManager.instance.removeUpdateCallBack(this);
        instance = null;
    }

    @OnClick(R.id.ll_back)
    public void BackClick(View v) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // Back simply finishes, which also delivers any result set by a list click.
        finish();
    }

    @OnClick(R.id.tv_top_right)
    private void addGroupChat(View v) {
        Intent intent = new Intent(this, SendGroupChatActivity.class);
        startActivity(intent);
    }

    @Override
    public void onUserInfoUpdate(int id) {
        // Only redraws rows from the existing data. The id argument is not used, and nothing
        // happens before an adapter exists.
        if (groupAdapter != null) {
            groupAdapter.notifyDataSetChanged();
        }
    }
}
