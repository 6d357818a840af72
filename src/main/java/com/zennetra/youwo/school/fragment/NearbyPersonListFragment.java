package com.zennetra.youwo.school.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zennetra.youwo.school.R;
import com.zennetra.youwo.school.adapter.NearbyPersonAdapter;
import com.zennetra.youwo.school.application.MyApplication;
import com.zennetra.youwo.school.bean.NearbyPersonBean;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lorletec.ywtx.utils.T;
import com.ta.TAFragmentActivity;
import com.ta.mvc.common.TAIResponseListener;
import com.ta.mvc.common.TARequest;
import com.ta.mvc.common.TAResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * The list tab of NearbyPersonActivity: nearby users as a pull-to-refresh list, loaded with
 * GetNearbyCommand from the saved location and the gender filter (0 all, 1 male, 2 female).
 */
public class NearbyPersonListFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, AdapterView.OnItemClickListener {

    @ViewInject(R.id.lv_nearby_list)
    private ListView mList;
    @ViewInject(R.id.mylayout)
    private SwipeRefreshLayout swipeLayout;
    private List<NearbyPersonBean> mDatas = new ArrayList<NearbyPersonBean>();
    private NearbyPersonAdapter mAdapter = null;
    private int gender = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.nearby_list_fragment_layout, null);
        ViewUtils.inject(this, rootView);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mAdapter = new NearbyPersonAdapter(getActivity(), mDatas, R.layout.group_member_list_item);
        mList.setAdapter(mAdapter);

        mList.setOnItemClickListener(this);
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light, android.R.color.holo_orange_light, android.R.color.holo_red_light);
        swipeLayout.setRefreshing(true);
        onRefresh();
    }

    /** The filter of the action sheet: reloads the list for that gender. */
    public void selectNearbyList(int type) {
        gender = type;
        if (isAdded()) {
            swipeLayout.setRefreshing(true);
            onRefresh();
        }
    }

    @Override
    public void onRefresh() {
        double lat = MyApplication.instance.getCurrentConfig().getDouble(R.string.latitude, 0d);
        double lng = MyApplication.instance.getCurrentConfig().getDouble(R.string.longitude, 0d);
        Bundle bundle = new Bundle();
        // Degrees times 1,000,000, as GetNearbyCommand sends them.
        bundle.putLong("myLatitude", (long) (lat * 1000000));
        bundle.putLong("myLongitude", (long) (lng * 1000000));
        bundle.putInt("gender", gender);
        TARequest request = new TARequest();
        request.setData(bundle);
        MyApplication.instance.doCommand(getString(R.string.GetNearbyCommand), request, new TAIResponseListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(final TAResponse response) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        refreshList((List<NearbyPersonBean>) response.getData());
                    }
                });
            }

            @Override
            public void onRuning(TAResponse response) {
            }

            @Override
            public void onFailure(TAResponse response) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (isAdded()) {
                            swipeLayout.setRefreshing(false);
                            T.showShort(getActivity(), "获取附近的人失败");
                        }
                    }
                });
            }

            @Override
            public void onFinish() {
            }
        }, false, false);
    }

    /** Ignored once the fragment is detached. No one nearby (null) empties the list. */
    private void refreshList(List<NearbyPersonBean> datas) {
        if (isAdded()) {
            mDatas = datas == null ? new ArrayList<NearbyPersonBean>() : datas;
            mAdapter.refreshData(mDatas);
            swipeLayout.setRefreshing(false);
        }
    }

    private final Handler mHandler = new Handler();

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Bundle bundle = new Bundle();
        bundle.putLong("userId", mDatas.get(position).uid);
        ((TAFragmentActivity) getActivity()).doActivity(R.string.PersonInfoActivity, bundle);
    }

}
