package com.zennetra.youwo.php.bean;

// Wallet/getAliPayOrder: the order number and the Alipay merchant settings to sign it with
public class AliPayOrderInfo extends BasePhpBean {
	public String orderId;
	public String aliPartner;
	public String aliSeller;
	public String callBackUrl;
	public String aliRsaPrivate;
}
