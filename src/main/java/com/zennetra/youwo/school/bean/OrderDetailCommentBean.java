/*
 * Holds one order comment: fuId, userId, comment time and text. The single constructor sets all
 * four, and toString prints them in that order.
 */
package com.zennetra.youwo.school.bean;

public class OrderDetailCommentBean {
	public long fuId ;
	public long userId ;
	public String commentTime ;
	public String detailComments ;
	
	
	/**
	 * @param fuId_ :fuId
	 * @param userId_ :userId
	 * @param commentTime_ :评论时间
	 * @param detailComments_ :评论内容
	 */
	public OrderDetailCommentBean(long fuId_, long userId_, String commentTime_, String detailComments_ )
	{
		fuId = fuId_;
		userId = userId_;
		commentTime = commentTime_;
		detailComments = detailComments_;
		
	}
	
	@Override
	public String toString() {
		// A null commentTime or detailComments prints as the text null.
		return "OrderDetailCommentBean [fuId=" + fuId + ", userId=" + userId
				+ ", commentTime=" + commentTime + ", detailComments="
				+ detailComments + "]";
	}
}
