/*
 * Serializable holder of a uid with a count and a gender byte.
 */
package com.zennetra.youwo.school.bean;

import java.io.Serializable;

public class OrderMessageBean implements Serializable {

	public long uid;

	public int count ;
	
	public byte gender;

}
