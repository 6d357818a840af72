package com.zennetra.youwo.school.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.easemob.EMConnectionListener;
import com.easemob.EMEventListener;
import com.easemob.EMGroupChangeListener;
import com.easemob.EMNotifierEvent;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMContactListener;
import com.easemob.chat.EMContactManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMGroupManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.zennetra.youwo.school.R;
import com.zennetra.youwo.school.application.MyApplication;
import com.zennetra.youwo.school.command.LoginCommand;
import com.zennetra.youwo.school.dialog.LoginSendDialog;
import com.zennetra.youwo.school.fragment.ContactFragment;
import com.zennetra.youwo.school.fragment.LeftFragment;
import com.zennetra.youwo.school.fragment.MessageFragment;
import com.zennetra.youwo.school.fragment.OrderListFragment;
import com.zennetra.youwo.school.fragment.SquareFragment;
import com.zennetra.youwo.school.ui.SplashUI;
import com.zennetra.youwo.school.view.utils.ClickUtil;
import com.lorletec.ywtx.hx.chat.db.InviteMessgeDao;
import com.lorletec.ywtx.hx.chat.entity.InviteMessage;
import com.lorletec.ywtx.utils.T;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.ta.TAFragmentActivity;
import com.ta.util.TALogger;
import com.ta.util.config.TAIConfig;
import com.umeng.update.UmengUpdateAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * 主界面: the tabs OrderListFragment, MessageFragment, ContactFragment and SquareFragment, and the side
 * menu LeftFragment in a drawer.
 */
@ContentView(R.layout.youwo_activity_main_older)
public class MainActivity extends TAFragmentActivity implements EMEventListener {

    public static MainActivity intance;
    /** Whether the IM (easemob) login has succeeded; LoginHXCommand sets it. */
    public static boolean isHxLogin = false;
    /** Set by the rating screen when a due order was rated; the next resume opens the next one. */
    public static boolean isSecond = false;

    private ArrayList<Fragment> fragmentsList;
    private FragmentManager fragmentManager;
    private InviteMessgeDao inviteMessgeDao;

    @ViewInject(R.id.drawer_layout)
    private DrawerLayout drawerLayout;

    @ViewInject(R.id.img_orderlist)
    private ImageView ivOrderList;

    @ViewInject(R.id.img_message)
    private ImageView ivMessage;

    @ViewInject(R.id.img_contact)
    private ImageView ivContact;

    @ViewInject(R.id.img_square)
    private ImageView ivSquare;

    @ViewInject(R.id.tv_home)
    private TextView tv_home;

    @ViewInject(R.id.tv_friend)
    private TextView tv_friend;

    @ViewInject(R.id.tv_contact)
    private TextView tv_contact;

    @ViewInject(R.id.tv_square)
    private TextView tv_square;

    @ViewInject(R.id.rl_home)
    private RelativeLayout rl_home;

    @ViewInject(R.id.rl_sendHelp)
    private RelativeLayout rl_sendHelp;

    @ViewInject(R.id.rl_friend)
    private RelativeLayout rl_friend;

    @ViewInject(R.id.rl_contact)
    private RelativeLayout rl_contact;

    @ViewInject(R.id.rl_square)
    private RelativeLayout rl_square;

    @ViewInject(R.id.content)
    private ViewPager mPager;
    private MyConnectionListener connectionListener;

    private MessageFragment messageFragment;
    private OrderListFragment orderListFragment;
    private ContactFragment contactFragment;
    private SquareFragment squareFragment;
    private LeftFragment leftFragment;

    private MyGroupChangeListener groupChangeListener;

    @ViewInject(R.id.tv_main_unread_msg_count)
    private TextView tv_main_unread_msg_count;
    @ViewInject(R.id.tv_main_unread_friends_count)
    private TextView tv_main_unread_friends_count;

    private boolean dueOrdersShown = false;

    private static final int REFRESH_MESSAGE = 0;

