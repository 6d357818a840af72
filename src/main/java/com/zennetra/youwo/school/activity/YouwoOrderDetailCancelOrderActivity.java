/*
 * Shows a confirmation layout and reports the choice to the calling activity: the close handler
 * finishes with no result, and the confirm handler finishes with RESULT_OK.
 */
package com.zennetra.youwo.school.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.zennetra.youwo.school.R;

public class YouwoOrderDetailCancelOrderActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_details_delete_order);
    }

    /**
     * Finishing without setResult returns RESULT_CANCELED to the caller.
     */
    public void ColseClick(View view) {
        finish();
    }

    /*
     * 确认关闭
     */
    public void ConfirmClick(View view) {

        setResult(RESULT_OK);
        finish();
    }

}
