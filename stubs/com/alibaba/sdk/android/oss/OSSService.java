// Stand-in for the old OSS Android API service (com.alibaba.sdk.android.oss.OSSService): objects go
// to the local folder of the application context (see storage.LocalObjectStore); host, access,
// signer and connection settings are kept but unused.
package com.alibaba.sdk.android.oss;

import android.content.Context;

import com.alibaba.sdk.android.oss.model.AccessControlList;
import com.alibaba.sdk.android.oss.model.ClientConfiguration;
import com.alibaba.sdk.android.oss.model.TokenGenerator;
import com.alibaba.sdk.android.oss.storage.LocalObjectStore;
import com.alibaba.sdk.android.oss.storage.OSSBucket;

public class OSSService {
    private String hostId;
    private AccessControlList acl;
    private TokenGenerator tokenGenerator;
    private ClientConfiguration configuration;

    OSSService() {
    }

    public void setApplicationContext(Context context) {
        LocalObjectStore.setContext(context);
    }

    public void setGlobalDefaultHostId(String hostId) { this.hostId = hostId; }
    public void setGlobalDefaultACL(AccessControlList acl) { this.acl = acl; }
    public void setGlobalDefaultTokenGenerator(TokenGenerator generator) { this.tokenGenerator = generator; }
    public void setClientConfiguration(ClientConfiguration configuration) { this.configuration = configuration; }

    public OSSBucket getOssBucket(String bucketName) {
        return new OSSBucket(bucketName);
    }
}
