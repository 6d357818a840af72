/*
 * Serializable profile record with private fields, a getter and setter for each field, and a
 * toString that lists them all. Unlike ApplyManageBean, it carries age and a head URL instead of a
 * birthday, and it adds an apply time and a pass status.
 */
package com.zennetra.youwo.school.bean;

import domian.GISInfo;

import java.io.Serializable;

public class ApplyManageBean2 implements Serializable {

	private long uid;
	private String headUrl;
	private String nickName;
	/**
	 * This is a byte, so int values need a cast, for example setGender((byte) 1).
	 */
	private byte gender;
	private int age;
	/**
	 * Serializing the bean requires GISInfo to be Serializable whenever this field is set.
	 */
	private GISInfo gisInfo;
	private int integrity_level;

	/**
	 * The accessors follow the boolean bean pattern: isFriend() and setFriend().
	 */
	private boolean isFriend;// 是否是好友

	private int status;
	private int sincerityValue;
	private int orderApplyFiniCount;
	/**
	 * Kept as text; no date parsing happens here.
	 */
	private String applyTime;
	private int passStatus;

	/**
	 * Leaves the numbers at 0, isFriend false and the object fields null.
	 */
	public ApplyManageBean2() {
		super();
	}

	/**
	 * Copies each argument to the field of the same name. Several int parameters sit side by side,
	 * so swapping status and sincerityValue still compiles.
	 */
	public ApplyManageBean2(long uid, String headUrl, String nickName,
			byte gender, int age, GISInfo gisInfo, int integrity_level,
			boolean isFriend, int status, int sincerityValue,
			int orderApplyFiniCount, String applyTime, int passStatus) {
		super();
		this.uid = uid;
		this.headUrl = headUrl;
		this.nickName = nickName;
		this.gender = gender;
		this.age = age;
		this.gisInfo = gisInfo;
		this.integrity_level = integrity_level;
		this.isFriend = isFriend;
		this.status = status;
		this.sincerityValue = sincerityValue;
		this.orderApplyFiniCount = orderApplyFiniCount;
		this.applyTime = applyTime;
		this.passStatus = passStatus;
	}

	public long getUid() {
		return uid;
	}

	public void setUid(long uid) {
		this.uid = uid;
	}

	public String getHeadUrl() {
		return headUrl;
	}

	public void setHeadUrl(String headUrl) {
		this.headUrl = headUrl;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public byte getGender() {
		return gender;
	}

	public void setGender(byte gender) {
		this.gender = gender;
	}

	public int getAge() {
		return age;
	}

	public void setAge(int age) {
		this.age = age;
	}

	public GISInfo getGisInfo() {
		return gisInfo;
	}

	public void setGisInfo(GISInfo gisInfo) {
		this.gisInfo = gisInfo;
	}

	public int getIntegrity_level() {
		return integrity_level;
	}

	public void setIntegrity_level(int integrity_level) {
		this.integrity_level = integrity_level;
	}

	public boolean isFriend() {
		return isFriend;
	}

	public void setFriend(boolean isFriend) {
		this.isFriend = isFriend;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getSincerityValue() {
		return sincerityValue;
	}

	public void setSincerityValue(int sincerityValue) {
		this.sincerityValue = sincerityValue;
	}

	public int getOrderApplyFiniCount() {
		return orderApplyFiniCount;
	}

	public void setOrderApplyFiniCount(int orderApplyFiniCount) {
		this.orderApplyFiniCount = orderApplyFiniCount;
	}

	public String getApplyTime() {
		return applyTime;
	}

	public void setApplyTime(String applyTime) {
		this.applyTime = applyTime;
	}

	public int getPassStatus() {
		return passStatus;
	}

	public void setPassStatus(int passStatus) {
		this.passStatus = passStatus;
	}

	@Override
	public String toString() {
		// A null headUrl, nickName, gisInfo or applyTime prints as "null", and gisInfo appears
		// through its own toString.
		return "ApplyManageBean2 [uid=" + uid + ", headUrl=" + headUrl
				+ ", nickName=" + nickName + ", gender=" + gender + ", age="
				+ age + ", gisInfo=" + gisInfo + ", integrity_level="
				+ integrity_level + ", isFriend=" + isFriend + ", status="
				+ status + ", sincerityValue=" + sincerityValue
				+ ", orderApplyFiniCount=" + orderApplyFiniCount
				+ ", applyTime=" + applyTime + ", passStatus=" + passStatus
				+ "]";
	}
	

}
