// Stand-in for the Baidu map SDK 3.x info window (com.baidu.mapapi.map.InfoWindow): a view shown at
// a position; the app only declares fields of this type.
package com.baidu.mapapi.map;

import android.view.View;

import com.baidu.mapapi.model.LatLng;

public class InfoWindow {
    final View view;
    final LatLng position;
    final int yOffset;

    public InfoWindow(View view, LatLng position, int yOffset) {
        this.view = view;
        this.position = position;
        this.yOffset = yOffset;
    }
}
