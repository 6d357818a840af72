package com.zennetra.youwo.school.bean;

/**
 * The applicant a creator has just passed (ApplyFragment2 → IOrderApplyListener.passSuc), used for
 * the order message that tells the applicant.
 */
public class UserPass {
	private long uid;
	private String nickname;
	private int gender;

	public UserPass(long uid, String nickname, int gender) {
		this.uid = uid;
		this.nickname = nickname;
		this.gender = gender;
	}

	public long getUid() {
		return uid;
	}

	public String getNickname() {
		return nickname;
	}

	public int getGender() {
		return gender;
	}
}
