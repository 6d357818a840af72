/*
 * Holds an order id, a current discuss id and an expected count, all set by its only constructor.
 */
package com.zennetra.youwo.school.bean;

public class GetDiscussBean {
	public long orderId;
	public long curDiscussId;
	public int expectedCount;

	public GetDiscussBean(long orderId, long curDiscussId, int expectedCount) {
		super();
		this.orderId = orderId;
		this.curDiscussId = curDiscussId;
		this.expectedCount = expectedCount;
	}

}
