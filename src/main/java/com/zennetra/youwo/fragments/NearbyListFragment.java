package com.zennetra.youwo.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zennetra.youwo.R;
import com.zennetra.youwo.activity.NearbyPeopleActivity;
import com.zennetra.youwo.activity.PersonInfoActivity;
import com.zennetra.youwo.adapter.NewlyVisitorAdapter;
import com.zennetra.youwo.bean.NewVisitorBean;
import com.zennetra.youwo.manager.UserInfoManager;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows nearby users as a pull-to-refresh list. The host activity does the loading and passes
 * results in through refreshList or refreshFail.
 */
public class NearbyListFragment extends Fragment implements UserInfoManager.UpdataUserInfoCallBack, AdapterView.OnItemClickListener {

    @ViewInject(R.id.lv_nearby_list)
    private ListView mList;
    @ViewInject(R.id.mylayout)
    private SwipeRefreshLayout swipeLayout;
    private List<NewVisitorBean> mDatas = new ArrayList<NewVisitorBean>();
    private NewlyVisitorAdapter mAdapter = null;

    private final int SHOW_LIST = 1;
    private final int FAIL=2;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View rootView = LayoutInflater.from(getActivity()).inflate(R.layout.nearby_list_fragment_layout, null);
        // Registered here and removed in onDestroy, so user info updates redraw the rows for as
        // long as the fragment exists.
        UserInfoManager.instance.addUpdateCallBack(this);
        ViewUtils.inject(this, rootView);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mAdapter = new NewlyVisitorAdapter(getActivity(), mDatas, R.layout.group_member_list_item);
        mList.setAdapter(mAdapter);

        mList.setOnItemClickListener(this);
        // The host must be a NearbyPeopleActivity, because it handles the pull-to-refresh gesture.
        NearbyPeopleActivity listener = (NearbyPeopleActivity) getActivity();
        swipeLayout.setOnRefreshListener(listener);
        swipeLayout.setColorScheme(android.R.color.holo_blue_bright, android.R.color.holo_green_light, android.R.color.holo_orange_light, android.R.color.holo_red_light);
        if (!swipeLayout.isRefreshing()) {
            // Posted to the view's queue so it runs after layout. The spinner then stays on until
            // refreshList or refreshFail clears it.
            swipeLayout.post(new Runnable() {
                @Override
                public void run() {
                    swipeLayout.setRefreshing(true);
                }
            });
        }
    }

    /**
     * Calls are ignored once the fragment is detached. The list is replaced, not merged, and the
     * adapter only gets it when the handler runs.
     */
    public void refreshList(List<NewVisitorBean> datas) {
        if (isAdded()) {
            mDatas = datas;
            mHandler.sendEmptyMessage(SHOW_LIST);
        }
    }

    public void refreshFail(){
        if(isAdded()) {
            mHandler.sendEmptyMessage(FAIL);
        }
    }
    /**
     * Bound to the looper of the thread that constructs the fragment, so callers on other threads
     * still update the adapter and spinner there.
     */
    Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
            case SHOW_LIST:
                mAdapter.refreshData(mDatas);
                swipeLayout.setRefreshing(false);
                break;
            case FAIL:
                swipeLayout.setRefreshing(false);
                break;
            default:
                break;
            }

        };
    };

    @Override
    public void onUserInfoUpdate(int uid) {
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroy() {
        UserInfoManager.instance.removeUpdateCallBack(this);
        super.onDestroy();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(getActivity(),PersonInfoActivity.class);
        // The position indexes mDatas, which after a refresh is the list last given to
        // refreshList.
        intent.putExtra("showUID", mDatas.get(position).uid);
        startActivity(intent);
    }

}
