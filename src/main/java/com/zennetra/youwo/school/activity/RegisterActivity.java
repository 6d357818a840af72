/*
 * Runs the sign-up screen. An 11-character phone number is sent over the socket connection to
 * request a verification code. Then the phone, a 4-character code and the password go out as a
 * register command, and its success case starts a login with the same credentials. A countdown
 * thread posts UPDATE ticks to the main-thread handler; the code-request callback and both request
 * beans also report through that handler, which shows toasts, re-enables the code button and opens
 * the next screen. gettingCodeStatus is shared between the handler and the countdown thread, and
 * isRegister blocks a second register request until a result case clears it.
 */
package com.zennetra.youwo.school.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zennetra.youwo.school.R;
import com.zennetra.youwo.school.bean.LoginBean;
import com.zennetra.youwo.school.bean.RegisterBean;
import com.zennetra.youwo.school.custom.view.YWToast;
import com.zennetra.youwo.school.view.utils.ClickUtil;
import com.zennetra.youwo.school.view.utils.KeyboardUtil;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.ta.TAActivity;
import com.ta.mvc.common.TARequest;

import domian.ClientVcCodeReq;
import domian.ClientVcCodeResp;

import java.util.regex.Pattern;

import procotol.BaseData;

import socket.NetEngine;

@ContentView(R.layout.youwo_activity_register)
public class RegisterActivity extends TAActivity {
    /**
     * Message codes for the handler's what field. Only UPDATE carries data: the remaining seconds
     * in obj and the countdown number in arg1.
     */
    private static final int NONETWOKE = -2;
    private static final int REGISTED = -3;
    private static final int FIAL = -1;
    private static final int UPDATE = 0;
    private static final int SUCC = 1;
    @ViewInject(R.id.tv_back)
    private TextView tv_back;
    /**
     * Set by both GetVcCode and Register. The login started in case 226 uses the values from the
     * last Register click.
     */
    private String usernameStr;
    @ViewInject(R.id.et_username)
    private EditText et_username;
    @ViewInject(R.id.rl_username)
    private RelativeLayout rl_username;
    @ViewInject(R.id.et_password)
    private EditText et_password;
    private String passwordStr;
    @ViewInject(R.id.rl_password)
    private RelativeLayout rl_password;
    private String codeStr;
    @ViewInject(R.id.et_vccode)
    private EditText et_vccode;
    @ViewInject(R.id.rl_vccode)
    private RelativeLayout rl_vccode;
    /**
     * Always reset to an empty string by Register before it is copied into the register bean.
     */
    private String promocodeStr;
    @ViewInject(R.id.tv_login_agree_service)
    private TextView tv_login_agree_service;
    @ViewInject(R.id.ll_select_agree_service)
    private LinearLayout ll_agree_service;
    @ViewInject(R.id.cb_agree_service)
    private CheckBox cb_agree_service;


    @ViewInject(R.id.bt_getcode)
    private Button bt_getcode;


    @ViewInject(R.id.bt_register)
    private Button bt_register;
    /**
     * Set to true when a register request goes out. Cases 227, 228, 241, 242 and 245 set it back
     * to false. Case 226 does not, because the login it starts is still pending.
     */
    private boolean isRegister = false;

