/*
 * Holds a user's account details: uid, integrity level, count of finished accepted orders, balance
 * and sjs as strings, and login tip data. The login tips are kept as a byte array with their own
 * length field and a show flag. All fields are private and are reached through getters and
 * setters.
 */
package com.zennetra.youwo.school.bean;

import java.util.Arrays;

public class UserDetailBean {
	/**
	 * 用户id
	 */
	private long uid;
	
	/**
	 * 诚信度
	 */
	private int integrity_level;

	/**
	 * 成功接单数量
	 */
	private int orderApplyFiniCount;
	/**
	 * 余额
	 */
	private String cashMoney;
	/**
	 * 赏金师
	 */
	private String sjs;

	private int showLoginTips;
	/**
	 * loginTipsLen is set separately from loginTips, so nothing here keeps it equal to the array's
	 * length.
	 */
	private int loginTipsLen;
	private byte[] loginTips;
	
	public int getIntegrity_level() {
		return integrity_level;
	}

	public void setIntegrity_level(int integrity_level) {
		this.integrity_level = integrity_level;
	}

	
	public int getOrderApplyFiniCount() {
		return orderApplyFiniCount;
	}

	public void setOrderApplyFiniCount(int orderApplyFiniCount) {
		this.orderApplyFiniCount = orderApplyFiniCount;
	}

	/**
	 * get
	 * 
	 * @return uid uid
	 */
	public long getUid() {
		return uid;
	}

	/**
	 * set
	 * 
	 * @param uid
	 *            the uid to set
	 */
	public void setUid(long uid) {
		this.uid = uid;
	}

	/**
	 * get
	 * 
	 * @return cashMoney cashMoney
	 */
	public String getCashMoney() {
		return cashMoney;
	}

	/**
	 * set
	 * 
	 * @param cashMoney
	 *            the cashMoney to set
	 */
	public void setCashMoney(String cashMoney) {
		this.cashMoney = cashMoney;
	}

	/**
	 * get
	 * 
	 * @return sjs sjs
	 */
	public String getSjs() {
		return sjs;
	}

	/**
	 * set
	 * 
	 * @param sjs
	 *            the sjs to set
	 */
	public void setSjs(String sjs) {
		this.sjs = sjs;
	}

	public int getShowLoginTips() {
		return showLoginTips;
	}

	public void setShowLoginTips(int showLoginTips) {
		this.showLoginTips = showLoginTips;
	}

	public int getLoginTipsLen() {
		return loginTipsLen;
	}

	public void setLoginTipsLen(int loginTipsLen) {
		this.loginTipsLen = loginTipsLen;
	}

	public byte[] getLoginTips() {
		return loginTips;
	}

	public void setLoginTips(byte[] loginTips) {
		this.loginTips = loginTips;
	}

	/**
	 * Prints loginTips as a list of byte values via Arrays.toString, or as null when unset, and
	 * leaves out integrity_level and orderApplyFiniCount.
	 */
	@Override
	public String toString() {
		return "UserDetailBean [uid=" + uid + ", cashMoney=" + cashMoney
				+ ", sjs=" + sjs + ", showLoginTips=" + showLoginTips
				+ ", loginTipsLen=" + loginTipsLen + ", loginTips="
				+ Arrays.toString(loginTips) + "]";
	}
}
