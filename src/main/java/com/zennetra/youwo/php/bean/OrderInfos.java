package com.zennetra.youwo.php.bean;

// OrderInfo/getOrderList, getMySendOrder, getMySignUpOrder
public class OrderInfos extends BasePhpBean {
	public OrderInfo[] orderInfos;
}
