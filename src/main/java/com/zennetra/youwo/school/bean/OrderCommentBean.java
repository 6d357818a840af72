/*
 * Serializable comment on an order with the author's uid and nickname, the text and time, a
 * sincerity level, gender and maxCommentId. Three constructors set growing subsets of these fields
 * and a fourth sets none; any field not passed keeps null or 0. equals and hashCode both cover all
 * seven fields, so two beans are equal only when every field matches.
 */
package com.zennetra.youwo.school.bean;

import java.io.Serializable;

/**
 * 订单评论列表
 * 
 *
 */
public class OrderCommentBean implements Serializable{
	public String uid;
	public String nickName;
	public String detailComments;
	public String commentTime;
	public int sincerity_level;
	public int gender;
	public long maxCommentId ;
	/**
	 * sincerity_level and maxCommentId stay 0.
	 */
	public OrderCommentBean(String uid, String nickName, String detailComments,
			String commentTime, int gender) {
		this.uid = uid;
		this.nickName = nickName;
		this.detailComments = detailComments;
		this.commentTime = commentTime;
		this.gender = gender;
	}
	/**
	 * maxCommentId stays 0.
	 */
	public OrderCommentBean(String uid, String nickName, String detailComments,
			String commentTime, int sincerity_level, int gender) {
		this.uid = uid;
		this.nickName = nickName;
		this.detailComments = detailComments;
		this.commentTime = commentTime;
		this.sincerity_level = sincerity_level;
		this.gender = gender;
	}
	/**
	 * Every String stays null and every number stays 0.
	 */
	public OrderCommentBean() {
		
	}
	@Override
	public String toString() {
		return "OrderCommentBean [uid=" + uid + ", nickName=" + nickName
				+ ", detailComments=" + detailComments + ", commentTime="
				+ commentTime + ", sincerity_level=" + sincerity_level
				+ ", gender=" + gender + "]";
	}
	public OrderCommentBean(String uid, String nickName, String detailComments,
			String commentTime, int sincerity_level, int gender,
			long maxCommentId) {
		super();
		this.uid = uid;
		this.nickName = nickName;
		this.detailComments = detailComments;
		this.commentTime = commentTime;
		this.sincerity_level = sincerity_level;
		this.gender = gender;
		this.maxCommentId = maxCommentId;
	}
	@Override
	public int hashCode() {
		// Folds the seven fields in alphabetical order with multiplier 31. A null String adds 0,
		// which matches the null handling in equals. The fields are public and mutable, so
		// changing one after the bean is stored as a HashMap key or HashSet element changes its
		// hash, and the entry can no longer be found.
		final int prime = 31;
		int result = 1;
		result = prime * result
				+ ((commentTime == null) ? 0 : commentTime.hashCode());
		result = prime * result
				+ ((detailComments == null) ? 0 : detailComments.hashCode());
		result = prime * result + gender;
		// XORs the high 32 bits into the low 32 before narrowing to int. For example, maxCommentId
		// 4294967301 (2^32 + 5) XORed with 1 gives 4294967300, which narrows to 4.
		result = prime * result
				+ (int) (maxCommentId ^ (maxCommentId >>> 32));
		result = prime * result + ((nickName == null) ? 0 : nickName.hashCode());
		result = prime * result + sincerity_level;
		result = prime * result + ((uid == null) ? 0 : uid.hashCode());
		return result;
	}
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Comparing classes instead of using instanceof means a subclass instance is never equal
		// to a plain OrderCommentBean.
		if (getClass() != obj.getClass())
			return false;
		OrderCommentBean other = (OrderCommentBean) obj;
		// Two nulls count as equal; a null on only one side does not.
		if (commentTime == null) {
			if (other.commentTime != null)
				return false;
		} else if (!commentTime.equals(other.commentTime))
			return false;
		if (detailComments == null) {
			if (other.detailComments != null)
				return false;
		} else if (!detailComments.equals(other.detailComments))
			return false;
		if (gender != other.gender)
			return false;
		if (maxCommentId != other.maxCommentId)
			return false;
		if (nickName == null) {
			if (other.nickName != null)
				return false;
		} else if (!nickName.equals(other.nickName))
			return false;
		if (sincerity_level != other.sincerity_level)
			return false;
		if (uid == null) {
			if (other.uid != null)
				return false;
		} else if (!uid.equals(other.uid))
			return false;
		return true;
	}
	
	
	
	
}
