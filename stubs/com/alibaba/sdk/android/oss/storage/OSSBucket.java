// Stand-in for the old OSS Android API bucket (com.alibaba.sdk.android.oss.storage.OSSBucket): a name; the host, CDN host
// and access settings are kept but unused, since objects live in the local folder.
package com.alibaba.sdk.android.oss.storage;

import com.alibaba.sdk.android.oss.model.AccessControlList;

public class OSSBucket {
    private final String bucketName;
    private AccessControlList acl;
    private String hostId;
    private String cdnHostId;

    public OSSBucket(String bucketName) {
        this.bucketName = bucketName;
    }

    public String getBucketName() { return bucketName; }
    public void setBucketACL(AccessControlList acl) { this.acl = acl; }
    public void setBucketHostId(String hostId) { this.hostId = hostId; }
    public void setCdnAccelerateHostId(String cdnHostId) { this.cdnHostId = cdnHostId; }
}
