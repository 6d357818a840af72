// Stand-in for a Umeng share image (com.umeng.socialize.media.UMImage): an image URL and the target
// URL a tap opens (the image URL until one is set).
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {
    private final String imageUrl;
    private String targetUrl;

    public UMImage(Context context, String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getTargetUrl() {
        return targetUrl != null ? targetUrl : imageUrl;
    }

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }
}
