/*
 * Carries an order id with its refreshed apply status, order status, applicant count and
 * discussion count. All five are set by one constructor and stay public.
 */
package com.zennetra.youwo.school.bean;

public class RefreshOrderBean {
	
	
	public RefreshOrderBean(long orderId, int applyStatus, int orderStatus,
			int applyNum, int discussNum) {

		this.orderId = orderId;
		this.applyStatus = applyStatus;
		this.orderStatus = orderStatus;
		this.applyNum = applyNum;
		this.discussNum = discussNum;
	}
	
	//订单Id
	public long orderId;
	//申请状态
	public int applyStatus;
	//订单状态
	public int orderStatus;
	//申请人数
	public int applyNum;
	//讨论人数
	public int discussNum;
}
