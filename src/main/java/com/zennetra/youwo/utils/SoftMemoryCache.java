package com.zennetra.youwo.utils;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.cache.memory.BaseMemoryCache;

import java.lang.ref.Reference;
import java.lang.ref.SoftReference;

/**
 * Soft references let the collector reclaim cached bitmaps when memory runs low, instead of
 * holding them.
 */
public class SoftMemoryCache extends BaseMemoryCache {
    /**
     * Creates {@link java.lang.ref.Reference not strong} reference of value
     *
     * @param value Image to put in reference
     * @return Not strong reference of specified image
     */
    @Override
    protected Reference<Bitmap> createReference(Bitmap value) {
        return new SoftReference<Bitmap>(value);
    }
}
