/*
 * Serializable pair of a user id and a Baidu map BitmapDescriptor, set together by the
 * constructor.
 */
package com.zennetra.youwo.school.bean;

import com.baidu.mapapi.map.BitmapDescriptor;

import java.io.Serializable;

public class NearbyBitBean implements Serializable{
	public long uid;
	public BitmapDescriptor bitmap;
	
	public NearbyBitBean(long uid, BitmapDescriptor bitmap) {
		this.uid = uid;
		this.bitmap = bitmap;
	}
	
}
