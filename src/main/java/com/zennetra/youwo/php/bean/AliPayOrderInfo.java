package com.zennetra.youwo.php.bean;

// Wallet/getAliPayOrder: the order number and the Alipay merchant ids that go into the order info
public class AliPayOrderInfo extends BasePhpBean {
	public String orderId;
	public String aliPartner;
	public String aliSeller;
	public String callBackUrl;
}