    /**
     * Code-request state: 0 means waiting for a reply, 1 means the code was sent, and -1 means the
     * request failed, the number is already registered or the request timed out. The countdown
     * thread reads it under the RegisterActivity.class lock and ends early when it sees -1.
     */
    private byte gettingCodeStatus = 0;
    /**
     * Number of the latest countdown thread. Ticks from an older thread carry an older number in
     * msg.arg1 and are ignored. Only touched on the main thread.
     */
    private int countdownId = 0;
    /**
     * Created on the main thread while the activity is built, so every case runs on the main
     * thread and may touch views. The socket callback and the countdown thread post here instead
     * of changing the UI themselves.
     */
    public Handler handler = new Handler() {

        public void handleMessage(Message msg) {
            switch (msg.what) {
                case UPDATE:
                    // arg1 is 0 only in the UPDATE sent by onTimeOut, so that message always
                    // passes this check. Ticks from the current countdown pass because their
                    // number equals countdownId.
                    if (msg.arg1 != 0 && msg.arg1 != countdownId) {
                        break;
                    }
                    // obj holds a boxed Integer, which the cast unboxes.
                    int time = (int) msg.obj;
                    // Zero arrives when the countdown runs out, when the thread was cut short by
                    // status -1, or from onTimeOut. The failure toast shows only while the status
                    // is still 0, meaning no reply came. If the status is already 1 or -1, the
                    // button is only re-enabled.
                    if (time == 0) {
                        bt_getcode.setText("获取验证码");
                        bt_getcode.setEnabled(true);
                        if (gettingCodeStatus == 0) {
                            synchronized (RegisterActivity.class) {
                                gettingCodeStatus = -1;
                            }
                            YWToast.MakeText(RegisterActivity.this, R.drawable.toast_warn_bg, "获取验证码失败，请重新获取！", false).show();
                        }
                    } else bt_getcode.setText(time + "s再获取");
                    break;
                // Status -1 makes the countdown thread send 0 on its next tick, so the button is
                // enabled again within about a second.
                case FIAL:
                    synchronized (RegisterActivity.class) {
                        gettingCodeStatus = -1;
                    }
                    YWToast.MakeText(RegisterActivity.this, R.drawable.toast_warn_bg, "验证码发送失败，请重新再试！", false).show();
                    break;
                case SUCC:
                    synchronized (RegisterActivity.class) {
                        gettingCodeStatus = 1;
                    }
                    YWToast.MakeText(RegisterActivity.this, R.drawable.toast_succ_bg, "验证码已发送，注意查收！", false).show();
                    break;
                // The number already has an account. Setting -1 stops the countdown like a failed
                // send does.
                case REGISTED:
                    synchronized (RegisterActivity.class) {
                        gettingCodeStatus = -1;
                    }
                    YWToast.MakeText(RegisterActivity.this, R.drawable.toast_warn_bg, "对不起，此号码已经注册！", false).show();
                    break;
                case NONETWOKE:
                    YWToast.MakeText(RegisterActivity.this, R.drawable.toast_warn_bg, "对不起，网络不好！", false).show();
                    break;
                // Registration succeeded: the same phone and password are sent as a login command.
                // isRegister stays true until a login result case clears it.
                case 226:
                    YWToast.MakeText(RegisterActivity.this, R.drawable.toast_succ_bg, "注册成功!", false).show();
                    LoginBean loginBean = new LoginBean();
                    loginBean.username = usernameStr;
                    loginBean.password = passwordStr;
                    loginBean.handel = handler;
                    TARequest request = new TARequest();
                    request.setData(loginBean);
                    // No listener is passed; the login result is expected through the handler
                    // stored in the bean.
                    doCommand(R.string.logincommand, request, null);
                    break;
                case 227:
                    YWToast.MakeText(RegisterActivity.this, R.drawable.toast_warn_bg, "注册失败，请重新再试！", false).show();
                    isRegister = false;
                    break;
                case 228:
                    isRegister = false;
                    YWToast.MakeText(RegisterActivity.this, R.drawable.toast_warn_bg, "注册超时，请重新再试！", false).show();
                    break;
                // Cases 241, 242 and 245 each clear isRegister and open a different screen.
                case 242:
                    isRegister = false;
                    doActivity(R.string.MainActivity);
                    break;
                case 241:
                    isRegister = false;
                    doActivity(R.string.ImproveInfoActivity);
                    break;
                case 245:
                    isRegister = false;
                    doActivity(R.string.LoginActivity);
                    break;
            }
        }
    };
    /**
     * Maps the code-request reply onto handler messages. For example, result 0 with isRegister 1
     * posts REGISTED, result 0 with any other isRegister value posts SUCC, and any nonzero result
     * posts FIAL.
     */
    private NetEngine.BaseDataSocketRecvCallBack indentfycodeCallBack = new NetEngine.BaseDataSocketRecvCallBack() {
        @Override
        public void onSocketRecv(BaseData b) {
            ClientVcCodeResp resp = (ClientVcCodeResp) b;
            if (resp.result == 0) {
                if (resp.isRegister == 1) {
                    handler.sendEmptyMessage(REGISTED);
                } else {
                    handler.sendEmptyMessage(SUCC);
                }
            } else {
                handler.sendEmptyMessage(FIAL);
            }
        }

        @Override
        public void onTimeOut() {
            Message msg = Message.obtain();
            msg.what = UPDATE;
            msg.obj = 0;
            handler.sendMessage(msg);
        }
    };

