/*
 * Shows an order alert built from a chat message and offers to open the order's detail screen or
 * just close. The message text is rewritten so that a valid phone number attribute appears
 * highlighted at the end. The constructor stores the message and both ids, and onCreate formats
 * the content. onClick either launches the detail activity with both ids and then dismisses, or
 * only dismisses.
 */
package com.zennetra.youwo.school.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.easemob.exceptions.EaseMobException;
import com.zennetra.youwo.school.R;
import com.zennetra.youwo.school.activity.YouwoOrderDetialActivity;
import com.zennetra.youwo.school.application.MyApplication;
import com.lorletec.ywtx.hx.chat.utils.SmileUtils;

/**
 * 订单报警对话框
 * 
 */
public class OrderWarningDialog extends Dialog implements
		View.OnClickListener {

	public OrderWarningDialog(Context context, EMMessage message,
			long createId, long orderId) {
		super(context, R.style.myDialogTheme);
		this.mCreateId = createId;
		this.mOrderId = orderId;
		this.mMessage = message;

	}

	private Button btn_know;
	private Button btn_look_order;
	private TextView tv_content;
	private long mCreateId = 0;// 创建者的id
	private long mOrderId = 0;// 订单id
	private EMMessage mMessage = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.youwo_order_warning_dialog);

		btn_know = (Button) findViewById(R.id.btn_know);
		tv_content = (TextView) findViewById(R.id.tv_content);
		TextMessageBody txtBody = (TextMessageBody) mMessage.getBody();
		// 获取到文本信息
		Spannable span = SmileUtils.getSmiledText(MyApplication.instance,
				txtBody.getMessage());
		// 设置内容
		tv_content.setText(span, TextView.BufferType.SPANNABLE);

		// Reads back the plain characters of the text just set; the HTML built below replaces that
		// text in the view.
		String msgContent = tv_content.getText().toString();

		String phoneNumber = "";
		String phoneNumberDot = "。";
		// If the attribute lookup throws, phoneNumber stays empty, fails the length check below
		// and is dropped.
		try {
			phoneNumber = mMessage.getStringAttribute("phoneNumber");
		} catch (EaseMobException e) {
			e.printStackTrace();
		}

		// Only an 11-character value other than "0" is kept. For example, with 12345678901 and the
		// body "call 12345678901。", the number and its "。" are cut from the body and re-added at
		// the end, underlined in blue and followed by "。". If the body lacks the number, it is
		// still appended, but without the "。".
		if (phoneNumber.equals("0") || phoneNumber.length() != 11) {
			phoneNumber = "";
			phoneNumberDot = "";
		} else {
			if (msgContent.contains(phoneNumber)) {
				msgContent = msgContent.replace(phoneNumber + "。", "");
			} else {
				phoneNumberDot = "";
			}
		}
		String before_type = "";

		// before_type is empty, so the blue lead span renders nothing and the body starts after a
		// line break.
		String result = "<span>"
				+ "<font color=\"#007aff\">" + before_type + "</font>"
				+ "<br/>" + msgContent + "<u><font color=\"#007aff\">"
				+ phoneNumber + "</font></u>" + phoneNumberDot + "</span>";

		tv_content.setText(Html.fromHtml(result));

		btn_look_order = (Button) findViewById(R.id.btn_look_order);
		btn_know.setOnClickListener(this);
		btn_look_order.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_look_order:// 查看订单

			Intent receiverIntent = new Intent(MyApplication.instance,
					YouwoOrderDetialActivity.class);
			receiverIntent.putExtra("orderId", mOrderId);
			receiverIntent.putExtra("createId", mCreateId);
			// Needed because the activity is started from the application context rather than from
			// an Activity.
			receiverIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			MyApplication.instance.startActivity(receiverIntent);

			dismiss();

			break;
		case R.id.btn_know:// 我已知晓

			dismiss();

			break;

		}

	}
}
