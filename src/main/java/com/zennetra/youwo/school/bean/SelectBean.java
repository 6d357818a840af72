/*
 * Holds the filter choices for an order search as small integer codes, with 0 meaning no limit for
 * most fields. It is Serializable, so the whole set of choices can be passed along as one object.
 */
package com.zennetra.youwo.school.bean;

import java.io.Serializable;

public class SelectBean implements Serializable {
	private static final long serialVersionUID = 1L;
	public int moneyType = 0;//:0-不限,1-小于50,2-50-100,3-100-500,4-500-1000,5-1000以上 
	public int distance = 0;//:0-不限,1-¡500m,2-500¡1000m,3-1¡2km,4-2¡3km,5- 3km以上
	public int gender = 0;//:0-不限,1-男,2-女
	public int ageGroup = 0;//:0-不限,1-20前, 2-20-25,3-25-30,4-30-35,5-35以上
	public int orderTypes = 0;//;:0-不限,1-写作业,2吃饭,3-喝酒,4-唱歌,5-逛街,6-运动,7--打游戏,8-看电影 
	public int activeOrder;//;:1-活动订单 (0-非活动订单,因为接口需求，所以用1表示所有订单)
	public int startTime = 0;//;:0-不限,1-10分钟内,2-1小时内,3-2小时内
	public int money = 0;
}
