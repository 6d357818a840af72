/*
 * Serializable record of applicant profile fields, all public; a non-null gisInfo must itself be
 * Serializable for the bean to serialize.
 */
package com.zennetra.youwo.school.bean;

import domian.GISInfo;

import java.io.Serializable;

public class ApplyManageBean implements Serializable {
	
	public boolean isFriend;//是否是好友
	
	public long uid;
	public String nickName;
	public byte gender;
	public long birthday;
	
	public GISInfo gisInfo;
	public int integrity_level;
	public int status;
	public int sincerityValue;
	public int orderApplyFiniCount;
	
	
}
