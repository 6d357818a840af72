// Stand-in for the old OSS Android API upload callback (com.alibaba.sdk.android.oss.callback.SaveCallback).
package com.alibaba.sdk.android.oss.callback;

import com.alibaba.sdk.android.oss.model.OSSException;

public interface SaveCallback {
    void onSuccess(String objectKey);

    void onProgress(String objectKey, int byteCount, int totalSize);

    void onFailure(String objectKey, OSSException ossException);
}
