/*
 * Holds one service comment: its text, date, commenter icon and nickname.
 */
package com.zennetra.youwo.school.bean;

public class UMServiceCommentBean {
	
	/**
	 * 评论内容
	 */
	public String mText;
	/**
	 * 评论日期
	 */
	public long mDt;
	/**
	 * 评论者头像
	 */
	public String mUserIcon;
	/**
	 * 评论者昵称
	 */
	public String mUname;

}
