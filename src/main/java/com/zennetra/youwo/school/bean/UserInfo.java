package com.zennetra.youwo.school.bean;

import java.io.Serializable;

/**
 * A user as the group screens pass it around (the "toAdds" extra) and as UserManager caches it.
 */
public class UserInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private long uid;
	private String nickname;
	private byte gender;

	public long getUid() {
		return uid;
	}

	public void setUid(long uid) {
		this.uid = uid;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public byte getGender() {
		return gender;
	}

	public void setGender(byte gender) {
		this.gender = gender;
	}
}
