/*
 * Holds a user id, a picture URL and a check flag in public fields.
 */
package com.zennetra.youwo.school.bean;

public class ApplyUsersBean {
	public long applyaUseruid;
	public String picurl;
	public boolean isCheckFriend;
}
