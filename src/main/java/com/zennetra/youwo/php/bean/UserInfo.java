package com.zennetra.youwo.php.bean;

import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.NoAutoIncrement;

import java.io.Serializable;

public class UserInfo extends BasePhpBean implements Serializable {
	@Id
	@NoAutoIncrement
	public int uid;// 保存至数据库唯一

	public String token;
	public String phone;
	public String nickname;// 用户名
	public String image;

	public int sex;// 性别 1男2女

	public String birthday;// 出生日期
	public int address;// 城市
	public String signature;// 个人签名
	public int height;// 身高
	public int branch;// 民族
	public int profession;// 职业
	public int relationshipStatus;// 感情状态
	public String college;// 大学
	public String usuallyPlace;// 常去地方
	public String firstLogin;// 首次登录
	public String[] interest;// 兴趣标签
	public long icon;// 头像文件id

	public int honest;// 诚信值
	public int cash;// 现金
	public int diamond;// 钻石
	public int tradeNum;// 总交易次数

	public int channel;// 渠道
	public int fullinfo;// 信息是否完善过 0为未完善，1为完善过

	public String password;
}
