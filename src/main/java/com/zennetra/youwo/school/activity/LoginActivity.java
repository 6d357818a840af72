/*
 * Signs a user in with a username and password and reacts to the login result codes. onResume
 * refills both fields from the app config. loginClick validates the input and dispatches the
 * logincommand with a LoginBean that carries mHandler. mHandler maps the returned what code to a
 * toast, a follow-up screen or the ban dialog. The isLogin flag links these steps: loginClick
 * refuses attempts while it is true and sets it just before dispatching, and the handler clears it
 * on failure codes.
 */
package com.zennetra.youwo.school.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zennetra.youwo.school.R;
import com.zennetra.youwo.school.application.MyApplication;
import com.zennetra.youwo.school.bean.LoginBean;
import com.zennetra.youwo.school.custom.view.YWToast;
import com.zennetra.youwo.school.dialog.ForbiddenUseDialog;
import com.zennetra.youwo.school.view.utils.ClickUtil;
import com.zennetra.youwo.school.view.utils.KeyboardUtil;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.ta.TAActivity;
import com.ta.mvc.common.TARequest;
import com.lorletec.ywtx.utils.T;

import socket.NetEngine;

@ContentView(R.layout.youwo_activity_login)
public class LoginActivity extends TAActivity{

	@ViewInject(R.id.et_username)private EditText et_username;//账号输入框
	@ViewInject(R.id.et_password)private EditText et_password;//密码输入框
	@ViewInject(R.id.rl_username)private RelativeLayout rl_username;//账号输入框布局
	@ViewInject(R.id.rl_password)private RelativeLayout rl_password;//密码输入框布局
	@ViewInject(R.id.bt_login)private Button bt_login;//登录按钮
	@ViewInject(R.id.bt_find)private Button bt_find;//找回密码按钮
	@ViewInject(R.id.tv_back)private TextView tv_back;//返回键
	/**
	 * Read once when the activity object is created and used to load and store the saved
	 * credentials.
	 */
	private MyApplication application = MyApplication.instance;//声明app实例
	/**
	 * Sending the request and the success code 242 set this to true. Every failure code sets it back to false.
	 */
	private boolean isLogin = false;//该变量用于限制网络请求过程中不能进行其他操作
	
	/**
	 * Replaced by a new dialog on every 249 code.
	 */
	private ForbiddenUseDialog mForbiddenUseDialog = null;//封号dialog

	@Override
	public void setPendingTransition() {
		// Fade animations replace the default transition wherever the framework invokes this hook.
		overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initEditText();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, not only on creation, so coming back from another screen
		// overwrites typed text with the stored values; "" is the fallback when nothing is stored.
		String username = application.getCurrentConfig().getString(R.string.username, "");//获得用户名
		String password = application.getCurrentConfig().getString(R.string.password, "");//获得密码
		et_username.setText(username);
		et_username.setSelection(username.length());//将edittext的光标放在输入的文字后
		et_password.setText(password);
	}
	
