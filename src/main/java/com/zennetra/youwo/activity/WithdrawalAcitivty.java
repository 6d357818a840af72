/*
 * Lets the user request a cash withdrawal to an Alipay account, checked against the cached balance
 * from UserInfoManager. The account is typed twice and must match, and the amount must not start
 * with "0" or exceed the balance. A single SweetAlertDialog is reused as confirmation, then
 * progress, then success or error. On success it refreshes user info once the dialog is dismissed,
 * opens CommitWithdrawalAcitivty with the amount and account, and finishes.
 */
package com.zennetra.youwo.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.zennetra.youwo.R;
import com.zennetra.youwo.school.application.MyApplication;
import com.zennetra.youwo.manager.UserInfoManager;
import com.zennetra.youwo.php.PhpHttpBuild;
import com.zennetra.youwo.php.ProtocolExtractMoney;
import com.zennetra.youwo.php.bean.UserInfo;
import com.lorletec.ywtx.hx.chat.utils.SumUtils;
import com.lorletec.ywtx.utils.T;
import com.zennetra.youwo.utils.Tools;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.ta.TAActivity;

@ContentView(R.layout.withdrawal_activity_layout)
public class WithdrawalAcitivty extends TAActivity {

    @ViewInject(R.id.tv_top_title)
    private TextView tv_title;
    @ViewInject(R.id.et_one)
    private EditText et_one;
    @ViewInject(R.id.et_two)
    private EditText et_two;
    @ViewInject(R.id.et_withdrawal_money)
    private EditText et_withdrawal_money;
    @ViewInject(R.id.tv_get_time)
    private TextView tv_get_time;
    /**
     * Balance text used both as the amount field's hint and as the upper limit in
     * withdrawalNextClick; stays empty when no user info is loaded.
     */
    private String leftMoney = "";
    private SweetAlertDialog mDialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Toolbar toolbar = (Toolbar)findViewById(R.id.in_1);
        setSupportActionBar(toolbar);

        // Opens the soft keyboard as the screen appears, since the screen is mostly text input.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        tv_get_time.setText("预计到账时间 : " + Tools.getArrivetime());

        tv_title.setText(R.string.withdrawal_cash);

        UserInfo mInfo = UserInfoManager.instance.getMyUserInfo();
        if (mInfo != null){
            // The cast happens before the division, so for an integer cash of 12345 the balance text
            // is "123.45". Without user info, leftMoney keeps its initial value.
            leftMoney = (double) mInfo.cash / 100 + "";
        }
        // 设置提示数据
        et_withdrawal_money.setHint("当前现金余额" + leftMoney);

        // Created once and reused by withdrawCash, which changes its type and text rather than
        // making new dialogs.
        mDialog = new SweetAlertDialog(this);
    }

    /**
     * Bound by a numeric view id; it only delegates to onBackPressed.
     */
    @OnClick(2131559232)
    public void backClick(View v){
        onBackPressed();
    }

    @OnClick(R.id.tv_withdrawal_next)
    public void withdrawalNextClick(View v){
        String oneAccount = et_one.getText().toString();
        String twoAccount = et_two.getText().toString();
        String withdrawalMoney = et_withdrawal_money.getText().toString();

        // Checks run in order: all three fields filled, both account entries equal, amount not
        // starting with "0", amount within leftMoney. Only when all pass is the confirmation
        // shown.
        if (!TextUtils.isEmpty(oneAccount) && !TextUtils.isEmpty(twoAccount) && !TextUtils.isEmpty(withdrawalMoney)){
            if (!TextUtils.equals(oneAccount, twoAccount)){
                T.showShort(MyApplication.instance, "两次输入的支付宝账号不一致");
            } else if (withdrawalMoney.substring(0, 1).equals("0")){
                T.showShort(MyApplication.instance, "输入金额有误");
            } else if (SumUtils.subtractT(leftMoney, withdrawalMoney) < 0){
                T.showShort(MyApplication.instance, "超出本次可以提现金额");
            } else {
                withdrawCash(withdrawalMoney, oneAccount);
            }
        }else{
            T.showShort(MyApplication.instance, "请填写支付宝账号或者提现金额");
        }
    }

    private void withdrawCash(final String withdrawCash, final String alipayAccountNumber){
        UserInfo mInfo = UserInfoManager.instance.getMyUserInfo();
        // Nothing happens when user info is missing; otherwise the dialog is reset to a plain
        // confirm and cancel prompt.
        if (mInfo != null) {
            mDialog.changeAlertType(SweetAlertDialog.NORMAL_TYPE);
            mDialog
                    .setTitleText("是否确认提现吗")
                    .setConfirmText("确认")
                    .setCancelText("取消");
            mDialog.show();
            mDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                @Override
                public void onClick(SweetAlertDialog sweetAlertDialog) {
                    mDialog.changeAlertType(SweetAlertDialog.PROGRESS_TYPE);
                    mDialog.setTitleText("提现中...");

                    // The amount goes through SumUtils.calFen before sending, together with the
                    // fixed value 1 and the account.
                    ProtocolExtractMoney.Send(SumUtils.calFen(withdrawCash), 1, alipayAccountNumber, new PhpHttpBuild.PHPCallBack() {
                        @Override
                        public <T> void onSuccess(T classvalue) {
                            mDialog.changeAlertType(SweetAlertDialog.SUCCESS_TYPE);
                            mDialog.setTitleText("提现成功");
                            mDialog.dismissDelay(1000);
                            // The next screen opens only after the 1000 ms auto-dismiss. The order
                            // is: refresh user info, start CommitWithdrawalAcitivty with the
                            // entered amount and account, then finish this screen.
                            mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                    UserInfoManager.instance.refreshMyUserInfo();
                                    Intent intent = new Intent(WithdrawalAcitivty.this, CommitWithdrawalAcitivty.class);
                                    intent.putExtra("withdrawCash", withdrawCash);
                                    intent.putExtra("alipayAccountNumber", alipayAccountNumber);
                                    startActivity(intent);
                                    finish();
                                }
                            });
                        }

                        @Override
                        public void onFailure(int errocode, String msg) {
                            // Shows the server-supplied message as the title, then dismisses; the
                            // form stays filled so the user can retry.
                            mDialog.changeAlertType(SweetAlertDialog.ERROR_TYPE);
                            mDialog.setTitleText(msg);
                            mDialog.dismissDelay(1000);
                        }
                    });
                }
            });
            mDialog.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                @Override
                public void onClick(SweetAlertDialog sweetAlertDialog) {
                    sweetAlertDialog.dismiss();
                }
            });
        }
    }


}
