package com.zennetra.youwo.bean;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;

import java.io.Serializable;

// A position in degrees; as JSON it is the array [latitude, longitude] (the PHP API's position)
public class GISInfo implements Serializable {
	public double latitude;
	public double longitude;

	public GISInfo() {
	}

	public GISInfo(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}

	public String toJson() {
		return JSON.toJSONString(new double[] { latitude, longitude });
	}

	public static GISInfo parse(String json) {
		JSONArray array = JSON.parseArray(json);
		return new GISInfo(array.getDoubleValue(0), array.getDoubleValue(1));
	}
}
