/*
 * Shows a login reward dialog from one multi-line string: the first and third lines fill tv_1 and
 * tv_3, and the second line is split into its words with the digits removed, shown in tv_2, and
 * its digits prefixed with "+", shown in tv_num.
 */
package com.zennetra.youwo.school.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zennetra.youwo.school.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 登录赠送的弹框
 *
 */
public class LoginSendDialog extends Dialog {

    @ViewInject(R.id.tv_1)
    private TextView tv_1;
    @ViewInject(R.id.tv_2)
    private TextView tv_2;
    @ViewInject(R.id.tv_3)
    private TextView tv_3;
    @ViewInject(R.id.tv_num)
    private TextView tv_num;    
    private String mTemp = "";

    public LoginSendDialog(Context context, String temp) {	
    	
        super(context, R.style.myDialogTheme2);
        mTemp = temp;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {	
    	
        super.onCreate(savedInstanceState);
        View view = getLayoutInflater().inflate(R.layout.login_send_dialog_layout, null);
        this.setContentView(view);
        // The xUtils injection fills the @ViewInject fields from the inflated view, so it must
        // come before any field is used.
        ViewUtils.inject(this, view);
        // Indexes 0 to 2 are read, so the string must hold at least three lines.
        String[] temps = mTemp.split("\n");
        
        tv_1.setText(temps[0]);
        // For "get 20 coins", tv_2 shows "get  coins" and tv_num shows "+20"; if the digits are
        // not adjacent, as in "1 and 2", the joined "12" is not found, and the line is shown
        // unchanged.
        tv_2.setText(temps[1].replace(getMoneyNum(temps[1]), ""));
        tv_num.setText("+" + getMoneyNum(temps[1]));
        tv_3.setText(temps[2]);
    }

    // 获取字符串里面的数字
    private String getMoneyNum(String temp) {
        String result = "";
        char[] ary = temp.toCharArray();
        for (char tem : ary) {
            if (Character.isDigit(tem)) {
                result += tem;
            }
        }
        return result;
    }

}
