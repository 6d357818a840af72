package com.zennetra.youwo.school.bean;

/** A user's profile as UserAccountDao keeps it on the phone. */
public class UserAccountResp {

	private String uid;
	private int gender;
	private String birthday;
	private String nickName;
	private int occupation;
	private String signature;
	private String residentionDetail;

	public UserAccountResp(String uid, int gender, String birthday, String nickName, int occupation, String signature,
			String residentionDetail) {
		this.uid = uid;
		this.gender = gender;
		this.birthday = birthday;
		this.nickName = nickName;
		this.occupation = occupation;
		this.signature = signature;
		this.residentionDetail = residentionDetail;
	}

	public String getUid() {
		return uid;
	}

	public int getGender() {
		return gender;
	}

	public String getBirthday() {
		return birthday;
	}

	public String getNickName() {
		return nickName;
	}

	public int getOccupation() {
		return occupation;
	}

	public String getSignature() {
		return signature;
	}

	public String getResidentionDetail() {
		return residentionDetail;
	}
}
