package com.lorletec.ywtx.hx.chat.entity;

/**
 * Where one member's avatar sits in a group's combined (nine-grid) avatar: its top-left corner and
 * its size, in pixels of the combined bitmap.
 */
public class MyBitmapEntity {

	public float x;
	public float y;
	public float width;
	public float height;
}
