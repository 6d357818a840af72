/*
 * Serializable record of one sign-up: the user's uid, coordinates and time.
 */
package com.zennetra.youwo.php.bean;

import java.io.Serializable;

// 申请的位置信息
public class OrderApplyInfo implements Serializable {
    public int uid;
    public double longitude;// 经度
    public double latitude;// 纬度
    public String time;
}
