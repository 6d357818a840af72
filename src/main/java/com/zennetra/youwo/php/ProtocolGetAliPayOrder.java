/*
 * Builds a POST to Wallet/getAliPayOrder with four order values and passes the callback along with
 * the AliPayOrderInfo type to send.
 */
package com.zennetra.youwo.php;

import com.zennetra.youwo.php.bean.AliPayOrderInfo;
import com.lidroid.xutils.http.client.HttpRequest;

/*
 * 生成支付宝支付订单
 * 数据类型:AliPayOrderInfo
 */
public class ProtocolGetAliPayOrder 
{
	/*
	 * 
	 * payType        支付类型
	 * price		    金额
	 * amount        个数
	 * totalFee    应收金额						
	 */
	public final static void Send(Object payType ,Object price ,Object amount ,Object totalFee ,PhpHttpBuild.PHPCallBack phpCallBack)
	{
		PhpHttpBuild build = PhpHttpBuild.Build();
		build.setHttpMethod(HttpRequest.HttpMethod.POST);
		build.setUrl("Wallet/getAliPayOrder");
		// Each value is converted with + "", so a price of 9.9 goes out as the text 9.9 and null
		// as null.
		build.add("payType", payType + "");
		build.add("price", price + "");
		build.add("amount", amount + "");
		build.add("totalFee", totalFee + "");
		build.send(phpCallBack, AliPayOrderInfo.class);
	}	
}
