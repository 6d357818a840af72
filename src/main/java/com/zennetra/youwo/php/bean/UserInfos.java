package com.zennetra.youwo.php.bean;

// AccountInfo/getAccountByUid, getAccountByPhone, getAccountByNickName
public class UserInfos extends BasePhpBean {
	public UserInfo[] userInfos;
}
