// Stand-in for the old Aliyun mbaas OSS client settings (com.aliyun.mbaas.oss.OSSClient): objects go
// to the local folder of the application context (see
// com.alibaba.sdk.android.oss.storage.LocalObjectStore); host, access and signer are kept but unused.
package com.aliyun.mbaas.oss;

import android.content.Context;

import com.alibaba.sdk.android.oss.storage.LocalObjectStore;
import com.aliyun.mbaas.oss.model.AccessControlList;
import com.aliyun.mbaas.oss.model.TokenGenerator;

public class OSSClient {
    private static String hostId;
    private static AccessControlList acl;
    private static TokenGenerator tokenGenerator;

    public static void setApplicationContext(Context context) {
        LocalObjectStore.setContext(context);
    }

    public static void setGlobalDefaultHostId(String id) { hostId = id; }
    public static void setGlobalDefaultACL(AccessControlList list) { acl = list; }
    public static void setGlobalDefaultTokenGenerator(TokenGenerator generator) { tokenGenerator = generator; }
}
