// Stand-in for the Baidu map SDK 3.x info window (com.baidu.mapapi.map.InfoWindow): empty; the
// app only declares fields of this type.
package com.baidu.mapapi.map;

public class InfoWindow {
}
