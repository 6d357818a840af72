package com.zennetra.youwo.school.bean;

import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.model.LatLng;

/**
 * One marker of the nearby map: the user, the position and the avatar icon drawn there.
 */
public class NearbyBean {
	public long uid;
	public int gender;
	public LatLng latNearbyPoint;
	private BitmapDescriptor bitmap;

	public void setUid(long uid) {
		this.uid = uid;
	}

	public void setGender(int gender) {
		this.gender = gender;
	}

	public void setLatNearbyPoint(LatLng latNearbyPoint) {
		this.latNearbyPoint = latNearbyPoint;
	}

	public BitmapDescriptor getBitmap() {
		return bitmap;
	}

	public void setBitmap(BitmapDescriptor bitmap) {
		this.bitmap = bitmap;
	}
}
