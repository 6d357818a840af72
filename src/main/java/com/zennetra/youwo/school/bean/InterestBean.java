/*
 * An interest label with a checked flag, both public and mutable.
 */
package com.zennetra.youwo.school.bean;

public class InterestBean {

	public String interest;
	public boolean isChecked;

}
