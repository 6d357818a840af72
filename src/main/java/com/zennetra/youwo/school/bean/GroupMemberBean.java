package com.zennetra.youwo.school.bean;

/**
 * A person in a member, visitor, nearby or contact-picker list. The picker (SendGroupChatActivity)
 * reads and writes the public fields; the lists use the accessors.
 */
public class GroupMemberBean {

	public long uid;
	public String nickname;
	/** 1 male, 2 female. */
	public byte gender;
	public int age;
	/** Metres from here; 0 when unknown. */
	public long distance;
	/** Ticked in the contact picker. */
	public boolean isChecked;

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

	public int getAge() {
		return age;
	}

	public void setAge(int age) {
		this.age = age;
	}
}
