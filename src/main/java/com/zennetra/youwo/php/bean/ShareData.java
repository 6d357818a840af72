package com.zennetra.youwo.php.bean;

import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.NoAutoIncrement;

import java.io.Serializable;

// One share made by the user (ShareManager.ShareType ordinal in type), kept until sent
public class ShareData implements Serializable {
	@Id
	@NoAutoIncrement
	public int id;
	public int type;
	public String time;
	public long topicId;
	public int uid;
}
