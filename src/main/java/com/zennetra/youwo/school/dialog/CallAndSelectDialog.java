/*
 * Offers three actions for a phone number tied to an order: dial it, copy it to the clipboard, or
 * open the order detail screen. The constructor stores the number and the ids as strings, and
 * onCreate shows the number and routes all three views to this dialog's own onClick. Each action
 * ends by dismissing the dialog.
 */
package com.zennetra.youwo.school.dialog;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zennetra.youwo.school.R;
import com.zennetra.youwo.school.application.MyApplication;
import com.ta.TAFragmentActivity;
import com.lorletec.ywtx.hx.chat.utils.Tools;
import com.lorletec.ywtx.utils.T;

/**
 * 拨打并查看订单dialog
 *
 */
public class CallAndSelectDialog extends Dialog implements
        android.view.View.OnClickListener {

    /**
     * Must be a TAFragmentActivity when the order-detail action is used, because onClick casts it
     * to that type.
     */
    private Context mContext;
    /**
     * Both ids stay strings until the detail screen is opened, where they are converted with
     * Tools.getLong.
     */
    private String mOrderId = "0";
    private TextView tv_phonenumber;
    private TextView tv_call;
    private TextView tv_copy_phonenumber;
    private TextView tv_look_order_detail;
    private String mNumber = "";
    private String mCreateId = "0";

    public CallAndSelectDialog(Context context, String number, String orderId, String createId) {
        super(context, R.style.myDialogTheme);
        this.mNumber = number;
        this.mOrderId = orderId;
        this.mCreateId = createId;
        this.mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.youwo_call_and_select);

        tv_phonenumber = (TextView) findViewById(R.id.tv_phonenumber);
        tv_phonenumber.setText(mNumber);

        tv_call = (TextView) findViewById(R.id.tv_call);
        tv_copy_phonenumber = (TextView) findViewById(R.id.tv_copy_phonenumber);
        tv_look_order_detail = (TextView) findViewById(R.id.tv_look_order_detail);

        tv_call.setOnClickListener(this);
        tv_copy_phonenumber.setOnClickListener(this);
        tv_look_order_detail.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 拨号
            case R.id.tv_call:
                String number = mNumber;
                // ACTION_CALL starts the call directly rather than opening the dialer. It is
                // started from the application instance, which is not an activity, and that is why
                // FLAG_ACTIVITY_NEW_TASK is required.
                Intent intent = new Intent(Intent.ACTION_CALL,
                        Uri.parse("tel:" + number));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                MyApplication.instance.startActivity(intent);
                dismiss();
                break;
            // 复制
            case R.id.tv_copy_phonenumber:
                ClipboardManager cmb = (ClipboardManager) mContext
                        .getSystemService(Context.CLIPBOARD_SERVICE);
                T.showShort(MyApplication.instance, "复制号码成功");
                cmb.setText(mNumber + "");
                dismiss();
                break;
            // 查看订单
            case R.id.tv_look_order_detail:
                // Both ids go to the detail screen as longs under the keys orderId and createId.
                // doActivity is given the target screen by a string resource id.
                TAFragmentActivity taa = (TAFragmentActivity) mContext;
                Bundle bundle = new Bundle();
                bundle.putLong("orderId", Tools.getLong(mOrderId));
                bundle.putLong("createId", Tools.getLong(mCreateId));
                taa.doActivity(R.string.YouwoOrderDetialActivity, bundle);
                dismiss();
                break;
            default:
                break;
        }
    }

}
