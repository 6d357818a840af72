// Stand-in for the Baidu search SDK 3.x POI search (com.baidu.mapapi.search.poi.PoiSearch): no
// server. A bound search answers only from what the maps on screen hold: the markers inside the bound
// whose title, or a text value of whose extra info, contains the keyword. A match's name is that
// title (else the matching text); address and city come from the extra-info keys "address" and
// "city" ("" when absent). The page is delivered to the listener on the main thread.
package com.baidu.mapapi.search.poi;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.search.core.PoiInfo;

import java.util.ArrayList;
import java.util.List;

public class PoiSearch {
    private final Handler main = new Handler(Looper.getMainLooper());
    private OnGetPoiSearchResultListener listener;

    private PoiSearch() {
    }

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        this.listener = listener;
    }

    /** Releases the search: results not yet delivered are dropped. */
    public void destroy() {
        listener = null;
    }

    public boolean searchInBound(PoiBoundSearchOption option) {
        if (option == null || option.bound == null) return false;
        List<PoiInfo> all = new ArrayList<>();
        String keyword = option.keyword == null ? "" : option.keyword;
        for (BaiduMap map : BaiduMap.openMaps()) {
            for (Marker m : map.getMarkersInBounds(option.bound)) {
                String name = match(m, keyword);
                if (name == null) continue;
                Bundle extra = m.getExtraInfo();
                PoiInfo p = new PoiInfo();
                p.name = name;
                p.address = text(extra, "address");
                p.city = text(extra, "city");
                p.location = m.getPosition();
                all.add(p);
            }
        }
        int from = Math.min(all.size(), Math.max(0, option.pageNum) * Math.max(1, option.pageCapacity));
        int to = Math.min(all.size(), from + Math.max(1, option.pageCapacity));
        final PoiResult result = new PoiResult(new ArrayList<>(all.subList(from, to)), all.size(), option.pageNum);
        main.post(() -> {
            OnGetPoiSearchResultListener l = listener;
            if (l != null) l.onGetPoiResult(result);
        });
        return true;
    }

    private static String match(Marker m, String keyword) {
        if (m.getTitle() != null && m.getTitle().contains(keyword)) return m.getTitle();
        Bundle extra = m.getExtraInfo();
        if (extra == null) return null;
        for (String key : extra.keySet()) {
            Object v = extra.get(key);
            if (v instanceof String && ((String) v).contains(keyword)) {
                return m.getTitle() != null ? m.getTitle() : (String) v;
            }
        }
        return null;
    }

    private static String text(Bundle extra, String key) {
        String v = extra == null ? null : extra.getString(key);
        return v == null ? "" : v;
    }
}
