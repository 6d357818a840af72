/*
 * Shows and edits the settings of one chat group in one of two modes, chosen by the bundle that
 * processData receives. With a group id (summary mode), it fetches the group through the app's
 * command layer, shows at most four members, a member count and a footer with mute, pin, rename,
 * clear-history and leave controls. Without one (full-list mode), it shows the member list and
 * group passed in, which can end with add and remove tiles for the owner. Group manager calls run
 * on plain worker threads, and every view change comes back through mHandler on the thread that
 * built the activity.
 */
package com.lorletec.ywtx.hx.chat.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.exceptions.EaseMobException;
import com.zennetra.youwo.school.R;
import com.zennetra.youwo.school.adapter.GroupMemberSettingAdapter;
import com.zennetra.youwo.school.application.MyApplication;
import com.zennetra.youwo.school.bean.UserInfo;
import com.zennetra.youwo.school.command.LoginCommand;
import com.zennetra.youwo.school.dialog.ClearRecordDialog;
import com.zennetra.youwo.school.manager.UserManager;
import com.zennetra.youwo.school.view.MyListView2;
import com.zennetra.youwo.school.view.RoundedImageView;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.ta.TAActivity;
import com.ta.mvc.common.TAIResponseListener;
import com.ta.mvc.common.TARequest;
import com.ta.mvc.common.TAResponse;
import com.lorletec.ywtx.hx.chat.utils.Tools;
import com.lorletec.ywtx.utils.T;

import java.util.ArrayList;

import org.simple.eventbus.Subscriber;

/**
 * Acts as click listener for the member tiles and both dialog buttons, and as a user-info callback
 * so member rows redraw when profiles arrive.
 */
@ContentView(R.layout.group_setting)
public class GroupSettingActivity extends TAActivity implements View.OnClickListener, UserManager.UpdateUserInfoCallBack {

    /**
     * Members are shown four to a row; in summary mode the list also carries the settings footer.
     */
    @ViewInject(R.id.gridView)
    private MyListView2 mGridView ;
    private TextView tv_group_name;
    private CheckBox cb_no_trouble ;
    private CheckBox cb_top_chat ;
    private Button btn_delete_and_exist_group;

    private GroupMemberSettingAdapter mApdater = null ;
    /**
     * Holds up to the first four valid member ids and feeds the adapter in summary mode; it is
     * cleared and refilled on each group load.
     */
    private ArrayList<String> mData = new ArrayList<>() ;
    /**
     * Stays empty if no bundle arrives, which makes loadGroup do nothing; in full-list mode
     * processData leaves it null.
     */
    private String mGroupId = "" ;
    /**
     * Set from the load result or from the bundle; owner checks elsewhere dereference it, so one
     * of these must have happened first.
     */
    private EMGroup mGroup = null ;

    /**
     * Message codes for mHandler; each worker thread reports success with one of them so the view
     * work runs on the handler's thread. The values only need to differ.
     */
    private final int LOAD_GROUP_DATA_SUC = 1 ;
    private final int LOAD_GROUP_MEMBER_DATA_SUC = 2 ;
    private final int ADD_MEMBER_SUC = 3 ;
    private final int SUBTRACT_MEMBER_SUC = 4 ;
    private final int CAN_NOT_DELETE = 20 ;
    private final int EXIT_AND_DELETE_GROUP_SUC = 5 ;
    private final int EXIT_GROUP_SUC = 7 ;
    private final int CHANGE_GROUP_NAME_SUC = 6 ;

