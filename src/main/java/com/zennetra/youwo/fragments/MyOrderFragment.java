package com.zennetra.youwo.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennetra.youwo.R;
import com.zennetra.youwo.activity.OrderDetialActivity;
import com.zennetra.youwo.adapter.MyOrderAdapter;
import com.zennetra.youwo.manager.OrderInfoManager;
import com.zennetra.youwo.manager.UserInfoManager;
import com.zennetra.youwo.php.PhpHttpBuild;
import com.zennetra.youwo.php.ProtocolGetMySendOrder;
import com.zennetra.youwo.php.bean.OrderInfo;
import com.zennetra.youwo.php.bean.OrderInfos;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.ta.TAActivity;
import com.umeng.socialize.utils.Log;

import java.util.ArrayList;
import java.util.List;

import zrc.widget.SimpleFooter;
import zrc.widget.SimpleHeader;
import zrc.widget.ZrcListView;

/**
 * Paged list of the orders ProtocolGetMySendOrder returns for userId, with pull-to-refresh and
 * load-more.
 */
public class MyOrderFragment extends Fragment implements View.OnClickListener {


    private static final int GET_ORDER_SUCC = 1;
    private static final int GET_ORDER_FAIL = 3;

    @ViewInject(R.id.lv_msgs)
    private ZrcListView lv_msgs;

    @ViewInject(R.id.ll_no_data)
    private LinearLayout ll_no_data;
    @ViewInject(R.id.tv_no_order_tip)
    private TextView tv_no_order_tip;


    private TAActivity mAct;
    /**
     * True while page 0 is loading and false during load-more. The handler uses it to pick which
     * list callbacks to call.
     */
    private boolean isRefreshing = true;
    private int userId;
    /**
     * Results are posted as message codes, so the list is updated on the looper of the thread that
     * created the fragment.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case GET_ORDER_SUCC:
                    if (mOrderInfos.size() > 0) {
                        ll_no_data.setVisibility(View.GONE);
                        lv_msgs.setVisibility(View.VISIBLE);

                        if (isRefreshing) {
                            lv_msgs.setRefreshSuccess("刷新成功"); // 通知加载成功
                            // Re-enables load-more, which a failed or empty load-more turned off.
                            lv_msgs.startLoadMore(); //设置可以开启加载更多
                        } else {
                            lv_msgs.setLoadMoreSuccess();

                        }
                        mOrderAdapter.refreshData(mOrderInfos);
                    } else {
                        ll_no_data.setVisibility(View.VISIBLE);
                        lv_msgs.setVisibility(View.GONE);
                        tv_no_order_tip.setText(mAct.getString(R.string.no_my_order_tip));
                    }
                    break;
                case GET_ORDER_FAIL:
                    // GET_ORDER_FAIL comes both from a request failure and from an empty page. On
                    // a refresh the empty view is shown; on load-more further loading stops.
                    if (isRefreshing) {
                        lv_msgs.setRefreshFail("刷新失败");
                        ll_no_data.setVisibility(View.VISIBLE);
                        lv_msgs.setVisibility(View.GONE);
                        tv_no_order_tip.setText(mAct.getString(R.string.no_my_order_tip));
                    } else {
                        lv_msgs.setLoadMoreSuccess();
                        lv_msgs.stopLoadMore();
                    }
                    break;
            }

            return false;
        }
    });
    private MyOrderAdapter mOrderAdapter = null;
    private List<OrderInfo> mOrderInfos = null;
    /**
     * Zero-based index of the next page to request. It advances only when a page comes back
     * non-empty.
     */
    private int mPage = 0;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mAct = (TAActivity) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.my_order_fragment, null);
        ViewUtils.injectView(this, view);
        Bundle bundle = getArguments();
        // A bundle without "userId" gives 0 from getInt. With no bundle at all, the current user's
        // uid is used.
        if (bundle != null) {
            userId = bundle.getInt("userId");
        }else{
            userId  = UserInfoManager.instance.getMyUserInfo().uid;
        }
        initView(view);
        return view;
    }

    public void initView(View root) {
        initData();

    }

    private void initData() {
        // mOrderInfos is still null here; the loaded list reaches the adapter through refreshData.
        mOrderAdapter = new MyOrderAdapter(mAct, mOrderInfos, R.layout.my_order_item_layout);

        lv_msgs.setAdapter(mOrderAdapter);

        SimpleHeader header = new SimpleHeader(getActivity());
        header.setTextColor(0xff0066aa);
        header.setCircleColor(0xff969696);
        lv_msgs.setHeadable(header);

        //设置加载更多的样式（可选）
        SimpleFooter footer = new SimpleFooter(getActivity());
        footer.setCircleColor(0xff33bbee);
        lv_msgs.setFootable(footer);

        //设置item单击事件监听器
        lv_msgs.setOnItemClickListener(new ZrcListView.OnItemClickListener() {

            @Override
            public void onItemClick(ZrcListView parent, View view,
                                    int position, long id) {
                Intent intent = new Intent(getActivity(),OrderDetialActivity.class);
                // position indexes mOrderInfos directly, so the adapter must show that same list
                // in the same order.
                intent.putExtra("orderId",mOrderInfos.get(position).orderId);
                startActivity(intent);
            }

        });

        lv_msgs.setItemAnimForTopIn(R.anim.topitem_in);
        lv_msgs.setItemAnimForBottomIn(R.anim.bottomitem_in);

        lv_msgs.setOnRefreshStartListener(new ZrcListView.OnStartListener() {
            @Override
            public void onStart() {
                MyOrderFragment.this.onRefresh();
            }
        });
        lv_msgs.setOnLoadMoreStartListener(new ZrcListView.OnStartListener() {
            @Override
            public void onStart() {
                MyOrderFragment.this.onMore();
            }
        });

        onRefresh();

    }

    private void loadData(final int page) {
        ProtocolGetMySendOrder.Send(userId + "", page + "", new PhpHttpBuild.PHPCallBack() {
            @Override
            public <T> void onSuccess(T classvalue) {
                OrderInfos m = (OrderInfos) classvalue;
                if (m.orderInfos.length > 0) {
                    // After a refresh that returns rows, mPage is 1, so the next onMore asks for
                    // page 1.
                    mPage += 1;
                    // A refresh replaces the list only when page 0 is non-empty; an empty refresh
                    // leaves the old rows in place.
                    if (page == 0)
                        mOrderInfos = new ArrayList<OrderInfo>();
                    for (OrderInfo info : m.orderInfos) {
                        mOrderInfos.add(info);
                        OrderInfoManager.instance.AddOrderInfo(info);
                    }

                    mHandler.sendEmptyMessage(GET_ORDER_SUCC);
                } else

                {
                    mHandler.sendEmptyMessage(GET_ORDER_FAIL);
                }
            }

            @Override
            public void onFailure(int errocode, String msg) {
                Log.v("msg", msg);
                mHandler.sendEmptyMessage(GET_ORDER_FAIL);
            }
        });
    }


    public void onRefresh() {
        isRefreshing = true;
        // Reset before loading so a refresh always asks for page 0.
        mPage = 0;
        loadData(mPage);
    }

    public void onMore() {
        isRefreshing = false;
        loadData(mPage);
    }


    @Override
    public void onClick(View v) {
    }
}
