/*
 * Drives both phone registration and password recovery from one form, chosen by the
 * "isGetBackPassword" intent extra read in onCreate. Requesting a code sends the phone number with
 * a send type and starts a background countdown thread, which reports each second to the handler.
 * The handler also receives the outcome of the code request and the results of registration, login
 * and password reset. The shared gettingCodeStatus field, locked on the class object, lets the
 * countdown thread see a failed request and stop early. Text watchers on the three inputs re-run
 * checkRight on each change to restyle the commit button, and commitClick re-runs it before
 * submitting.
 */
package com.zennetra.youwo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.zennetra.youwo.R;
import com.zennetra.youwo.command.bean.LoginBean;
import com.zennetra.youwo.command.bean.RegisterBean;
import com.zennetra.youwo.php.PhpHttpBuild;
import com.zennetra.youwo.php.ProtocolGetVerifyCode;
import com.zennetra.youwo.php.ProtocolSetPasswordByPhone;
import com.zennetra.youwo.php.bean.VerifyCode;
import com.zennetra.youwo.school.view.utils.ClickUtil;
import com.zennetra.youwo.school.view.utils.KeyboardUtil;
import com.zennetra.youwo.school.view.utils.MD5;
import com.kale.activityoptions.transition.TransitionCompat;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnCompoundButtonCheckedChange;
import com.ta.TAActivity;
import com.ta.mvc.common.TARequest;

/**
 * 注册页面
 */
@ContentView(R.layout.youwo_activity_register)
public class RegisterActivity extends TAActivity {

    /**
     * Handler message codes for the outcome of the verification-code request; SUCC is also stored
     * in gettingCodeStatus, and FIAL equals the -1 that the countdown thread checks for.
     */
    private static final int SUCC = 1;
    private static final int FIAL = -1;
    /**
     * Code-request state: 0 while a request is pending, 1 after it succeeded, -1 after it failed
     * or the countdown ran out. It is reset to 0 in getVCode, written under a lock on
     * RegisterActivity.class in the handler, and read under that lock by the countdown thread.
     */
    private byte gettingCodeStatus = 0;
    /**
     * Countdown tick code; it equals 0, so the handler's "case 0" branch handles it, with the
     * remaining seconds in msg.obj.
     */
    private static final int UPDATE = 0;
    private static final int UPDATE_PASSWORD_SUCC = 2;
    private static final int UPDATE_PASSWORD_FAIL = 3;
    @ViewInject(R.id.et_username)
    private EditText et_username;

    @ViewInject(R.id.et_password)
    private EditText et_password;

    @ViewInject(R.id.bt_commit)
    private View mCommitView;

    @ViewInject(R.id.et_vccode)
    private EditText et_vccode;
    @ViewInject(R.id.tv_tips)
    private TextView mTips;

    private String usernameStr;

    private String passwordStr;

    private SweetAlertDialog mDialog;

    private String codeStr;

    @ViewInject(R.id.tv_get_code)
    private TextView bt_getcode;

    private String mTipes;

    private String mDialogContent;

    @ViewInject(R.id.tv_top_title)
    private TextView mTvTopTitle;

    /**
     * Delayed follow-up codes: GO_TO_MAIN opens the main screen after message 242, and
     * BACK_TO_LOGIN closes this screen after a successful password reset.
     */
    private final int GO_TO_MAIN = 0x99;
    private final int BACK_TO_LOGIN = 0x100;

    //for registing
    private VerifyCode verifyCode;

