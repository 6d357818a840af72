// Stand-in for Umeng's WeChat platform handler (com.umeng.socialize.weixin.controller.UMWXHandler)
// and for the WeChat client it hands shares to. addToSocialSDK makes the handler the share target of
// WeChat chat, or of Moments after setToCircle(true); share(content) is WeChat taking the share: the
// content is kept in taken() (readable by a test) and the answer is 200.
package com.umeng.socialize.weixin.controller;

import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.BaseShareContent;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

public class UMWXHandler {
    private static final Map<SHARE_MEDIA, UMWXHandler> ADDED = new EnumMap<>(SHARE_MEDIA.class);
    private static final List<BaseShareContent> TAKEN = new ArrayList<>();
    private final String appId;
    private boolean toCircle;

    public UMWXHandler(Context context, String appId, String appSecret) {
        this.appId = appId;
    }

    public void setToCircle(boolean toCircle) {
        this.toCircle = toCircle;
    }

    public void addToSocialSDK() {
        synchronized (ADDED) {
            ADDED.put(toCircle ? SHARE_MEDIA.WEIXIN_CIRCLE : SHARE_MEDIA.WEIXIN, this);
        }
    }

    /** The handler added for this platform, or null when none is. */
    public static UMWXHandler forPlatform(SHARE_MEDIA platform) {
        synchronized (ADDED) {
            return ADDED.get(platform);
        }
    }

    /** WeChat takes the share: the content is kept; answers the share status (200). */
    public int share(BaseShareContent content) {
        synchronized (TAKEN) {
            TAKEN.add(content);
        }
        return 200;
    }

    /** Every share WeChat has taken, oldest first. */
    public static List<BaseShareContent> taken() {
        synchronized (TAKEN) {
            return new ArrayList<>(TAKEN);
        }
    }
}
