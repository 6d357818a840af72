package com.lorletec.ywtx.hx.chat.entity;

/**
 * One member of one group, as GroupTempDao stores it (the group's owner is saved this way too).
 */
public class GroupTemp {

	private String groupId;
	private String memberId;

	public GroupTemp(String groupId, String memberId) {
		this.groupId = groupId;
		this.memberId = memberId;
	}

	public String getGroupId() {
		return groupId;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	public String getMemberId() {
		return memberId;
	}

	public void setMemberId(String memberId) {
		this.memberId = memberId;
	}
}
