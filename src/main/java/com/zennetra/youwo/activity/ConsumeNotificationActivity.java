/*
 * Lists the messages of one fixed chat conversation as consume notifications, newest first, with
 * pull-to-refresh and load-more. onRefresh and onMore fill the shared mDatas list from the EMChat
 * conversation and its local database, paging by lastMesId. They then post REFRESH or MORE to
 * mHandler, which notifies the adapter and ends the list's refresh or load animation. Updates from
 * the user and order managers repost REFRESH; the activity registers for them in onCreate and
 * unregisters in onDestroy. Tapping a row opens ConsumeDetailActivity with that message, and the
 * clear button confirms through WarningDialog before emptying the conversation.
 */
package com.zennetra.youwo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.zennetra.youwo.R;
import com.zennetra.youwo.adapter.ConsumeNotificationAdapter;
import com.zennetra.youwo.school.dialog.WarningDialog;
import com.zennetra.youwo.manager.OrderInfoManager;
import com.zennetra.youwo.manager.UserInfoManager;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.ta.TAActivity;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import zrc.widget.SimpleFooter;
import zrc.widget.SimpleHeader;
import zrc.widget.ZrcListView;

@ContentView(R.layout.message_notification)
public class ConsumeNotificationActivity extends TAActivity implements View.OnClickListener, UserInfoManager.UpdataUserInfoCallBack, OrderInfoManager.UpdataOrederInfoCallBack {

    private static final int REFRESH = 0x0;
    private static final int MORE = 0x1;

    @ViewInject(R.id.lv_message_notification)
    private ZrcListView lv_message_notification;

    @ViewInject(R.id.tv_empty)
    private TextView tv_empty;

    @ViewInject(R.id.tv_everyday_login_diamond)
    private TextView tv_everyday_login_diamond;

    private EMConversation conversation;
    /**
     * Number of messages asked for per database page in onMore. A first load holding fewer
     * messages than this pulls one extra page.
     */
    private final int pagesize = 20;
    /**
     * Id from which the next loadMoreMsgFromDB page starts. It is set from the first message of
     * the in-memory list in onRefresh, and from the first message of each loaded page in onMore.
     */
    private String lastMesId;

    @ViewInject(R.id.tv_top_title)
    private TextView mTvTopTitle;

    @ViewInject(R.id.iv_select)
    private ImageView mIvDelete;

    /**
     * Reassigned by onRefresh from the conversation and extended in place by onMore. The adapter
     * is given whatever list this holds when it is built in onCreate.
     */
    private List<EMMessage> mDatas = null;

    private ConsumeNotificationAdapter meaageAdapter;

    WarningDialog warningDialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Toolbar toolbar = (Toolbar) findViewById(R.id.in_1);
        setSupportActionBar(toolbar);

        mTvTopTitle.setText(getText(R.string.consume_notification));
        tv_everyday_login_diamond.setVisibility(View.GONE);
        mIvDelete.setVisibility(View.INVISIBLE);
        mIvDelete.setImageResource(R.drawable.message_delect);

        UserInfoManager.instance.addUpdateCallBack(this);
        OrderInfoManager.instance.addUpdateCallBack(this);


        // 获取当前session，id==username
        String toChatUsername = "6";
        // The conversation id is a fixed literal; onClick clears the conversation using the same
        // literal.
        conversation = EMChatManager.getInstance().getConversation(toChatUsername);
        // Runs before the adapter exists. mDatas is filled here, and the REFRESH message it posts
        // is handled only after onCreate returns, once the adapter and list are set up.
        onRefresh();
        // 将所有未读消息更改为已读
        conversation.markAllMessagesAsRead();

        meaageAdapter = new ConsumeNotificationAdapter(this, mDatas, R.layout.comsume_message_notification_item, this);

        // Empty state: the list is hidden and the placeholder shown. The REFRESH handler switches
        // between the two, following the messages.
        if (mDatas.size() == 0) {
            tv_empty.setVisibility(View.VISIBLE);
            lv_message_notification.setVisibility(View.GONE);
        }

        meaageAdapter.notifyDataSetChanged();

        SimpleHeader header = new SimpleHeader(this);
        header.setTextColor(0xff0066aa);
        header.setCircleColor(0xff969696);
        lv_message_notification.setHeadable(header);

        // 设置加载更多样式
        SimpleFooter footer = new SimpleFooter(this);
        footer.setCircleColor(0xff33bbee);
        lv_message_notification.setFootable(footer);

        // 子项显示出场动画
        lv_message_notification.setItemAnimForTopIn(R.anim.topitem_in);
        lv_message_notification.setItemAnimForBottomIn(R.anim.bottomitem_in);
        lv_message_notification.setAdapter(meaageAdapter);

        // 下拉刷新
        lv_message_notification.setOnRefreshStartListener(new ZrcListView.OnStartListener() {

            @Override
            public void onStart() {
                onRefresh();
            }
        });

