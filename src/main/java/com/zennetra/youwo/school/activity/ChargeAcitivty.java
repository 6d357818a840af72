/*
 * Lets the user top up cash or diamonds, chosen by the "moneyType" intent extra, and pay through
 * the Alipay SDK. The next button checks the amount, then asks the server for an order number
 * through GetOrderNoCommand. On success the callback builds the order string and posts CAN_NEXT,
 * and mHandler then starts PayTask.pay on a background thread. That thread posts its result string
 * as message 16, which the handler shows as a toast. A success result also broadcasts a wallet
 * refresh and closes the screen.
 */
package com.zennetra.youwo.school.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.zennetra.youwo.school.R;
import com.zennetra.youwo.school.application.MyApplication;
import com.zennetra.youwo.school.command.LoginCommand;
import com.zennetra.youwo.school.view.utils.ClickUtil;
import com.lorletec.ywtx.hx.chat.utils.SumUtils;
import com.lorletec.ywtx.utils.PHPAgent;
import com.lorletec.ywtx.utils.T;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.ta.TAActivity;
import com.ta.mvc.common.TAIResponseListener;
import com.ta.mvc.common.TARequest;
import com.ta.mvc.common.TAResponse;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

import domian.ClientGeneratePayOrderReq;
import domian.ClientGeneratePayOrderResp;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

@ContentView(R.layout.charge_activity_layout)
public class ChargeAcitivty extends TAActivity {

	@ViewInject(R.id.tv_top_title)
	private TextView tv_title;

	@ViewInject(R.id.btn_charge_next)
	private Button btn_charge_next;

	@ViewInject(R.id.et_charge_money)
	private EditText et_charge_money;

	@ViewInject(R.id.viewline)
	private View viewline;

	@ViewInject(R.id.ll_diamond)
	private LinearLayout ll_diamond;

	@ViewInject(R.id.tv_diamond)
	private TextView tv_diamond;
	@ViewInject(R.id.tv_rate)
	private TextView tv_rate;

	// Macro.ITEM_TYPE_YOUWO_COIN 代表现金, Macro.ITEM_TYPE_TOUCH_STONE 代表钻石
	private int mMoneyType = 0;

	/**
	 * Read from the "exchageRate" config only in diamond mode and left null otherwise, which keeps
	 * the text watcher from computing diamonds as the user types.
	 */
	private String exchangeRate;

	/**
	 * Kept so the pay thread can build its PayTask with this activity.
	 */
	private Activity mActivity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Toolbar toolbar = (Toolbar) findViewById(R.id.in_1);
		// 把Toolbar当做ActionBar给设置进去
		setSupportActionBar(toolbar);

		mMoneyType = getIntent().getIntExtra("moneyType", 0);

		if (mMoneyType == domian.Macro.ITEM_TYPE_YOUWO_COIN) {
			tv_title.setText(R.string.charge_cash);
		} else if (mMoneyType == domian.Macro.ITEM_TYPE_TOUCH_STONE) {
			tv_title.setText(R.string.charge_diamond);
			viewline.setVisibility(View.VISIBLE);
			ll_diamond.setVisibility(View.VISIBLE);
			exchangeRate = PHPAgent.getConfigParams("exchageRate");
			String rateStr="(兑换比率1:"+exchangeRate+")"; 
			tv_rate.setText(rateStr);
			
		}
		mActivity = this;

