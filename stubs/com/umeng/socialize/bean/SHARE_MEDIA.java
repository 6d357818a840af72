// Stand-in for the Umeng social platform list (com.umeng.socialize.bean.SHARE_MEDIA).
package com.umeng.socialize.bean;

public enum SHARE_MEDIA { SINA, TENCENT, QQ, QZONE, WEIXIN, WEIXIN_CIRCLE, GENERIC }
