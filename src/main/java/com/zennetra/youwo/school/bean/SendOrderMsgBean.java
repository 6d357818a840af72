/*
 * Describes one order message between the order's creator and the other party: order id and
 * description, both nicknames and genders, the creator's phone, the op code and the id of the
 * message receiver. The constructor fills these, while opContent, applyPhone and orderStatus stay
 * null or 0 until their setters are called. Every field is private and is read or changed through
 * a getter and setter.
 */
package com.zennetra.youwo.school.bean;

public class SendOrderMsgBean {
	private long orderId;
	private String orderDesp;
	private String opContent;
	private long createId;
	private String applyPhone;
	private String createPhone;
	private int orderStatus;
	private String myNickname;
	private String toNickname;
	private int myGender;
	private int toGender;
	private int op;
	private String receiverID;
	
	/**
	 * 
	 * @param orderId
	 *            订单id
	 * @param orderDesp
	 *            订单描述
	 * @param createId
	 *            发单方id
	 * @param createPhone
	 *            发单放电话
	 * @param myNickname
	 *            发单方nickname
	 * @param toNickname
	 *            接单方nickname
	 * @param myGender
	 *            发单方性别
	 * @param toGender
	 *            接单方性别
	 * @param op
	 *            用于区分申请单还是接单，拒绝
	 * @param receiverMsgID
	 *            消息接收对象ID
	 */
	public SendOrderMsgBean(long orderId, String orderDesp, long createId,
			String createPhone, String myNickname, String toNickname,
			int myGender, int toGender, int op, String receiverMsgID) {
		super();
		this.orderId = orderId;
		this.orderDesp = orderDesp;
		this.createId = createId;
		this.createPhone = createPhone;
		this.myNickname = myNickname;
		this.toNickname = toNickname;
		this.myGender = myGender;
		this.toGender = toGender;
		this.op = op;
		// The receiverMsgID argument is stored in receiverID, which getReceiverID returns and
		// setReceiverMsgID replaces.
		this.receiverID = receiverMsgID;
	}

	public long getOrderId() {
		return orderId;
	}

	public void setOrderId(long orderId) {
		this.orderId = orderId;
	}

	public String getOrderDesp() {
		return orderDesp;
	}

	public void setOrderDesp(String orderDesp) {
		this.orderDesp = orderDesp;
	}

	/**
	 * opContent is not set by the constructor, so this returns null until setOpContent is called.
	 */
	public String getOpContent() {
		return opContent;
	}

	public void setOpContent(String opContent) {
		this.opContent = opContent;
	}

	public long getCreateId() {
		return createId;
	}

	public void setCreateId(long createId) {
		this.createId = createId;
	}

	/**
	 * applyPhone starts as null, and only setApplyPhone fills it.
	 */
	public String getApplyPhone() {
		return applyPhone;
	}

	public void setApplyPhone(String applyPhone) {
		this.applyPhone = applyPhone;
	}

	public String getCreatePhone() {
		return createPhone;
	}

	public void setCreatePhone(String createPhone) {
		this.createPhone = createPhone;
	}

	/**
	 * orderStatus is not a constructor argument, so it reads 0 until setOrderStatus is called.
	 */
	public int getOrderStatus() {
		return orderStatus;
	}

	public void setOrderStatus(int orderStatus) {
		this.orderStatus = orderStatus;
	}

	public String getMyNickname() {
		return myNickname;
	}

	public void setMyNickname(String myNickname) {
		this.myNickname = myNickname;
	}

	public String getToNickname() {
		return toNickname;
	}

	public void setToNickname(String toNickname) {
		this.toNickname = toNickname;
	}

	public String getReceiverID() {
		return receiverID;
	}

	/**
	 * Writes the same receiverID field that getReceiverID reads, even though the method names
	 * differ.
	 */
	public void setReceiverMsgID(String receiverMsgID) {
		this.receiverID = receiverMsgID;
	}
	
	public int getMyGender() {
		return myGender;
	}

	public void setMyGender(int myGender) {
		this.myGender = myGender;
	}

	public int getToGender() {
		return toGender;
	}

	public void setToGender(int toGender) {
		this.toGender = toGender;
	}

	public int getOp() {
		return op;
	}

	public void setOp(int op) {
		this.op = op;
	}
	
	
}
