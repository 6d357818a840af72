/*
 * Wraps an Easemob EMMessage, given at construction, with a nickname that is set separately
 * through its setter.
 */
package com.zennetra.youwo.school.bean;

import com.easemob.chat.EMMessage;

public class MyMessage {
	/**
	 * Stays null until setNickname is called, because the constructor sets only the message.
	 */
	private String nickname;

	public MyMessage(EMMessage em) {
		this.mMsg = em;
	}

	public EMMessage getmMsg() {
		return mMsg;
	}

	public void setmMsg(EMMessage mMsg) {
		this.mMsg = mMsg;
	}

	private EMMessage mMsg;

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
}
