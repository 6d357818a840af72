// Stand-in for the Baidu map SDK 3.x marker image (com.baidu.mapapi.map.BitmapDescriptor): holds a
// bitmap or a drawable resource id.
package com.baidu.mapapi.map;

import android.graphics.Bitmap;

public final class BitmapDescriptor {
    Bitmap bitmap;
    final int resId;

    BitmapDescriptor(Bitmap bitmap, int resId) {
        this.bitmap = bitmap;
        this.resId = resId;
    }

    /** Drops the bitmap reference; the caller still owns the bitmap itself. */
    public void recycle() {
        bitmap = null;
    }
}
