package com.zennetra.youwo.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.easemob.EMCallBack;
import com.easemob.EMConnectionListener;
import com.easemob.EMEventListener;
import com.easemob.EMGroupChangeListener;
import com.easemob.EMNotifierEvent;
import com.easemob.EMValueCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMContactListener;
import com.easemob.chat.EMContactManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.easemob.util.EMLog;
import com.zennetra.youwo.R;
import com.zennetra.youwo.adapter.MainFragmentPagerAdapter;
import com.zennetra.youwo.application.MyApplication;
import com.zennetra.youwo.school.view.ActionSheetDialog;
import com.zennetra.youwo.dialog.LoginSendDialog;
import com.zennetra.youwo.fragments.MessageFragment;
import com.zennetra.youwo.fragments.MyFragment;
import com.zennetra.youwo.fragments.OrderListFragment;
import com.zennetra.youwo.fragments.SquareFragment;
import com.zennetra.youwo.im.activity.ChatActivity;
import com.zennetra.youwo.im.activity.GroupsActivity;
import com.zennetra.youwo.im.controller.HXSDKHelper;
import com.zennetra.youwo.im.controller.YouWoHXSDKHelper;
import com.lorletec.ywtx.hx.chat.db.InviteMessgeDao;
import com.zennetra.youwo.im.db.UserDao;
import com.lorletec.ywtx.hx.chat.entity.InviteMessage;
import com.zennetra.youwo.im.domain.User;
import com.lorletec.ywtx.hx.chat.utils.CommonUtils;
import com.zennetra.youwo.manager.FollowerManager;
import com.zennetra.youwo.manager.PhpParamsManager;
import com.zennetra.youwo.manager.SayHelloManager;
import com.zennetra.youwo.manager.StatisticsManager;
import com.zennetra.youwo.manager.UserInfoManager;
import com.zennetra.youwo.school.view.utils.ClickUtil;
import com.lorletec.ywtx.utils.T;
import com.zennetra.youwo.utils.Tools;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.mingle.entity.MenuEntity;
import com.mingle.sweetpick.BigBlurEffect;
import com.mingle.sweetpick.MainActivityDelegate;
import com.mingle.sweetpick.SweetSheet;
import com.ta.TAActivity;
import com.ta.util.TALogger;
import com.ta.util.config.TAIConfig;
import com.umeng.update.UmengUpdateAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import net.londatiga.android.QuickAction;

/**
 * 主界面
 *
 */
@ContentView(R.layout.youwo_activity_main_older)
public class MainActivity extends TAActivity implements EMEventListener, UserInfoManager.ChangeMyUserInfoCallBack, QuickAction.OnActionItemClickListener, QuickAction.OnDismissListener {

    public static MainActivity intance;

    @ViewInject(R.id.mylayout)
    private RelativeLayout mylayout;
    private ArrayList<Fragment> fragmentsList;
    private FragmentManager fragmentManager;
    private UserDao userDao;
    private InviteMessgeDao inviteMessgeDao;

    @ViewInject(R.id.img_orderlist)
    private ImageView ivOrderList;

    @ViewInject(R.id.img_message)
    private ImageView ivMessage;

    @ViewInject(R.id.img_square)
    private ImageView ivSquare;

    @ViewInject(R.id.img_personal_center)
    private ImageView ivPersonalCenter;

    @ViewInject(R.id.tv_home)
    private TextView tv_home;

    @ViewInject(R.id.tv_friend)
    private TextView tv_friend;

    @ViewInject(R.id.tv_square)
    private TextView tv_square;

    @ViewInject(R.id.tv_peraonal)
    private TextView tv_peraonal;

    @ViewInject(R.id.img_sendHelp)
    private ImageView sendHelp;

    @ViewInject(R.id.rl_home)
    private RelativeLayout rl_home;

    @ViewInject(R.id.rl_sendHelp)
    private RelativeLayout rl_sendHelp;

    @ViewInject(R.id.rl_friend)
    private RelativeLayout rl_friend;

    @ViewInject(R.id.rl_square)
    private RelativeLayout rl_square;