    /**
     * 消息处理句柄。
     *
     */
    public Handler handler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            // Runs on the main thread, so network callbacks and the countdown thread touch the
            // views only through messages here. Codes 226, 227, 242 and 243 are not sent from this
            // class; the handler is given to the RegisterBean and LoginBean so the commands can
            // post to it. Returning false lets the Handler's own handleMessage run as well.
            switch (msg.what) {
                // After a registration success, the phone number and password stored by
                // commitClick are reused to log in straight away, and this handler receives the
                // login result.
                case 226:
                    if (mDialog != null && mDialog.isShowing()) {
                        mDialog.dismiss();
                    }
                    mDialog = new SweetAlertDialog(RegisterActivity.this, SweetAlertDialog
                            .SUCCESS_TYPE, null);
                    mDialog.setTitleText("注册成功").show();
                    mDialog.dismissDelay(1500);
                    LoginBean loginBean = new LoginBean();
                    loginBean.username = usernameStr;
                    loginBean.password = passwordStr;
                    loginBean.handel = handler;
                    TARequest request = new TARequest();
                    request.setData(loginBean);
                    doCommand(R.string.LoginCommand, request);
                    break;
                case 227:
                    if (mDialog != null && mDialog.isShowing()) {
                        mDialog.dismiss();
                    }
                    mDialog = new SweetAlertDialog(RegisterActivity.this, SweetAlertDialog
                            .ERROR_TYPE, null);
                    mDialog.setTitleText("" + msg.obj).
                            setButtonsVisible(View.GONE).
                            show();
                    mDialog.dismissDelay(1500);
                    break;
                // Waits 1500 ms, the same as the success dialog's auto-dismiss, before opening the
                // main screen.
                case 242:
                    handler.sendEmptyMessageDelayed(GO_TO_MAIN, 1500);
                    break;
                // finish() removes this screen, so going back from the main screen does not return
                // to the form.
                case GO_TO_MAIN:
                    Intent intent = new Intent(RegisterActivity.this, MainActivity.class);
                    startActivity(intent);
                    finish();
                    break;
                case SUCC:
                    synchronized (RegisterActivity.class) {
                        gettingCodeStatus = SUCC;
                    }
                    mTips.setText(getString(R.string.v_code_already_send_dot_please_set_password));
                    break;
                // Setting -1 makes the countdown thread jump to zero on its next tick, which
                // re-enables the code button within about a second.
                case FIAL:
                    synchronized (RegisterActivity.class) {
                        gettingCodeStatus = -1;
                    }
                    mTips.setText(msg.obj + "");
                    break;
                // The success dialog dismisses after 1500 ms and BACK_TO_LOGIN is posted with the
                // same delay, so the screen closes as the dialog goes away.
                case UPDATE_PASSWORD_SUCC:
                    if (mDialog != null && mDialog.isShowing()) {
                        mDialog.dismiss();
                    }
                    mDialog = new SweetAlertDialog(RegisterActivity.this, SweetAlertDialog
                            .SUCCESS_TYPE, null);
                    mDialog.setTitleText(getString(R.string.reset_password_success)).show();
                    mDialog.dismissDelay(1500);
                    handler.sendEmptyMessageDelayed(BACK_TO_LOGIN, 1500);
                    break;
                case UPDATE_PASSWORD_FAIL:
                    if (mDialog != null && mDialog.isShowing()) {
                        mDialog.dismiss();
                    }
                    mDialog = new SweetAlertDialog(RegisterActivity.this, SweetAlertDialog
                            .ERROR_TYPE, null);
                    mDialog.setTitleText("" + msg.obj).
                            setButtonsVisible(View.GONE).
                            show();
                    mDialog.dismissDelay(1500);
                    break;
                case BACK_TO_LOGIN:
                    finish();
                    break;
                case 243:
                    if (mDialog != null && mDialog.isShowing()) {
                        mDialog.dismiss();
                    }
                    mDialog = new SweetAlertDialog(RegisterActivity.this, SweetAlertDialog
                            .ERROR_TYPE, null);
                    mDialog.setTitleText("" + msg.obj).
                            setButtonsVisible(View.GONE).
                            show();
                    mDialog.dismissDelay(1500).show();
                    break;
                case 0:
                    // time counts down from 59 to 0; any value above zero is shown as seconds
                    // left, and 0 restores the button.
                    int time = (int) msg.obj;
                    if (time == 0) {
                        bt_getcode.setText("获取验证码");
                        bt_getcode.setEnabled(true);
                        // A status still at 0 when the countdown ends means neither callback
                        // arrived within about 60 seconds; it is marked FIAL and a warning asks
                        // the user to request again.
                        if (gettingCodeStatus == 0) {
                            synchronized (RegisterActivity.class) {
                                gettingCodeStatus = FIAL;
                            }
                            if (mDialog != null && mDialog.isShowing()) {
                                mDialog.dismiss();
                            }
                            mDialog = new SweetAlertDialog(RegisterActivity.this, SweetAlertDialog
                                    .WARNING_TYPE, null);
                            mDialog.setTitleText("获取验证码失败，请重新获取").show();
                            mDialog.dismissDelay(1500);
                        }
                    } else {
                        bt_getcode.setText(time + "s");
                    }
                    break;
            }
            return false;
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // 启动过渡动画
        TransitionCompat.startTransition(this, R.layout.youwo_activity_register);
        // Defaults to registration when the extra is absent.
        mIsGetBackPassword = getIntent().getBooleanExtra("isGetBackPassword", false);

