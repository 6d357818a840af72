package com.zennetra.youwo.php.bean;

// UserAction/getMyCollect
public class UserCollects extends BasePhpBean {
	public UserCollect[] userCollects;
}
