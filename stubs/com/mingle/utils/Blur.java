// Stand-in for SweetSheet (com.mingle.utils.Blur): draws a view group into a bitmap for the blur effect.
package com.mingle.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.ViewGroup;

public class Blur {

    private Blur() {
    }

    public static Bitmap convertFromView(ViewGroup view) {
        int w = Math.max(1, view.getWidth());
        int h = Math.max(1, view.getHeight());
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
