/*
 * Confirms forwarding a message to a chosen conversation. The prompt names the target by nickname.
 * The yes button carries a ForwardParam tag holding the message id and the target username, so the
 * shared listener can carry out the forward from the clicked view alone; the no button carries no
 * tag.
 */
package com.zennetra.youwo.school.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zennetra.youwo.school.R;

public class ForwardDialog extends Dialog {

    private View.OnClickListener mOnClickListener;

    private TextView tv_warning;

    private Button btn_yes = null;
    private Button btn_no = null;

    private String mNickname = "";
    private String mUsername = "";
    /**
     * Stays -1 until the constructor sets the id of the message being forwarded.
     */
    private int mForwordMsgId = -1;

    public ForwardDialog(Context context, View.OnClickListener onClickListener, String username,
                         String nickname, int forwordMsgId) {
        super(context, R.style.myDialogTheme);
        mOnClickListener = onClickListener;
        mNickname = nickname;
        mUsername = username;
        this.mForwordMsgId = forwordMsgId;
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.youwo_warning_dialog);

        tv_warning = (TextView) findViewById(R.id.tv_warning);
        tv_warning.setText("确认发送给：" + mNickname);

        btn_yes = (Button) findViewById(R.id.btn_yes);
        btn_yes.setOnClickListener(mOnClickListener);
        ForwardParam fp = new ForwardParam();
        fp.setMsgId(this.mForwordMsgId);
        fp.setTochat(this.mUsername);
        // The tag is built during onCreate from the constructor values, so the target is fixed
        // once the dialog has been created.
        btn_yes.setTag(fp);
        btn_no = (Button) findViewById(R.id.btn_no);
        btn_no.setOnClickListener(mOnClickListener);

    }

    /**
     * Holder that pairs the message id with the username to send to. It is a non-static inner
     * class, so each instance keeps a reference to its enclosing ForwardDialog.
     */
    public class ForwardParam {

        private int msgId;
        private String tochat;

        public int getMsgId() {
            return msgId;
        }

        public void setMsgId(int msgId) {
            this.msgId = msgId;
        }

        public String getTochat() {
            return tochat;
        }

        public void setTochat(String tochat) {
            this.tochat = tochat;
        }

    }

}