    @ViewInject(R.id.rl_peraonal)
    private RelativeLayout rl_peraonal;

    @ViewInject(R.id.rl_sweetsheet)
    private RelativeLayout rl_sweetsheet;

    @ViewInject(R.id.content)
    private ViewPager mPager;
    private MyConnectionListener connectionListener;

    private MessageFragment messageFragment;
    private OrderListFragment orderListFragment;
    private SquareFragment squareFragment;
    //用户
    private MyFragment mMyFragment;

    private MyGroupChangeListener groupChangeListener;

    @ViewInject(R.id.tv_main_unread_msg_count)
    private TextView tv_main_unread_msg_count;
    @ViewInject(R.id.tv_main_unread_friends_count)
    private TextView tv_main_unread_friends_count;

    @ViewInject(R.id.iv_select)
    private ImageView mIvSelect;

    @ViewInject(R.id.tv_top_title)
    private TextView mTvTopTitle;

    @ViewInject(R.id.tv_top_left)
    private TextView mTvTopLeft;

    @ViewInject(R.id.iv_sort_by)
    private ImageView mSortbyImageView;

    @ViewInject(R.id.in_1)
    private Toolbar toolBar;

    private SweetSheet mSweetSheet;

    private static final int REFRESH_MESSAGE = 0;

