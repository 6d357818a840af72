/*
 * Serializable record of a nearby user: uid, distance and a two-value position.
 */
package com.zennetra.youwo.php.bean;

import java.io.Serializable;

// 附近用户信息
public class NearbyUser implements Serializable {
    public int uid;
    public int distance;
    public double[] position;// 维度，经度
}
