// Stand-in for the Baidu map SDK 3.x overlay description (com.baidu.mapapi.map.OverlayOptions).
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
    abstract Overlay create(BaiduMap map);
}
