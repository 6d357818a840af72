/*
 * Shows and edits the settings of one chat group, named by the "groupId" intent extra: its name, a
 * grid previewing up to four members, the pin and mute switches, and the exit, clear-history and
 * rename actions. onCreate first fills the grid from the locally cached EMGroup, then a background
 * thread fetches the group from the server and refills it. Network calls run on plain threads and
 * report back through mHandler, whose message codes trigger toasts, grid refreshes, title updates
 * or closing this screen and ChatActivity. Whether my uid, as a string, equals the group owner
 * decides the button label, who may rename, and whether picked users are added or only invited.
 * One ClearRecordDialog serves both clearing history and renaming, and isEditGroupName tells
 * onClick which one its yes button confirms.
 */
package com.zennetra.youwo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.exceptions.EaseMobException;
import com.zennetra.youwo.R;
import com.zennetra.youwo.adapter.GroupMemberSettingAdapter;
import com.zennetra.youwo.school.application.MyApplication;
import com.zennetra.youwo.bean.GroupMemberBean;
import com.zennetra.youwo.dialog.ClearRecordDialog;
import com.zennetra.youwo.im.activity.ChatActivity;
import com.zennetra.youwo.manager.UserInfoManager;
import com.zennetra.youwo.php.bean.UserInfo;
import com.zennetra.youwo.school.utils.SensitivewordFilter;
import com.lorletec.ywtx.utils.T;
import com.zennetra.youwo.views.MyGridView;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnCompoundButtonCheckedChange;
import com.ta.TAActivity;

import java.util.ArrayList;
import java.util.List;

