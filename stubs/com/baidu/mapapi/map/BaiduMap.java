// Stand-in for the Baidu map SDK 3.x map controller (com.baidu.mapapi.map.BaiduMap): no tiles and
// no native engine. It keeps the overlays, the camera state (centre, zoom, zoom limits) and the
// my-location layer, shows markers through its MapView and calls the listeners: camera changes
// (setMapStatus / animateMapStatus, reported on the main thread after the call; a drag on the view),
// map clicks and marker clicks (taps on the view), touches. The open maps are also what the
// stand-in PoiSearch searches (those shown in a window).
package com.baidu.mapapi.map;

import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class BaiduMap {
    public interface OnMapClickListener {
        void onMapClick(LatLng point);

        boolean onMapPoiClick(MapPoi poi);
    }

    public interface OnMapStatusChangeListener {
        void onMapStatusChangeStart(MapStatus status);

        void onMapStatusChange(MapStatus status);

        void onMapStatusChangeFinish(MapStatus status);
    }

    public interface OnMapTouchListener {
        void onTouch(MotionEvent event);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    private static final Set<BaiduMap> OPEN = Collections.synchronizedSet(Collections.newSetFromMap(new WeakHashMap<>()));

    private final MapView view;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<Overlay> overlays = new CopyOnWriteArrayList<>();
    private volatile LatLng target = new LatLng(39.914935, 116.403119);
    private volatile float zoom = 12f;
    private float minZoom = 3f, maxZoom = 21f;
    private boolean myLocationEnabled;
    private MyLocationData myLocationData;
    private MyLocationConfiguration myLocationConfiguration;
    private OnMapClickListener mapClickListener;
    private OnMapStatusChangeListener statusListener;
    private OnMapTouchListener touchListener;
    private OnMarkerClickListener markerClickListener;

    BaiduMap(MapView view) {
        this.view = view;
        OPEN.add(this);
    }

    /** The maps whose MapView is shown and not destroyed (the stand-in PoiSearch looks only here). */
    public static List<BaiduMap> openMaps() {
        List<BaiduMap> result = new ArrayList<>();
        synchronized (OPEN) {
            for (BaiduMap m : OPEN) if (m.view.isAttachedToWindow()) result.add(m);
        }
        return result;
    }

    void destroy() {
        OPEN.remove(this);
    }

    public Overlay addOverlay(OverlayOptions options) {
        Overlay overlay = options.create(this);
        overlays.add(overlay);
        view.overlaysChanged();
        return overlay;
    }

    void removeOverlay(Overlay overlay) {
        overlays.remove(overlay);
        overlay.map = null;
        view.overlaysChanged();
    }

    public void clear() {
        for (Overlay o : overlays) o.map = null;
        overlays.clear();
        view.overlaysChanged();
    }

    /** Markers on this map inside the bounds, in the order they were added. */
    public List<Marker> getMarkersInBounds(LatLngBounds bounds) {
        List<Marker> result = new ArrayList<>();
        for (Overlay o : overlays) {
            if (o instanceof Marker && bounds.contains(((Marker) o).position)) result.add((Marker) o);
        }
        return result;
    }

    List<Overlay> overlays() {
        return overlays;
    }

    /** The stand-in shows no info windows, so there is none to hide. */
    public void hideInfoWindow() {
    }

    public void setMapStatus(MapStatusUpdate update) {
        apply(update);
    }

    public void animateMapStatus(MapStatusUpdate update) {
        apply(update);
    }

    private void apply(MapStatusUpdate update) {
        if (update == null) return;
        if (update.target != null) target = update.target;
        if (!Float.isNaN(update.zoom)) zoom = clampZoom(update.zoom);
        view.requestLayout();
        final MapStatus status = getMapStatus();
        main.post(() -> {
            OnMapStatusChangeListener l = statusListener;
            if (l == null) return;
            l.onMapStatusChangeStart(status);
            l.onMapStatusChange(status);
            l.onMapStatusChangeFinish(status);
        });
    }

    private float clampZoom(float z) {
        return Math.max(minZoom, Math.min(maxZoom, z));
    }

    public MapStatus getMapStatus() {
        return new MapStatus(target, zoom);
    }

    public float getMaxZoomLevel() {
        return maxZoom;
    }

    public void setMaxAndMinZoomLevel(float max, float min) {
        maxZoom = Math.max(max, min);
        minZoom = Math.min(max, min);
        zoom = clampZoom(zoom);
        view.requestLayout();
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    public void setMyLocationData(MyLocationData data) {
        myLocationData = data;
    }

    public void setMyLocationConfigeration(MyLocationConfiguration configuration) {
        myLocationConfiguration = configuration;
    }

    public void setOnMapClickListener(OnMapClickListener l) { mapClickListener = l; }
    public void setOnMapStatusChangeListener(OnMapStatusChangeListener l) { statusListener = l; }
    public void setOnMapTouchListener(OnMapTouchListener l) { touchListener = l; }
    public void setOnMarkerClickListener(OnMarkerClickListener l) { markerClickListener = l; }

    // --- events from the MapView ---

    void touched(MotionEvent event) {
        if (touchListener != null) touchListener.onTouch(event);
    }

    void mapClicked(LatLng point) {
        if (mapClickListener != null) mapClickListener.onMapClick(point);
    }

    boolean markerClicked(Marker marker) {
        return markerClickListener != null && markerClickListener.onMarkerClick(marker);
    }

    /** A drag on the view moved the centre: start (first step), change, finish (drag ended). */
    void dragged(LatLng newTarget, boolean first, boolean last) {
        if (newTarget != null) target = newTarget;
        view.requestLayout();
        OnMapStatusChangeListener l = statusListener;
        if (l == null) return;
        MapStatus status = getMapStatus();
        if (first) l.onMapStatusChangeStart(status);
        if (!last) l.onMapStatusChange(status);
        else l.onMapStatusChangeFinish(status);
    }
}
