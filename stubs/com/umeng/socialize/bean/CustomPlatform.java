// Stand-in for a Umeng custom share platform (com.umeng.socialize.bean.CustomPlatform).
package com.umeng.socialize.bean;

import com.umeng.socialize.controller.listener.SocializeListeners;

public class CustomPlatform {
    public String mKeyword;
    public int mIcon;
    public SocializeListeners.OnSnsPlatformClickListener mClickListener;

    public CustomPlatform(String keyword, int icon) {
        mKeyword = keyword;
        mIcon = icon;
    }
}
