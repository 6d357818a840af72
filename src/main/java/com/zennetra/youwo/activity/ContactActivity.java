/*
 * Shows the user's followed and follower lists as two tabs over a ViewPager, with a top-right
 * popup that opens other screens. onCreate reads an optional "isSendCard" boolean extra and hands
 * it to both fragments as an argument. The TabLayout and ViewPager stay in step both ways:
 * selecting a tab moves the pager, and paging updates the selected tab through
 * TabLayoutOnPageChangeListener. Popup choices arrive in onItemClick by action id.
 */
package com.zennetra.youwo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennetra.youwo.R;
import com.zennetra.youwo.fragments.MyFollowerFragment;
import com.zennetra.youwo.fragments.MyFollowingFragment;
import com.zennetra.youwo.utils.Tools;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.ta.TAActivity;

import net.londatiga.android.QuickAction;

@ContentView(R.layout.contact_activity_layout)
public class ContactActivity extends TAActivity implements QuickAction.OnActionItemClickListener, QuickAction.OnDismissListener {

    /**
     * Page positions used by TabFragmentPagerAdapter.getItem. They also index mTitles, so the two
     * orders must match.
     */
    public static final int MY_FOLLOWING_FRAGMENT = 0;
    public static final int MY_FOLLOWER_FRAGMENT = 1;
    private static final String TAG = "ContactActivity";

    @ViewInject(R.id.tablayout)
    private TabLayout mTabLayout;

    @ViewInject(R.id.viewPager)
    private ViewPager mViewPager;

    @ViewInject(R.id.iv_select)
    private ImageView mIvTopRight;

    @ViewInject(R.id.tv_top_left)
    private TextView mTvTopLeft;

    @ViewInject(R.id.tv_top_title)
    private TextView tv_top_title;

    /**
     * Read once in onCreate. getItem copies it into each fragment's arguments, so it has to be set
     * before the pager gets its adapter.
     */
    private boolean isSendCard = false;

    private TabFragmentPagerAdapter mAdapter;

    private ContactActivity mAct;

    /**
     * Tab captions. Their count sets the number of pages, so each entry needs a matching case in
     * getItem.
     */
    private String[] mTitles = {"我的关注", "我的粉丝"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();

        if (intent != null) {
            isSendCard = intent.getBooleanExtra("isSendCard", false);
        }

        mAct = this;
        Toolbar toolbar = (Toolbar) findViewById(R.id.in_1);
        setSupportActionBar(toolbar);
        mIvTopRight.setVisibility(View.VISIBLE);
        mIvTopRight.setImageResource(R.drawable.more_add_icon);
        tv_top_title.setText(mAct.getString(R.string.fridends));
        mAdapter = new TabFragmentPagerAdapter(getSupportFragmentManager());
        // Tabs are built from the adapter's page titles. The tab listener and the page-change
        // listener below then keep the two views in step.
        mTabLayout.setTabsFromPagerAdapter(mAdapter);
        mTabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                mViewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        mViewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(mTabLayout));
        mViewPager.setAdapter(mAdapter);
    }

    @Override
    public void onDismiss() {
    }

    @Override
    public void onItemClick(QuickAction source, int pos, int actionId) {
        // Action id 1 opens adding friends, 2 opens sending a group chat, and 3 opens the capture
        // screen with type 1; any other id does nothing.
        switch (actionId) {
            case 1:
                Intent addIntent = new Intent(this, AddFriendsActivity.class);
                startActivity(addIntent);
                break;
            case 2:
                Intent sendIntent = new Intent(this, SendGroupChatActivity.class);
                startActivity(sendIntent);
                break;
            case 3:
                Intent scanIntent = new Intent(this, MipcaActivityCapture.class);
                scanIntent.putExtra("type", 1);
                startActivity(scanIntent);
                break;
        }
    }

    @OnClick(R.id.iv_back)
    public void backClick(View view) {
        onBackPressed();
    }

    @OnClick(R.id.iv_select)
    public void selectClick(View view) {
        // Builds the popup anchored to the tapped view. This activity receives both item clicks
        // and dismissal.
        Tools.setContactPop(this, view, this, this);
    }

    public class TabFragmentPagerAdapter extends FragmentPagerAdapter {

        public TabFragmentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("isSendCard", isSendCard);
            Fragment ft = null;
            switch (position) {
                case MY_FOLLOWING_FRAGMENT:
                    ft = new MyFollowingFragment();
                    ft.setArguments(bundle);
                    break;
                case MY_FOLLOWER_FRAGMENT:
                    ft = new MyFollowerFragment();
                    ft.setArguments(bundle);
                    break;
                default:
                    break;
            }
            return ft;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTitles[position];
        }

        @Override
        public int getCount() {
            return mTitles.length;
        }

    }
}
