// Stand-in base of the Umeng share contents (WeiXinShareContent, CircleShareContent): title, text,
// target URL and image.
package com.umeng.socialize.media;

public abstract class BaseShareContent {
    private String title;
    private String shareContent;
    private String targetUrl;
    private UMImage shareImage;

    public void setTitle(String title) { this.title = title; }
    public String getTitle() { return title; }
    public void setShareContent(String shareContent) { this.shareContent = shareContent; }
    public String getShareContent() { return shareContent; }
    public void setTargetUrl(String targetUrl) { this.targetUrl = targetUrl; }
    public String getTargetUrl() { return targetUrl; }
    public void setShareImage(UMImage shareImage) { this.shareImage = shareImage; }
    public UMImage getShareImage() { return shareImage; }

    /** The platform this content is shared to. */
    public abstract com.umeng.socialize.bean.SHARE_MEDIA getTargetPlatform();
}
