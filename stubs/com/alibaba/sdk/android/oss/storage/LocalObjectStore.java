// Part of the stand-in for the old Aliyun/Alibaba OSS Android API (both com.alibaba.sdk.android.oss
// and com.aliyun.mbaas.oss use it): the local folder that replaces the OSS service. An object
// <bucket>/<key> is the file <files dir>/oss/<bucket>/<key> of the context handed to
// setApplicationContext; its URL is that file's file:// URL.
package com.alibaba.sdk.android.oss.storage;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

public final class LocalObjectStore {
    private static volatile Context context;

    private LocalObjectStore() {
    }

    public static void setContext(Context ctx) {
        if (ctx != null) context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
    }

    /** The file that holds bucket/key. */
    public static File file(String bucket, String key) throws IOException {
        Context ctx = context;
        if (ctx == null) throw new IOException("OSS application context not set");
        if (bucket == null || bucket.isEmpty() || key == null || key.isEmpty()) {
            throw new IOException("bucket and key required");
        }
        File root = new File(ctx.getFilesDir(), "oss");
        File f = new File(new File(root, bucket), key);
        if (!f.getCanonicalPath().startsWith(new File(root, bucket).getCanonicalPath() + File.separator)) {
            throw new IOException("key leaves the bucket: " + key);
        }
        return f;
    }

    public static void write(String bucket, String key, byte[] data) throws IOException {
        File f = file(bucket, key);
        File dir = f.getParentFile();
        if (!dir.isDirectory() && !dir.mkdirs()) throw new IOException("cannot create " + dir);
        Files.write(f.toPath(), data);
    }

    public static String url(String bucket, String key) throws IOException {
        return "file://" + file(bucket, key).getAbsolutePath();
    }
}
