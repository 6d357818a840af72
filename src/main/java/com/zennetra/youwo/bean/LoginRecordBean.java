package com.zennetra.youwo.bean;

import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.NoAutoIncrement;

// An account that has signed in on this device (the login screen offers its phone number)
public class LoginRecordBean {
	@Id
	@NoAutoIncrement
	public int uid;
	public String phone;
	public long time;

	@Override
	public String toString() {
		return phone;
	}
}
