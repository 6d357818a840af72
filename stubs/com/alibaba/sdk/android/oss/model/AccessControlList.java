// Stand-in for the old OSS Android API access setting (com.alibaba.sdk.android.oss.model.AccessControlList); the local
// folder ignores it.
package com.alibaba.sdk.android.oss.model;

public enum AccessControlList { PRIVATE, PUBLIC_READ, PUBLIC_READ_WRITE }
