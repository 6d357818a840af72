/*
 * Plain data holder for a visitor's uid, distance and longitude/latitude position.
 */
package com.zennetra.youwo.bean;

public class NewVisitorBean {

	public int uid;
	public int distance;

	public double longitude;
	public double latitude;

}