@ContentView(R.layout.group_setting)
public class GroupSettingActivity extends TAActivity implements AdapterView.OnItemClickListener,
        View.OnClickListener, UserInfoManager.UpdataUserInfoCallBack {
    /**
     * Handler message code shown as an invite toast; it shares one switch with the private codes
     * below, so all values must stay distinct.
     */
    protected static final int INVITE = 1;

    @ViewInject(R.id.tv_group_name)
    private TextView tv_group_name;
    @ViewInject(R.id.cb_top_chat)
    private SwitchCompat cb_top_chat;
    @ViewInject(R.id.cb_no_trouble)
    private SwitchCompat cb_no_trouble;
    @ViewInject(R.id.tv_top_title)
    private TextView mTvTopTitle;
    @ViewInject(R.id.gridView)
    private MyGridView mGridView;
    @ViewInject(R.id.btn_delete_and_exist_group)
    private Button btn_delete_and_exist_group;
    /**
     * Holds the beans the grid adapter shows. addGroupMembers refills it and addMemberToGroup
     * inserts into it.
     */
    private GroupMemberSettingAdapter mApdater = null;
    private List<GroupMemberBean> mData = null;
    private String mGroupId = "";
    private EMGroup mGroup = null;

    private final int REFRESH = 3;
    private final int CAN_NOT_DELETE = 20;
    private final int EXIT_AND_DELETE_GROUP_SUC = 5;
    private final int EXIT_GROUP_SUC = 7;
    private final int CHANGE_GROUP_NAME_SUC = 6;
    private GroupMemberBean addBean = new GroupMemberBean();
    private GroupMemberBean deleteBean = new GroupMemberBean();
    private ClearRecordDialog deleteDialog = null;
    /**
     * Set just before the dialog is shown, and read by onClick to choose between renaming the
     * group and clearing its history.
     */
    private boolean isEditGroupName = false;
    /**
     * Built when the activity is constructed, so it runs on the main thread; the worker threads
     * below use it to reach the views.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case REFRESH:
                    mApdater.notifyDataSetChanged();
                    break;
                case CAN_NOT_DELETE:
                    T.showShort(MyApplication.instance, "亲,不能再删了");
                    break;
                case EXIT_AND_DELETE_GROUP_SUC:
                    T.showShort(MyApplication.instance, "删除并退出群聊成功");
                    // Closes the open chat screen as well, since the user has left this group; the
                    // static instance is null when no chat screen exists.
                    if (ChatActivity.activityInstance!=null)
                        ChatActivity.activityInstance.finish();
                    GroupSettingActivity.this.finish();
                    break;
                case EXIT_GROUP_SUC:
                    T.showShort(MyApplication.instance, "退出群聊成功");
                    if (ChatActivity.activityInstance!=null)
                        ChatActivity.activityInstance.finish();
                    GroupSettingActivity.this.finish();
                    break;
                case CHANGE_GROUP_NAME_SUC:
                    // obj carries the new name that the rename thread in onClick sent to the
                    // server.
                    String groupName = (String) msg.obj;
                    tv_group_name.setText(groupName);
                    break;
                case INVITE:
                    T.showShort(MyApplication.instance, "已经发出邀请");
                    break;
            }

            return false;
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Toolbar toolbar = (Toolbar) findViewById(R.id.in_1);
        setSupportActionBar(toolbar);
        mTvTopTitle.setText(getString(R.string.group_info));
        addBean.type = GroupMemberBean.ADD;
        deleteBean.type = GroupMemberBean.REDUCE;

        // Required: the id is dereferenced by equals below and used for every group call.
        mGroupId = getIntent().getStringExtra("groupId");

        mData = new ArrayList<GroupMemberBean>();
        mApdater = new GroupMemberSettingAdapter(MyApplication.instance, mData, R.layout.group_setting_member);
        mGridView.setAdapter(mApdater);
        mGridView.setOnItemClickListener(this);

        // Only one conversation can be pinned: the config keeps a single id string, and an empty
        // string means none.
        String currentTop = MyApplication.instance.getCurrentConfig().getString(R.string.topUsername, "");


        if (mGroupId.equals(currentTop)) {
            cb_top_chat.setChecked(true);
        } else
            cb_top_chat.setChecked(false);


        // Reads the locally cached group, which must exist for the owner check below to run.
        mGroup = EMGroupManager.getInstance().getGroup(mGroupId);

        // The owner is a string id, so my numeric uid is turned into a string to compare, e.g. uid
        // 1024 becomes "1024".
        if (mGroup.getOwner().equals("" + UserInfoManager.instance.getMyUserInfo().uid)) {
            // For the owner, tapping the mute switch does nothing.
            cb_no_trouble.setClickable(false);
            btn_delete_and_exist_group.setText("删除并退出");
        } else {
            btn_delete_and_exist_group.setText("退出");
        }

        cb_no_trouble.setChecked(mGroup.isMsgBlocked());

        tv_group_name.setText(mGroup.getGroupName());

        // Fills the grid from the cached copy at once; getGroupMembersFromServer later replaces it
        // with fresher data.
        addGroupMembers();
        mApdater.refreshData(mData);

        // Paired with the removal in onDestroy; onUserInfoUpdate then replaces placeholder entries
        // once real profiles arrive.
        UserInfoManager.instance.addUpdateCallBack(this);

        getGroupMembersFromServer();
    }

    // Fills mData with at most four members whose ids are numeric
    private void addGroupMembers() {
        // Cleared first so that the server refresh replaces the cached list instead of adding to
        // it.
        mData.clear();
        List<String> result = mGroup.getMembers();
        for (int i = 0; i < result.size(); i++) {
            // Only numeric ids are kept, because they are parsed with Integer.parseInt below;
            // "1024" is kept, an empty or lettered id is skipped.
            if (TextUtils.isEmpty(result.get(i)) || !TextUtils.isDigitsOnly(result.get(i))) continue;
            GroupMemberBean groupMemberBean = new GroupMemberBean();
            groupMemberBean.userInfo = UserInfoManager.instance.getUserInfoById(Integer.parseInt(result.get(i)), false);
            // With no profile known yet, a placeholder is built whose nickname is the id string
            // itself.
            if (groupMemberBean.userInfo == null) {
                groupMemberBean.userInfo = new UserInfo();
                groupMemberBean.userInfo.uid = Integer.parseInt(result.get(i));
                groupMemberBean.userInfo.nickname = result.get(i);
            }
            // The size is checked before adding, so the loop ends at the fifth usable id; ten
            // numeric members give four entries.
            if (mData.size() == 4) break;
            mData.add(groupMemberBean);
        }
    }

    private void getGroupMembersFromServer() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // A blocking network call, hence the separate thread; if it throws, the cached
                    // list stays on screen.
                    final EMGroup emGroup = EMGroupManager.getInstance().getGroupFromServer(mGroupId);
                    // Posted to the main thread so that mGroup and mData change on the same thread
                    // the adapter reads them from.
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            mGroup = emGroup;
                            addGroupMembers();
                            mApdater.notifyDataSetChanged();
                        }
                    });
                } catch (EaseMobException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    @OnClick(R.id.iv_back)
    public void backClick(View view) {
        onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * The switch state is sent to the server as block or unblock on a background thread; a failure
     * is only logged and the switch keeps its new state.
     */
    @OnCompoundButtonCheckedChange(R.id.cb_no_trouble)
    public void noTroubleClick(CompoundButton buttonView, final boolean isChecked) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (isChecked) {
                        EMGroupManager.getInstance().blockGroupMessage(mGroupId);
                    } else
                        EMGroupManager.getInstance().unblockGroupMessage(mGroupId);
                } catch (EaseMobException e) {
                    e.printStackTrace();
                }
            }
        }).start();

    }

    /**
     * Checking stores this group as the single pinned conversation and replaces any earlier one;
     * unchecking writes the empty value.
     */
    @OnCompoundButtonCheckedChange(R.id.cb_top_chat)
    public void TopChatClick(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            MyApplication.instance.getCurrentConfig().setString(R.string.topUsername, mGroupId);
        } else {
            MyApplication.instance.getCurrentConfig().setString(R.string.topUsername, "");
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Any cell opens the full member list for this group; the clicked position is not used.
        Intent intent = new Intent(this, AllGroupMemebersActivity.class);
        intent.putExtra("groupId", mGroupId);
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only results with request code 100 and data are handled; "toAdds" holds the chosen user
        // ids as strings.
        if (requestCode == 100 && data != null) {
            final ArrayList<String> temps = (ArrayList<String>) data.getSerializableExtra("toAdds");
            addMemberToGroup(temps);
        }
    }

    // The owner adds members directly; other members can only invite
    private void addMemberToGroup(final ArrayList<String> temps) {
        // The owner adds members directly; everyone else can only send an invitation.
        if (("" + UserInfoManager.instance.getMyUserInfo().uid).equals(mGroup.getOwner()))
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // All users are added in one call; if it throws, nothing is inserted into
                        // the local list.
                        EMGroupManager.getInstance().addUsersToGroup(mGroupId, temps.toArray(new String[temps.size()]));
                        for (String temp : temps) {
                            GroupMemberBean tempG = new GroupMemberBean();
                            // Each id is parsed as an int, so the picked ids must be numeric.
                            tempG.userInfo = UserInfoManager.instance.getUserInfoById(Integer.parseInt(temp), false);
                            if (tempG.userInfo == null) {
                                tempG.userInfo = new UserInfo();
                                tempG.userInfo.uid = Integer.parseInt(temp);
                                tempG.userInfo.nickname = temp;
                            }
                            // Inserts before the last two entries, or at the start when fewer are
                            // held. For example, with 4 entries the new member goes to index 2.
                            mData.add(Math.max(0, mData.size() - 2), tempG);
                        }
                        // The grid is redrawn on the main thread through the handler.
                        mHandler.sendEmptyMessage(REFRESH);
                    } catch (EaseMobException e) {
                        e.printStackTrace();
                    }
                }
            }).start();
        else new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Sent with an empty reason string; success shows the invite toast.
                    EMGroupManager.getInstance().inviteUser(mGroupId, temps.toArray(new String[temps.size()]), "");
                    mHandler.sendEmptyMessage(INVITE);
                } catch (EaseMobException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Collects the uids of entries that UserInfoManager.ifExist accepts, in list order; an empty
     * mData gives an empty list.
     */
    private ArrayList<Integer> getGroupMemberList() {
        ArrayList<Integer> results = new ArrayList<Integer>();
        for (GroupMemberBean gmb : mData) {
            if (UserInfoManager.ifExist(gmb.userInfo)) {
                results.add(gmb.userInfo.uid);
            }
        }

        return results;
    }

    @OnClick(R.id.btn_delete_and_exist_group)
    public void deleteAndExitGroup(View view) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Decided by the label set in onCreate: the member label only exits, and any other
                // text exits and deletes the group, so both places must change together.
                if (btn_delete_and_exist_group.getText().equals("退出"))
                    try {
                        EMGroupManager.getInstance().exitFromGroup(mGroupId);
                        // The handler then shows a toast and closes this screen and the chat
                        // screen.
                        mHandler.sendEmptyMessage(EXIT_GROUP_SUC);
                    } catch (EaseMobException e) {
                        e.printStackTrace();
                    }
                else
                    try {
                        EMGroupManager.getInstance().exitAndDeleteGroup(mGroupId);
                        mHandler.sendEmptyMessage(EXIT_AND_DELETE_GROUP_SUC);
                    } catch (EaseMobException e) {
                        e.printStackTrace();
                    }
            }
        }).start();
    }

    @OnClick(R.id.ll_clear_record)
    public void clearRecordClick(View view) {
        // False puts both the dialog and onClick into clear-history mode.
        isEditGroupName = false;
        deleteDialog = new ClearRecordDialog(this, this, isEditGroupName);
        deleteDialog.show();
    }

    @OnClick(R.id.ll_edit_group_name)
    public void groupNameClick(View view) {
        // Only the owner may rename; for anyone else the tap does nothing.
        if (mGroup != null && (UserInfoManager.instance.getMyUserInfo().uid + "").equals(mGroup.getOwner())) {
            isEditGroupName = true;
            deleteDialog = new ClearRecordDialog(this, this, true);
            deleteDialog.show();
        }
    }

    /**
     * Handles btn_yes and btn_no while deleteDialog is open; each path except the sensitive-word
     * warning dismisses it.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_yes:
                if (isEditGroupName) {
                    final String groupName = deleteDialog.getInputGroupName();

                    // Checked before the empty test; the break skips the dismiss, so the dialog
                    // stays open for another name.
                    if (SensitivewordFilter.getIntance().isContaintSensitiveWord(groupName)) {
                        new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE, null)
                                .setTitleText("包含敏感字")
                                .dismissDelay(1500)
                                .show();
                        break;
                    }
                    // Trimming is used only for the empty test: "  " is rejected, while " A " is
                    // sent with its spaces.
                    if (!TextUtils.isEmpty(groupName.trim())) {
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    EMGroupManager.getInstance().changeGroupName(mGroupId, groupName);
                                    Message msg = Message.obtain();
                                    msg.what = CHANGE_GROUP_NAME_SUC;
                                    msg.obj = groupName;
                                    mHandler.sendMessage(msg);
                                } catch (EaseMobException e) {
                                    e.printStackTrace();
                                }
                            }
                        }).start();
                    } else {
                        new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE, null)
                                .setTitleText("群名不能为空")
                                .dismissDelay(1500)
                                .show();
                    }
                } else {
                    // Clears only the local conversation for this group, on the main thread.
                    EMChatManager.getInstance().clearConversation(mGroupId);
                }
                // Dismissed right away; it does not wait for the rename thread.
                deleteDialog.dismiss();
                break;
            case R.id.btn_no:
                deleteDialog.dismiss();
                break;
        }
    }

    @Override
    public void onUserInfoUpdate(int id) {
        // Only the first entry with the matching uid is updated, after which the method returns.
        if (mData != null)
            for (int i = 0; i < mData.size(); i++) {
                if (mData.get(i).userInfo.uid == id) {
                    mData.get(i).userInfo = UserInfoManager.instance.getUserInfoById(id, false);
                    mHandler.sendEmptyMessage(REFRESH);
                    return;
                }
            }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the callback added in onCreate, so updates stop reaching this screen once it is
        // destroyed.
        UserInfoManager.instance.removeUpdateCallBack(this);
    }
}
