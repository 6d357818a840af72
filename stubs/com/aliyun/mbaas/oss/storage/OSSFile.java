// Stand-in for the old OSS Android API file object (com.aliyun.mbaas.oss.storage.OSSFile): upload copies the file
// into the local folder (see com.alibaba.sdk.android.oss.storage.LocalObjectStore, file
// <files dir>/oss/<bucket>/<key>); uploadInBackground copies at once and reports onProgress(key,
// size, size) then onSuccess(key), or onFailure, on the main thread.
package com.aliyun.mbaas.oss.storage;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.sdk.android.oss.storage.LocalObjectStore;

import com.aliyun.mbaas.oss.callback.SaveCallback;
import com.aliyun.mbaas.oss.model.OSSException;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

public class OSSFile {
    private final OSSBucket bucket;
    private final String key;
    private File source;
    private String type;

    public OSSFile(OSSBucket bucket, String key) {
        this.bucket = bucket;
        this.key = key;
    }

    /** A missing file is reported by upload(), as "no file". */
    public void setUploadFilePath(String path, String type) {
        File f = path == null ? null : new File(path);
        this.source = f != null && f.isFile() ? f : null;
        this.type = type;
    }

    /** The local copy is written whole, so there is nothing to check. */
    public void enableUploadCheckMd5sum() {
    }

    public void upload() throws OSSException {
        if (bucket == null) throw new OSSException("no bucket");
        if (source == null) throw new OSSException("no file");
        try {
            LocalObjectStore.write(bucket.getBucketName(), key, Files.readAllBytes(source.toPath()));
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
        final int size = source == null ? 0 : (int) source.length();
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

    /** The file:// URL of the stored object. */
    public String getResourceURL() throws OSSException {
        try {
            return LocalObjectStore.url(bucket.getBucketName(), key);
        } catch (IOException | NullPointerException e) {
            throw new OSSException("no object: " + key, e);
        }
    }
}
