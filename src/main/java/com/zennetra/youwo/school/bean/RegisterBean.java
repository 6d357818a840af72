/*
 * Mutable holder for sign-up input: username, password, promocode, an Android Handler and an int
 * code.
 */
package com.zennetra.youwo.school.bean;

import android.os.Handler;

public class RegisterBean {
	public String username;
	public String password;
	public String promocode;
	public Handler handler;
	public int code;
}