    @Override
    public void setPendingTransition() {
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initEditText();

    }

    /**
     * Shows the agreement text from an HTML string resource and starts with the agreement box
     * checked. Each field's row background switches between the focused and normal drawables,
     * which also removes the warning background that checkRigth may have set.
     */
    private void initEditText() {
        String t = getResources().getString(R.string.agree_server);
        tv_login_agree_service.setText(Html.fromHtml(t));

        cb_agree_service.setChecked(true);

        et_username.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    rl_username.setBackgroundResource(R.drawable.youwo_edittext_focused);
                } else {
                    rl_username.setBackgroundResource(R.drawable.youwo_edittext_normal);
                }
            }
        });
        et_vccode.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    rl_vccode.setBackgroundResource(R.drawable.youwo_edittext_focused);
                } else {
                    rl_vccode.setBackgroundResource(R.drawable.youwo_edittext_normal);
                }
            }
        });
        et_password.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    rl_password.setBackgroundResource(R.drawable.youwo_edittext_focused);
                } else {
                    rl_password.setBackgroundResource(R.drawable.youwo_edittext_normal);
                }
            }
        });
        et_password.addTextChangedListener(new TextWatcher() {

            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }


            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            // The whole text is checked. Every character that is not an ASCII letter or digit is
            // removed. For example, typing or pasting "a!bc!" gives "abc". setText calls this
            // watcher again, and that call stops because the text now holds only letters and digits.
            public void afterTextChanged(Editable s) {
                String str = s.toString();
                // Empty text has nothing to strip.
                if (str.length() >= 1) {
                    String reg = "[^a-zA-Z0-9]";
                    Pattern p = Pattern.compile(reg);
                    Boolean res = p.matcher(str).find();
                    if (res) {
                        str = p.matcher(str).replaceAll("");
                        et_password.setText(str);
                        et_password.setSelection(str.length());
                    }

                }
            }
        });

    }

    /**
     * Ignores a tap that comes within 1500 ms of the previous one and stops early when the socket
     * is not connected. Only the length of the phone text is checked before the text is parsed as
     * a long and sent.
     */
    @OnClick(R.id.bt_getcode)
    public void GetVcCode(View v) {
        if (ClickUtil.isFastDoubleClick(1500)) {
            return;
        }
        if (!NetEngine.getInstance().isConnected()) {
            YWToast.MakeText(this, R.drawable.toast_warn_bg, "没有网络,请检查网络配置！", false).show();
            return;
        }
        usernameStr = et_username.getText().toString();
        if (usernameStr.length() != 11) {
            rl_username.setBackgroundResource(R.drawable.youwo_edittext_warn);
            YWToast.MakeText(this, R.drawable.toast_warn_bg, "输入的手机号码有误，请查证", false).show();
            return;
        } else {
            NetEngine.getInstance().send(ClientVcCodeReq.getPck(Long.parseLong(usernameStr)), ClientVcCodeResp.CMD_ID, indentfycodeCallBack, true);
            // Resets the state to waiting, so the countdown's final tick can tell whether a reply
            // ever arrived.
            gettingCodeStatus = 0;
            bt_getcode.setEnabled(false);
            bt_getcode.setText("60s再获取");
            // Gives this countdown a new number. Ticks from a thread started by an earlier tap no
            // longer match and are ignored by the handler.
            final int countdown = ++countdownId;
            new Thread() {
                public void run() {
                    // Starts at 59 because the button already shows 60s. After one second the
                    // button shows 59, and after 60 ticks a value of 0 is posted and the loop
                    // ends.
                    int time = 59;
                    while (true) {
                        try {
                            sleep(1000);
                            synchronized (RegisterActivity.class) {
                                // A failed or refused request cuts the countdown short, so the
                                // next tick posts 0 and re-enables the button.
                                if (gettingCodeStatus == -1) {
                                    time = 0;
                                }
                            }
                            Message msg = Message.obtain();
                            msg.what = UPDATE;
                            msg.obj = time;
                            msg.arg1 = countdown;
                            handler.sendMessage(msg);
                            if (time <= 0) {
                                break;
                            }
                            time--;
                        } catch (Exception e) {
                            e.printStackTrace();
                            break;
                        }

                    }
                }

                ;
            }.start();


        }


    }

    /**
     * Focus is cleared and the keyboard hidden before the double-tap check, so even an ignored tap
     * closes the keyboard. While a request is pending, the tap only repeats the in-progress toast.
     */
    @OnClick(R.id.bt_register)
    public void Register(View v) {
        et_password.clearFocus();
        et_username.clearFocus();
        et_vccode.clearFocus();
        KeyboardUtil.hideKeyboard(this, et_password);
        if (ClickUtil.isFastDoubleClick(1500)) {
            return;
        }
        if (isRegister) {
            YWToast.MakeText(this, R.drawable.toast_succ_bg, "注册中...", false).show();
            return;
        }
        usernameStr = et_username.getText().toString();
        passwordStr = et_password.getText().toString();
        codeStr = et_vccode.getText().toString();
        promocodeStr = "";
        if (!checkRigth()) {
            return;
        } else {
            isRegister = true;
            // checkRigth has already confirmed that the code text has 4 characters.
            int vcCode = Integer.parseInt(codeStr);
            RegisterBean registerBean = new RegisterBean();
            registerBean.username = usernameStr;
            registerBean.password = passwordStr;
            registerBean.code = vcCode;
            registerBean.promocode = promocodeStr;
            registerBean.handler = handler;
            TARequest request = new TARequest();
            request.setData(registerBean);
            // The reply is expected through registerBean.handler and handled in cases 226 to 228.
            doCommand(R.string.registercommand, request);
            YWToast.MakeText(this, R.drawable.toast_succ_bg, "注册中...", false).show();

        }


    }


    /**
     * Marks every bad field with the warning background but shows only one toast. check is 1, 2 or
     * 3 when just the phone, code or password is wrong, 4 when two or more are wrong, and 5
     * whenever the agreement box is unchecked, overriding the others. For example, a 10-character
     * phone with a 3-character code gives 1 and then 4, so the "complete the information" toast
     * shows.
     */
    private boolean checkRigth() {
        int check = 0;
        if (usernameStr.length() != 11) {
            rl_username.setBackgroundResource(R.drawable.youwo_edittext_warn);
            check = 1;
        }
        if (codeStr.length() != 4) {
            rl_vccode.setBackgroundResource(R.drawable.youwo_edittext_warn);
            if (check == 0) {
                check = 2;
            } else {
                check = 4;
            }
        }
        // Only the minimum of 6 characters is checked here; the password watcher has already
        // removed anything that is not a letter or digit.
        if (passwordStr.length() < 6) {
            rl_password.setBackgroundResource(R.drawable.youwo_edittext_warn);
            if (check == 0) {
                check = 3;
            } else {
                check = 4;
            }
        }
        if (!cb_agree_service.isChecked()) {
            check = 5;
        }
        if (check > 0) {
            switch (check) {
                case 1:
                    YWToast.MakeText(this, R.drawable.toast_warn_bg, "输入的手机号码有误，请查证", false).show();
                    break;
                case 2:
                    YWToast.MakeText(this, R.drawable.toast_warn_bg, "验证码应为4位数字，请查证", false).show();
                    break;
                case 3:
                    YWToast.MakeText(this, R.drawable.toast_warn_bg, "密码应设为6到15位数字或字母", false).show();
                    break;
                case 4:
                    YWToast.MakeText(this, R.drawable.toast_warn_bg, "请完善信息！", false).show();
                    break;
                case 5:
                    YWToast.MakeText(this, R.drawable.toast_warn_bg, "请同意(服务政策)", false).show();
                    break;
            }
            return false;
        } else {
            return true;
        }

    }

    @OnClick(R.id.tv_back)
    private void backLast(View view) {
        justFinishCurrent();
    }

    /**
     * Both this and the back arrow call justFinishCurrent instead of the default back handling.
     */
    @Override
    public void onBackPressed() {
        justFinishCurrent();
    }

    @OnClick(R.id.tv_login_agree_service)
    public void agreeServiceClick(View view) {
        doActivity(R.string.RegisterAgreeServiceActivity);
    }
}
