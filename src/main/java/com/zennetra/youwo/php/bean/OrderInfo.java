package com.zennetra.youwo.php.bean;

import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.NoAutoIncrement;

import java.io.Serializable;

// 订单消息
public class OrderInfo extends BasePhpBean implements Serializable {
    /**
     * xUtils uses this as the primary key without auto increment, so id must be set before saving.
     */
    @Id
    @NoAutoIncrement
    public int id;// 保存至数据库唯一

    public int uid;// 创建用户uid
    public int selectuid;// EU-只有在一起遇的时候才能拿到这个uid 创建者的情况下是签到者的uid
    public long orderId;
    public String desc;
    public long audio;// 录音
    public int audioLen;// 录音长度
    public long changeTime;// 状态更改时间
    public Long[] picture;// 图片列表
    public int status;// 订单状态
    public String address;//位置
    /**
     * Boxed Double array, so entries may be null, unlike NearbyUser's double[].
     */
    public Double[] position;// 维度，经度
    public String createTime;// 创建时间，签到时间
    public int sex;// 签到性别 0为不限 1男2女
    public int money;
    public int moneyType;// 金额类型 1：现金 2:钻石
    public int commentNum;// 评论数
    public String orderType;// jq:聚钱，yw:遇我，ww:问我， aj:暗聚
    public OrderApplyInfo[] signUp;// 签到列表
}