        Toolbar toolbar = (Toolbar) findViewById(R.id.in_1);
        setSupportActionBar(toolbar);
        if (mIsGetBackPassword) {
            mTvTopTitle.setText(getText(R.string.get_back_password));
            // mSendType is passed to ProtocolGetVerifyCode: 2 for password recovery, 1 for
            // registration. mTipes and mDialogContent hold each mode's texts, and mDialogContent
            // is shown in the progress dialog on commit.
            mSendType = 2;
            mTipes = getString(R.string.reset_password_success);
            mDialogContent = getString(R.string.password_resetting);
        } else {
            mTvTopTitle.setText(getText(R.string.regist));
            mTipes = getString(R.string.set_password_success);
            mDialogContent = getString(R.string.user_registering);
            mSendType = 1;
        }

        // Each watcher reads all three fields, so a change to any of them re-validates the whole
        // form.
        et_password.addTextChangedListener(new MyWatcher());
        et_vccode.addTextChangedListener(new MyWatcher());
        et_username.addTextChangedListener(new MyWatcher());
    }

    @OnClick(R.id.tv_get_code)
    public void getCode(View v) {
        // Ignores taps within 1500 ms of the previous one, so one tap does not start two requests.
        if (ClickUtil.isFastDoubleClick(1500)) {
            return;
        }

        usernameStr = et_username.getText().toString();

        if (!TextUtils.isEmpty(usernameStr)) {
            // Here only the length is compared with the limitOfUsernameLength resource; the
            // stricter pattern check in isMobileNO runs at commit.
            if (usernameStr.length() != getResources().getInteger(R.integer.limitOfUsernameLength)) {
                mTips.setText(getString(R.string.error_input_phone_number));
                return;
            }
        } else {
            mTips.setText(getString(R.string.please_input_your_phone_number));
            return;
        }
        // Asks for confirmation first; only the confirm button calls getVCode, and cancel just
        // closes the dialog.
        mDialog = new SweetAlertDialog(this);
        mDialog.changeAlertType(SweetAlertDialog.NORMAL_TYPE);
        mDialog.setTitleText(getString(R.string.confirm_phone_number)).
                setConfirmText(getString(R.string.okay)).
                setCancelText(getString(R.string.cancel)).
                setContentText("我们将发送验证码到 \n" + usernameStr).show();
        mDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                sweetAlertDialog.dismiss();
                getVCode();
            }
        }).setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                sweetAlertDialog.dismiss();
            }
        });
    }

    private boolean mIsGetBackPassword;

    /**
     * Send type passed with the code request, set in onCreate from the mode.
     */
    private int mSendType = 1;

    /**
     * 获取验证码。
     *
     */
    private void getVCode() {
        // The callbacks only post SUCC, or FIAL with the error text, to the handler, which does
        // the view work on the main thread. The returned VerifyCode is kept in verifyCode.
        ProtocolGetVerifyCode.Send(usernameStr, mSendType, new PhpHttpBuild.PHPCallBack() {
            @Override
            public <T> void onSuccess(T classvalue) {
                verifyCode = (VerifyCode) classvalue;
                handler.sendEmptyMessage(SUCC);
            }

            @Override
            public void onFailure(int errocode, String msg) {
                Message message = Message.obtain();
                message.what = FIAL;
                message.obj = msg;
                handler.sendMessage(message);
            }
        });

        // Reset to pending before the countdown starts, so a -1 left from an earlier request does
        // not cut the new countdown short. The button stays disabled until a tick of 0 arrives.
        gettingCodeStatus = 0;
        bt_getcode.setEnabled(false);
        bt_getcode.setText("60s再获取");
        new Thread() {
            @Override
            public void run() {
                // Trace: the first message comes after 1 s with 59, and the last comes with 0
                // about 60 s after the start, matching the "60s" label. If the status turns -1,
                // the next tick sends 0 and the loop returns.
                int count = 59;
                while (count >= 0) {
                    try {
                        sleep(1000);
                        synchronized (RegisterActivity.class) {
                            // Checked under the same class lock that the handler writes with.
                            if (gettingCodeStatus == -1) {
                                count = 0;
                            }
                        }

                        Message msg = Message.obtain();
                        msg.what = UPDATE;
                        msg.obj = count;
                        handler.sendMessage(msg);
                    } catch (Exception e) {
                        // An exception ends the thread without sending a final 0 tick.
                        e.printStackTrace();
                        return;
                    }
                    // Returns right after posting 0, so count never goes below zero.
                    if (count <= 0) {
                        return;
                    }

                    count--;
                }

            }

        }.start();
    }

    @OnClick(R.id.bt_commit)
    public void commitClick(View v) {
        et_password.clearFocus();
        et_username.clearFocus();
        et_vccode.clearFocus();
        KeyboardUtil.hideKeyboard(this, et_password);
        // The fields are re-read here rather than relying on the copies the watchers made.
        usernameStr = et_username.getText().toString();
        passwordStr = et_password.getText().toString();
        codeStr = et_vccode.getText().toString();
        // checkRight writes the first failing rule to mTips and returns false, in which case
        // nothing is sent.
        if (checkRight()) {
            mDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE, null);
            mDialog.setContentText(mDialogContent);
            mDialog.setTitleText(mDialogContent).show();
            if (mIsGetBackPassword) {
                String vcode = et_vccode.getText().toString();
                // Password recovery sends an MD5 digest of the password bytes (getBytes() uses the
                // platform default charset) together with the entered code. The reply comes back
                // as UPDATE_PASSWORD_SUCC or UPDATE_PASSWORD_FAIL.
                String MD5Password = MD5.getMessageDigest(passwordStr.getBytes());
                ProtocolSetPasswordByPhone.Send(usernameStr, MD5Password, vcode, new PhpHttpBuild.PHPCallBack() {
                    @Override
                    public <T> void onSuccess(T classvalue) {
                        handler.sendEmptyMessage(UPDATE_PASSWORD_SUCC);
                    }

                    @Override
                    public void onFailure(int errocode, String msg) {
                        Message message = Message.obtain();
                        message.what = UPDATE_PASSWORD_FAIL;
                        message.obj = msg;
                        handler.sendMessage(message);
                    }
                });
            } else {// 注册
                // Registration hands the form values and this handler to RegisterCommand; the
                // handler's 226 case then logs in with the same usernameStr and passwordStr.
                RegisterBean registerBean = new RegisterBean();
                registerBean.username = usernameStr;
                registerBean.password = passwordStr;
                registerBean.verifyCode = codeStr;
                registerBean.handler = handler;
                TARequest request = new TARequest();
                request.setData(registerBean);
                doCommand(R.string.RegisterCommand, request);
            }
        }
    }

    /**
     * The pattern must match the whole string, which is 11 characters long: "13812345678" passes,
     * while "12812345678" (second digit 2) or any 10-digit number fails.
     */
    private boolean isMobileNO(String mobiles) {
        // 第一位必定为1，第二位必定为3或5或8，其余9位为0-9
        String telRegex = "[1][358]\\d{9}";
        if (TextUtils.isEmpty(mobiles)) {
            return false;
        } else {
            return mobiles.matches(telRegex);
        }
    }

    /**
     * 检查输入是否正确。
     *
     * @return result.
     */
    private boolean checkRight() {
        // Checks run in this order: phone, code present, code length equal to limitOfVCodeLength,
        // password present, password at least leastOfPasswordLength. The first failure sets its
        // tip and returns false, so only one message shows at a time. Only a minimum password
        // length is enforced.
        if (!TextUtils.isEmpty(usernameStr)) {
            if (!isMobileNO(usernameStr)) {
                mTips.setText(getString(R.string.error_input_phone_number));
                return false;
            } else {
                if (TextUtils.isEmpty(codeStr)) {
                    mTips.setText(getString(R.string.please_input_v_code));
                    return false;
                } else if (codeStr.length() != getResources().getInteger(R.integer.limitOfVCodeLength)) {
                    mTips.setText(getString(R.string.v_code_should_4_digital));
                    return false;
                } else {
                    if (!TextUtils.isEmpty(passwordStr)) {
                        if (passwordStr.length() < getResources().getInteger(R.integer.leastOfPasswordLength)) {
                            mTips.setText(getString(R.string.password_should_set_6_to_15_digital_or_letter));
                            return false;
                        }
                    } else {
                        mTips.setText(getString(R.string.please_input_your_password));
                        return false;
                    }
                }
            }
        } else {
            mTips.setText(getString(R.string.please_input_your_phone_number));
            return false;
        }
        return true;
    }

    @OnClick(R.id.tv_top_left)
    private void backLast(View v) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // Both the back key and the top-left button close the screen through the transition
        // animation.
        TransitionCompat.finishAfterTransition(this);
    }

    @OnClick(R.id.agree_service)
    public void agreeServiceClick(View v) {
        Intent intent = new Intent(this, RegisterAgreeServiceActivity.class);
        startActivity(intent);
    }

    /**
     * Checked shows the password in clear text; unchecked masks it again.
     */
    @OnCompoundButtonCheckedChange(R.id.cb_show_password)
    public void onSeeCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            et_password.setTransformationMethod(HideReturnsTransformationMethod
                    .getInstance());
        } else {
            et_password.setTransformationMethod(PasswordTransformationMethod
                    .getInstance());
        }
        et_password.postInvalidate();
        CharSequence charSequence = et_password.getText();
        // Puts the cursor back at the end of the text after the display mode switches.
        if (charSequence instanceof Spannable) {
            Spannable spanText = (Spannable) charSequence;
            Selection.setSelection(spanText, charSequence.length());
        }
    }

    /**
     * One instance is attached to each input, and all of them write the same activity fields.
     */
    private class MyWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            usernameStr = et_username.getText().toString();
            passwordStr = et_password.getText().toString();
            codeStr = et_vccode.getText().toString();
            // checkRight also writes to mTips, so while the user types, an invalid form shows its
            // first error. A valid form replaces that with the input_password_match_require text
            // and the enabled button style.
            boolean isRight = checkRight();
            if (isRight) {
                mCommitView.setBackgroundResource(R.drawable.btn_login_selector);
                mTips.setText(getString(R.string.input_password_match_require));
            } else {
                mCommitView.setBackgroundResource(R.drawable.btn_disable_selector);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

}
