/*
 * Login screen where the user types a username and password, can pick a past username from a
 * dropdown of stored login records, and submits the pair as a LoginBean through doCommand. Every
 * keystroke in either field reruns checkRight to swap the login button's background. Username
 * edits also swap the avatar, using the record and user-info managers. The Handler placed inside
 * the LoginBean receives the outcome and restyles the dialog held in the dialog field. On success
 * it also posts a delayed message that finishes the activity. The register and forgot-password
 * links open RegisterActivity with a shared-element transition.
 */
package com.zennetra.youwo.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.util.Pair;
import android.support.v7.widget.AppCompatAutoCompleteTextView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.zennetra.youwo.R;
import com.zennetra.youwo.bean.LoginRecordBean;
import com.zennetra.youwo.command.bean.LoginBean;
import com.zennetra.youwo.manager.LoginRecordManager;
import com.zennetra.youwo.manager.UserInfoManager;
import com.zennetra.youwo.php.bean.UserInfo;
import com.zennetra.youwo.school.view.utils.ClickUtil;
import com.zennetra.youwo.school.view.utils.KeyboardUtil;
import com.zennetra.youwo.utils.Tools;
import com.zennetra.youwo.school.view.utils.UpLoadingUtils;
import com.kale.activityoptions.ActivityCompatICS;
import com.kale.activityoptions.ActivityOptionsCompatICS;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnCompoundButtonCheckedChange;
import com.ta.TAActivity;
import com.ta.mvc.common.TARequest;

import java.util.List;

@ContentView(R.layout.youwo_activity_login)
public class LoginActivity extends TAActivity {
    @ViewInject(R.id.et_username)
    private AppCompatAutoCompleteTextView et_username;

    @ViewInject(R.id.et_password)
    private EditText et_password;

    @ViewInject(R.id.bt_login)
    private View mLoginView;

    @ViewInject(R.id.iv_et_clear)
    private View iv_et_clear;

    @ViewInject(R.id.iv_down)
    private View mDownView;

    @ViewInject(R.id.tv_top_title)
    private TextView mTvTopTitle;

    @ViewInject(R.id.iv_login_icon)
    private ImageView mLoginIconImageView;

    /**
     * Backs the username dropdown. It is built once in onCreate from all stored login records and
     * shrinks in place when a row's delete icon is tapped.
     */
    private RecordAdapter mRecordAdapter;

    /**
     * Only one dialog is tracked at a time: each login click replaces it, and the handler updates
     * whichever one is current, provided it is still showing.
     */
    private SweetAlertDialog dialog;

    /**
     * Message code the handler posts to itself 1500 ms after a success code; handling it only
     * calls finish().
     */
    private final int GO_TO_MAIN = 0x99;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Toolbar toolbar = (Toolbar) findViewById(R.id.in_1);
        setSupportActionBar(toolbar);
        mTvTopTitle.setText(getText(R.string.login));
        // Each dropdown row shows the LoginRecordBean's toString text in the tv_phone_umber view
        // of login_record_item, which is how ArrayAdapter fills the given text view id.
        mRecordAdapter = new RecordAdapter(this, R.layout.login_record_item, R.id.tv_phone_umber,
                LoginRecordManager.instance.getAllLoginRecord());
        et_username.setAdapter(mRecordAdapter);
        et_username.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (s.length() > 0) {
                    iv_et_clear.setVisibility(View.VISIBLE);

                    // The typed text is looked up in the saved records. A uid of 0 means no match,
                    // so the default avatar is loaded instead.
                    int uid=LoginRecordManager.instance.getUid("" + s);
                    if(uid!=0){
                      UserInfo userInfo =  UserInfoManager.instance.getUserInfoById(uid,false);
                      // When a record matches but no user info comes back, the avatar is left as
                      // it was.
                      if(userInfo!=null){
                          String imageUrl = UpLoadingUtils.getSmallPicUrlFromType(uid,
                                  userInfo.icon,
                                  1);
                          Tools.setImageLoader(imageUrl,mLoginIconImageView);
                      }
                    }else {
                        Tools.setImageLoader("drawable://2130837823", mLoginIconImageView);
                    }
                } else {
                    iv_et_clear.setVisibility(View.INVISIBLE);
                    Tools.setImageLoader("drawable://2130837823", mLoginIconImageView);
                }


