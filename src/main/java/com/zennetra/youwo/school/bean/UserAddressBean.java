package com.zennetra.youwo.school.bean;

/**
 * Holds one address string with its longitude, latitude and a checked flag.
 */
public class UserAddressBean {

	public String address;
	public double longitude;
	public double latitude;
	public boolean isChecked;

}
