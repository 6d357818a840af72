package com.zennetra.youwo.bean;

import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.NoAutoIncrement;

// One app session (seconds), kept by StatisticsManager until uploaded
public class UpLoginBean {
	@Id
	@NoAutoIncrement
	public int id;
	public long loginTime;
	public long logoutTime;
}
