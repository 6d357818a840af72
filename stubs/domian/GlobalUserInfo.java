// Stand-in for the app's private protocol library (domian.*): a user's full profile, wallet and counters (reputation_time: when the asking user last voted for this one, seconds).
// Packets travel through socket.NetEngine to the in-process stand-in server socket.server.TradeServer.
package domian;

import java.io.Serializable;

public class GlobalUserInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    public long uid;
    public byte gender;
    public long birthday;
    public long portrait;
    public int nickNameLen;
    public byte[] nickName = new byte[0];
    public int occupation;
    public int signatureLen;
    public byte[] signature = new byte[0];
    public int residention;
    public int residentionDetailLen;
    public byte[] residentionDetail = new byte[0];
    public int sincerity_value;
    public long cert_flags;
    public int height;
    public int school;
    public int love_status;
    public int inSchoolYear;
    public int colleageNameLen;
    public byte[] colleageName = new byte[0];
    public int professionLen;
    public byte[] profession = new byte[0];
    public int occupationNameLen;
    public byte[] occupationName = new byte[0];
    public int good_reputation;
    public long reputation_time;
    public long interest;
    public int gold_integrity;
    public int gold_youwo;
    public int gold_game;
    public int gold_validate;
    public int vip_level;
    public int vip_buy_time;
    public int vip_deadline;
    public int photo_count;
    public int business_value;
    public int authentication_value;
    public int charm_value;
    public int praise;
    public int attended;
    public int service;
    public int visitor_count;
    public int gifts_num;
    public int gifts_pag_num;
    public int exp;
    public int level;
    public int praise_count;
    public int bad_count;
    public int recharge;
    public int guarantee_count;
    public int promise_count;
    public int deposit_level;
    public int order_create_fnum;
    public int order_apply_fnum;
    public int deposit_limit;
    public int offline_deposit_limit;
    public int integrity_level;

    public long get_interest() {
        return interest;
    }

    public long get_cert_flags() {
        return cert_flags;
    }

    public int get_deposit_level() {
        return deposit_level;
    }

    public int get_order_apply_fnum() {
        return order_apply_fnum;
    }

    public int get_sincerity_value() {
        return sincerity_value;
    }
}
