// Stand-in for the app's private protocol library (domian.*): response packet, details of one order as seen by the asking user. result 0 = success.
// Packets travel through socket.NetEngine to the in-process stand-in server socket.server.TradeServer.
package domian;

import procotol.BaseData;

public class TradeResponseAccessClientSelectOrderDetailsInfo extends BaseData {
    public static final int CMD_ID = 0x2014;
    public int result;
    public long orderid;
    public int status;
    public int type;
    public long creater_uid;
    public int creater_nicknameLen;
    public byte[] creater_nickname = new byte[0];
    public int creater_gender;
    public long creater_birth;
    public long creater_phone;
    public long create_time;
    public int particularsLen;
    public byte[] particulars = new byte[0];
    public int pos_infoLen;
    public byte[] pos_info = new byte[0];
    public long longitude;
    public long dimension;
    public int money_type;
    public int money_num;
    public int gender;
    public int apply_num;
    public Apply_info[] apply_info_list = new Apply_info[0];
    public long discuss_head_id;
    public long discuss_tail_id;
    public int picture_num;
    public long[] pictureid_list;
    public int audio_num;
    public Audio_info[] audio_info_list;
    public int apply_status;
    public long applyer_uid;
    public int applyer_nicknameLen;
    public byte[] applyer_nickname = new byte[0];
    public int applyer_gender;
    public long applyer_phone;

    public TradeResponseAccessClientSelectOrderDetailsInfo() {
        CmdID = CMD_ID;
    }
}
