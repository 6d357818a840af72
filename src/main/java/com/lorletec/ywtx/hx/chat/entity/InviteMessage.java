package com.lorletec.ywtx.hx.chat.entity;

/**
 * A friend request or group application and what became of it, as InviteMessgeDao stores it.
 */
public class InviteMessage {

	/** Stored by ordinal in the "status" column, so keep the order. */
	public enum InviteMesageStatus {
		/** Someone asked to be my friend. */
		BEINVITEED,
		/** My request was refused. */
		BEREFUSED,
		/** My request was accepted. */
		BEAGREED,
		/** Someone applied to join my group. */
		BEAPPLYED,
		/** I accepted. */
		AGREED,
		/** I refused. */
		REFUSED
	}

	private int id;
	private String from;
	private long time;
	private String reason;
	private InviteMesageStatus status;
	private String groupId;
	private String groupName;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getFrom() {
		return from;
	}

	public void setFrom(String from) {
		this.from = from;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public String getReason() {
		return reason;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}

	public InviteMesageStatus getStatus() {
		return status;
	}

	public void setStatus(InviteMesageStatus status) {
		this.status = status;
	}

	public String getGroupId() {
		return groupId;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}
}
