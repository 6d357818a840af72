package com.zennetra.youwo.php.bean;

// One comment of an order; content is Base64
public class OrderCommentContent extends BasePhpBean {
	public int uid;
	public int fid;// 回复的uid
	public String time;
	public String content;
}
