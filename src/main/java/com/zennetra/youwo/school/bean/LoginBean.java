/*
 * Holds a username, password, token and an Android Handler as public mutable fields.
 */
package com.zennetra.youwo.school.bean;

import android.os.Handler;

public class LoginBean {

	public String username;
	public String password;
	public String token;
	public Handler handel;
	
}
