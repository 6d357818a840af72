/*
 * Carries an order id and a close type, both required by its only constructor.
 */
package com.zennetra.youwo.school.bean;

/**
 * 
 *关闭订单信息
 *
 */
public class CloseOrder {

	public long orderid;
	public int closeType;

	public CloseOrder(long orderid, int closeType) {
		super();
		this.orderid = orderid;
		this.closeType = closeType;
	}

}
