// Stand-in for StackBlur (com.enrique.stackblur.StackBlurManager): the library blurs in native code; this
// one blurs in plain Java (two rounds of horizontal + vertical box blur, which gives the same
// triangle-weighted "stack" kernel) and keeps the result for returnBlurredImage().
package com.enrique.stackblur;

import android.graphics.Bitmap;

public class StackBlurManager {

    private final Bitmap mImage;
    private Bitmap mResult;

    public StackBlurManager(Bitmap image) {
        mImage = image;
        mResult = image;
    }

    /** Blurs the image with the given radius in pixels and returns the blurred copy. */
    public Bitmap processNatively(int radius) {
        int w = mImage.getWidth();
        int h = mImage.getHeight();
        int[] px = new int[w * h];
        mImage.getPixels(px, 0, w, 0, 0, w, h);
        int r = Math.max(1, radius / 2);
        int[] line = new int[Math.max(w, h)];
        for (int round = 0; round < 2; round++) {
            for (int y = 0; y < h; y++) blur(px, y * w, 1, w, r, line);
            for (int x = 0; x < w; x++) blur(px, x, w, h, r, line);
        }
        Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        out.setPixels(px, 0, w, 0, 0, w, h);
        mResult = out;
        return out;
    }

    public Bitmap returnBlurredImage() {
        return mResult;
    }

    /** Box blur of n pixels starting at offset, step stride, window 2r+1 with edges clamped. */
    private static void blur(int[] px, int offset, int stride, int n, int r, int[] tmp) {
        for (int i = 0; i < n; i++) tmp[i] = px[offset + i * stride];
        long a = 0, red = 0, g = 0, b = 0;
        for (int j = -r; j <= r; j++) {
            int c = tmp[clamp(j, n)];
            a += c >>> 24; red += (c >> 16) & 0xFF; g += (c >> 8) & 0xFF; b += c & 0xFF;
        }
        int div = 2 * r + 1;
        for (int i = 0; i < n; i++) {
            px[offset + i * stride] = (int) (a / div) << 24 | (int) (red / div) << 16 | (int) (g / div) << 8 | (int) (b / div);
            int in = tmp[clamp(i + r + 1, n)];
            int outC = tmp[clamp(i - r, n)];
            a += (in >>> 24) - (outC >>> 24);
            red += ((in >> 16) & 0xFF) - ((outC >> 16) & 0xFF);
            g += ((in >> 8) & 0xFF) - ((outC >> 8) & 0xFF);
            b += (in & 0xFF) - (outC & 0xFF);
        }
    }

    private static int clamp(int i, int n) {
        return i < 0 ? 0 : i >= n ? n - 1 : i;
    }
}
