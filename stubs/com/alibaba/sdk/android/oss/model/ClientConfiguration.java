// Stand-in for the old OSS Android API connection settings (com.alibaba.sdk.android.oss.model.ClientConfiguration);
// the local folder needs no connection, so they are only kept.
package com.alibaba.sdk.android.oss.model;

public class ClientConfiguration {
    private int connectTimeout, socketTimeout, maxConnections;

    public void setConnectTimeout(int ms) { connectTimeout = ms; }
    public void setSocketTimeout(int ms) { socketTimeout = ms; }
    public void setMaxConnections(int n) { maxConnections = n; }
}
