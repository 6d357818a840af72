/*
 * Holds one user comment: the commenter's uid, nickname and gender, the comment text, its time as
 * a string, and a sincerity level.
 */
package com.zennetra.youwo.school.bean;

public class UMCommentBean {
	public String uid;
	public String nickName;
	public String detailComments;
	public String commentTime;
	public int sincerity_level;
	public int gender;
	
	/**
	 * Leaves every field null or 0, for callers that fill the public fields directly.
	 */
	public UMCommentBean(){
		
	}

	public UMCommentBean(String uid, String nickName,
			String detailComments, String commentTime, int sincerity_level,
			int gender) {
		super();
		this.uid = uid;
		this.nickName = nickName;
		this.detailComments = detailComments;
		this.commentTime = commentTime;
		this.sincerity_level = sincerity_level;
		this.gender = gender;
	}
	
	
}
