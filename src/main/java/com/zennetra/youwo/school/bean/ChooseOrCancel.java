/*
 * Pairs an order id with an apply id, both set by the single constructor.
 */
package com.zennetra.youwo.school.bean;

public class ChooseOrCancel {
	public long orderId;
	public long applyId;

	public ChooseOrCancel(long orderId, long applyId) {
		super();
		this.orderId = orderId;
		this.applyId = applyId;
	}

}
