package com.lorletec.ywtx.hx.chat.entity;

/**
 * A user's base profile as YouwoUserDao keeps it (table YouwoUserTemp), saved at login and when a
 * profile is fetched.
 */
public class YouwoUserTemp {

	private String uid;
	private String nickName;
	private String birthday;
	private byte gender;
	private String portrait;

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public byte getGender() {
		return gender;
	}

	public void setGender(byte gender) {
		this.gender = gender;
	}

	public String getPortrait() {
		return portrait;
	}

	public void setPortrait(String portrait) {
		this.portrait = portrait;
	}
}
