/*
 * City id, name, letters and sort letter as public strings, each null until assigned.
 */
package com.zennetra.youwo.school.bean;

public class CityBean {
	public String cityId;
	public String cityName;
	public String cityLetters;
	public String sortLetter;
}
