// Stand-in for the Umeng social entity (com.umeng.socialize.bean.SocializeEntity): the per-descriptor
// record; the stand-in holds no comments, so the count stays 0.
package com.umeng.socialize.bean;

public class SocializeEntity {
    public final String mDescriptor;
    public boolean mInitialized;
    private int commentCount;

    public SocializeEntity(String descriptor) {
        mDescriptor = descriptor;
    }

    public int getCommentCount() {
        return commentCount;
    }
}
