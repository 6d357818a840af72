// Stand-in for the Baidu search SDK 3.x bound-search request (com.baidu.mapapi.search.poi.PoiBoundSearchOption).
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.model.LatLngBounds;

public class PoiBoundSearchOption {
    LatLngBounds bound;
    String keyword = "";
    int pageNum;
    int pageCapacity = 10;

    public PoiBoundSearchOption bound(LatLngBounds bound) { this.bound = bound; return this; }
    public PoiBoundSearchOption keyword(String keyword) { this.keyword = keyword; return this; }
    public PoiBoundSearchOption pageNum(int pageNum) { this.pageNum = pageNum; return this; }
    public PoiBoundSearchOption pageCapacity(int pageCapacity) { this.pageCapacity = pageCapacity; return this; }
}
