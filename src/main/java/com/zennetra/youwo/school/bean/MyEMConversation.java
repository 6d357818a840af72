/*
 * Attaches a gender and a nickname to an Easemob EMConversation, all as public fields.
 */
package com.zennetra.youwo.school.bean;

import com.easemob.chat.EMConversation;

public class MyEMConversation {
	public byte gender;
	public String nickName;
	public EMConversation mEMConversation;
}
