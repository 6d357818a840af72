package com.lorletec.ywtx.hx.chat.db;

/**
 * One row of the IM store's "chat" table as OrderStatusDao reads it; msgBody is the message's
 * JSON with its "ext" attributes.
 */
public class HXMessageBean {

	private int id;
	private String msgId;
	private long msgtime;
	private int msgDir;
	private int isAcked;
	private int isDelivered;
	private int status;
	private String participant;
	private int isListened;
	private String msgBody;
	private int msgType;
	private String groupName;

	public HXMessageBean(int id, String msgId, long msgtime, int msgDir, int isAcked, int isDelivered,
			int status, String participant, int isListened, String msgBody, int msgType, String groupName) {
		this.id = id;
		this.msgId = msgId;
		this.msgtime = msgtime;
		this.msgDir = msgDir;
		this.isAcked = isAcked;
		this.isDelivered = isDelivered;
		this.status = status;
		this.participant = participant;
		this.isListened = isListened;
		this.msgBody = msgBody;
		this.msgType = msgType;
		this.groupName = groupName;
	}

	public int getId() {
		return id;
	}

	public String getMsgId() {
		return msgId;
	}

	public long getMsgtime() {
		return msgtime;
	}

	public int getMsgDir() {
		return msgDir;
	}

	public int getIsAcked() {
		return isAcked;
	}

	public int getIsDelivered() {
		return isDelivered;
	}

	public int getStatus() {
		return status;
	}

	public String getParticipant() {
		return participant;
	}

	public int getIsListened() {
		return isListened;
	}

	public String getMsgBody() {
		return msgBody;
	}

	public int getMsgType() {
		return msgType;
	}

	public String getGroupName() {
		return groupName;
	}
}
