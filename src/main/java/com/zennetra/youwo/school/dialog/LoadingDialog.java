/*
 * Shows a dialog in the myDialogTheme2 style with one text line given to the constructor, which is
 * written into tv_progress in onCreate, so the message is fixed once the dialog is built.
 */
package com.zennetra.youwo.school.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.zennetra.youwo.school.R;

public class LoadingDialog extends Dialog {
    private TextView tv_warning;
    private String mWarning;

    public LoadingDialog(Context context, String warning) {
        super(context, R.style.myDialogTheme2);
        mWarning = warning;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.loading_layout);
        tv_warning = (TextView) findViewById(R.id.tv_progress);
        tv_warning.setText(mWarning);
    }

}
