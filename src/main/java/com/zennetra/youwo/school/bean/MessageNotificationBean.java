/*
 * Serializable record of one message notification: sender uid and nickname, content, time, gender
 * and age. Both constructors fill those six fields and each sets one more. The first sets the text
 * description and the second sets the int image id. Whichever of the two is not passed keeps its
 * default of null or 0.
 */
package com.zennetra.youwo.school.bean;

import java.io.Serializable;

public class MessageNotificationBean implements Serializable{

	public String uid;
	public String nickName;
	public String messageContent;
	public String messageTime;
	public int messageImageId;
	public String messageDiscroption;
	public byte messageGender;
	public int messageAge;
	/**
	 * 构造函数
	 * 
	 */
	
	public MessageNotificationBean(String uid, String nickName,
			String messageContent, String messageTime, String messageDiscroption ,
		    byte messageGender, int messageAge) {
		this.uid = uid;
		this.nickName = nickName;
		this.messageContent = messageContent;
		this.messageTime = messageTime;
		this.messageDiscroption = messageDiscroption;
		this.messageGender = messageGender;
		this.messageAge = messageAge;
	}
	//构造一个没用messageDiscription方法
	
	public MessageNotificationBean(String uid, String nickName,
			String messageContent, String messageTime, int messageImageId,
			 byte messageGender,  int messageAge) {
		
		this.uid = uid;
		this.nickName = nickName;
		this.messageContent = messageContent;
		this.messageTime = messageTime;
		// messageDiscroption stays null on this path.
		this.messageImageId = messageImageId;
		this.messageGender = messageGender;
		this.messageAge = messageAge;
	}
	
}
