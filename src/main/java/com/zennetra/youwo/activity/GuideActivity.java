/*
 * Guide screen with register, login and skip buttons; each button starts its screen and then
 * leaves the guide through onBackPressed.
 */
package com.zennetra.youwo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.zennetra.youwo.R;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.ta.TAActivity;

@ContentView(R.layout.youwo_activity_guide)
public class GuideActivity extends TAActivity {

    /**
     * Provides the slide-in and slide-out animations for this screen.
     */
    @Override
    public void setPendingTransition() {
        overridePendingTransition(R.anim.in_from_down, R.anim.out_from_down);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A transparent status bar lets the guide layout fill the space behind it.
        setStatusBarColor(getResources().getColor(android.R.color.transparent));
    }

    @OnClick(R.id.btn_register)
    public void Register(View v){
        Intent intent = new Intent(this, RegisterActivity.class);
        startActivity(intent);
        // Going back right after the start closes the guide, so back from the new screen does not
        // return here.
        onBackPressed();
    }

    @OnClick(R.id.btn_login)
    public void Login(View v){
        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
        onBackPressed();
    }

    @OnClick(R.id.btn_skip)
    public void skip(View v){
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        onBackPressed();
    }
    
}
