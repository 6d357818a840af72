package com.zennetra.youwo.manager;

// A user this user has greeted (SayHelloManager keeps one row per uid)
public class SayHelloBean {
	public int id;
	public int uid;
}
