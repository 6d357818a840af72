// Stand-in for the old OSS Android API entry point (com.alibaba.sdk.android.oss.OSSServiceProvider):
// one shared OSSService.
package com.alibaba.sdk.android.oss;

public class OSSServiceProvider {
    private static final OSSService SERVICE = new OSSService();

    public static OSSService getService() {
        return SERVICE;
    }
}
