// Stand-in for the Baidu map SDK 3.x spatial helper (com.baidu.mapapi.utils.SpatialRelationUtil):
// circle containment by great-circle distance.
package com.baidu.mapapi.utils;

import com.baidu.mapapi.model.LatLng;

public class SpatialRelationUtil {
    /** True when p lies within radius metres of center. */
    public static boolean isCircleContainsPoint(LatLng center, int radius, LatLng p) {
        if (center == null || p == null) return false;
        return DistanceUtil.getDistance(center, p) <= radius;
    }
}
