/*
 * Entry screen with register and login buttons, each opening another screen through doActivity,
 * with fade transitions. A tap disables both buttons, and onResume enables them again when the
 * screen returns. Back sends the user to the home screen instead of closing this one.
 */
package com.zennetra.youwo.school.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.zennetra.youwo.school.R;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.ta.TAActivity;

/**
 * Description: 引导
 * 	<p>
 *  包含两个点击事件：注册、登录
 */

@ContentView(R.layout.youwo_activity_guide)
public class GuideActivity extends TAActivity {

	@Override
	public void setPendingTransition() {
		overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
	}
	public static final int REGISTER = 1;
	public static final int LOGIN = 2;
	public static final int FIND_PASSWORD = 3;
	/**
	 * 修改密码
	 */
	public static final int UPDATE_PASSWORD = 4;
	/**
	 * 主界面
	 */
	public static final int MAIN = 5;
	@ViewInject(R.id.bt_login)
	private Button bt_login;
	@ViewInject(R.id.bt_register)
	private Button bt_register;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@OnClick({ R.id.bt_register })
	public void Register(View v){
		// Disabling both stops a second tap from launching another screen before this one is
		// covered.
		bt_register.setEnabled(false);
		bt_login.setEnabled(false);
		doActivity(R.string.RegisterActivity);
	}
	@OnClick({ R.id.bt_login })
	public void Login(View v) {
		bt_register.setEnabled(false);
		bt_login.setEnabled(false);
		doActivity(R.string.LoginActivity);
	}

	@Override
	public void onBackPressed() {
		// Starts the home screen in a new task instead of finishing, so this activity stays in its
		// task.
		Intent i = new Intent(Intent.ACTION_MAIN);
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		i.addCategory(Intent.CATEGORY_HOME);
		startActivity(i);
	}

	@Override
	protected void onResume() {
		super.onResume();
		bt_register.setEnabled(true);
		bt_login.setEnabled(true);
	}
}