    /**
     * Built with no looper argument, so it binds to the thread that creates the activity, the main
     * thread, and handleMessage may touch views.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case LOAD_GROUP_DATA_SUC:
                    mGroup = (EMGroup) msg.obj;
                    // Owners get the delete-and-leave label and a mute box that cannot be tapped;
                    // others get the plain leave label, which deleteAndExitGroup reads to choose
                    // its call.
                    if (mGroup.getOwner().equals("" + LoginCommand.loginUserBaseInfo.uid)) {
                        cb_no_trouble.setClickable(false);
                        btn_delete_and_exist_group.setText("删除并退出");
                    } else {
                        btn_delete_and_exist_group.setText("退出");
                    }
                    // setChecked fires the mute listener when it changes the box's state, so this
                    // can also send the loaded block state back through a worker thread.
                    cb_no_trouble.setChecked(mGroup.isMsgBlocked());
                    // Names joined with 、 are treated as generated from nicknames and replaced by
                    // a placeholder. Example: "A、B" splits into two parts and gets the
                    // placeholder, while "A、" splits into one part, since trailing empty strings
                    // are dropped, and is shown as is.
                    if (mGroup.getGroupName().contains("、")) {
                        if (mGroup.getGroupName().split("、").length >= 2) {
                            tv_group_name.setText("没有群名字");
                        }else{
                            tv_group_name.setText(mGroup.getGroupName());
                        }
                    } else {
                        tv_group_name.setText(mGroup.getGroupName());
                    }
                    allMemberTemps = new ArrayList<String >();
                    mData.clear() ;
                    for (String memberid : mGroup.getMembers()) {
                        // Keeps only non-empty, all-digit ids other than "0" that the user manager
                        // has not recorded an error for. The isEmpty test matters because
                        // isDigitsOnly returns true for an empty string.
                        if (TextUtils.isDigitsOnly(memberid) && !TextUtils.isEmpty(memberid) && !memberid.equals("0") && !UserManager.instance.getError().containsKey(Tools.getLong(memberid))) {
                            allMemberTemps.add(memberid);
                            // mData stops growing at four, while allMemberTemps keeps every valid
                            // id for the full list.
                            if (mData.size() != 4) {
                                mData.add(memberid);
                            }
                        }
                    }
                    // The two tile labels go last, so later inserts can place ids at size minus
                    // two.
                    if (mGroup.getOwner().equals("" + LoginCommand.loginUserBaseInfo.uid)) {
                        allMemberTemps.add("添加");
                        allMemberTemps.add("减少");
                    }
                    // For the owner the count leaves out the two tiles. Example: six valid members
                    // give an owner's list of eight entries and show 6人.
                    tv_nums.setText((mGroup.getOwner().equals("" + LoginCommand.loginUserBaseInfo.uid) ? allMemberTemps.size() - 2 : allMemberTemps.size()) + "人");
                    mApdater.refreshData(mData);
                    break;
                case LOAD_GROUP_MEMBER_DATA_SUC:
                    // Redraws only the rows on screen after a member profile arrives.
                    mApdater.refreshVisibleItem(mGridView);
                    break;
                case ADD_MEMBER_SUC:
                    mApdater.refreshData();
                    break;
                case SUBTRACT_MEMBER_SUC:
                    mApdater.refreshData();
                    break;
                case EXIT_AND_DELETE_GROUP_SUC:
                    btn_delete_and_exist_group.setEnabled(true);
                    T.showShort(MyApplication.instance, "删除并退出群聊成功");
                    back();
                    break;
                case CHANGE_GROUP_NAME_SUC:
                    String groupName = (String) msg.obj;
                    tv_group_name.setText(groupName);
                    break;
                case EXIT_GROUP_SUC://退出群聊
                    btn_delete_and_exist_group.setEnabled(true);
                    T.showShort(MyApplication.instance, "退出群聊成功");
                    back();
                    break;
                case CAN_NOT_DELETE:
                    T.showShort(MyApplication.instance, "亲,不能再删了");
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Full member list from the bundle, tiles included; it is non-null only in full-list mode, and
     * most branches test it to tell the modes apart.
     */
    private ArrayList<String > allMembers = null ;
    /**
     * Every valid member id of the loaded group, plus the two tiles when the user is owner;
     * memberClick hands it to the full-list screen.
     */
    private ArrayList<String > allMemberTemps = null ;

    /**
     * A groupId in the bundle means summary mode; without one, the member list and the parcelled
     * group are taken instead and mGroupId stays null.
     */
    @Override
    public void processData(TAResponse response) {
        super.processData(response);
        Bundle bundle = (Bundle) response.getData();
        if (bundle != null) {
            mGroupId = bundle.getString("groupId");
            if(mGroupId == null){
                allMembers = bundle.getStringArrayList("groupMembers") ;
                mGroup = bundle.getParcelable("group") ;
            }
        }
    }

