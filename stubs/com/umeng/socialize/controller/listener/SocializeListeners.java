// Stand-in for the Umeng social callbacks (com.umeng.socialize.controller.listener.SocializeListeners).
package com.umeng.socialize.controller.listener;

import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;

public class SocializeListeners {
    public interface SnsPostListener {
        void onStart();

        void onComplete(SHARE_MEDIA platform, int status, SocializeEntity entity);
    }

    public interface SocializeClientListener {
        void onStart();

        void onComplete(int status, SocializeEntity entity);
    }

    public interface OnSnsPlatformClickListener {
        void onClick(Context context, SocializeEntity entity, SnsPostListener listener);
    }
}