                // Only the background changes here; the view stays clickable, and loginClick does
                // its own empty checks instead of calling checkRight.
                if (!checkRight()) {
                    mLoginView.setBackgroundResource(R.drawable.btn_disable_selector);
                } else {
                    mLoginView.setBackgroundResource(R.drawable.btn_login_selector);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        et_password.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Rechecked on password edits too, since checkRight depends on both fields.
                if (!checkRight()) {
                    mLoginView.setBackgroundResource(R.drawable.btn_disable_selector);
                } else {
                    mLoginView.setBackgroundResource(R.drawable.btn_login_selector);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    /**
     * 检测用户名密码是否满足条件
     */
    private boolean checkRight() {
        String usernameStr = et_username.getText().toString();
        String passwordStr = et_password.getText().toString();

        // The username length must equal limitOfUsernameLength exactly, while the password needs
        // at least leastOfPasswordLength characters. If those were 11 and 6, a 10-character
        // username or a 5-character password would each return false.
        if (TextUtils.isEmpty(usernameStr)
                || usernameStr.length() != getResources().getInteger(R.integer.limitOfUsernameLength)
                || TextUtils.isEmpty(passwordStr)
                || passwordStr.length() < getResources().getInteger(R.integer.leastOfPasswordLength)) {
            return false;
        }
        return true;
    }


    @OnClick({R.id.bt_login})
    public void loginClick(View v) {
        // The keyboard is hidden before the double-click check, so even an ignored repeat tap
        // closes it.
        KeyboardUtil.hideKeyboard(this, et_password);
        // When ClickUtil reports a fast double click for the 1500 ms window, the tap does nothing
        // more.
        if (!ClickUtil.isFastDoubleClick(1500)) {
            final String username = et_username.getText().toString();
            String password = et_password.getText().toString();
            if (TextUtils.isEmpty(username)) {
                // Warnings close themselves after 1000 ms and start no request.
                dialog = new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE, null);
                dialog.setTitleText("请输入用户名");
                dialog.dismissDelay(1000).show();
            } else if (TextUtils.isEmpty(password)) {
                dialog = new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE, null);
                dialog.setTitleText("请输入密码");
                dialog.dismissDelay(1000).show();
            } else {
                // The progress dialog cannot be cancelled, so it stays up until the handler gets a
                // result code and turns it into a success or error message.
                dialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE, null);
                dialog.setCancelable(false);
                dialog.setTitleText("登录中，请稍后").show();
                LoginBean loginBean = new LoginBean();
                loginBean.username = username;
                loginBean.password = password;
                // The result comes back through this Handler, so mHandler's callback is where the
                // dialog gets updated.
                loginBean.handel = mHandler;
                TARequest request = new TARequest();
                request.setData(loginBean);
                // The command is chosen by the LoginCommand string resource id, and the request
                // carries only the LoginBean.
                doCommand(R.string.LoginCommand, request);
            }

        }

    }

    /**
     * Toolbar back icon; it behaves the same as the system back key.
     */
    @OnClick({R.id.iv_top_back})
    private void backLast(View v) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Built when the activity is constructed, so it uses the main thread's looper. It is public so
     * it can be stored in the LoginBean. Returning false lets Handler's own handleMessage run
     * afterwards.
     */
    public Handler mHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                // login succeeded
                case 242:
                    // The progress dialog becomes a success message and closes after 1500 ms, the
                    // same delay used for GO_TO_MAIN.
                    if (dialog != null && dialog.isShowing()) {
                        dialog.changeAlertType(SweetAlertDialog.SUCCESS_TYPE);
                        dialog.setTitleText("登录成功");
                        dialog.dismissDelay(1500);
                    }
                    // Posted even when no dialog is showing, so a success code always ends with
                    // finish().
                    mHandler.sendEmptyMessageDelayed(GO_TO_MAIN, 1500);
                    break;
                // login failed, msg.obj holds the error text
                case 243:
                    // A failure leaves the activity open so the fields can be edited and submitted
                    // again.
                    if (dialog != null && dialog.isShowing()) {
                        // Concatenation turns a null msg.obj into the text "null" instead of
                        // throwing.
                        String message = "" + msg.obj;
                        dialog.changeAlertType(SweetAlertDialog.ERROR_TYPE);
                        dialog.setTitleText(message);
                        dialog.dismissDelay(1500);
                    }
                    break;
                case GO_TO_MAIN:
                    // Closing this activity returns to whatever screen sits below it in the back
                    // stack.
                    finish();
                    break;
            }
            return false;
        }
    });

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @OnClick({R.id.tv_register})
    public void registerClick(View view) {
        // The login button is paired with the bt_commit id, so the transition animates the button
        // across to the register screen.
        Intent intent = new Intent(this, RegisterActivity.class);
        ActivityOptionsCompatICS options = ActivityOptionsCompatICS.makeSceneTransitionAnimation(this,
                Pair.create(findViewById(R.id.bt_login), R.id.bt_commit));
        ActivityCompatICS.startActivity(this, intent, options.toBundle());
    }

    @OnClick({R.id.tv_guest_model})
    public void guestModelClick(View view) {
        // Guest mode opens MainActivity without logging in and leaves this activity on the back
        // stack.
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
    }

    @OnClick({R.id.tv_forget_passward})
    public void forgetPasswordClick(View view) {
        Intent intent = new Intent(this, RegisterActivity.class);
        // Differs from registerClick only by this extra, set to true.
        intent.putExtra("isGetBackPassword", true);
        ActivityOptionsCompatICS options = ActivityOptionsCompatICS.makeSceneTransitionAnimation(this,
                Pair.create(findViewById(R.id.bt_login), R.id.bt_commit));
        ActivityCompatICS.startActivity(this, intent, options.toBundle());
    }

    @OnCompoundButtonCheckedChange(R.id.cb_eye)
    public void onSeeCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Checked shows the password as plain text; unchecked masks it again.
        if (isChecked) {
            et_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            et_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }

        et_password.postInvalidate();
        CharSequence charSequence = et_password.getText();

        // Moving the selection to the end keeps the cursor after the last character once the
        // transformation changes. The instanceof check is needed because only a Spannable can hold
        // a selection.
        if (charSequence instanceof Spannable) {
            Spannable spanText = (Spannable) charSequence;
            Selection.setSelection(spanText, charSequence.length());
        }
    }

    @OnClick({R.id.iv_down})
    public void downList(View view) {
        // Tapping the arrow while the list is already open does nothing rather than reopening it.
        if (!et_username.isPopupShowing()) {
            et_username.showDropDown();

        }
    }

    @OnClick({R.id.iv_et_clear})
    public void clearEditText(View view) {

        // Clearing fires the username watcher, which hides the clear icon, resets the avatar and
        // restyles the login button.
        et_username.setText("");

    }

    /**
     * ArrayAdapter rows with a delete icon on each, which removes that record both from
     * LoginRecordManager and from this list.
     */
    class RecordAdapter extends ArrayAdapter<LoginRecordBean> {

        public RecordAdapter(Context context, int resource, int textViewResourceId, List<LoginRecordBean> objects) {
            super(context, resource, textViewResourceId, objects);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            View view = super.getView(position, convertView, parent);
            // The listener is set again on every call because rows are recycled, and each listener
            // captures the position of the current call.
            view.findViewById(R.id.iv_delete).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The record is deleted from the manager by uid first, then the adapter drops
                    // the same item and the dropdown is closed.
                    LoginRecordManager.instance.deleteLoginRecord(getItem(position).uid);
                    remove(getItem(position));
                    et_username.dismissDropDown();
                }
            });
            return view;
        }
    }

}
