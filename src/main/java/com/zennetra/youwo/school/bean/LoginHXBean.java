package com.zennetra.youwo.school.bean;

/**
 * The IM account that LoginHXCommand logs in with.
 */
public class LoginHXBean {

	private String hxUsername;
	private String hxPassword;

	public String getHxUsername() {
		return hxUsername;
	}

	public void setHxUsername(String hxUsername) {
		this.hxUsername = hxUsername;
	}

	public String getHxPassword() {
		return hxPassword;
	}

	public void setHxPassword(String hxPassword) {
		this.hxPassword = hxPassword;
	}
}
