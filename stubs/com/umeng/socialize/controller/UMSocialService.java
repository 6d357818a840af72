// Stand-in for the Umeng social service (com.umeng.socialize.controller.UMSocialService): no server.
// Every callback runs on the main thread after the call returns.
// - openShare: there is no share board; the platform is that of the WeChat-friend content if one is
//   set, else of the Moments content, else WEIXIN. Its content goes to the WeChat handler added for
//   that platform (UMWXHandler, which stands in for the WeChat client too), and the registered
//   SnsPostListeners get onStart(), then onComplete(platform, status, entity) with the status that
//   handler answers (200), or STATUS_NO_CLIENT = 40000 when no handler or no content is there.
// - initEntity, login and loginout succeed locally: onStart(), then onComplete(200, entity).
package com.umeng.socialize.controller;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SnsAccount;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners.SnsPostListener;
import com.umeng.socialize.controller.listener.SocializeListeners.SocializeClientListener;
import com.umeng.socialize.media.BaseShareContent;
import com.umeng.socialize.weixin.controller.UMWXHandler;

import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class UMSocialService {
    public static final int STATUS_SUCCESS = 200;
    /** Outcome of a share with no WeChat handler added for its platform, or nothing to share. */
    public static final int STATUS_NO_CLIENT = 40000;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final SocializeEntity entity;
    private final SocializeConfig config = new SocializeConfig();
    private final Map<SHARE_MEDIA, BaseShareContent> media = new EnumMap<>(SHARE_MEDIA.class);
    private final List<SnsPostListener> postListeners = new CopyOnWriteArrayList<>();
    private volatile SnsAccount account;

    UMSocialService(String descriptor) {
        entity = new SocializeEntity(descriptor);
    }

    public SocializeConfig getConfig() {
        return config;
    }

    public SocializeEntity getEntity() {
        return entity;
    }

    public void initEntity(Context context, final SocializeClientListener listener) {
        main.post(() -> {
            if (listener != null) listener.onStart();
            entity.mInitialized = true;
            if (listener != null) listener.onComplete(STATUS_SUCCESS, entity);
        });
    }

    public synchronized void setShareMedia(BaseShareContent content) {
        if (content != null) media.put(content.getTargetPlatform(), content);
    }

    public void registerListener(SnsPostListener listener) {
        if (listener != null && !postListeners.contains(listener)) postListeners.add(listener);
    }

    public void unregisterListener(SnsPostListener listener) {
        postListeners.remove(listener);
    }

    public void openShare(Activity activity, boolean forceLogin) {
        final SHARE_MEDIA platform;
        final BaseShareContent content;
        synchronized (this) {
            platform = media.containsKey(SHARE_MEDIA.WEIXIN) || !media.containsKey(SHARE_MEDIA.WEIXIN_CIRCLE)
                    ? SHARE_MEDIA.WEIXIN : SHARE_MEDIA.WEIXIN_CIRCLE;
            content = media.get(platform);
        }
        main.post(() -> {
            for (SnsPostListener l : postListeners) l.onStart();
            UMWXHandler wx = UMWXHandler.forPlatform(platform);
            int status = wx != null && content != null ? wx.share(content) : STATUS_NO_CLIENT;
            for (SnsPostListener l : postListeners) l.onComplete(platform, status, entity);
        });
    }

    public void login(Context context, final SnsAccount snsAccount, final SocializeClientListener listener) {
        main.post(() -> {
            if (listener != null) listener.onStart();
            account = snsAccount;
            if (listener != null) listener.onComplete(STATUS_SUCCESS, entity);
        });
    }

    public void loginout(Context context, final SocializeClientListener listener) {
        main.post(() -> {
            if (listener != null) listener.onStart();
            account = null;
            if (listener != null) listener.onComplete(STATUS_SUCCESS, entity);
        });
    }
}
