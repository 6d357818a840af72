// Stand-in for the old OSS Android API bucket (com.alibaba.sdk.android.oss.storage.OSSBucket): a name; the CDN host is kept
// but unused, since objects live in the local folder.
package com.alibaba.sdk.android.oss.storage;

public class OSSBucket {
    private final String bucketName;
    private String cdnHostId;

    public OSSBucket(String bucketName) {
        this.bucketName = bucketName;
    }

    public void setCdnAccelerateHostId(String cdnHostId) { this.cdnHostId = cdnHostId; }
}
