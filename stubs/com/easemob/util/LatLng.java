// Stand-in for the Easemob IM SDK 2.x util: a latitude/longitude pair.
package com.easemob.util;

public class LatLng {
    public double latitude, longitude;
}
