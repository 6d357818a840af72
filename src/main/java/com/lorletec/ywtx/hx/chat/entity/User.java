package com.lorletec.ywtx.hx.chat.entity;

/**
 * A row of the contact lists: an IM friend (username = uid), or an entry of the phone book
 * (phoneNickName, phoneNumber, friendStatus). header is the index letter the side bar jumps to.
 */
public class User {

	private String username;
	/** The nickname shown (also the two special rows' titles). */
	private String nick;
	/** The user's own nickname from the profile. */
	private String myNick;
	private String header;
	private byte gender;
	private int unreadMsgCount;
	private String uid;
	private String phoneNickName;
	private long phoneNumber;
	/** Phone book entries: 0 not registered, 1 registered, 2 already a friend. */
	private byte friendStatus;

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getNick() {
		return nick;
	}

	public void setNick(String nick) {
		this.nick = nick;
	}

	public String getMyNick() {
		return myNick;
	}

	public void setMyNick(String myNick) {
		this.myNick = myNick;
	}

	public String getHeader() {
		return header;
	}

	public void setHeader(String header) {
		this.header = header;
	}

	public byte getGender() {
		return gender;
	}

	public void setGender(byte gender) {
		this.gender = gender;
	}

	public int getUnreadMsgCount() {
		return unreadMsgCount;
	}

	public void setUnreadMsgCount(int unreadMsgCount) {
		this.unreadMsgCount = unreadMsgCount;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getPhoneNickName() {
		return phoneNickName;
	}

	public void setPhoneNickName(String phoneNickName) {
		this.phoneNickName = phoneNickName;
	}

	public long getPhoneNumber() {
		return phoneNumber;
	}

	public void setPhoneNumber(long phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	public byte getFriendStatus() {
		return friendStatus;
	}

	public void setFriendStatus(byte friendStatus) {
		this.friendStatus = friendStatus;
	}
}