        // 加载更多
        lv_message_notification.setOnLoadMoreStartListener(new ZrcListView.OnStartListener() {

            @Override
            public void onStart() {
                onMore();
            }
        });

        lv_message_notification.setOnItemClickListener(new ZrcListView.OnItemClickListener() {

            @Override
            public void onItemClick(ZrcListView parent, View view, int position, long id) {

                EMMessage message = (EMMessage) meaageAdapter.getItem(position);
                Intent intent = new Intent(ConsumeNotificationActivity.this, ConsumeDetailActivity.class);
                intent.putExtra("consumeMessage", message);
                startActivity(intent);
            }
        });
    }

    /**
     * Takes the conversation's loaded messages. With fewer than a page, for example 5 when
     * pagesize is 20, onMore pulls another page from the database starting at lastMesId and sorts.
     * With a full page the list is only sorted here. A count of zero skips both and just posts
     * REFRESH, so the empty placeholder is shown.
     */
    private void onRefresh() {
        lv_message_notification.startLoadMore();

        mDatas = conversation.getAllMessages();
        int msgCount = mDatas != null ? mDatas.size() : 0;
        if (msgCount > 0) {
            // Taken before sorting, so it is the first message in the conversation's own order.
            lastMesId = mDatas.get(0).getMsgId();
            if (msgCount < pagesize) {
                onMore();
            } else {
                Collections.sort(mDatas, mComparator);
            }
        }
        mHandler.sendEmptyMessage(REFRESH);
    }

    /**
     * Loads another page only while the in-memory count is below the conversation's total. For
     * example, holding 20 of 45 loads up to 20 more. When everything is already held, the list's
     * load-more state is stopped instead. Either way the list is re-sorted newest first and MORE
     * is posted.
     */
    private void onMore() {
        int msgCount = mDatas != null ? mDatas.size() : 0;
        int allCount = conversation.getAllMsgCount();
        if (msgCount < allCount) {
            List<EMMessage> temp = conversation.loadMoreMsgFromDB(lastMesId, pagesize);
            // The first message of this page becomes the starting point for the next page.
            lastMesId = temp.get(0).getMsgId();
            mDatas.addAll(temp);
        } else {
            mHandler.sendEmptyMessage(MORE);
            lv_message_notification.stopLoadMore();
        }

        Collections.sort(mDatas, mComparator);
        mHandler.sendEmptyMessage(MORE);
    }

    @Override
    protected void onDestroy() {
        // Removes the callbacks added in onCreate, so the managers stop calling this activity once
        // it is destroyed.
        super.onDestroy();
        UserInfoManager.instance.removeUpdateCallBack(this);
        OrderInfoManager.instance.removeUpdateCallBack(this);
    }

    @OnClick(R.id.iv_back)
    private void back(View v) {
        onBackPressed();
    }

    @OnClick(R.id.iv_select)
    private void clearMessage(View v) {
        warningDialog = new WarningDialog(this, this);
        warningDialog.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_yes:

                // Clears the conversation in the chat SDK and the list on screen. It then posts 0,
                // which is REFRESH, so the placeholder replaces the list.
                EMChatManager.getInstance().clearConversation("6");
                mDatas.clear();
                mHandler.sendEmptyMessage(0);
                warningDialog.dismiss();
                break;

            case R.id.btn_no:

                warningDialog.dismiss();
                break;

        }
    }

    /**
     * Created with the activity on the main thread, so its adapter and view changes run there.
     * REFRESH also switches between the list and the placeholder; MORE only ends load-more.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case REFRESH:
                    meaageAdapter.notifyDataSetChanged();
                    lv_message_notification.setRefreshSuccess();
                    if (mDatas.size() > 0) {
                        tv_empty.setVisibility(View.GONE);
                        lv_message_notification.setVisibility(View.VISIBLE);
                    } else {
                        tv_empty.setVisibility(View.VISIBLE);
                        lv_message_notification.setVisibility(View.GONE);
                    }
                    break;
                case MORE:
                    meaageAdapter.notifyDataSetChanged();
                    lv_message_notification.setLoadMoreSuccess();
                    break;
            }
        }
    };

    /**
     * Orders messages newest first by getMsgTime. Messages with equal times compare as equal and
     * keep their relative order.
     */
    private Comparator mComparator = new Comparator() {

        @Override
        public int compare(Object lhs, Object rhs) {
            long l = ((EMMessage) lhs).getMsgTime(), r = ((EMMessage) rhs).getMsgTime();
            return l > r ? -1 : (l < r ? 1 : 0);
        }
    };

    @Override
    public void onOrderInfoUpdate(long orderId) {
        mHandler.sendEmptyMessage(0);
    }

    @Override
    public void onUserInfoUpdate(int uid) {
        mHandler.sendEmptyMessage(0);
    }
}
