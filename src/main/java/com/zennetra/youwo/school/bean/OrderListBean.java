package com.zennetra.youwo.school.bean;

import domian.ApplyInfo;
import domian.GISInfo;

import java.io.Serializable;

/**
 * 订单列表
 * 
 * 
 */
public class OrderListBean implements Serializable {

	/**
	 * 订单OrderId
	 */
	public long orderid;

	/**
	 * 创建者Uid
	 */
	public long createrUid;

	/**
	 * 创建者性别
	 */
	public byte createrGender;

	/**
	 * 创建者生日
	 */
	public long createrBirthday;

	/**
	 * 创建者昵称
	 */
	public String createrNickName;

	/**
	 * 创建者头像url
	 */
	public String headImageUrl;

	/**
	 * 创建者联系电话
	 */
	public long orderCreaterPhone;

	/**
	 * 申请者联系电话
	 */
	public long orderApplyerPhone;

	/**
	 * 麦粒
	 */
	public int gratuity;

	/**
	 * 诚信值
	 */
	public int sincerity_level;

	/**
	 * 诚信金等级
	 */
	public int sincerityGoldLevel;

	/**
	 * 申请人数
	 */
	public int applyNum;

	/**
	 * 讨论数
	 */
	public int discussNum;

	/**
	 * 申请状态
	 */
	public int applyStatus;

	/**
	 * 创建者状态
	 */
	public int createStatus;

	/**
	 * 主题
	 */
	public String topic;

	/**
	 * 描述
	 */
	public String description;

	/**
	 * 地址信息
	 */
	public GISInfo gISInfo;

	/**
	 * 地址信息
	 */
	public String posInfo;

	/**
	 * 范围
	 */
	public int posID;

	/**
	 * 保证金
	 */
	public int tryMoney;

	/**
	 * 付款方式
	 */
	public int payType;

	/**
	 * 申请状况
	 */
	public byte status;

	/**
	 * 类型
	 */
	public int type;

	/**
	 * 置顶时间
	 */
	public int level;

	/**
	 * 申拍时间
	 */
	public int doneTime;

	/**
	 * 应征时间
	 */
	public int argue_time;

	/**
	 * 完成时间
	 */
	public int overTime;

	/**
	 * id
	 */
	public int id;

	/**
	 * 申请人信息列表
	 */
	public ApplyInfo applyInfoList[];

}
