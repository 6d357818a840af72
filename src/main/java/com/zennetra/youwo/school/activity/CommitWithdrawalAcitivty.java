/*
 * Shows the result of a submitted withdrawal (amount, account and an expected arrival time) and,
 * when the user leaves, broadcasts a refresh for the screen that matches the money type.
 * processData fills the amount and account from a Bundle and stores the money type. onCreate sets
 * the arrival-time text. Both exit buttons run the same broadcast-then-back(2) steps.
 */
package com.zennetra.youwo.school.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zennetra.youwo.school.R;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.ta.TAActivity;
import com.ta.mvc.common.TAResponse;
import com.lorletec.ywtx.hx.chat.utils.Tools;

import domian.Macro;

@ContentView(R.layout.commit_withdrawal_activity_layout)
public class CommitWithdrawalAcitivty extends TAActivity {

    @ViewInject(R.id.tv_withdrawal_money)
    private TextView tv_withdrawal_money;

    @ViewInject(R.id.tv_time)
    private TextView tv_time;

    @ViewInject(R.id.tv_zhifubao)
    private TextView tv_zhifubao;

    /**
     * Set only in processData; it picks which refresh broadcast is sent on exit.
     */
    private int mMoneyType;

    @Override
    public void processData(TAResponse response) {
        super.processData(response);
        // The response data must be a Bundle; a missing "moneyType" key reads as 0 through
        // getInt's default.
        Bundle bundle = (Bundle) response.getData();
        String withdrawCash = bundle.getString("withdrawCash");
        String alipayAccountNumber = bundle.getString("alipayAccountNumber");
        mMoneyType = bundle.getInt("moneyType");

        tv_withdrawal_money.setText(withdrawCash);
        tv_zhifubao.setText(alipayAccountNumber);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The fixed label is joined with whatever Tools.getArrivetime returns.
        tv_time.setText("预计到账时间 : " + Tools.getArrivetime());
    }

    @OnClick(R.id.back)
    public void backClick(View view) {
        // Only these two money types send a broadcast; any other value just leaves, and receivers
        // match on the action string.
        if (mMoneyType == Macro.ITEM_TYPE_YOUWO_COIN) {
            Intent intent = new Intent("com.youwo.refresh.my.wallet");
            sendBroadcast(intent);
        } else if (mMoneyType == Macro.ITEM_TYPE_HONESTY_GOLD) {
            Intent intent = new Intent("com.youwo.refresh.elite.club");
            sendBroadcast(intent);
        }
        // Runs after the broadcast in every branch, so the refresh is sent before the screen goes.
        back(2);
    }

    @OnClick(R.id.tv_finished)
    public void finishClick(View view) {
        // Mirrors backClick exactly, so a change to one exit path must be made in both.
        if (mMoneyType == Macro.ITEM_TYPE_YOUWO_COIN) {
            Intent intent = new Intent("com.youwo.refresh.my.wallet");
            sendBroadcast(intent);
        } else if (mMoneyType == Macro.ITEM_TYPE_HONESTY_GOLD) {
            Intent intent = new Intent("com.youwo.refresh.elite.club");
            sendBroadcast(intent);
        }

        back(2);
    }
}
