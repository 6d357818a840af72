package com.zennetra.youwo.php.bean;

// Login/login, Login/register, AccountInfo/getAccountInfo: the account
public class Login extends BasePhpBean {
	public UserInfo userInfo;
}
