// Stand-in for the Baidu map SDK 3.x marker description (com.baidu.mapapi.map.MarkerOptions).
package com.baidu.mapapi.map;

import android.os.Bundle;

import com.baidu.mapapi.model.LatLng;

public final class MarkerOptions extends OverlayOptions {
    private LatLng position;
    private BitmapDescriptor icon;
    private String title;
    private int zIndex;
    private boolean draggable;
    private Bundle extraInfo;

    public MarkerOptions position(LatLng position) { this.position = position; return this; }
    public MarkerOptions icon(BitmapDescriptor icon) { this.icon = icon; return this; }
    public MarkerOptions zIndex(int zIndex) { this.zIndex = zIndex; return this; }
    public MarkerOptions draggable(boolean draggable) { this.draggable = draggable; return this; }
    public MarkerOptions extraInfo(Bundle extraInfo) { this.extraInfo = extraInfo; return this; }

    public LatLng getPosition() { return position; }
    public BitmapDescriptor getIcon() { return icon; }
    public Bundle getExtraInfo() { return extraInfo; }

    @Override
    Overlay create(BaiduMap map) {
        if (position == null) throw new IllegalStateException("marker position not set");
        Marker m = new Marker(map);
        m.position = position;
        m.icon = icon;
        m.title = title;
        m.zIndex = zIndex;
        m.draggable = draggable;
        m.extraInfo = extraInfo;
        return m;
    }
}
