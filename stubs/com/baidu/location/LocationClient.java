// Stand-in for the Baidu location SDK client (com.baidu.location.LocationClient): no GPS, network
// or native code. The device position is a setting: the System properties youwo.location.lat,
// youwo.location.lng, youwo.location.city, youwo.location.citycode, youwo.location.district and
// youwo.location.street (defaults: 22.501272, 113.924282, 深圳市, 340, 南山区, ""), or whatever a
// test passes to setLocation. start() and requestLocation() report a copy of that fix to the
// registered listeners on the main thread (one report per burst of calls) while the client is
// started; stop() drops reports not yet delivered.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private static volatile BDLocation fixed;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option;
    private boolean started;
    private boolean pending;

    public LocationClient(Context context) {
    }

    /** Sets the position every client reports from now on; null goes back to the System properties. */
    public static void setLocation(BDLocation location) {
        fixed = location == null ? null : new BDLocation(location);
    }

    /** The current fix: the one set by setLocation, else the one the System properties describe. */
    public static BDLocation currentLocation() {
        BDLocation f = fixed;
        if (f != null) return new BDLocation(f);
        BDLocation l = new BDLocation();
        l.setLatitude(Double.parseDouble(System.getProperty("youwo.location.lat", "22.501272")));
        l.setLongitude(Double.parseDouble(System.getProperty("youwo.location.lng", "113.924282")));
        l.setCity(System.getProperty("youwo.location.city", "深圳市"));
        l.setCityCode(System.getProperty("youwo.location.citycode", "340"));
        l.setDistrict(System.getProperty("youwo.location.district", "南山区"));
        l.setStreet(System.getProperty("youwo.location.street", ""));
        l.setRadius(10f);
        return l;
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public synchronized void registerLocationListener(BDLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) listeners.add(listener);
    }

    public synchronized void start() {
        started = true;
        schedule();
    }

    public synchronized void stop() {
        started = false;
        pending = false;
    }

    /** Asks for a fix; 0 when one will be reported, 1 when the client is not started. */
    public synchronized int requestLocation() {
        if (!started) return 1;
        schedule();
        return 0;
    }

    private void schedule() {
        if (pending) return;
        pending = true;
        main.post(this::deliver);
    }

    private void deliver() {
        List<BDLocationListener> targets;
        synchronized (this) {
            if (!pending || !started) return;
            pending = false;
            targets = new ArrayList<>(listeners);
        }
        for (BDLocationListener l : targets) {
            l.onReceiveLocation(currentLocation());
        }
    }
}
