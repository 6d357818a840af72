/*
 * Collects the profile values to update for a user: portrait id, nickname, address id, birthday,
 * interests, gender byte, signature, height, school, love status, residence text, in-school flag,
 * college, profession and occupation name.
 */
package com.zennetra.youwo.school.bean;

public class UpdataPersonInfoBean {
	public long portrait;
	public String nickname;
	public int addressId;
	public long birthdayNew;
	public long interestTo;
	public byte sexNew;
	public String signature;
	public int height;
	public int school;
	public int love_status;
	public String residentionDetail;
	public int inSchool;
	public String colleageName;
	public String profession;
	public String occupationName;

	/**
	 * Takes every field in declaration order, so all fifteen values must be supplied at once.
	 */
	public UpdataPersonInfoBean(long portrait, String nickname, int addressId,
			long birthdayNew, long interestTo, byte sexNew, String signature,
			int height, int school, int love_status,
			String residentionDetail, int inSchool, String colleageName,
			String profession, String occupationName) {
		super();
		this.portrait = portrait;
		this.nickname = nickname;
		this.addressId = addressId;
		this.birthdayNew = birthdayNew;
		this.interestTo = interestTo;
		this.sexNew = sexNew;
		this.signature = signature;
		this.height = height;
		this.school = school;
		this.love_status = love_status;
		this.residentionDetail = residentionDetail;
		this.inSchool = inSchool;
		this.colleageName = colleageName;
		this.profession = profession;
		this.occupationName = occupationName;
	}
	
	/**
	 * Leaves strings null and numbers 0, for callers that set only the public fields they change.
	 */
	public UpdataPersonInfoBean() {
	}
}
