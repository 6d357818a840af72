/*
 * Pairs a UserId with an int OlderStatu, both set by the constructor.
 */
package com.zennetra.youwo.school.bean;

public class MyOlderBean {
	public long UserId;
	
    public int OlderStatu;
    
    public MyOlderBean(long uid ,int statu)
    {
    	UserId = uid;
    	OlderStatu = statu;
    }
}
