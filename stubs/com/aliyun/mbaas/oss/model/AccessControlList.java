// Stand-in for the old OSS Android API access setting (com.aliyun.mbaas.oss.model.AccessControlList); the local
// folder ignores it.
package com.aliyun.mbaas.oss.model;

public enum AccessControlList { PRIVATE, PUBLIC_READ, PUBLIC_READ_WRITE }
