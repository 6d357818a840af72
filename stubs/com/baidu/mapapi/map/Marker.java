// Stand-in for the Baidu map SDK 3.x marker (com.baidu.mapapi.map.Marker): a point overlay with an
// icon, an optional title and extra info. The stand-in MapView shows it as a clickable image.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class Marker extends Overlay {
    LatLng position;
    BitmapDescriptor icon;
    String title;
    boolean draggable;

    Marker(BaiduMap map) {
        super(map);
    }

    public LatLng getPosition() { return position; }
    public String getTitle() { return title; }
}
