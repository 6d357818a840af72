/*
 * Lists order-status notifications: each stored chat message in mStatusMsgs is parsed into an
 * OrderStatusBean, and the results are shown in a ListView through OrderStatusAdapter. onCreate
 * fills mDatas before the adapter is created, so the list appears already populated. A message
 * whose body does not parse adds no row, and getPosition finds an order's row by its ID.
 */
package com.zennetra.youwo.school.activity;

import android.os.Bundle;
import android.util.Log;
import android.widget.ListView;

import com.zennetra.youwo.school.R;
import com.zennetra.youwo.school.adapter.OrderStatusAdapter;
import com.zennetra.youwo.school.bean.OrderStatusBean;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.ta.TAActivity;
import com.lorletec.ywtx.hx.chat.db.HXMessageBean;
import com.lorletec.ywtx.hx.chat.db.OrderStatusDao;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@ContentView(R.layout.order_notification_massage)
public class OrderNotificationActivity extends TAActivity {

    @ViewInject(R.id.lv_list)
    private ListView mLvList;

    private OrderStatusAdapter mAdapter = null;
    private List<OrderStatusBean> mDatas = null;

    private List<HXMessageBean> mStatusMsgs = null;

    private OrderStatusDao mStatusDao;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mStatusDao = new OrderStatusDao(
                OrderNotificationActivity.this);
        mDatas = new ArrayList<OrderStatusBean>();
        getOrderStatusData();
        mAdapter = new OrderStatusAdapter(OrderNotificationActivity.this,
                mDatas, R.layout.order_status_item);
        mLvList.setAdapter(mAdapter);
    }

    private void getOrderStatusData() {
        // Messages are converted in their stored order; a null result, from a body that fails to
        // parse, leaves no row.
        if (mStatusMsgs.size() > 0) {
            for (int i = 0; i < mStatusMsgs.size(); i++) {
                OrderStatusBean item = getOrderStatus(mStatusMsgs.get(i));
                if (item != null) {
                    mDatas.add(item);
                }
            }
        }
    }

    private OrderStatusBean getOrderStatus(HXMessageBean message) {
        OrderStatusBean orderStatus = null;

        try {
            // Before parsing, every space is removed, including those inside values such as the
            // particulars text, and the ext value is turned from a quoted string into a nested
            // object by dropping the quote before its opening brace and the one before the closing
            // pair.
            JSONObject jsonOrderData = new JSONObject(message.getMsgBody()
                    .replace(" ", "").replace("\"ext\":\"{", "\"ext\":{")
                    .replace("\"}}", "}}"));
            // Every field is read with a throwing getter, so one missing or mistyped key drops the
            // whole message through the catch.
            jsonOrderData = jsonOrderData.getJSONObject("ext");
            String temp = jsonOrderData.getString("particulars");
            long creater_uid = jsonOrderData.getLong("creater_uid");
            long create_time = jsonOrderData.getLong("create_time");
            int money_num = jsonOrderData.getInt("money_num");
            int money_type = jsonOrderData.getInt("money_type");
            int orderid = jsonOrderData.getInt("orderid");
            int pictureid = jsonOrderData.getInt("pictureid");
            String orderTopic = jsonOrderData.getString("particulars");
            long selecter_uid = jsonOrderData.getLong("selecter_uid");
            int status = jsonOrderData.getInt("status");

            // The last constructor argument is passed as null.
            orderStatus = new OrderStatusBean(creater_uid, create_time,
                    money_num, money_type, orderid, pictureid, orderTopic,
                    selecter_uid, status, null);
            Log.v("dsfsd", temp);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return orderStatus;
    }

    /**
     * Scans every row and keeps the last match, so duplicate order IDs resolve to the highest
     * index: with order IDs 7, 3, 7, getPosition(7) gives 2, and an absent ID gives -1.
     */
    private int getPosition(int orderId) {
        int pos = -1;
        if (mDatas.size() > 0) {
            for (int i = 0; i < mDatas.size(); i++) {
                if (orderId == mDatas.get(i).getOrderid()) {
                    pos = i;
                }
            }
        }

        return pos;
    }
}
