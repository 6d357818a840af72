package com.zennetra.youwo.bean;

import com.zennetra.youwo.php.bean.UserInfo;

// A row of a user search result: the user, the shown nickname and its index letter
public class SearchBean {
	private UserInfo userInfo;
	private String nickname;
	private String header;

	public UserInfo getUserInfo() {
		return userInfo;
	}

	public void setUserInfo(UserInfo userInfo) {
		this.userInfo = userInfo;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getHeader() {
		return header;
	}

	public void setHeader(String header) {
		this.header = header;
	}
}
