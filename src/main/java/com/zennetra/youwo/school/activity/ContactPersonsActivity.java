/*
 * Shows the user's contacts in a list with a progress view and an empty hint. initData shows the
 * progress view, reads the chat friend list from MyApplication and binds an adapter to
 * mLocalContacts. It then runs GetContactPersonsCommand with a bean holding the friends, the
 * handler and that same list. The command gets a null listener, so results reach the screen only
 * through mHandler's message codes, which switch between progress, list and empty hint.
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
import com.zennetra.youwo.school.adapter.ContactPersonAdapter;
import com.zennetra.youwo.school.application.MyApplication;
import com.zennetra.youwo.school.bean.ContactPersonsBean;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.ta.TAActivity;
import com.ta.mvc.common.TARequest;
import com.lorletec.ywtx.hx.chat.entity.User;

import java.util.ArrayList;
import java.util.List;

@ContentView(R.layout.contact_persons_act)
public class ContactPersonsActivity extends TAActivity {
    @ViewInject(R.id.tv_back)
    private TextView tv_back;

    @ViewInject(R.id.lv_contact_friends)
    private ListView lvContactFriends;

    @ViewInject(R.id.ll_progress)
    private LinearLayout ll_progress;

    @ViewInject(R.id.empty_tips)
    private TextView emptyTips;

    /**
     * One instance is shared by the adapter and the command bean, so it must be filled in place,
     * never reassigned.
     */
    private ArrayList<User> mLocalContacts = new ArrayList<User>();

    private ContactPersonAdapter mAdapter;

    /**
     * Friend list taken from MyApplication when the screen opens and passed to the contacts
     * command.
     */
    private List<String> mHxFriends = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initData();
    }

    private void initData() {
        // The progress view stays up and the list stays hidden until a handler message arrives.
        ll_progress.setVisibility(View.VISIBLE);
        lvContactFriends.setVisibility(View.GONE);

        mHxFriends = MyApplication.instance.getContactList();

        mAdapter = new ContactPersonAdapter(this, mLocalContacts);
        lvContactFriends.setAdapter(mAdapter);
        ContactPersonsBean contactPersonsBean = new ContactPersonsBean();
        contactPersonsBean.mHxFriends = mHxFriends;
        // Gives the command the handler it reports to; the bean field is spelled mHandel.
        contactPersonsBean.mHandel = mHandler;
        contactPersonsBean.mLocalContacts = mLocalContacts;
        TARequest request = new TARequest();
        request.setData(contactPersonsBean);
        doCommand(R.string.GetContactPersonsCommand, request, null);

    }

    /**
     * 100 rebinds the adapter and shows either the list or the empty tips. 101 hides progress,
     * shows the list with its old contents and toasts. 102 hides progress and shows the empty
     * tips.
     */
    public Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 100:
                    // Rebinds before the size check, so the adapter already reflects the list when
                    // the empty case hides it.
                    mAdapter.refreshData(mLocalContacts);
                    ll_progress.setVisibility(View.GONE);
                    lvContactFriends.setVisibility(View.VISIBLE);
                    // The list view was just made visible and is hidden again only when the filled
                    // list is empty.
                    if (mLocalContacts.size() > 0) {
                        emptyTips.setVisibility(View.GONE);
                        lvContactFriends.setVisibility(View.VISIBLE);
                    } else {
                        emptyTips.setVisibility(View.VISIBLE);
                        lvContactFriends.setVisibility(View.GONE);
                    }
                    break;

                case 101:
                    ll_progress.setVisibility(View.GONE);
                    // The failure case leaves the empty hint as it was and shows whatever the
                    // adapter already holds.
                    lvContactFriends.setVisibility(View.VISIBLE);

                    Toast.makeText(ContactPersonsActivity.this, "更新失败", Toast.LENGTH_SHORT).show();
                    break;

                case 102:
                    // Unlike case 100, this skips the adapter and goes straight to the empty
                    // state.
                    ll_progress.setVisibility(View.GONE);
                    emptyTips.setVisibility(View.VISIBLE);
                    lvContactFriends.setVisibility(View.GONE);

                    break;
                default:
                    break;
            }
        };
    };

    /**
     * Wired by the click annotation even though the method is private; it only closes this screen.
     */
    @OnClick(R.id.tv_back)
    private void back(View v) {
        justFinishCurrent();
    }

}
