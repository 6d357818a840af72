/*
 * Shows the service agreement layout, and calls back() to leave the screen when the view bound by
 * the numeric id in @OnClick is clicked.
 */
package com.zennetra.youwo.school.activity;

import android.os.Bundle;
import android.view.View;

import com.zennetra.youwo.school.R;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.ta.TAActivity;

@ContentView(R.layout.youwo_login_agree_service)
public class RegisterAgreeServiceActivity extends TAActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @OnClick(2131492898)
    public void agreeServiceClick(View view) {
        back();
    }

}
