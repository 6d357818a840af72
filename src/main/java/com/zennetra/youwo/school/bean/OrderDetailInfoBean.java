/*
 * Serializable, mutable record of one order's full detail. It covers creator and receiver
 * identity, creation date and time, description, picture path lists and a voice recording. It also
 * holds the address, applicants, comment count, status, money, phone numbers, apply time and
 * status, and a coordinate pair. The class has only the implicit no-argument constructor, so every
 * field starts as null or 0 and is filled one at a time through its setter. Each getter returns
 * exactly what was last set.
 */
package com.zennetra.youwo.school.bean;

import domian.Apply_info;

import java.io.Serializable;
import java.util.List;

public class OrderDetailInfoBean implements Serializable{
	
	//uinfo
	private String receiverNickname;
	/**
	 * Gender types are mixed: receiverGender and toGender are int while create_gender is a byte. A
	 * byte widens into the int setters on its own, but an int passed to setCreate_gender needs an
	 * explicit cast that keeps only the low 8 bits.
	 */
	private int receiverGender;
    private int toGender;
	
	private long orderId;
	private long createUid;
	private long receiverUid;
	private String create_nickname;
	
	//CreateDate
	private String createDate;
	//CreateTime
	private String createTime;
	private byte create_gender;
	private int create_age;
	
	
	//Description
	private String orderDesp;
	
	//Pictures
	private List<String> picBigPaths;
	/**
	 * picBigPaths and picSmallPaths are independent lists. Nothing here keeps their sizes or order
	 * matched.
	 */
	private List<String> picSmallPaths;
	
	//Recording
	private String recordPath;
	/**
	 * recordSeconds and recordPath are set separately, so either can be set without the other.
	 */
	private int recordSeconds;
	
	//GIS
	private String address;
	
	//status
	private int applyNum;
	/**
	 * Nothing in this class keeps applyNum equal to applyInfos.size(); each is set on its own.
	 */
	private List<Apply_info> applyInfos;
	/**
	 * commentNum is a long while applyNum is an int, so the two counts need different types at
	 * call sites.
	 */
	private long commentNum;
	private int orderStatus;
	
	//tryMoney
	private int moneyType;
	private int moneyNum;
	
	//phoneNumber
	private String creater_phone;
	/**
	 * Both phone numbers are held as Strings, so leading zeros and any non-digit characters are
	 * kept as given.
	 */
	private String applyer_phone;
	
	//applyTime
    private long apply_time;
	private int applyStatus;
	
	/**
	 * longitude and dimension are whole-number longs. Assigning a double requires a cast that
	 * truncates toward zero; for example, (long) 116.4 is 116.
	 */
	private long  longitude;
	private long   dimension;
	
	
	public String getReceiverNickname() {
		return receiverNickname;
	}

	public void setReceiverNickname(String receiverNickname) {
		this.receiverNickname = receiverNickname;
	}
	
	public int getReceiverGender() {
		return receiverGender;
	}

	public void setReceiverGender(int receiverGender) {
		this.receiverGender = receiverGender;
	}
	
	public long getOrderId() {
		return orderId;
	}

	public void setOrderId(long orderId) {
		this.orderId = orderId;
	}

	public long getCreateUid() {
		return createUid;
	}

	public void setCreateUid(long createUid) {
		this.createUid = createUid;
	}

	public long getReceiverUid() {
		return receiverUid;
	}

	public void setReceiverUid(long receiverUid) {
		this.receiverUid = receiverUid;
	}

	public String getCreate_nickname() {
		return create_nickname;
	}

	public void setCreate_nickname(String create_nickname) {
		this.create_nickname = create_nickname;
	}

