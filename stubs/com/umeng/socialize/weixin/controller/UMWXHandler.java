// Stand-in for Umeng's WeChat platform handler (com.umeng.socialize.weixin.controller.UMWXHandler):
// there is no WeChat client; the app id and the friend/Moments choice are only kept.
package com.umeng.socialize.weixin.controller;

import android.content.Context;

public class UMWXHandler {
    private final String appId;
    private boolean toCircle;
    private boolean added;

    public UMWXHandler(Context context, String appId, String appSecret) {
        this.appId = appId;
    }

    public void setToCircle(boolean toCircle) {
        this.toCircle = toCircle;
    }

    public void addToSocialSDK() {
        added = true;
    }
}