    private Handler mHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case REFRESH_MESSAGE:
                    messageFragment.refresh();
                    updateUnreadLabel();
                default:
                    break;
            }
            return false;
        }
    });


    private BroadcastReceiver mHomeKeyEventReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction()
                    .equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                if (TextUtils.equals(intent.getStringExtra("reason"), "homekey")) {
                    StatisticsManager.instance.endUse();
                }
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        intance = this;

        Toolbar toolbar = (Toolbar) findViewById(R.id.in_1);
        setSupportActionBar(toolbar);

        mTvTopLeft.setText(getString(R.string.people_nearby));

        Drawable backLeftDrawable = getResources().getDrawable(R.drawable.home_pager_person_icon);
        backLeftDrawable.setBounds(0, 0, backLeftDrawable.getMinimumWidth(), backLeftDrawable.getMinimumHeight());
        mTvTopLeft.setCompoundDrawables(backLeftDrawable, null, null, null);

        mSortbyImageView.setVisibility(View.VISIBLE);

        UserInfoManager.instance.addChangeCallBack(this);

        UmengUpdateAgent.setUpdateOnlyWifi(false);
        UmengUpdateAgent.setDeltaUpdate(true);
        UmengUpdateAgent.update(this);

        registerReceiver(mHomeKeyEventReceiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));

        StatisticsManager.instance.startUse();

        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);

        registerReceiver(mBatInfoReceiver, filter);

        InitViewPager();

        initIM();

        if (!UserInfoManager.ifLogin()) {
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
        }
    }


    private void initIM() {

        inviteMessgeDao = new InviteMessgeDao(this);
        userDao = new UserDao(this);

        EMContactManager.getInstance().setContactListener(new MyContactListener());
        connectionListener = new MyConnectionListener();
        EMChatManager.getInstance().addConnectionListener(connectionListener);

        groupChangeListener = new MyGroupChangeListener();
        EMGroupManager.getInstance().addGroupChangeListener(groupChangeListener);

    }

    @Override
    public void onStop() {
        super.onStop();
        EMChatManager.getInstance().unregisterEventListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (UserInfoManager.ifLogin() && StatisticsManager.instance.needShowLoginSend()) {
            LoginSendDialog dialog = new LoginSendDialog(this, PhpParamsManager.instance.getDayMoney());
            dialog.show();
        }
        improveInfo();

        if (YouWoHXSDKHelper.getInstance().getAlreadyNotified()) {
            updateUnreadLabel();
        }

        EMChatManager.getInstance().activityResumed();

        // unregister this event listener when this activity enters the
        // background
        EMChatManager.getInstance().registerEventListener(
                this,
                new EMNotifierEvent.Event[]{EMNotifierEvent.Event.EventNewMessage, EMNotifierEvent.Event.EventOfflineMessage,
                        EMNotifierEvent.Event.EventConversationListChanged});
    }

    private void improveInfo() {
        if (UserInfoManager.ifLogin() && !UserInfoManager.ifImprove()) {
            Intent intent = new Intent(this, ImproveInfoActivity.class);
            startActivity(intent);
        }
    }

    public String getTimeBylong(long longtime) {
        Date date = new Date(longtime);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        String currentTime = sdf.format(date);
        return currentTime;
    }

    @Override
    public void onBackPressed() {
        if (mSweetSheet != null && mSweetSheet.isShow()) {

            mSweetSheet.dismiss();
            mSweetSheet = null;

            setStatusBarColor(getResources().getColor(R.color.main_app_color_value_1));

        } else {
            StatisticsManager.instance.isEndUse(true);
            StatisticsManager.instance.endUse();

            Intent i = new Intent(Intent.ACTION_MAIN);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.addCategory(Intent.CATEGORY_HOME);
            startActivity(i);
        }
    }


    final String TAG = "Screen----------";

    private BroadcastReceiver mBatInfoReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d(TAG, "onReceive");
            String action = intent.getAction();

            if (Intent.ACTION_SCREEN_ON.equals(action)) {
                StatisticsManager.instance.startUse();
            } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                StatisticsManager.instance.isEndUse(true);
                StatisticsManager.instance.endUse();
            } else if (Intent.ACTION_USER_PRESENT.equals(action)) {

            } else if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(intent.getAction())) {
                StatisticsManager.instance.isEndUse(true);
                StatisticsManager.instance.endUse();
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(mHomeKeyEventReceiver);
        unregisterReceiver(mBatInfoReceiver);

        intance = null;

        if (connectionListener != null) {
            EMChatManager.getInstance().removeConnectionListener(connectionListener);
        }

        if (groupChangeListener != null) {
            EMGroupManager.getInstance().removeGroupChangeListener(groupChangeListener);
        }

        UserInfoManager.instance.removeChangeCallBack(this);
    }

    /**
     * 刷新未读消息数
     */
    private void updateUnreadLabel() {
        int count = getUnreadMsgCountTotal();

        if(!UserInfoManager.ifLogin())
            count = 0;
        if (count > 0) {
            tv_main_unread_msg_count.setText(String.valueOf(count));
            tv_main_unread_msg_count.setVisibility(View.VISIBLE);
        } else {
            tv_main_unread_msg_count.setVisibility(View.INVISIBLE);
        }
    }

    public void updateUnreadLabelOnUiThead() {
        MainActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                updateUnreadLabel();
            }
        });
    }

    /**
     * 获取未读消息数
     */
    public int getUnreadMsgCountTotal() {
        int chatroomUnreadMsgCount = 0;
        int sayHelloUnReadAllMsgCount = 0;
        int sayHelloUnReadMsgCount = 0;
        int unreadMsgCountTotal = EMChatManager.getInstance().getUnreadMsgsCount();
        for (EMConversation conversation : EMChatManager.getInstance().getAllConversations().values()) {
            if (conversation.getType() == EMConversation.EMConversationType.ChatRoom)
                chatroomUnreadMsgCount = chatroomUnreadMsgCount + conversation.getUnreadMsgCount();

            if (!conversation.isGroup() && TextUtils.isDigitsOnly(conversation.getUserName())) {
                if (UserInfoManager.ifExist(Integer.parseInt(conversation.getUserName())) && !SayHelloManager.instance.isInHello(Integer.parseInt(conversation.getUserName())) && !FollowerManager.instance.isFollow(Integer.parseInt(conversation.getUserName()))){
                    sayHelloUnReadAllMsgCount += conversation.getUnreadMsgCount();

                    if (conversation.getUnreadMsgCount() > 0) {
                        sayHelloUnReadMsgCount++;
                    }

                }
            }

        }


        return unreadMsgCountTotal - chatroomUnreadMsgCount - sayHelloUnReadAllMsgCount + sayHelloUnReadMsgCount;
    }


    @Override
    public void onMyUserInfoChange() {
        if (this != null)
            refreshUI();
    }

    @Override
    public void onDismiss() {

    }

    private void notifyNewIviteMessage(InviteMessage msg) {
        HXSDKHelper sdkHelper = HXSDKHelper.getInstance();
        sdkHelper.getNotifier().viberateAndPlayTone(null);
    }

    /**
     * save the contact invite message
     */
    private void saveInviteMsg(InviteMessage msg) {
        // 保存msg
        inviteMessgeDao.saveMessage(msg);
        User user = (User) MyApplication.instance.getContactList().get("item_new_friends");
    }

    static void asyncFetchGroupsFromServer() {
        HXSDKHelper.getInstance().asyncFetchGroupsFromServer(new EMCallBack() {

            @Override
            public void onSuccess() {
                HXSDKHelper.getInstance().noitifyGroupSyncListeners(true);

                if (HXSDKHelper.getInstance().isContactsSyncedWithServer()) {
                    YouWoHXSDKHelper.getInstance().notifyForRecevingEvents();
                }

            }

            @Override
            public void onError(int code, String message) {
                HXSDKHelper.getInstance().noitifyGroupSyncListeners(false);

            }

            @Override
            public void onProgress(int progress, String status) {

            }

        });
    }

    static void asyncFetchContactsFromServer() {
        HXSDKHelper.getInstance().asyncFetchContactsFromServer(new EMValueCallBack<List<String>>() {

            @Override
            public void onSuccess(List<String> usernames) {
                Context context = HXSDKHelper.getInstance().getAppContext();

                System.out.println("----------------" + usernames.toString());
                Map<String, User> userlist = new HashMap<String, User>();
                for (String username : usernames) {
                    User user = new User();
                    user.setUserName(username);
                    userlist.put(username, user);
                }
                // 添加"群聊"
                User groupUser = new User();
                String strGroup = context.getString(R.string.group_chat);
                groupUser.setUserName("item_groups");
                groupUser.setNickName(strGroup);
                groupUser.setHeader("");
                userlist.put("item_groups", groupUser);

                // 添加"聊天室"
                User chatRoomItem = new User();
                String strChatRoom = context.getString(R.string.chat_room);
                chatRoomItem.setUserName("item_chatroom");
                chatRoomItem.setNickName(strChatRoom);
                chatRoomItem.setHeader("");
                userlist.put("item_chatroom", chatRoomItem);

                // 存入内存
                MyApplication.instance.setContactList(userlist);
                // 存入db
                UserDao dao = new UserDao(context);
                List<User> users = new ArrayList<User>(userlist.values());
                dao.saveContactList(users);

                HXSDKHelper.getInstance().notifyContactsSyncListener(true);

                if (HXSDKHelper.getInstance().isGroupsSyncedWithServer()) {
                    YouWoHXSDKHelper.getInstance().notifyForRecevingEvents();
                }
            }

            @Override
            public void onError(int error, String errorMsg) {

                HXSDKHelper.getInstance().notifyContactsSyncListener(false);
            }

        });
    }

    static void asyncFetchBlackListFromServer() {
        HXSDKHelper.getInstance().asyncFetchBlackListFromServer(new EMValueCallBack<List<String>>() {

            @Override
            public void onSuccess(List<String> value) {
                EMContactManager.getInstance().saveBlackList(value);
                HXSDKHelper.getInstance().notifyBlackListSyncListener(true);
            }

            @Override
            public void onError(int error, String errorMsg) {
                HXSDKHelper.getInstance().notifyBlackListSyncListener(false);
            }
        });

    }

    /**
     * MyContactListener
     */
    public class MyContactListener implements EMContactListener {
        @Override
        public void onContactAdded(List<String> usernameList) {
            // 保存增加的联系人
            Map<String, User> localUsers = MyApplication.instance.getContactList();
            Map<String, User> toAddUsers = new HashMap<String, User>();
            for (String username : usernameList) {
                User user = new User();
                user.setUserName(username);
                if (!localUsers.containsKey(username)) {
                    userDao.saveContact(user);
                }
                toAddUsers.put(username, user);
            }
            localUsers.putAll(toAddUsers);
        }

        @Override
        public void onContactDeleted(List<String> usernameList) {
            // 被删除
            Map<String, User> localUsers = MyApplication.instance.getContactList();
            for (String username : usernameList) {
                localUsers.remove(username);
                userDao.deleteContact(username);
                inviteMessgeDao.deleteMessage(username);
            }
            // 如果正在与此用户的聊天页面
            if (ChatActivity.activityInstance != null
                    && usernameList.contains(ChatActivity.activityInstance.getToChatUsername())) {
                ChatActivity.activityInstance.finish();
            }

            mHandler.sendEmptyMessage(REFRESH_MESSAGE);
        }

        @Override
        public void onContactInvited(String username, String reason) {
            List<InviteMessage> msgs = inviteMessgeDao.getMessagesList();

            for (InviteMessage inviteMessage : msgs) {
                if (inviteMessage.getGroupId() == null && inviteMessage.getFrom().equals(username)) {
                    inviteMessgeDao.deleteMessage(username);
                }
            }
            TAIConfig config = MyApplication.instance.getCurrentConfig();
            int newInviteMsgCount = config.getInt(R.string.new_invite_msg, 0);
            newInviteMsgCount++;
            config.setInt(R.string.new_invite_msg, newInviteMsgCount);
            InviteMessage msg = new InviteMessage();
            msg.setFrom(username);
            msg.setTime(System.currentTimeMillis());
            msg.setReason(reason);
            TALogger.d("IM", username + "请求加你为好友,reason: " + reason);
            // 设置相应status
            msg.setStatus(InviteMessage.InviteMesageStatus.BEINVITEED);
            notifyNewIviteMessage(msg);

        }

        @Override
        public void onContactAgreed(String username) {
            List<InviteMessage> msgs = inviteMessgeDao.getMessagesList();
            for (InviteMessage inviteMessage : msgs) {
                if (inviteMessage.getFrom().equals(username)) {
                    return;
                }
            }
            InviteMessage msg = new InviteMessage();
            msg.setFrom(username);
            msg.setTime(System.currentTimeMillis());
            TALogger.d("IM", username + "同意了你的好友请求");
            msg.setStatus(InviteMessage.InviteMesageStatus.BEAGREED);
            notifyNewIviteMessage(msg);

        }

        @Override
        public void onContactRefused(String username) {
            TALogger.d("IM", username + "拒绝了你的好友请求");
        }

    }

    // MyConnectionListener
    public class MyConnectionListener implements EMConnectionListener {

        @Override
        public void onConnected() {
            boolean groupSynced = HXSDKHelper.getInstance().isGroupsSyncedWithServer();
            boolean contactSynced = HXSDKHelper.getInstance().isContactsSyncedWithServer();
            if (MyApplication.instance.getContactList() == null || MyApplication.instance.getContactList().size() < 3)
                contactSynced = false;

            // in case group and contact were already synced, we supposed to
            // notify sdk we are ready to receive the events
            if (groupSynced && contactSynced) {
                new Thread() {
                    @Override
                    public void run() {
                        YouWoHXSDKHelper.getInstance().notifyForRecevingEvents();
                    }
                }.start();
            } else {
                if (!groupSynced) {
                    asyncFetchGroupsFromServer();
                }

                if (!contactSynced) {
                    asyncFetchContactsFromServer();
                }

                if (!HXSDKHelper.getInstance().isBlackListSyncedWithServer()) {
                    asyncFetchBlackListFromServer();
                }
            }

        }

        @Override
        public void onDisconnected(final int error) {
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    if (error == -1023) {
                        MyApplication.instance.logout(null);
                        T.showLong(MainActivity.this, "账号被移除");
                    } else if (error == -1014) {
                        MyApplication.instance.logout(null);
                        T.showLong(MainActivity.this, "帐号在其他设备登陆");
                    }
                }

            });
        }

    }

    // MyGroupChangeListener
    public class MyGroupChangeListener implements EMGroupChangeListener {

        @Override
        public void onInvitationReceived(String groupId, String groupName, String inviter, String reason) {
            boolean hasGroup = false;
            List<EMGroup> groupList = EMGroupManager.getInstance().getAllGroups();
            for (EMGroup group : groupList) {
                if (group.getGroupId().equals(groupId)) {
                    hasGroup = true;
                    break;
                }
            }
            if (!hasGroup)
                return;

            String st3 = "邀请你进入群聊";
            EMMessage msg = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
            msg.setChatType(EMMessage.ChatType.GroupChat);
            msg.setFrom(inviter);
            msg.setTo(groupId);
            msg.setMsgId(UUID.randomUUID().toString());
            msg.addBody(new TextMessageBody(st3));
            // 保存邀请消息
            EMChatManager.getInstance().saveMessage(msg);
            HXSDKHelper.getInstance().getNotifier().viberateAndPlayTone(msg);
            mHandler.sendEmptyMessage(REFRESH_MESSAGE);

            if (CommonUtils.getTopActivity(MainActivity.this).equals(GroupsActivity.class.getName()))
                GroupsActivity.instance.onResume();

        }

        @Override
        public void onInvitationAccpted(String groupId, String inviter, String reason) {

        }

        @Override
        public void onInvitationDeclined(String groupId, String invitee, String reason) {

        }

        @Override
        public void onUserRemoved(String groupId, String groupName) {
            mHandler.sendEmptyMessage(REFRESH_MESSAGE);
            try {
                if (CommonUtils.getTopActivity(MainActivity.this).equals(GroupsActivity.class.getName()))
                    GroupsActivity.instance.onResume();
            } catch (Exception e) {
                EMLog.e("IM", "refresh exception " + e.getMessage());
            }

        }

        @Override
        public void onGroupDestroy(String groupId, String groupName) {
            // 群被解散
            mHandler.sendEmptyMessage(REFRESH_MESSAGE);
            if (CommonUtils.getTopActivity(MainActivity.this).equals(GroupsActivity.class.getName()))
                GroupsActivity.instance.onResume();

        }

        @Override
        public void onApplicationReceived(String groupId, String groupName, String applyer, String reason) {
            InviteMessage msg = new InviteMessage();
            msg.setFrom(applyer);
            msg.setTime(System.currentTimeMillis());
            msg.setGroupId(groupId);
            msg.setGroupName(groupName);
            msg.setReason(reason);
            TALogger.d("IM", applyer + " 申请加入群聊：" + groupName);
            msg.setStatus(InviteMessage.InviteMesageStatus.BEAPPLYED);
            notifyNewIviteMessage(msg);
        }

        @Override
        public void onApplicationAccept(String groupId, String groupName, String accepter) {

            String st4 = "同意你进入群聊";
            EMMessage msg = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
            msg.setChatType(EMMessage.ChatType.GroupChat);
            msg.setFrom(accepter);
            msg.setTo(groupId);
            msg.setMsgId(UUID.randomUUID().toString());
            msg.addBody(new TextMessageBody(accepter + " " + st4));
            // 保存同意消息
            EMChatManager.getInstance().saveMessage(msg);
            // 提醒新消息
            HXSDKHelper.getInstance().getNotifier().viberateAndPlayTone(msg);

            mHandler.sendEmptyMessage(REFRESH_MESSAGE);

            if (CommonUtils.getTopActivity(MainActivity.this).equals(GroupsActivity.class.getName()))
                GroupsActivity.instance.onResume();

        }

        @Override
        public void onApplicationDeclined(String groupId, String groupName, String decliner, String reason) {

        }
    }

    private void clearSelection() {
        ivOrderList.setBackgroundResource(R.drawable.youwo_tab_home_normal);
        ivMessage.setBackgroundResource(R.drawable.youwo_tab_friend_normal);
        ivSquare.setBackgroundResource(R.drawable.youwo_tab_square_normal);
        ivPersonalCenter.setBackgroundResource(R.drawable.youwo_tab_peraonal_normal);

        tv_home.setTextColor(getResources().getColor(R.color.main_page_text_color));
        tv_friend.setTextColor(getResources().getColor(R.color.main_page_text_color));
        tv_square.setTextColor(getResources().getColor(R.color.main_page_text_color));
        tv_peraonal.setTextColor(getResources().getColor(R.color.main_page_text_color));

        mTvTopLeft.setVisibility(View.GONE);
        mIvSelect.setVisibility(View.GONE);

        mSortbyImageView.setVisibility(View.INVISIBLE);
    }

    private void InitViewPager() {
        mIvSelect.setVisibility(View.VISIBLE);
        fragmentManager = getSupportFragmentManager();
        fragmentsList = new ArrayList<Fragment>();
        orderListFragment = new OrderListFragment();
        messageFragment = new MessageFragment();
        squareFragment = new SquareFragment();
        mMyFragment = new MyFragment();

        fragmentsList.add(orderListFragment);
        fragmentsList.add(messageFragment);
        fragmentsList.add(squareFragment);
        fragmentsList.add(mMyFragment);
        mPager.setOffscreenPageLimit(4);
        mPager.setAdapter(new MainFragmentPagerAdapter(fragmentManager, fragmentsList));
        mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageSelected(int index) {
                clearSelection();
                switch (index) {
                    case 0:
                        ivOrderList.setBackgroundResource(R.drawable.youwo_tab_home_selected);
                        tv_home.setTextColor(getResources().getColor(R.color.main_app_color_value_1));
                        mTvTopLeft.setVisibility(View.VISIBLE);
                        mIvSelect.setVisibility(View.VISIBLE);
                        mSortbyImageView.setVisibility(View.VISIBLE);
                        mIvSelect.setImageResource(R.drawable.select_order_icon);
                        mTvTopTitle.setText(getText(R.string.youwo));
                        break;
                    case 1:
                        ivMessage.setBackgroundResource(R.drawable.youwo_tab_friend_selected);
                        tv_friend.setTextColor(getResources().getColor(R.color.main_app_color_value_1));
                        mTvTopTitle.setText(getText(R.string.msg_list));
                        mIvSelect.setVisibility(View.VISIBLE);
                        mSortbyImageView.setVisibility(View.INVISIBLE);
                        mIvSelect.setImageResource(R.drawable.more_add_icon);
                        break;
                    case 2:
                        ivSquare.setBackgroundResource(R.drawable.youwo_tab_square_selected);
                        tv_square.setTextColor(getResources().getColor(R.color.main_app_color_value_1));
                        mTvTopTitle.setText(getText(R.string.square));
                        mSortbyImageView.setVisibility(View.INVISIBLE);
                        break;
                    case 3:
                        ivPersonalCenter.setBackgroundResource(R.drawable.youwo_tab_peraonal_selected);
                        tv_peraonal.setTextColor(getResources().getColor(R.color.main_app_color_value_1));
                        mTvTopTitle.setText(getText(R.string.me));
                        mSortbyImageView.setVisibility(View.INVISIBLE);
                }
            }
        });

        mPager.setCurrentItem(0);
        ivOrderList.setBackgroundResource(R.drawable.youwo_tab_home_selected);
        tv_home.setTextColor(getResources().getColor(R.color.main_app_color_value_1));

    }

    @OnClick(R.id.rl_home)
    public void OrderListClick(View v) {
        mPager.setCurrentItem(0, false);
    }

    @OnClick(R.id.rl_friend)
    public void MessageClick(View v) {
        mPager.setCurrentItem(1, false);

    }

    @OnClick(R.id.rl_square)
    public void SquareClick(View v) {
        mPager.setCurrentItem(2, false);
    }

    @OnClick(R.id.rl_peraonal)
    public void PersonalCenterClick(View v) {
        mPager.setCurrentItem(3, false);
    }

    @OnClick(R.id.rl_sendHelp)
    public void SendHelpClick(View v) {
        if (ClickUtil.isFastDoubleClick(500L))
            return;

        if (!UserInfoManager.ifLogin()) {
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);

        } else {
            if (mSweetSheet != null && mSweetSheet.isShow()) {
                mSweetSheet.dismiss();
                mSweetSheet = null;

                setStatusBarColor(getResources().getColor(R.color.main_app_color_value_1));


            } else {
                mSweetSheet = new SweetSheet(rl_sweetsheet);
                mSweetSheet.setMenuList(R.menu.menu_sweet);
                mSweetSheet.setDelegate(new MainActivityDelegate());
                mSweetSheet.setBackgroundEffect(new BigBlurEffect(8f));
                mSweetSheet.setOnMenuItemClickListener(new SweetSheet.OnMenuItemClickListener() {
                    @Override
                    public boolean onItemClick(int position, MenuEntity menuEntity) {
                        setStatusBarColor(getResources().getColor(R.color.main_app_color_value_1));

                        Intent intent = new Intent(MainActivity.this, SendHelpActivity.class);
                        intent.putExtra("orderType", menuEntity.title);
                        MainActivity.this.startActivity(intent);

                        return true;
                    }
                });

                setStatusBarColor(Color.parseColor("#FFCCCC"));
                mSweetSheet.toggle();
            }

        }
    }

    public void refreshUI() {
        mHandler.sendEmptyMessage(REFRESH_MESSAGE);
    }

    @Override
    public void onEvent(EMNotifierEvent event) {
        switch (event.getEvent()) {
            case EventNewMessage:
                // 获取到message
                EMMessage message = (EMMessage) event.getData();

                // 提示新消息
                HXSDKHelper.getInstance().getNotifier().onNewMsg(message);

                refreshUI();
                break;
            case EventOfflineMessage:
                refreshUI();
                break;
            case EventConversationListChanged:
                refreshUI();
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (orderListFragment.isAdded()) {
            orderListFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @OnClick(R.id.tv_top_left)
    public void peopleNearbyClick(View view) {
        Intent intent = new Intent(this, NearbyPeopleActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.iv_select)
    public void selectClick(View view) {
        if (mPager.getCurrentItem() == 0) {
            if (orderListFragment.isAdded()) {
                orderListFragment.onClickSelect();
            }
        } else if (mPager.getCurrentItem() == 1) {
            Tools.setContactPop(MainActivity.this, view, this,this);
        }
    }

    @Override
    public void onItemClick(QuickAction source, int pos, int actionId) {
        switch (actionId) {
            case 1: { //add
                Intent addIntent = new Intent(this, AddFriendsActivity.class);
                startActivity(addIntent);
                break;
            }
            case 2: { //group
                Intent sendIntent = new Intent(this, SendGroupChatActivity.class);
                startActivity(sendIntent);
                break;
            }
            case 3: {  //scan
                Intent scanIntent = new Intent(this, MipcaActivityCapture.class);
                scanIntent.putExtra("type",1);
                startActivity(scanIntent);
                break;
            }
            default:
                break;

        }

    }

    @OnClick(R.id.iv_sort_by)
    public void sortByClick(View view) {
        ActionSheetDialog actionSheetDialog = new ActionSheetDialog(this)
                .builder()
                .setCancelable(true)
                .setCanceledOnTouchOutside(true)
                .addSheetItem(getString(R.string.newest_post), ActionSheetDialog.SheetItemColor.Black,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                orderListFragment.onSortByRefresh(1);
                            }
                        })
                .addSheetItem(getString(R.string.nearest_me), ActionSheetDialog.SheetItemColor.Black,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                orderListFragment.onSortByRefresh(2);
                            }
                        })
                .addSheetItem(getString(R.string.cash_reward_highest), ActionSheetDialog.SheetItemColor.Black,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                orderListFragment.onSortByRefresh(3);
                            }
                        })
                .addSheetItem(getString(R.string.diamond_reward_highest), ActionSheetDialog.SheetItemColor.Black,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                orderListFragment.onSortByRefresh(4);
                            }
                        });

        actionSheetDialog.show();
    }


}
