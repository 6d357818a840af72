/*
 * Files a complaint about an order on behalf of the logged-in user. processData takes the order
 * from the "orderDetail" Bundle entry, and it must run before a tap, because complaintClick reads
 * that order. complaintClick checks the reason text, fills a ComplainRequest and sends it through
 * doCommand. The listener only posts codes to mHandler. On success the handler marks the order
 * contested, broadcasts "com.refresh.order" with the new status and leaves; on failure it only
 * shows a toast.
 */
package com.zennetra.youwo.school.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.zennetra.youwo.school.R;
import com.zennetra.youwo.school.bean.OrderDetailInfoBean;
import com.zennetra.youwo.school.command.LoginCommand;
import com.zennetra.youwo.school.interfaces.CommandListener;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.ta.TAActivity;
import com.ta.mvc.common.TARequest;
import com.ta.mvc.common.TAResponse;
import com.lorletec.ywtx.utils.T;

import domian.Macro;

@ContentView(R.layout.complain_layout)
public class ComplaintActivity extends TAActivity {

    @ViewInject(R.id.im_back)
    private EditText im_back;

    @ViewInject(R.id.et_reason)
    private EditText et_reason;

    /**
     * Shared by complaintClick, which reads ids and phones from it, and the success branch, which
     * changes its status.
     */
    private OrderDetailInfoBean mOrderDetail;

    private final int COMPLAIN_SUC = 1;
    private final int COMPLAIN_FAIL = 2;

    /**
     * Callbacks post here so the toasts, broadcast and back() run on the thread that created the
     * activity.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case COMPLAIN_SUC:
                    T.showShort(ComplaintActivity.this, "投诉成功");

                    // Updates the local bean so it agrees with the status sent in the broadcast
                    // below.
                    mOrderDetail.setOrderStatus(Macro.ORDER_STATUS_CONTESTED);
                    Intent intent = new Intent("com.refresh.order");
                    intent.putExtra("orderStatus", Macro.ORDER_STATUS_CONTESTED);
                    sendBroadcast(intent);

                    // The screen closes only on success; after a failure it stays open, so the
                    // text can be sent again.
                    back();
                    break;

                case COMPLAIN_FAIL:
                    T.showShort(ComplaintActivity.this, "投诉失败");
                    break;

            }
        };
    };

    @Override
    public void processData(TAResponse response) {
        super.processData(response);
        Bundle b = (Bundle) response.getData();
        mOrderDetail = (OrderDetailInfoBean) b.getSerializable("orderDetail");
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @OnClick(R.id.tv_complaint)
    public void complaintClick(View v) {
        String reason = et_reason.getText().toString();

        // Empty input returns with no message; only non-empty text shorter than the minimum gets a
        // toast.
        if (TextUtils.isEmpty(reason)) {
            return;
        }

        // Counts Java chars, so each Chinese character counts as one: 19 characters are refused
        // and 20 are sent.
        if (reason.length() < 20) {
            T.showShort(this, "投诉描述不能少于20个字");
            return;
        }

        TARequest request = new TARequest();
        ComplainRequest data = new ComplainRequest();
        data.orderid = mOrderDetail.getOrderId();
        // If the logged-in uid created the order, that user is the complainer and the receiver is
        // the target. Otherwise the roles swap: for creator 7 and receiver 9, user 9 complains
        // about 7.
        if (mOrderDetail.getCreateUid() == LoginCommand.loginUserBaseInfo.uid) {
            data.comComplainUid = mOrderDetail.getCreateUid();
            data.toComplainUid = mOrderDetail.getReceiverUid();

            // Long.parseLong throws NumberFormatException for a null or non-numeric phone string,
            // and then no request is sent.
            data.comComplain_phone = Long.parseLong(mOrderDetail.getCreater_phone());
            data.toComplain_phone = Long.parseLong(mOrderDetail.getApplyer_phone());

        } else {
            data.comComplainUid = mOrderDetail.getReceiverUid();
            data.toComplainUid = mOrderDetail.getCreateUid();

            data.comComplain_phone = Long.parseLong(mOrderDetail.getApplyer_phone());
            data.toComplain_phone = Long.parseLong(mOrderDetail.getCreater_phone());
        }

        data.complainReason = reason;
        request.setData(data);

        // The command reports only through these two callbacks, and both hand off to mHandler.
        doCommand(R.string.ComplainCommand, request, new CommandListener() {

            @Override
            public void onSuccess(TAResponse response) {
                super.onSuccess(response);
                mHandler.sendEmptyMessage(COMPLAIN_SUC);
            }

            @Override
            public void onFailure(TAResponse response) {
                super.onFailure(response);
                mHandler.sendEmptyMessage(COMPLAIN_FAIL);
            }
        });
    }

    @OnClick(R.id.im_back)
    public void backClick(View v) {
        back();
    }

    /**
     * Payload handed to the complain command: the order id, uid and phone of both parties (phones
     * as numbers) and the free-text reason.
     */
    public class ComplainRequest {
        public long orderid;
        public long comComplainUid;
        public long toComplainUid;
        public long comComplain_phone;
        public long toComplain_phone;
        public String complainReason;
    }
}
