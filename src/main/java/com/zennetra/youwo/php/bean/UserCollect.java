/*
 * Serializable record of one collected entry with its collectUid, id, time, content and imageId.
 */
package com.zennetra.youwo.php.bean;

import java.io.Serializable;

// 用户收藏
public class UserCollect implements Serializable {
    public int collectUid;
    public int id;// 唯一，下次进来时的id
    public String time;
    public String content;
    public long imageId;
}
