/*
 * Serializable holder that carries only a uid.
 */
package com.zennetra.youwo.school.bean;

import java.io.Serializable;

public class NewsBean implements  Serializable{

	public long uid;

}
