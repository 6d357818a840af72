// Stand-in for the Baidu search SDK 3.x POI detail answer (com.baidu.mapapi.search.poi.PoiDetailResult).
// The stand-in PoiSearch makes no detail requests, so nothing produces one.
package com.baidu.mapapi.search.poi;

public class PoiDetailResult {
    private String address;

    public String getAddress() { return address; }
}
