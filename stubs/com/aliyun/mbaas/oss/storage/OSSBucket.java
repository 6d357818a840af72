// Stand-in for the old OSS Android API bucket (com.aliyun.mbaas.oss.storage.OSSBucket): a name; the host and access
// settings are kept but unused, since objects live in the local folder.
package com.aliyun.mbaas.oss.storage;

import com.aliyun.mbaas.oss.model.AccessControlList;

public class OSSBucket {
    private final String bucketName;
    private AccessControlList acl;
    private String hostId;

    public OSSBucket(String bucketName) {
        this.bucketName = bucketName;
    }

    public String getBucketName() { return bucketName; }
    public void setBucketACL(AccessControlList acl) { this.acl = acl; }
    public void setBucketHostId(String hostId) { this.hostId = hostId; }
}
