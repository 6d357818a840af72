package com.zennetra.youwo.php.bean;

import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.NoAutoIncrement;

import java.io.Serializable;

// One client setting; kept in the local database by key
public class InitParam implements Serializable {
	@Id
	@NoAutoIncrement
	public String key;
	public String val;
}
