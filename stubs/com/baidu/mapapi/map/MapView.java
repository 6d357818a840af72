// Stand-in for the Baidu map SDK 3.x map view (com.baidu.mapapi.map.MapView): a plain FrameLayout,
// usable from layouts, with no tiles. Its BaiduMap's markers appear as clickable images placed by
// a Web Mercator projection around the map centre; a tap on a marker calls the marker-click
// listener, a tap elsewhere the map-click listener with the tapped coordinates, a drag moves the
// centre.
package com.baidu.mapapi.map;

import android.content.Context;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MapView extends FrameLayout {
    private final BaiduMap map;
    private final Map<Marker, ImageView> markerViews = new HashMap<>();
    private final int touchSlop;
    private boolean zoomControlsShown = true;
    private float downX, downY, lastX, lastY;
    private boolean dragging;

    public MapView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MapView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setBackgroundColor(0xFFEAE6DC);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        map = new BaiduMap(this);
    }

    public BaiduMap getMap() {
        return map;
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
        map.destroy();
        removeAllViews();
        markerViews.clear();
    }

    public void showZoomControls(boolean show) {
        zoomControlsShown = show;
    }

    /** Brings the marker images in line with the map's overlays (added, removed, z order). */
    void overlaysChanged() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            post(this::overlaysChanged);
            return;
        }
        List<Marker> markers = new ArrayList<>();
        for (Overlay o : map.overlays()) if (o instanceof Marker) markers.add((Marker) o);
        markers.sort((a, b) -> Integer.compare(a.zIndex, b.zIndex));
        for (ImageView v : markerViews.values()) removeView(v);
        Map<Marker, ImageView> old = new HashMap<>(markerViews);
        markerViews.clear();
        for (final Marker m : markers) {
            ImageView v = old.get(m);
            if (v == null) {
                v = new ImageView(getContext());
                v.setTag(m);
                if (m.icon != null && m.icon.bitmap != null) v.setImageBitmap(m.icon.bitmap);
                else if (m.icon != null && m.icon.resId != 0) v.setImageResource(m.icon.resId);
                v.setOnClickListener(view -> map.markerClicked(m));
            }
            markerViews.put(m, v);
            addView(v, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
        requestLayout();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        MapStatus s = map.getMapStatus();
        double world = worldSize(s.zoom);
        double cx = mercX(s.target.longitude) * world, cy = mercY(s.target.latitude) * world;
        for (Map.Entry<Marker, ImageView> e : markerViews.entrySet()) {
            View v = e.getValue();
            LatLng p = e.getKey().position;
            double x = getWidth() / 2.0 + mercX(p.longitude) * world - cx;
            double y = getHeight() / 2.0 + mercY(p.latitude) * world - cy;
            v.setX((float) (x - v.getWidth() / 2.0));
            v.setY((float) (y - v.getHeight()));
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        map.touched(ev);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                downY = lastY = ev.getY();
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.hypot(ev.getX() - downX, ev.getY() - downY) < touchSlop) return true;
                boolean first = !dragging;
                dragging = true;
                map.dragged(shift(ev.getX() - lastX, ev.getY() - lastY), first, false);
                lastX = ev.getX();
                lastY = ev.getY();
                return true;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    map.dragged(shift(ev.getX() - lastX, ev.getY() - lastY), false, true);
                    dragging = false;
                } else {
                    map.mapClicked(fromScreen(ev.getX(), ev.getY()));
                    performClick();
                }
                return true;
            default:
                return true;
        }
    }

    /** The coordinates shown at (x, y) of this view. */
    public LatLng fromScreen(float x, float y) {
        MapStatus s = map.getMapStatus();
        double world = worldSize(s.zoom);
        double wx = mercX(s.target.longitude) + (x - getWidth() / 2.0) / world;
        double wy = mercY(s.target.latitude) + (y - getHeight() / 2.0) / world;
        return fromMerc(wx, wy);
    }

    private LatLng shift(float dx, float dy) {
        MapStatus s = map.getMapStatus();
        double world = worldSize(s.zoom);
        return fromMerc(mercX(s.target.longitude) - dx / world, mercY(s.target.latitude) - dy / world);
    }

    private double worldSize(float zoom) {
        return 256.0 * Math.pow(2, zoom) * getResources().getDisplayMetrics().density;
    }

    private static double mercX(double lng) {
        return (lng + 180.0) / 360.0;
    }

    private static double mercY(double lat) {
        double s = Math.sin(Math.toRadians(Math.max(-85.0, Math.min(85.0, lat))));
        return 0.5 - Math.log((1 + s) / (1 - s)) / (4 * Math.PI);
    }

    private static LatLng fromMerc(double x, double y) {
        double lng = x * 360.0 - 180.0;
        double lat = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y))));
        return new LatLng(lat, lng);
    }
}
