/*
 * Holds the basic data of one trade order as public fields: ids, type and status, position and GIS
 * data, apply and discussion counts, payment terms, creator profile and phones, certification and
 * sincerity levels, and the list of applications. It is Serializable, so it can be passed as one
 * object.
 */
package com.zennetra.youwo.school.bean;

import domian.ApplyInfo;
import domian.GISInfo;

import java.io.Serializable;

public class TradeBasicInfoBean implements Serializable {
	public int id;
	public long orderid;
	public int type;
	public byte status;
	public int level;
	public String description;
	public int posID;
	public String posInfo;
	public int applyStatus;
	public int createStatus;
	public int discussNum;
	public int applyNum;
	public int payType;
	public int gratuity;
	public int overTime;
	public int doneTime;
	public String topic;
	public byte createrGender;
	public String createrNickName;
	public long createrUid;
	public String headImageUrl;
	public long orderCreaterPhone;
	public long orderApplyerPhone;
	public GISInfo gISInfo;
	public long certFlags;
	public int sincerity_level;
	public int sincerityGoldLevel;
	public int argue_time;
	public int createrIntegrity_level;
	public long createrBirthday;
	public int tryMoney;
	public ApplyInfo[] applyInfoList;

}
