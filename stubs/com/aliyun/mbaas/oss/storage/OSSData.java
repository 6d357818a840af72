// Stand-in for the old OSS Android API in-memory object (com.aliyun.mbaas.oss.storage.OSSData): upload writes the
// bytes to the local folder (see com.alibaba.sdk.android.oss.storage.LocalObjectStore, file
// <files dir>/oss/<bucket>/<key>); uploadInBackground writes at once and reports onProgress(key,
// size, size) then onSuccess(key), or onFailure, on the main thread.
package com.aliyun.mbaas.oss.storage;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.sdk.android.oss.storage.LocalObjectStore;

import com.aliyun.mbaas.oss.callback.SaveCallback;
import com.aliyun.mbaas.oss.model.OSSException;

import java.io.IOException;

public class OSSData {
    private final OSSBucket bucket;
    private final String key;
    private byte[] data;
    private String type;

    public OSSData(OSSBucket bucket, String key) {
        this.bucket = bucket;
        this.key = key;
    }

    public void setData(byte[] data, String type) {
        this.data = data;
        this.type = type;
    }

    /** The local copy is written whole, so there is nothing to check. */
    public void enableUploadCheckMd5sum() {
    }

    public void upload() throws OSSException {
        if (bucket == null) throw new OSSException("no bucket");
        if (data == null) throw new OSSException("no data");
        try {
            LocalObjectStore.write(bucket.getBucketName(), key, data);
        } catch (IOException e) {
            throw new OSSException("upload failed: " + key, e);
        }
    }

    public void uploadInBackground(final SaveCallback callback) {
        OSSException error = null;
        try {
            upload();
        } catch (OSSException e) {
            error = e;
        }
        final OSSException failure = error;
        final int size = data == null ? 0 : data.length;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (callback == null) return;
            if (failure != null) {
                callback.onFailure(key, failure);
            } else {
                callback.onProgress(key, size, size);
                callback.onSuccess(key);
            }
        });
    }
}
