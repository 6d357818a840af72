/*
 * Collects a payout account typed twice plus an amount, checks them against the remaining cash
 * handed in through processData, and submits a withdrawal command through MyApplication.doCommand.
 * processData fills leftMoney and mMoneyType, and onCreate reads leftMoney for the amount hint, so
 * the hint shows the balance only if processData has already run. The next button is disabled
 * while the request is in flight and re-enabled by either response callback. On success the same
 * amount, account and money type are passed on to the confirmation screen.
 */
package com.zennetra.youwo.school.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.zennetra.youwo.school.R;
import com.zennetra.youwo.school.application.MyApplication;
import com.zennetra.youwo.school.bean.WithdrawCashBean;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.ta.TAActivity;
import com.ta.mvc.common.TAIResponseListener;
import com.ta.mvc.common.TARequest;
import com.ta.mvc.common.TAResponse;
import com.lorletec.ywtx.hx.chat.utils.SumUtils;
import com.lorletec.ywtx.hx.chat.utils.Tools;
import com.lorletec.ywtx.utils.T;

import domian.Macro;

@ContentView(R.layout.withdrawal_activity_layout)
public class WithdrawalAcitivty extends TAActivity {
    /**
     * 剩余金额
     */
    private String      leftMoney = "";
    @ViewInject(R.id.et_one)
    private EditText    et_one;
    @ViewInject(R.id.et_two)
    private EditText    et_two;
    @ViewInject(R.id.et_withdrawal_money)
    private EditText    et_withdrawal_money;
    /**
     * Read from the incoming bundle key moneyType and forwarded unchanged into the withdrawal bean
     * and the next screen's bundle; stays 0 when no bundle arrives.
     */
    private int         mMoneyType;
    @ViewInject(R.id.tv_get_time)
    private TextView    tv_get_time;
    /** 下一步按钮 */
    private View        nextView  = null;

    @Override
    public void processData(TAResponse response) {
        super.processData(response);
        // The response data is expected to be a Bundle; when it is null both fields keep their
        // defaults, so leftMoney stays "".
        Bundle bundle = (Bundle) response.getData();
        if (null != bundle) {
            leftMoney = bundle.getString("cash");
            mMoneyType = bundle.getInt("moneyType");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Opens the soft keyboard as soon as the window appears, so the user can start typing the
        // account at once.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        tv_get_time.setText("预计到账时间 : " + Tools.getArrivetime());
        /**
         * 获取当前剩余的现金余额
         */
        et_withdrawal_money.setHint("当前现金余额" + leftMoney);

    }

    @OnClick(R.id.ll_back)
    public void backClick(View v) {
        back();
    }

    /**
     * 下一步
     * 
     * @param view
     */
    @OnClick(R.id.view_withdrawal_next)
    public void withdrawalNextClick(View view) {
        String alipayAccountNumber = et_one.getText().toString();
        String alipayAccountNumber2 = et_two.getText().toString();
        final String withdrawCash = et_withdrawal_money.getText().toString();
        // All three inputs must be non-empty before any other check runs; otherwise a single
        // combined prompt is shown.
        if (!TextUtils.isEmpty(alipayAccountNumber) && !TextUtils.isEmpty(alipayAccountNumber2) && !TextUtils.isEmpty(withdrawCash)) {
            // The account must be typed identically twice; TextUtils.equals compares exactly, so
            // "abc" and "ABC" count as a mismatch.
            if (TextUtils.equals(alipayAccountNumber, alipayAccountNumber2)) {
                // 以0开头的金额视为输入错误
                if (withdrawCash.substring(0, 1).equals("0")) {
                    // Only the first character is checked, so "0.5" and "05" are both rejected
                    // here, while "1.5" continues to the balance check.
                    T.showShort(MyApplication.instance, "输入金额有误");
                } else {
                    // leftMoney is passed first and the typed amount second; a negative result is
                    // treated as a request larger than the balance, and a zero result is allowed.
                    double sub = SumUtils.subtractT(leftMoney, withdrawCash);
                    if (sub < 0) {
                        T.showShort(MyApplication.instance, "超出本次可以提现金额");
                    } else {
                        // Disabling the button blocks repeat taps from sending duplicate requests;
                        // each response callback turns it back on.
                        view.setEnabled(false);
                        /**
                         * 提交提现的申请
                         */
                        withdrawCash(withdrawCash, alipayAccountNumber);
                        // Remembered so that onSuccess and onFailure can re-enable the same
                        // button.
                        nextView = view;
                    }
                }

            } else {
                T.showShort(MyApplication.instance, "两次输入的支付宝账号不一致");
            }
        } else {
            T.showShort(MyApplication.instance, "请填写支付宝账号或者提现金额");
        }

    }

    /**
     * 提交提现的申请
     * 
     * @param withdrawCash
     *            提现金额
     * @param alipayAccountNumber
     *            支付宝账号
     */
    private void withdrawCash(final String withdrawCash, final String alipayAccountNumber) {
        // The amount goes through SumUtils.calFen before it is sent, the user is identified by the
        // HX username, and the account type is always Macro.ACCOUNT_TYPE_ZHIFUBAO.
        WithdrawCashBean mWithdrawCashBean = new WithdrawCashBean(MyApplication.instance.getHXUsername(), SumUtils.calFen(withdrawCash),
                mMoneyType, alipayAccountNumber, Macro.ACCOUNT_TYPE_ZHIFUBAO);

        TARequest request = new TARequest();
        request.setData(mWithdrawCashBean);
        MyApplication.instance.doCommand(MyApplication.instance.getString(R.string.WithdrawCashCommand), request, new TAIResponseListener() {

            @Override
            public void onSuccess(TAResponse response) {
                // Passes on the amount string exactly as typed, not the calFen value, together
                // with the account and money type.
                Bundle bundle = new Bundle();
                bundle.putString("withdrawCash", withdrawCash);
                bundle.putString("alipayAccountNumber", alipayAccountNumber);
                bundle.putInt("moneyType", mMoneyType);
                doActivity(R.string.CommitWithdrawalAcitivty, bundle);
                nextView.setEnabled(true);
            }

            @Override
            public void onStart() {

            }

            @Override
            public void onRuning(TAResponse response) {

            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onFailure(TAResponse response) {
                // The failure payload is cast to String and shown to the user as the error
                // message.
                String temp = (String) response.getData();
                T.showShort(MyApplication.instance, temp);
                nextView.setEnabled(true);
            }
        }, false, false);

    }
}
