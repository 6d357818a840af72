/*
 * Serializable discussion entry holding a time, content, picture URL and nickname.
 */
package com.zennetra.youwo.school.bean;

import java.io.Serializable;

public class DiscussInfoBean implements Serializable {
	public int time;
	public String content;
	public String picurl;
	public String nickName;
}
