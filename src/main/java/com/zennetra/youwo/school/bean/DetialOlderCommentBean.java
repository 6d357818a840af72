/*
 * Pairs an id with a comment string, both set by its only constructor.
 */
package com.zennetra.youwo.school.bean;

public class DetialOlderCommentBean {
	public long OlderId;
	public String OlderCommentStr;
	public DetialOlderCommentBean(long olderId, String olderCommentStr) {
		super();
		OlderId = olderId;
		OlderCommentStr = olderCommentStr;
	}
	

}
