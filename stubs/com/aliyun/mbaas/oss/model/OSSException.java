// Stand-in for the old OSS Android API error (com.aliyun.mbaas.oss.model.OSSException).
package com.aliyun.mbaas.oss.model;

public class OSSException extends Exception {
    public OSSException(String message) {
        super(message);
    }

    public OSSException(String message, Throwable cause) {
        super(message, cause);
    }
}