    /**
     * Never reassigned, so onUserInfoUpdate always passes true to the adapter.
     */
    private boolean canReresh = true ;
    /**
     * One dialog serves both clearing history and renaming; its buttons call back into onClick.
     */
    private ClearRecordDialog deleteDialog = null ;
    /**
     * Tells onClick whether the dialog's confirm button renames the group or clears the
     * conversation.
     */
    private boolean isEditGroupName = false ;
    /**
     * True only while a failed mute call puts the checkbox back, so the listener ignores that
     * change instead of starting another call.
     */
    private boolean isRevertingBlock = false ;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The footer views are looked up by hand from the inflated layout; the mode checks below
        // read allMembers and mGroupId as processData left them.
        super.onCreate(savedInstanceState);
        View footView = LayoutInflater.from(this).inflate(R.layout.group_setting_foot_layout, null);
        tv_group_name = (TextView) footView.findViewById(R.id.tv_group_name);
        cb_no_trouble = (CheckBox) footView.findViewById(R.id.cb_no_trouble);
        // The block and unblock calls run on a worker thread. A failure restores the checkbox and
        // shows a message.
        cb_no_trouble.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, final boolean isChecked) {
                if (isRevertingBlock) {
                    return;
                }
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (isChecked) {
                                EMGroupManager.getInstance().blockGroupMessage(mGroupId);
                            } else {
                                EMGroupManager.getInstance().unblockGroupMessage(mGroupId);
                            }
                        } catch (EaseMobException e) {
                            e.printStackTrace();
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    isRevertingBlock = true;
                                    cb_no_trouble.setChecked(!isChecked);
                                    isRevertingBlock = false;
                                    T.showShort(MyApplication.instance, "设置失败");
                                }
                            });
                        }
                    }
                }).start();
            }
        });
        cb_top_chat = (CheckBox) footView.findViewById(R.id.cb_top_chat);
        // Only one pinned id is kept under the topUsername key, so checking this box replaces any
        // other pinned id and unchecking clears it.
        cb_top_chat.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    MyApplication.instance.getCurrentConfig().setString(R.string.topUsername, mGroupId);
                } else {
                    MyApplication.instance.getCurrentConfig().setString(R.string.topUsername, "");
                }
            }
        });
        btn_delete_and_exist_group = (Button) footView.findViewById(R.id.btn_delete_and_exist_group);
        // The footer and the count row belong to summary mode only.
        if (allMembers == null) {
            mGridView.addFooterView(footView);
            rl_nums.setVisibility(View.VISIBLE);
        } else {
            rl_nums.setVisibility(View.GONE);
        }
        if (allMembers == null) {
            mApdater = new GroupMemberSettingAdapter(MyApplication.instance, mData, R.layout.four_listview_item_layout, this);
        } else {
            mApdater = new GroupMemberSettingAdapter(MyApplication.instance, allMembers, R.layout.four_listview_item_layout, this);

        }
        mGridView.setAdapter(mApdater);
        // Any broadcast with this action reloads the group; the receiver is unregistered in
        // onDestroy.
        IntentFilter filter = new IntentFilter("com.you.refresh.group.members") ;
        registerReceiver(refreshGroupMemberReceiver, filter);
        loadGroup();
        // The pin state is applied after the listener is attached, so a state change here runs it
        // and writes back the id just read.
        String currentTop = MyApplication.instance.getCurrentConfig().getString(R.string.topUsername, "");
        //设置置顶
        if (allMembers == null) {
            if (mGroupId.equals(currentTop)) {
                cb_top_chat.setChecked(true);
            } else {
                cb_top_chat.setChecked(false);
            }
        }
    }

    /**
     * Runs only in summary mode with a known id. A non-null result is passed to the handler;
     * failures and null results leave the screen as it was.
     */
    private void loadGroup() {
        if (!TextUtils.isEmpty(mGroupId) && allMembers == null ) {
            TARequest request = new TARequest();
            request.setData(mGroupId);
            MyApplication.instance.doCommand(getString(R.string.GetGroupCommand), request, new TAIResponseListener() {
                @Override
                public void onStart() {

                }

                @Override
                public void onSuccess(TAResponse response) {
                    EMGroup emGroup = (EMGroup) response.getData();
                    if (emGroup != null) {
                        Message msg = Message.obtain();
                        msg.what = LOAD_GROUP_DATA_SUC;
                        msg.obj = emGroup;
                        mHandler.sendMessage(msg);
                    }
                }

                @Override
                public void onRuning(TAResponse response) {

                }

                @Override
                public void onFinish() {

                }

                @Override
                public void onFailure(TAResponse response) {

                }
            }, false, false);
            // Registers for profile updates so member rows can redraw; onDestroy removes it.
            UserManager.instance.addUpdateCallBack(this) ;
        }
    }

    /**
     * Event bus entry that reloads the group when an event with this tag is posted; the payload is
     * not read.
     */
    @Subscriber(tag = "refresh_group_member")
    private void refreshOrder (String refreshInfo) {
        loadGroup() ;
    }

    @OnClick(R.id.backBtn)
    public void backClick(View view) {
        back();
    }

    public void noTroubleClick(CompoundButton buttonView, boolean isChecked) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 100 matches the picker started from memberClick; toAdds holds the chosen
        // users.
        if (requestCode == 100 && data != null) {
            ArrayList<UserInfo> temps = (ArrayList<UserInfo>) data.getSerializableExtra("toAdds");
            addMemberToGroup(temps);
        }
    }

    /**
     * Owners add users directly; anyone else can only send invitations, which change nothing on
     * this screen. mGroup must be set, since its owner is read first, and failures are only
     * printed.
     */
    private void addMemberToGroup(final ArrayList<UserInfo> temps) {
        if (("" + LoginCommand.userDetailBean.getUid()).equals(mGroup.getOwner())) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        final String[] temps2 = new String[temps.size()] ;
                        for(int i = 0 ;i < temps.size() ;i ++){
                            UserInfo temp = temps.get(i) ;
                            temps2[i] = "" + temp.getUid() ;
                        }
                        EMGroupManager.getInstance().addUsersToGroup(mGroupId, temps2);
                        // The list change is posted before ADD_MEMBER_SUC is sent; both queue in
                        // order on the same handler, so the refresh sees the new ids.
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                for (String temp : temps2) {
                                    // Each new id is placed ahead of the last two entries, so
                                    // allMembers must hold at least two.
                                    allMembers.add(allMembers.size() - 2, temp);
                                }
                            }
                        });
                        mHandler.sendEmptyMessage(ADD_MEMBER_SUC);
                    } catch (EaseMobException e) {
                        e.printStackTrace();
                    }
                }
            }).start();
        } else {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        String[] invitees = new String[temps.size()] ;
                        for(int i = 0 ;i < temps.size() ;i ++){
                            invitees[i] = "" + temps.get(i).getUid() ;
                        }
                        EMGroupManager.getInstance().inviteUser(mGroupId, invitees, "");
                    } catch (EaseMobException e) {
                        e.printStackTrace();
                    }
                }
            }).start();
        }
    }

    public void deleteAndExitGroup(View view) {
        // The label picks the call at 330. The button is disabled to stop a second tap while the
        // request runs and is enabled again when it finishes.
        if (!TextUtils.isEmpty(btn_delete_and_exist_group.getText())) {
            btn_delete_and_exist_group.setEnabled(false);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Non-owners see the 退出 label and only leave; any other label makes the owner
                    // delete the group as well.
                    if (btn_delete_and_exist_group.getText().equals("退出")) {
                        try {
                            EMGroupManager.getInstance().exitFromGroup(mGroupId);
                            mHandler.sendEmptyMessage(EXIT_GROUP_SUC);
                        } catch (EaseMobException e) {
                            e.printStackTrace();
                            notifyExitFailed();
                        }
                    } else {
                        try {
                            EMGroupManager.getInstance().exitAndDeleteGroup(mGroupId);
                            mHandler.sendEmptyMessage(EXIT_AND_DELETE_GROUP_SUC);
                        } catch (EaseMobException e) {
                            e.printStackTrace();
                            notifyExitFailed();
                        }
                    }
                }
            }).start();
        }
    }

    /**
     * Called from worker threads, so the button and toast go through the handler; it gives the
     * button back after a failed leave.
     */
    private void notifyExitFailed() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                btn_delete_and_exist_group.setEnabled(true);
                T.showShort(MyApplication.instance, "操作失败");
            }
        });
    }

    /**
     * Opens the dialog in clear-history mode; its confirm button then clears the local
     * conversation in onClick.
     */
    public void clearRecordClick(View view) {
        isEditGroupName = false ;
        deleteDialog = new ClearRecordDialog(this, this, isEditGroupName) ;
        deleteDialog.show();
    }

    /**
     * Only the owner may rename, and only once the group is known; other taps do nothing.
     */
    public void groupNameClick(View view) {
        if (mGroup != null && ("" + LoginCommand.userDetailBean.getUid()).equals(mGroup.getOwner())) {
            isEditGroupName = true ;
            deleteDialog = new ClearRecordDialog(this, this, true) ;
            deleteDialog.show();
        }
    }

    /**
     * Announces, after a clear, that this group's messages changed, for any receiver of that
     * action.
     */
    private void sendMsgBroadCast() {
        Intent intent = new Intent("com.youwo.send.hx.msg");
        sendBroadcast(intent);
    }

    private BroadcastReceiver refreshGroupMemberReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            loadGroup();
        }
    };

    @Override
    public void onClick(View v) {
        // Member tiles carry their list position as a tag; the four ids are the four cells of a
        // row.
        switch (v.getId()) {
            case R.id.ll_group_member:
                if(v instanceof View){
                    RoundedImageView riv = (RoundedImageView) v.findViewById(R.id.iv_group_member) ;
                    riv.reset() ;
                    memberClick((Integer) v.getTag());
                }
                break;
            case R.id.ll_group_member1:
                if(v instanceof View){
                    RoundedImageView riv = (RoundedImageView) v.findViewById(R.id.iv_group_member1) ;
                    riv.reset() ;
                    memberClick((Integer) v.getTag());
                }
                break;
            case R.id.ll_group_member2:
                if(v instanceof View){
                    RoundedImageView riv = (RoundedImageView) v.findViewById(R.id.iv_group_member2) ;
                    riv.reset() ;
                    memberClick((Integer) v.getTag());
                }
                break;
            case R.id.ll_group_member3:
                if(v instanceof View){
                    RoundedImageView riv = (RoundedImageView) v.findViewById(R.id.iv_group_member3) ;
                    riv.reset() ;
                    memberClick((Integer) v.getTag());
                }
                break;
            // The flag set by whichever click opened the dialog picks the action. The dialog
            // closes in every case, even after the empty-name prompt.
            case R.id.btn_yes:
                if (isEditGroupName) {
                    final String groupName = deleteDialog.getInputGroupName() ;
                    // Names that are blank after trimming are rejected, but a valid name is sent
                    // untrimmed.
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
                        T.showShort(MyApplication.instance, "请输入新的群名称");
                    }
                } else {
                    // Clearing runs on this thread with no group manager call, then the broadcast
                    // follows.
                    EMChatManager.getInstance().clearConversation(mGroupId);
                    sendMsgBroadCast() ;
                }
                deleteDialog.dismiss();
                break;
            case R.id.btn_no:
                deleteDialog.dismiss();
                break;
            default:
                break;
        }
    }
    /**
     * Member count row, shown only in summary mode.
     */
    @ViewInject(R.id.rl_nums)
    private View rl_nums ;
    @ViewInject(R.id.tv_nums)
    private TextView tv_nums ;
    /**
     * In summary mode any tap opens the full-list screen. In full-list mode, edit mode removes the
     * tapped member, while normal mode adds, enters edit mode or opens a profile, depending on
     * whether the entry is a member id or one of the two tiles.
     */
    private void memberClick(final int position) {
        if (allMembers == null) {
            Bundle bundle = new Bundle() ;
            bundle.putStringArrayList("groupMembers", allMemberTemps);
            bundle.putParcelable("group", mGroup);
            bundle.putString("groupId", mGroupId);
            doActivity(R.string.GroupSettingActivity2, bundle);
        } else {
            if (mApdater.ismIsEdit()) {
                // Tapping either tile in edit mode only leaves edit mode.
                if (allMembers.get(position).equals("减少")) {
                    mApdater.setEditMode(false, mGroup.getOwner());
                    mApdater.refreshData();
                } else if (allMembers.get(position).equals("添加")) {
                    mApdater.setEditMode(false, mGroup.getOwner());
                    mApdater.refreshData();
                } else if (mGroup.getOwner().equals("" + allMembers.get(position))) {
                    T.showShort(MyApplication.instance, "不能删除群主");
                } else {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // With the two tiles counted, a size of four means two members
                                // remain, and removal is refused.
                                if(allMembers.size() == 4){
                                    mHandler.sendEmptyMessage(CAN_NOT_DELETE);
                                }else{
                                    EMGroupManager.getInstance().removeUserFromGroup(mGroupId, "" + allMembers.get(position));
                                    // The new name is built from a copy, because the real list is
                                    // changed later on the handler's thread.
                                    final ArrayList<String> remaining = new ArrayList<String>(allMembers);
                                    remaining.remove(position);
                                    // The index removal runs before SUBTRACT_MEMBER_SUC is
                                    // handled, since both queue in order on the same handler.
                                    mHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            allMembers.remove(position);
                                            mApdater.refreshData();
                                        }
                                    });
                                    // The name is the nicknames of the remaining members, with the
                                    // tiles skipped by stopping two short, joined with 、, cut to
                                    // 45 characters and stripped of a trailing separator. Example:
                                    // A, B and C give "A、B、C、" and then "A、B、C". Members with no
                                    // returned info are left out, and the cut can split a
                                    // nickname.
                                    String groupName = "";
                                    for (int i = 0; i < remaining.size() - 2; i++) {
                                        UserInfo info = UserManager.instance.getUserInfoById(Tools.getLong(remaining.get(i)), false);
                                        if (info != null) {
                                            groupName += info.getNickname() + "、";
                                        }
                                    }
                                    if (groupName.length() > 45) {
                                        groupName = groupName.substring(0, 45);
                                    }
                                    if (groupName.endsWith("、")) {
                                        groupName = groupName.substring(0, groupName.length() - 1);
                                    }
                                    EMGroupManager.getInstance().changeGroupName(mGroupId, groupName);
                                    mHandler.sendEmptyMessage(SUBTRACT_MEMBER_SUC);
                                }
                            } catch (EaseMobException e) {
                                e.printStackTrace();
                            }
                        }
                    }).start();
                }
            } else {
                if (allMembers.get(position).equals("添加")) {
                    Intent intent = new Intent(this, SendGroupChatActivity.class);
                    // The picker gets the live list with the tiles in it; its result returns
                    // through onActivityResult with code 100.
                    intent.putStringArrayListExtra("members", getGroupMemberList()) ;
                    startActivityForResult(intent, 100);
                } else if (allMembers.get(position).equals("减少")) {
                    mApdater.setEditMode(true, mGroup.getOwner());
                    mApdater.refreshData();
                } else {
                    Bundle bundle = new Bundle() ;
                    bundle.putLong("userId", Tools.getLong(allMembers.get(position)));
                    doActivity(R.string.PersonInfoActivity, bundle);
                }
            }
        }
    }

    /**
     * Returns the field itself, not a copy, with the tiles included.
     */
    private ArrayList<String> getGroupMemberList() {
        return allMembers ;
    }

    /**
     * Undoes the callback and receiver registrations made in loadGroup and onCreate.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        UserManager.instance.removeCallBack(this) ;
        unregisterReceiver(refreshGroupMemberReceiver);
    }

    /**
     * Sets the adapter's image flag, then asks the handler to redraw visible rows so the view work
     * runs on the handler's thread.
     */
    @Override
    public void onUserInfoUpdate(long uid) {
        mApdater.setLoadImage(canReresh);
        Message msg = Message.obtain() ;
        msg.what = LOAD_GROUP_MEMBER_DATA_SUC ;
        msg.obj = "" + uid  ;
        mHandler.sendMessage(msg) ;
    }


    @Override
    public void onGetUserInfoError(long uid) {

    }
}
