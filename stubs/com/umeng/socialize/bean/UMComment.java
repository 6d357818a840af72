// Stand-in for a Umeng social comment (com.umeng.socialize.bean.UMComment).
package com.umeng.socialize.bean;

public class UMComment {
    public String mText;
    public String mUname;
    public long mDt;
}
