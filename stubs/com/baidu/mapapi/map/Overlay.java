// Stand-in for the Baidu map SDK 3.x overlay (com.baidu.mapapi.map.Overlay): something a BaiduMap
// holds until remove() or BaiduMap.clear().
package com.baidu.mapapi.map;

import android.os.Bundle;

public class Overlay {
    BaiduMap map;
    int zIndex;
    Bundle extraInfo;

    Overlay(BaiduMap map) {
        this.map = map;
    }

    public void remove() {
        if (map != null) map.removeOverlay(this);
    }

    public Bundle getExtraInfo() {
        return extraInfo;
    }
}
