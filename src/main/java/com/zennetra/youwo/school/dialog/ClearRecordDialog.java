/*
 * Either asks the user to confirm deleting chat records or, in edit mode, shows an input field in
 * place of the warning text so a group name can be entered. The yes and no buttons share the
 * caller's listener, which reads the input through getInputGroupName.
 */
package com.zennetra.youwo.school.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zennetra.youwo.school.R;

/**
 * 删除聊天记录
 *
 */
public class ClearRecordDialog extends Dialog {

    private View.OnClickListener mOnClickListener;

    private TextView tv_warning;
    private EditText et_input;
    private boolean mIsEdit = false;

    private Button btn_yes = null;
    private Button btn_no = null;

    /**
     * Works only after onCreate has run, because et_input is assigned there. The returned text can
     * be empty.
     */
    public String getInputGroupName() {
        return et_input.getText().toString();
    }

    public ClearRecordDialog(Context context, View.OnClickListener onClickListener, boolean isEdit) {
        super(context, R.style.myDialogTheme2);
        mOnClickListener = onClickListener;
        mIsEdit = isEdit;
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.youwo_delet_record_dialog);

        tv_warning = (TextView) findViewById(R.id.tv_warning);
        et_input = (EditText) findViewById(R.id.et_input);

        btn_yes = (Button) findViewById(R.id.btn_yes);
        btn_yes.setOnClickListener(mOnClickListener);
        btn_no = (Button) findViewById(R.id.btn_no);
        btn_no.setOnClickListener(mOnClickListener);

        // Exactly one of the input field and the warning text is visible, chosen by the isEdit
        // flag given to the constructor.
        if (mIsEdit) {
            et_input.setVisibility(View.VISIBLE);
            tv_warning.setVisibility(View.GONE);
        } else {
            et_input.setVisibility(View.GONE);
            tv_warning.setVisibility(View.VISIBLE);
        }
    }

}
