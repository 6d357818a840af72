package com.zennetra.youwo.php.bean;

import java.io.Serializable;

// A failed PHP request, kept in the local database until ErrorsManager has sent it
public class ErrorParam implements Serializable {
	public int id;
	public String url;
	public int code;
	public String msg;
	public long time;
}
