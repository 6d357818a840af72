/*
 * Holds one order notification: the acting user's uid, gender, age, nickname and content, the
 * order creator's uid, and the order's time, description, image path and id. The fields are
 * private and are set together by the ten-argument constructor, then read or replaced through
 * getters and setters. toString lists all ten fields in declaration order.
 */
package com.zennetra.youwo.school.bean;

public class NotifyBean {

	/**
	 * 操作人Uid
	 */
	private long opUid;
	/**
	 * 创建订单人(订单的制定人)
	 */
	private long createId;
	/**
	 * 性别(byte)
	 */
	private byte opGender;
	/**
	 * 年龄(int)
	 */
	private int opAge;
	/**
	 * 操作人昵称(String)
	 */
	private String opNickname;
	/**
	 * 订单的时间 (String)
	 */
	private String time;

	/**
	 * 操作人内容(String)
	 */
	private String opContent;
	/**
	 * 订单描述(String)
	 */
	private String orderDesp;
	/**
	 * 订单图片路径(String)
	 */
	private String orderUrl;
	/**
	 * 订单Id(long)
	 */
	private long orderId;

	public long getOpUid() {
		return opUid;
	}

	public void setOpUid(long opUid) {
		this.opUid = opUid;
	}

	public long getCreateId() {
		return createId;
	}

	public void setCreateId(long createId) {
		this.createId = createId;
	}

	public byte getOpGender() {
		return opGender;
	}

	public void setOpGender(byte opGender) {
		this.opGender = opGender;
	}

	public int getOpAge() {
		return opAge;
	}

	public void setOpAge(int opAge) {
		this.opAge = opAge;
	}

	public String getOpNickname() {
		return opNickname;
	}

	public void setOpNickname(String opNickname) {
		this.opNickname = opNickname;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getOpContent() {
		return opContent;
	}

	public void setOpContent(String opContent) {
		this.opContent = opContent;
	}

	public String getOrderDesp() {
		return orderDesp;
	}

	public void setOrderDesp(String orderDesp) {
		this.orderDesp = orderDesp;
	}

	public String getOrderUrl() {
		return orderUrl;
	}

	public void setOrderUrl(String orderUrl) {
		this.orderUrl = orderUrl;
	}

	public long getOrderId() {
		return orderId;
	}

	public void setOrderId(long orderId) {
		this.orderId = orderId;
	}

	@Override
	public String toString() {
		// String concatenation prints a null opNickname, time, opContent, orderDesp or orderUrl as
		// the text null instead of throwing.
		return "NotifyBean [opUid=" + opUid + ", createId=" + createId + ", opGender=" + opGender + ", opAge=" + opAge
				+ ", opNickname=" + opNickname + ", time=" + time + ", opContent=" + opContent + ", orderDesp="
				+ orderDesp + ", orderUrl=" + orderUrl + ", orderId=" + orderId + "]";
	}

	/**
	 * 构造函数
	 */
	public NotifyBean(long opUid, long createId, byte opGender, int opAge, String opNickname, String time,
			String opContent, String orderDesp, String orderUrl, long orderId) {
		// Parameters follow the field declaration order. opUid, createId and orderId are all long,
		// and five of the other parameters are Strings. Swapping two arguments of the same type
		// therefore compiles and silently fills the wrong field.
		this.opUid = opUid;
		this.createId = createId;
		this.opGender = opGender;
		this.opAge = opAge;
		this.opNickname = opNickname;
		this.time = time;
		this.opContent = opContent;
		this.orderDesp = orderDesp;
		this.orderUrl = orderUrl;
		this.orderId = orderId;
	}
}
