// Stand-in for the Baidu search SDK 3.x POI answer (com.baidu.mapapi.search.poi.PoiResult): one page
// of matches (an empty list when nothing matched).
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.PoiInfo;

import java.util.List;

public class PoiResult {
    private final List<PoiInfo> pois;
    private final int total;
    private final int pageNum;

    PoiResult(List<PoiInfo> pois, int total, int pageNum) {
        this.pois = pois;
        this.total = total;
        this.pageNum = pageNum;
    }

    public List<PoiInfo> getAllPoi() { return pois; }
}
