// Stand-in for the Baidu map SDK 3.x base-map point of interest (com.baidu.mapapi.map.MapPoi). The
// stand-in map draws no base map, so it never reports one.
package com.baidu.mapapi.map;

public class MapPoi {
}
