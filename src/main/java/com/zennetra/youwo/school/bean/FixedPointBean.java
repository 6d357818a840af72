package com.zennetra.youwo.school.bean;

import com.baidu.mapapi.model.LatLng;

/**
 * One candidate point of FixedPointAcitivity (a POI or a search suggestion). Two points are equal
 * when name and address match.
 */
public class FixedPointBean {
	private String name;
	private String address;
	private String city;
	private LatLng latLng;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public LatLng getLatLng() {
		return latLng;
	}

	public void setLatLng(LatLng latLng) {
		this.latLng = latLng;
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof FixedPointBean)) {
			return false;
		}
		FixedPointBean other = (FixedPointBean) o;
		return String.valueOf(name).equals(String.valueOf(other.name))
				&& String.valueOf(address).equals(String.valueOf(other.address));
	}

	@Override
	public int hashCode() {
		return String.valueOf(name).hashCode() * 31 + String.valueOf(address).hashCode();
	}
}
