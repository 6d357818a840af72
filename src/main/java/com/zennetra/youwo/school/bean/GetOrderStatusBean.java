/*
 * Holds a flag and a byte status behind accessors; its single constructor takes both, and toString
 * lists them.
 */
package com.zennetra.youwo.school.bean;

public class GetOrderStatusBean {
	private boolean isMe;
	private byte status;

	/**
	 * The boolean field isMe follows the bean pattern, with accessors isMe() and setMe().
	 */
	public boolean isMe() {
		return isMe;
	}

	public void setMe(boolean isMe) {
		this.isMe = isMe;
	}

	public byte getStatus() {
		return status;
	}

	public void setStatus(byte status) {
		this.status = status;
	}

	
	public GetOrderStatusBean(boolean isMe, byte status) {
		super();
		this.isMe = isMe;
		this.status = status;
	}

	@Override
	public String toString() {
		return "GetOrderStatusBean [isMe=" + isMe + ", status=" + status + "]";
	}

}