		// The hint shows the cash balance only when the logged-in user's details are loaded.
		if (LoginCommand.userDetailBean != null) {
			et_charge_money.setHint("当前现金余额：" + LoginCommand.userDetailBean.getCashMoney());
		}
		et_charge_money.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Clearing the field resets the diamond figure to SumUtils.calDiamond("0") in
				// either mode; typing updates it only when a rate was loaded.
				if(s.length()>0){
					if(!(TextUtils.isEmpty(exchangeRate))){
						tv_diamond.setText("" + SumUtils.calDiamond(s+""));	
					}
				}else{
					tv_diamond.setText("" + SumUtils.calDiamond("0"));	
				}				
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
	}

	@OnClick(R.id.tv_left_1)
	public void backClick(View view) {
		onBackPressed();
	}

	@OnClick(R.id.btn_charge_next)
	public void chargeNextClick(View view) {
		// Ignores a second tap that ClickUtil counts as falling within 2000 of the previous one.
		if (ClickUtil.isFastDoubleClick(2000)) {
			return;
		}

		String temp = btn_charge_next.getText().toString();
		// The button text acts as a busy flag: while it reads "订单生成中..." taps do nothing, until a
		// server callback restores the "next" text.
		if (temp.equals(getString(R.string.next))) {

			String chargeMoney = et_charge_money.getText().toString();
			if (TextUtils.isEmpty(chargeMoney)) {
				T.showShort(MyApplication.instance, "请输入充值金额");
				return;
			} else {
				// Rejects any amount whose first character is 0, e.g. "0.5" or "05"; "50" passes.
				if (chargeMoney.substring(0, 1).equals("0")) {
					T.showShort(MyApplication.instance, "输入金额有误");
					return;
				}
			}
			btn_charge_next.setText("订单生成中...");

			operationMoney(chargeMoney);
			// Both server callbacks make the button clickable again.
			view.setClickable(false);
		}
	}

	/**
	 * Created on the main thread along with the activity, so messages from the pay thread are
	 * handled where views may be changed.
	 */
	private Handler mHandler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case ERROR:
				Crouton.makeText(ChargeAcitivty.this, (String) msg.obj,
						Style.ALERT).show();
				break;
			case CAN_NEXT:
				AlipayBean bean = (AlipayBean) msg.obj;
				senPayToAlipay(bean.orderInfo, bean.sign);
				break;
			case FINISH:
				onBackPressed();
				break;
			case 16:
				//{6001}：返回码为6001，代表操作已经取消
				//{9000}：返回码为9000，代表订单支付成功
				String condition=(String)msg.obj;
				// PayTask.pay returns its code inside the result string: 6001 means cancelled and
				// 9000 means paid. Any other text, including the install-Alipay message, is shown
				// unchanged.
				if(condition.contains("resultStatus={6001}")){
					condition="操作已经取消";
				}else if(condition.contains("resultStatus={9000}")){
					condition="充值成功";
					// Tells any receiver registered for this action to reload the wallet balance.
					sendBroadcast(new android.content.Intent("com.youwo.refresh.my.wallet"));
					onBackPressed();
				}
				T.showShort(ChargeAcitivty.this, condition);
			default:
				break;
			}
			return false;
		}
	});

	/**
	 * Message codes for mHandler; the pay result uses the literal 16.
	 */
	private static final int ERROR = 0xff;
	private static final int CAN_NEXT = 19;
	private static final int FINISH = 20;
	private static final int CAN_REFRESH_MY_WALLET = 18;

	/**
	 * Chooses the subject and body text by type; a diamond order reads the rate again, so a rate
	 * of 10 gives the body "1元=10钻石". Any other type sends no request.
	 */
	private void operationMoney(String money) {
		if (mMoneyType == domian.Macro.ITEM_TYPE_YOUWO_COIN) {
			// 现金充值
			tv_title.setText(R.string.charge_cash);
			getAlipyOrderNo(mMoneyType, money, "现金充值", "1元=1现金");
		} else if (mMoneyType == domian.Macro.ITEM_TYPE_TOUCH_STONE) {
			// 钻石充值
			tv_title.setText(R.string.charge_diamond);
			String rate = PHPAgent.getConfigParams("exchageRate");
			getAlipyOrderNo(mMoneyType, money, "钻石充值", "1元=" + rate + "钻石");
		}
	}

	private void getAlipyOrderNo(int moneyType, final String money,
			final String subject, final String body) {
		// getBytes() uses the platform default charset, and each byte array is packed together
		// with its length.
		byte[] name = subject.getBytes();
		byte[] version = String.valueOf(com.zennetra.youwo.school.view.utils.Tools.getVersion()).getBytes();
		TARequest request = new TARequest();
		// The amount is converted by SumUtils.calFen before packing; the other numeric arguments
		// are fixed values.
		request.setData(ClientGeneratePayOrderReq.getPck(SumUtils.calFen(money), 1, moneyType,
				name.length, name, 0, 1, 1, version.length, version));
		doCommand(R.string.GetOrderNoCommand, request, new TAIResponseListener() {

					@Override
					public void onSuccess(TAResponse response) {
						ClientGeneratePayOrderResp resp = (ClientGeneratePayOrderResp) response.getData();
						btn_charge_next.setText(R.string.next);
						btn_charge_next.setClickable(true);
						Message msg = Message.obtain();
						msg.what = CAN_NEXT;
						// The order string uses the amount as typed, so "50" becomes
						// total_fee="50", and the server's order-number bytes become out_trade_no.
						String orderInfo = getOrderInfo(subject, body, money
								+ "", new String(resp.orderNo), "", "", "");
						msg.obj = new AlipayBean(orderInfo, "");
						mHandler.sendMessage(msg);
					}

					@Override
					public void onFailure(TAResponse response) {
						btn_charge_next.setText(R.string.next);
						btn_charge_next.setClickable(true);
						Message msg2 = Message.obtain();
						msg2.what = ERROR;
						// A null data object becomes the text "null" in the alert.
						msg2.obj = response.getData() + "";
						mHandler.sendMessage(msg2);
					}

					@Override
					public void onStart() {
					}

					@Override
					public void onRuning(TAResponse response) {
					}

					@Override
					public void onFinish() {
					}
				});
	}

	/**
	 * get the sdk version. 获取SDK版本号
	 * 
	 */
	public String getSDKVersion() {
		// Builds a PayTask only to read the SDK version from it.
		PayTask payTask = new PayTask(this);
		String version = payTask.getVersion();
		return version;
	}

	private void senPayToAlipay(String orderInfo, String sign) {
		// start the pay.
		String info = orderInfo;
		try {
			// Only the sign is URL-encoded; the order string is appended as it was built.
			sign = URLEncoder.encode(sign, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// Produces the order string followed by &sign="…"&sign_type="RSA".
		final String payInfo = info + "&sign=\"" + sign + "\"&"
				+ getSignType();

		Runnable payRunnable = new Runnable() {

			@Override
			public void run() {
				String result;

				try {
					// 构造PayTask 对象
					PayTask alipay = new PayTask(mActivity);
					// 调用支付接口，获取支付结果
					if (alipay.checkAccountIfExist()) {
						// If no account is found, or PayTask throws, the result is instead the
						// text asking the user to install Alipay.
						result = alipay.pay(payInfo);
					} else {
						result = "请先安装支付宝";
					}
				} catch (Exception e) {
					result = "请先安装支付宝";
				}
				Message msg = Message.obtain();
				msg.what = 16;
				msg.obj = result;
				// Hands the result back to the main thread, since this thread must not touch
				// views.
				mHandler.sendMessage(msg);
			}
		};

		// 必须异步调用
		Thread payThread = new Thread(payRunnable);
		payThread.start();
	}

	/**
	 * create the order info. 创建订单信息
	 * 
	 */
	public String getOrderInfo(String subject, String body, String price,
			String orderNo, String aliPartner, String aliSeller, String callBack) {
		// 签约合作者身份ID
		String orderInfo = "partner=" + "\"" + aliPartner + "\"";

		// 签约卖家支付宝账号
		orderInfo += "&seller_id=" + "\"" + aliSeller + "\"";

		// 商户网站唯一订单号
		// 订单标题
		orderInfo += "&out_trade_no=" + "\"" + orderNo + "\"";
		// Each field is appended as &key="value" in a fixed order. Only notify_url is URL-encoded,
		// and the one-argument URLEncoder.encode uses the platform default charset.
		orderInfo += "&subject=" + "\"" + subject + "\"";

		// 订单描述
		orderInfo += "&body=" + "\"" + body + "\"";

		// 订单金额
		orderInfo += "&total_fee=" + "\"" + price + "\"";

		// 服务器异步通知页面路径
		orderInfo += "&notify_url=" + "\"" + URLEncoder.encode(callBack)
				+ "\"";

		// 接口名称， 固定值
		orderInfo += "&service=\"mobile.securitypay.pay\"";

		// 支付类型， 固定值
		orderInfo += "&payment_type=\"1\"";

		// 参数编码， 固定值
		orderInfo += "&_input_charset=\"utf-8\"";

		// 设置未付款交易的超时时间
		// 默认30分钟，一旦超时，该笔交易就会自动被关闭。
		// 取值范围：1m～15d。
		// m-分钟，h-小时，d-天，1c-当天（无论交易何时创建，都在0点关闭）。
		// 该参数数值不接受小数点，如1.5h，可转换为90m。
		orderInfo += "&it_b_pay=\"30m\"";

		// 支付成功跳转页
		orderInfo += "&return_url=\"m.alipay.com\"";

		// Returns the unsigned order string; senPayToAlipay appends the sign and the sign type.
		return orderInfo;
	}

	/**
	 * get the sign type we use. 获取签名方式
	 * 
	 */
	public String getSignType() {
		// Appended last to the pay string by senPayToAlipay.
		return "sign_type=\"RSA\"";
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Carries the order string and the sign from the order-number callback to the CAN_NEXT case of
	 * mHandler.
	 */
	public class AlipayBean {
		public String orderInfo;
		public String sign;

		public AlipayBean(String orderInfo, String sign) {
			this.orderInfo = orderInfo;
			this.sign = sign;
		}
	}

}
