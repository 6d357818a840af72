// Stand-in for the Easemob IM SDK 2.x util: a latitude/longitude pair.
package com.easemob.util;

public class LatLng {
    public double latitude, longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
