/*
 * Holds one order's status summary: creator and selecter uids, creation time, money amount and
 * type, order and picture ids, topic, status and the nickname. All fields are private. The
 * ten-argument constructor sets them together, and getters and setters then read or replace each
 * one. toString prints all ten in declaration order.
 */
package com.zennetra.youwo.school.bean;

public class OrderStatusBean {
	/**
	 * 个人订单状况对象
	 */
	
	private long creater_uid;
	private long create_time;
	private int money_num;
	private int money_type;
	private long orderid;
	private long pictureid;
	private String orderTopic;
	private long selecter_uid;
	private int status;
	private String nickname;
	
	/**
	 * Eight of the ten parameters are numeric. creater_uid, create_time, orderid, pictureid and
	 * selecter_uid are long, and money_num, money_type and status are int. Swapping two of the
	 * same type compiles without error and fills the wrong field, so keep call sites in
	 * declaration order.
	 */
	public OrderStatusBean(long creater_uid, long create_time,
			int money_num, int money_type, long orderid, long pictureid,
			String orderTopic, long selecter_uid, int status, String nickname) {
		// Calls Object's no-argument constructor, which Java would call implicitly anyway; it has
		// no other effect.
		super();
		this.creater_uid = creater_uid;
		this.create_time = create_time;
		this.money_num = money_num;
		this.money_type = money_type;
		this.orderid = orderid;
		this.pictureid = pictureid;
		this.orderTopic = orderTopic;
		this.selecter_uid = selecter_uid;
		this.status = status;
		this.nickname = nickname;
	}

	public long getCreater_uid() {
		return creater_uid;
	}

	public void setCreater_uid(long creater_uid) {
		this.creater_uid = creater_uid;
	}

	public long getCreate_time() {
		return create_time;
	}

	public void setCreate_time(long create_time) {
		this.create_time = create_time;
	}

	public int getMoney_num() {
		return money_num;
	}

	public void setMoney_num(int money_num) {
		this.money_num = money_num;
	}

	public int getMoney_type() {
		return money_type;
	}

	public void setMoney_type(int money_type) {
		this.money_type = money_type;
	}

	public long getOrderid() {
		return orderid;
	}

	public void setOrderid(long orderid) {
		this.orderid = orderid;
	}

	public long getPictureid() {
		return pictureid;
	}

	public void setPictureid(long pictureid) {
		this.pictureid = pictureid;
	}

	public String getOrderTopic() {
		return orderTopic;
	}

	public void setOrderTopic(String orderTopic) {
		this.orderTopic = orderTopic;
	}

	public long getSelecter_uid() {
		return selecter_uid;
	}

	public void setSelecter_uid(long selecter_uid) {
		this.selecter_uid = selecter_uid;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	
	
	@Override
	public String toString() {
		// A null orderTopic or nickname prints as the text null rather than throwing.
		return "OrderStatusBean [creater_uid=" + creater_uid + ", create_time="
				+ create_time + ", money_num=" + money_num + ", money_type="
				+ money_type + ", orderid=" + orderid + ", pictureid="
				+ pictureid + ", orderTopic=" + orderTopic + ", selecter_uid="
				+ selecter_uid + ", status=" + status + ", nickname=" + nickname
				+ "]";
	}
	
}
