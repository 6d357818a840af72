package com.zennetra.youwo.school.bean;

/**
 * One player from ClientPlayersNearbyResp, as GetNearbyCommand fills it. Coordinates are degrees
 * times 1,000,000; distance is in metres; age holds the raw yyyyMMdd birthday.
 */
public class NearbyPersonBean {
	public long uid;
	public String nickname;
	public long distance;
	public int gender;
	public String signature;
	public long age;
	public long longitude;
	public long latitude;

	public long getUid() {
		return uid;
	}

	public void setUid(long uid) {
		this.uid = uid;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public long getDistance() {
		return distance;
	}

	public void setDistance(long distance) {
		this.distance = distance;
	}

	public int getGender() {
		return gender;
	}

	public void setGender(int gender) {
		this.gender = gender;
	}

	public String getSignature() {
		return signature;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}

	public long getAge() {
		return age;
	}

	public void setAge(long age) {
		this.age = age;
	}

	public void setLongitude(long longitude) {
		this.longitude = longitude;
	}

	public void setLatitude(long latitude) {
		this.latitude = latitude;
	}
}
