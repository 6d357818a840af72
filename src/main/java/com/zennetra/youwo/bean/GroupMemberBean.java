package com.zennetra.youwo.bean;

import com.zennetra.youwo.php.bean.UserInfo;

// A cell of a group's member grid: a member (PEOPLE, with its account) or the add / remove button
public class GroupMemberBean {
	public static final int PEOPLE = 0, ADD = 1, REDUCE = 2;

	public int type = PEOPLE;
	public UserInfo userInfo;
}
