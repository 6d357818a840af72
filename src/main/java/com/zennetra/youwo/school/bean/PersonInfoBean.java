/*
 * Serializable profile of one user: uid, gender, birthday, portrait id, nickname, occupation code,
 * signature, residence code and a detailed residence text. All are public and set by the single
 * constructor.
 */
package com.zennetra.youwo.school.bean;

import java.io.Serializable;

/**
 * 用户个人信息
 *
 */
public class PersonInfoBean implements Serializable{

	/**
	 * 性别
	 */
	public byte Gender;
	/*用户UID*/
	public long Uid;
	/*生日*/
	public long Birthday;
	/*头像Id*/
	public long Portrait;
	
	/*昵称*/
	public String NickName;
	
	/*职业*/
	public int Occupation;
	
	/*个性签名*/
	public String Signature;
	
	/*住处*/
	public int Residention;
	
	public String DetialResidention;
	
	/**
	 * Parameters start with uid and then gender, which differs from the field declaration order.
	 * Callers must follow this parameter list, not the order of the declarations.
	 */
	public PersonInfoBean(long uid, byte gender,
			long birthday, long portrait, String nickName, int occupation,
			String signature, int residention , String detialResidention) {
		this.Uid = uid;
		this.Gender = gender;
		this.Birthday = birthday;
		this.Portrait = portrait;
		this.NickName = nickName;
		this.Occupation = occupation;
		this.Signature = signature;
		this.Residention = residention;
		this.DetialResidention = detialResidention;
	}

	@Override
	public String toString() {
		// Prints all nine fields. A null NickName, Signature or DetialResidention appears as the
		// text null.
		return  "PensonInfoBean [Gender=" + Gender + ", Birthday=" + Birthday
				+ ", Uid=" + Uid + ", Portrait=" + Portrait + ", NickName="
				+ NickName + ", Occupation=" + Occupation 	+ ", Signature="
				+ Signature + ", Residention=" + Residention
				+ ", detialResidention=" + DetialResidention + "]";
	}

	
	
}