	/**
	 * 监听焦点改变事件，焦点动态变换成不同的外接框，达到点击edittext时外接框改变的效果
	 */
	private void initEditText(){
		et_username.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus){
					rl_username.setBackgroundResource(R.drawable.youwo_edittext_focused);
				}else{
					rl_username.setBackgroundResource(R.drawable.youwo_edittext_normal);
				}
			}
		});
	
		et_password.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus){
					rl_password.setBackgroundResource(R.drawable.youwo_edittext_focused);
				}else{
					rl_password.setBackgroundResource(R.drawable.youwo_edittext_normal);
				}
			}
		});
	}
	
	
	
	/**
	 * 点击登录按钮的方法
	 * @param v
	 */
	@OnClick(R.id.bt_login)
	public void loginClick(View v){
		// Hiding the keyboard comes first, so even taps rejected below close it.
		KeyboardUtil.hideKeyboard(LoginActivity.this,et_password);
		// Taps within 1500 ms of the previous one, as ClickUtil judges it, are dropped before any
		// other check.
		if(ClickUtil.isFastDoubleClick(1500L)){//防抖去重
			return;
		}
		// This rejects taps while a request is pending and after a login has succeeded.
		if(isLogin){//防止网络通信过程中重复点击
			YWToast.MakeText(LoginActivity.this, R.drawable.toast_succ_bg, "正在登录...", false).show();
			return;
		}
		final String username = et_username.getText().toString();
		String password = et_password.getText().toString();
		if(TextUtils.isEmpty(username)){//检查用户名是否为空
			// The warning frame stays until this field next gains or loses focus, when the
			// listener from initEditText replaces it.
			rl_username.setBackgroundResource(R.drawable.youwo_edittext_warn);
			YWToast.MakeText(LoginActivity.this, R.drawable.toast_warn_bg, "请输入用户名", false).show();
			return;
		}
		if(TextUtils.isEmpty(password)){//检查密码是否为空
			rl_password.setBackgroundResource(R.drawable.youwo_edittext_warn);
			YWToast.MakeText(LoginActivity.this, R.drawable.toast_warn_bg, "请输入密码", false).show();
			return;
		}
		// This toast appears before the network check, so with no connection the user sees it and
		// then the no-network message, while isLogin stays false for a retry.
		YWToast.MakeText(LoginActivity.this, R.drawable.toast_succ_bg, "正在登录...", false).show();
    	if (!NetEngine.hasNetWork(LoginActivity.this)) { //如果当前时网络未连接
    		T.showLong(LoginActivity.this, "没有发现网络连接");
 			return;
 		}
	    // Only the username is stored, and it is stored before the request is sent, so it is kept
	    // even if login fails.
	    MyApplication.instance.getCurrentConfig().setString(R.string.username, username);
		LoginBean loginBean=new LoginBean();
		loginBean.username=username;		
		loginBean.password=password;	
		// The bean carries the handler, which is how the login command gets its result code back
		// to this screen.
		loginBean.handel=mHandler;
		TARequest request=new TARequest();
		request.setData(loginBean);
		// Set only after every early return has passed, so a rejected tap never blocks later
		// attempts.
		isLogin = true;
		this.doCommand(R.string.logincommand, request, null);
	}
	
	/**
	 * 点击返回键关闭此窗口
	 * @param v
	 */
	@OnClick(R.id.tv_back)
	private void backLast(View v){
		// Closes just this screen, the same as the system back key below.
		this.justFinishCurrent();
	}
	
	/**
	 * 点击找回密码按钮打开找回密码的界面
	 * @param v
	 */
	@OnClick(R.id.bt_find)
	public void findClick(View v){
		this.doActivity(R.string.FindPasswordActivity);
	}
	
	/**按下返回键的方法
	 */
	@Override
	public void onBackPressed() {
		this.justFinishCurrent();
	}
	
	/**
	 * 处理登录结果消息
	 * 含封号处理
	 */
	public Handler mHandler = new Handler() {

		// The no-argument Handler is bound to the looper of the thread that built the activity, so
		// this method and the posted Runnables run on that thread.
		@Override
		public void handleMessage(Message msg) {
			// Any what code not listed here leaves isLogin and the screen unchanged.
			switch (msg.what) {
			case 241://用户资料缺失，无法进行业务操作。 前端跳转完善资料界面
				YWToast.MakeText(LoginActivity.this, R.drawable.toast_warn_bg, "需要完善资料", false).show();
				// isLogin stays true for the 2000 ms the toast is shown, blocking new taps, and is
				// cleared just before ImproveInfoActivity opens.
				mHandler.postDelayed(new Runnable(){
                    @Override
                    public void run() {
                        isLogin = false;
                        doActivity(R.string.ImproveInfoActivity);
                    }
                }, 2000);
				break;
			case 242://登陆成功
				YWToast.MakeText(LoginActivity.this, R.drawable.toast_succ_bg, "登陆成功!", false).show();
				// isLogin, true since the request was sent, is set again after the 100 ms delay, just
				// before MainActivity is opened.
				mHandler.postDelayed(new Runnable(){
				    @Override
				    public void run() {
				    	isLogin = true;
		                doActivity(R.string.MainActivity);
					}
                }, 100);
				break;
			case 243://密码错误
				// Each failure code clears isLogin at once, so the login button accepts the next
				// tap.
				isLogin = false;
				YWToast.MakeText(LoginActivity.this, R.drawable.toast_warn_bg, "用户名或密码错误，请重新输入！", false).show();
				break;
			case 245://登陆超时
				isLogin = false;
				YWToast.MakeText(LoginActivity.this, R.drawable.toast_warn_bg, "登录超时，请重新登录！", false).show();
				break;
			case 247://Token登陆失败
				isLogin = false;
				YWToast.MakeText(LoginActivity.this, R.drawable.toast_warn_bg, "Token登陆失败！", false).show();
				break;
			case 248://登录错误
				isLogin = false;
				YWToast.MakeText(LoginActivity.this, R.drawable.toast_warn_bg, "用户名或密码错误，请重新输入！", false).show();
				break;
			case 249://被封,响应
				isLogin = false;
				// A ban shows a dialog rather than a toast, and isLogin is still cleared above.
				mForbiddenUseDialog = new ForbiddenUseDialog(LoginActivity.this);
				mForbiddenUseDialog.show();
				break;
			}
		}
	};
	
}
