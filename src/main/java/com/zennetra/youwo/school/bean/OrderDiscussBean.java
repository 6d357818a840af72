/*
 * Holds one discussion message on an order, set in full by the constructor.
 */
package com.zennetra.youwo.school.bean;

/**
 * 讨论消息
 * 
 *
 */
public class OrderDiscussBean {
	public long discussUid;
	public long discussToUid;
	public long orderId;
	public String discussComment;
	
	public OrderDiscussBean(long discussUid, long discussToUid, long orderId,
			String discussComment) {
		
		// discussUid, discussToUid and orderId are all long, so a swapped argument compiles and
		// fills the wrong field.
		this.discussUid = discussUid;
		this.discussToUid = discussToUid;
		this.orderId = orderId;
		this.discussComment = discussComment;
	}
}