	public String getCreateDate() {
		return createDate;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public byte getCreate_gender() {
		return create_gender;
	}

	public void setCreate_gender(byte create_gender) {
		this.create_gender = create_gender;
	}

	public int getCreate_age() {
		return create_age;
	}

	public void setCreate_age(int create_age) {
		this.create_age = create_age;
	}

	public String getOrderDesp() {
		return orderDesp;
	}

	public void setOrderDesp(String orderDesp) {
		this.orderDesp = orderDesp;
	}

	/**
	 * Returns null if setPicBigPaths was never called.
	 */
	public List<String> getPicBigPaths() {
		return picBigPaths;
	}

	public void setPicBigPaths(List<String> picBigPaths) {
		// Stores the caller's list itself and makes no copy. Later changes to that list show
		// through getPicBigPaths and toString.
		this.picBigPaths = picBigPaths;
	}

	public List<String> getPicSmallPaths() {
		return picSmallPaths;
	}

	public void setPicSmallPaths(List<String> picSmallPaths) {
		this.picSmallPaths = picSmallPaths;
	}

	public String getRecordPath() {
		return recordPath;
	}

	public void setRecordPath(String recordPath) {
		this.recordPath = recordPath;
	}

	public int getRecordSeconds() {
		return recordSeconds;
	}

	public void setRecordSeconds(int recordSeconds) {
		this.recordSeconds = recordSeconds;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public int getApplyNum() {
		return applyNum;
	}

	public void setApplyNum(int applyNum) {
		this.applyNum = applyNum;
	}
	
	public List<Apply_info> getApplyInfos() {
		return applyInfos;
	}

	public void setApplyInfos(List<Apply_info> applyInfos) {
		this.applyInfos = applyInfos;
	}

	public long getCommentNum() {
		return commentNum;
	}

	public void setCommentNum(long commentNum) {
		this.commentNum = commentNum;
	}

	public int getOrderStatus() {
		return orderStatus;
	}

	public void setOrderStatus(int orderStatus) {
		this.orderStatus = orderStatus;
	}

	public int getMoneyType() {
		return moneyType;
	}

	public void setMoneyType(int moneyType) {
		this.moneyType = moneyType;
	}

	public int getMoneyNum() {
		return moneyNum;
	}

	public void setMoneyNum(int moneyNum) {
		this.moneyNum = moneyNum;
	}
	

	public String getCreater_phone() {
		return creater_phone;
	}

	public void setCreater_phone(String creater_phone) {
		this.creater_phone = creater_phone;
	}

	public String getApplyer_phone() {
		return applyer_phone;
	}

	public void setApplyer_phone(String applyer_phone) {
		this.applyer_phone = applyer_phone;
	}

	public long getApply_time() {
		return apply_time;
	}

	public void setApply_time(long apply_time) {
		this.apply_time = apply_time;
	}

	public int getToGender() {
		return toGender;
	}

	public void setToGender(int toGender) {
		this.toGender = toGender;
	}

	public int getApplyStatus() {
		return applyStatus;
	}

	public void setApplyStatus(int applyStatus) {
		this.applyStatus = applyStatus;
	}

	public long getLongitude() {
		return longitude;
	}

	public void setLongitude(long longitude) {
		this.longitude = longitude;
	}

	public long getDimension() {
		return dimension;
	}

	public void setDimension(long dimension) {
		this.dimension = dimension;
	}

	@Override
	public String toString() {
		// Builds a one-line dump for logging. Lists print through their own toString, and null
		// fields print as the text null.
		return "OrderDetailInfoBean [orderId=" + orderId + ", createUid="
				+ createUid + ", receiverUid=" + receiverUid
				+ ", create_nickname=" + create_nickname + ", createDate="
				+ createDate + ", createTime=" + createTime + ", create_gender="
				+ create_gender + ", create_age=" + create_age
				+ ", orderDesp=" + orderDesp + ", picBigPaths=" + picBigPaths
				+ ", picSmallPaths=" + picSmallPaths + ", recordPath="
				+ recordPath + ", recordSeconds=" + recordSeconds + ", address="
				+ address + ", applyNum=" + applyNum + ", applyInfos="
				+ applyInfos + ", commentNum=" + commentNum + ", orderStatus="
				+ orderStatus + ", moneyType=" + moneyType + ", moneyNum="
				+ moneyNum + ", creater_phone=" + creater_phone
				+ ", applyer_phone=" + applyer_phone + ", apply_time="
				+ apply_time + ", toGender=" + toGender + ", applyStatus="
				+ applyStatus + ", longitude=" + longitude + ", dimension="
				+ dimension + "]";
	}

}