    private Handler mHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case REFRESH_MESSAGE:
                    messageFragment.refreshMsg();
                    updateUnreadLabel();
                default:
                    break;
            }
            return false;
        }
    });

    /**
     * com.youwo.send.hx.msg: a conversation changed (the home tab's order notices too); com.you.refresh.contact.fragment and
     * com.youwo.add.suc: the friends changed; com.forbidden.login: the account was banned on reconnect.
     */
    private BroadcastReceiver mAppReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("com.youwo.send.hx.msg".equals(action)) {
                orderListFragment.showUnReadNoCounts();
                refreshUI();
            } else if ("com.forbidden.login".equals(action)) {
                toSplash("result", 8);
            } else {
                contactFragment.refresh(false);
                updateUnreadLabel();
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        intance = this;

        UmengUpdateAgent.setUpdateOnlyWifi(false);
        UmengUpdateAgent.setDeltaUpdate(true);
        UmengUpdateAgent.update(this);

        IntentFilter filter = new IntentFilter();
        filter.addAction("com.youwo.send.hx.msg");
        filter.addAction("com.you.refresh.contact.fragment");
        filter.addAction("com.youwo.add.suc");
        filter.addAction("com.forbidden.login");
        registerReceiver(mAppReceiver, filter);

        InitViewPager();

        initIM();

        if (LoginCommand.userDetailBean != null && LoginCommand.userDetailBean.getShowLoginTips() == 1) {
            LoginSendDialog dialog = new LoginSendDialog(this, new String(LoginCommand.userDetailBean.getLoginTips()));
            dialog.show();
        }
    }


    private void initIM() {

        inviteMessgeDao = new InviteMessgeDao(this);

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
        updateUnreadLabel();
        showDueOrder();

        EMChatManager.getInstance().activityResumed();

        // unregister this event listener when this activity enters the
        // background
        EMChatManager.getInstance().registerEventListener(
                this,
                new EMNotifierEvent.Event[]{EMNotifierEvent.Event.EventNewMessage, EMNotifierEvent.Event.EventOfflineMessage,
                        EMNotifierEvent.Event.EventConversationListChanged});
    }

    /**
     * Opens the rating screen for the first order of the login's due (unrated) list: once after the
     * login, then again each time the rating screen has rated one (isSecond).
     */
    private void showDueOrder() {
        if (dueOrdersShown && !isSecond) {
            return;
        }
        dueOrdersShown = true;
        isSecond = false;
        List<Long> due = LoginCommand.dueOrderList;
        if (due != null && !due.isEmpty()) {
            Bundle bundle = new Bundle();
            bundle.putLong("orderId", due.get(0));
            doActivity(R.string.OrderEvaluateActivity, bundle);
        }
    }

    @Override
    public void onBackPressed() {
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START, false);
        } else if (messageFragment.isShow()) {
            messageFragment.dismissPopupWindow();
            contactFragment.dismissPopupWindow();
        } else {
            Intent i = new Intent(Intent.ACTION_MAIN);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.addCategory(Intent.CATEGORY_HOME);
            startActivity(i);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(mAppReceiver);

        intance = null;

        EMContactManager.getInstance().setContactListener(null);
        if (connectionListener != null) {
            EMChatManager.getInstance().removeConnectionListener(connectionListener);
        }

        if (groupChangeListener != null) {
            EMGroupManager.getInstance().removeGroupChangeListener(groupChangeListener);
        }
    }

    /**
     * 刷新未读消息数
     */
    private void updateUnreadLabel() {
        int count = getUnreadMsgCountTotal();
        if (count > 0) {
            tv_main_unread_msg_count.setText(String.valueOf(count));
            tv_main_unread_msg_count.setVisibility(View.VISIBLE);
        } else {
            tv_main_unread_msg_count.setVisibility(View.INVISIBLE);
        }
        int invites = MyApplication.instance.getCurrentConfig().getInt(R.string.new_invite_msg, 0);
        if (invites > 0) {
            tv_main_unread_friends_count.setText(String.valueOf(invites));
            tv_main_unread_friends_count.setVisibility(View.VISIBLE);
        } else {
            tv_main_unread_friends_count.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 获取未读消息数 (chat rooms and the order-operation admin, shown on the home tab, left out)
     */
    public int getUnreadMsgCountTotal() {
        int unreadMsgCountTotal = 0;
        for (EMConversation conversation : EMChatManager.getInstance().getAllConversations().values()) {
            if (conversation.getType() != EMConversation.EMConversationType.ChatRoom
                    && !conversation.getUserName().equals(getString(R.string.order_op_admin)))
                unreadMsgCountTotal += conversation.getUnreadMsgCount();
        }
        return unreadMsgCountTotal;
    }

    /**
     * MyContactListener
     */
    public class MyContactListener implements EMContactListener {
        @Override
        public void onContactAdded(List<String> usernameList) {
            // 保存增加的联系人
            List<String> localUsers = MyApplication.instance.getContactList();
            for (String username : usernameList) {
                if (!localUsers.contains(username)) {
                    localUsers.add(username);
                }
            }
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    contactFragment.refresh(false);
                }
            });
        }

        @Override
        public void onContactDeleted(List<String> usernameList) {
            // 被删除
            List<String> localUsers = MyApplication.instance.getContactList();
            for (String username : usernameList) {
                localUsers.remove(username);
                inviteMessgeDao.deleteMessage(username);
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
            Integer msgId = inviteMessgeDao.saveMessage(msg);

            // The request also shows in the message list, under add_conversation_uid.
            EMMessage message = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
            message.setFrom(getString(R.string.add_conversation_uid));
            message.setTo(EMChatManager.getInstance().getCurrentUser());
            message.setMsgId(UUID.randomUUID().toString());
            message.addBody(new TextMessageBody(getString(R.string.new_friend)));
            message.setAttribute("from", username);
            message.setAttribute("reason", reason == null ? "" : reason);
            message.setAttribute("msgId", msgId == null ? 0 : msgId);
            EMChatManager.getInstance().saveMessage(message);
            mHandler.sendEmptyMessage(REFRESH_MESSAGE);
        }

        @Override
        public void onContactAgreed(String username) {
            TALogger.d("IM", username + "同意了你的好友请求");
            mHandler.sendEmptyMessage(REFRESH_MESSAGE);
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
        }

        @Override
        public void onDisconnected(final int error) {
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    if (error == -1023) {
                        T.showLong(MainActivity.this, "账号被移除");
                        toSplash(null, 0);
                    } else if (error == -1014) {
                        // SplashUI shows "账号在其他设备登陆" for the logout extra.
                        toSplash("logout", 1);
                    }
                }

            });
        }

    }

    /**
     * Logs out and goes back to the launcher (which leaves itself the only screen); the extra tells it
     * why (logout: signed in elsewhere, result 8: banned).
     */
    private void toSplash(String key, int value) {
        MyApplication.instance.logout(null);
        MyApplication.instance.getCurrentConfig().setBoolean(R.string.first_use, false);
        Intent intent = new Intent(this, SplashUI.class);
        if ("logout".equals(key)) {
            intent.putExtra(key, true);
        } else if (key != null) {
            intent.putExtra(key, value);
        }
        startActivity(intent);
    }

    // MyGroupChangeListener
    public class MyGroupChangeListener implements EMGroupChangeListener {

        @Override
        public void onInvitationReceived(String groupId, String groupName, String inviter, String reason) {
            mHandler.sendEmptyMessage(REFRESH_MESSAGE);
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
        }

        @Override
        public void onGroupDestroy(String groupId, String groupName) {
            // 群被解散
            mHandler.sendEmptyMessage(REFRESH_MESSAGE);
        }

        @Override
        public void onApplicationReceived(String groupId, String groupName, String applyer, String reason) {
            TALogger.d("IM", applyer + " 申请加入群聊：" + groupName);
        }

        @Override
        public void onApplicationAccept(String groupId, String groupName, String accepter) {
            mHandler.sendEmptyMessage(REFRESH_MESSAGE);
        }

        @Override
        public void onApplicationDeclined(String groupId, String groupName, String decliner, String reason) {

        }
    }

    private void clearSelection() {
        ivOrderList.setBackgroundResource(R.drawable.youwo_tab_home_normal);
        ivMessage.setBackgroundResource(R.drawable.youwo_tab_friend_normal);
        ivContact.setBackgroundResource(R.drawable.youwo_tab_peraonal_normal);
        ivSquare.setBackgroundResource(R.drawable.youwo_tab_square_normal);

        tv_home.setTextColor(getResources().getColor(R.color.main_page_text_color));
        tv_friend.setTextColor(getResources().getColor(R.color.main_page_text_color));
        tv_contact.setTextColor(getResources().getColor(R.color.main_page_text_color));
        tv_square.setTextColor(getResources().getColor(R.color.main_page_text_color));
    }

    private void InitViewPager() {
        fragmentManager = getSupportFragmentManager();
        fragmentsList = new ArrayList<Fragment>();
        orderListFragment = new OrderListFragment();
        messageFragment = new MessageFragment();
        contactFragment = new ContactFragment();
        squareFragment = new SquareFragment();

        fragmentsList.add(orderListFragment);
        fragmentsList.add(messageFragment);
        fragmentsList.add(contactFragment);
        fragmentsList.add(squareFragment);
        mPager.setOffscreenPageLimit(4);
        mPager.setAdapter(new FragmentPagerAdapter(fragmentManager) {
            @Override
            public Fragment getItem(int position) {
                return fragmentsList.get(position);
            }

            @Override
            public int getCount() {
                return fragmentsList.size();
            }
        });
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
                        orderListFragment.showUnReadNoCounts();
                        break;
                    case 1:
                        ivMessage.setBackgroundResource(R.drawable.youwo_tab_friend_selected);
                        tv_friend.setTextColor(getResources().getColor(R.color.main_app_color_value_1));
                        messageFragment.loadAllMsgData();
                        break;
                    case 2:
                        ivContact.setBackgroundResource(R.drawable.youwo_tab_peraonal_selected);
                        tv_contact.setTextColor(getResources().getColor(R.color.main_app_color_value_1));
                        break;
                    case 3:
                        ivSquare.setBackgroundResource(R.drawable.youwo_tab_square_selected);
                        tv_square.setTextColor(getResources().getColor(R.color.main_app_color_value_1));
                }
            }
        });

        mPager.setCurrentItem(0);
        ivOrderList.setBackgroundResource(R.drawable.youwo_tab_home_selected);
        tv_home.setTextColor(getResources().getColor(R.color.main_app_color_value_1));

        // 侧边栏
        leftFragment = new LeftFragment();
        fragmentManager.beginTransaction().replace(R.id.fl_left_menu, leftFragment).commit();
        drawerLayout.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                // The tabs' title bars fade while the menu slides over them.
                messageFragment.setAlaphAnimation(1 - slideOffset);
                squareFragment.setAlphaAnimation(1 - slideOffset);
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                leftFragment.setHeaderImage();
            }
        });
    }

    /** Opens the side menu (at once, without the slide). */
    public void openMenu() {
        drawerLayout.openDrawer(GravityCompat.START, false);
    }

    /** A tab: a tap on the tab already shown takes its list back to the top. */
    private void selectTab(int index) {
        if (mPager.getCurrentItem() != index) {
            mPager.setCurrentItem(index, false);
        } else if (index == 0) {
            orderListFragment.toTop();
        } else if (index == 1) {
            messageFragment.toTop();
        } else if (index == 2) {
            contactFragment.toTop();
        }
    }

    @OnClick(R.id.rl_home)
    public void OrderListClick(View v) {
        selectTab(0);
    }

    @OnClick(R.id.rl_friend)
    public void MessageClick(View v) {
        selectTab(1);
    }

    @OnClick(R.id.rl_contact)
    public void ContactClick(View v) {
        selectTab(2);
    }

    @OnClick(R.id.rl_square)
    public void SquareClick(View v) {
        selectTab(3);
    }

    @OnClick(R.id.rl_peraonal)
    public void PersonalCenterClick(View v) {
        openMenu();
    }

    /** Publishing: the order type first, then SendHelpActivity. */
    @OnClick(R.id.rl_sendHelp)
    public void SendHelpClick(View v) {
        if (ClickUtil.isFastDoubleClick(500L))
            return;
        startActivity(new Intent(this, SelectOrderTypeActivity.class));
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
                // Order operations show on the home tab.
                if (message != null && getString(R.string.order_op_admin).equals(message.getFrom())) {
                    orderListFragment.showUnReadNoCounts();
                    orderListFragment.onRefreshOrder();
                }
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

}
